/*
 * Shares one ad listener across the app and builds banner views that report to analytics.
 * getInstance creates the single instance on first use and reads the stored country code from
 * preferences at that moment. getAdView inflates the ad layout, starts a load with a request that
 * marks the emulator as a test device, and registers the shared instance as the listener. Each
 * later load success, load failure or ad open then sends one analytics event with category "Ad"
 * and label "AdMob" through the app's tracker.
 */
package com.tech.freak.worldcupalbum.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.main.StickerCounterApp;

import java.util.Map;

public class AdManager extends AdListener {
    private String mCountryCode;
    private static AdManager sInstance;

    private AdManager(String countryCode) {
        mCountryCode = countryCode;
    }

    /**
     * Depends on StickerCounterApp.APP having been set in onCreate; the country code is read only
     * here, so later preference changes are not picked up.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager(StickerCounterApp.APP.getStringPrefs(StickerCounterApp.PARAM_COUNTRY_CODE, ""));
        }
        return sInstance;
    }

    /**
     * The root of R.layout.admob_adview must be an AdView, because it is cast to one below.
     */
    public View getAdView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.admob_adview, container, false);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        ((AdView) view).loadAd(adRequest);
        ((AdView) view).setAdListener(this);
        return view;
    }

    /**
     * When the app returns no tracker, the event is dropped without an error.
     */
    private void sendAdEvent(Map<String, String> map) {
        Tracker tracker = StickerCounterApp.APP.getAnalyticsTracker();
        if (tracker != null)
            tracker.send(map);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        sendAdEvent(new HitBuilders.EventBuilder()
                .setCategory("Ad")
                .setAction("Load")
                .setLabel("AdMob")
                .build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        sendAdEvent(new HitBuilders.EventBuilder()
                .setCategory("Ad")
                .setAction("LoadFail")
                .setLabel("AdMob")
                .build());
    }

    /**
     * An ad opening is logged under the action name Click.
     */
    @Override
    public void onAdOpened() {
        super.onAdOpened();

        sendAdEvent(new HitBuilders.EventBuilder()
                .setCategory("Ad")
                .setAction("Click")
                .setLabel("AdMob")
                .build());
    }
}
