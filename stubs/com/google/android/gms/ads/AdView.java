/*
 * Stand-in for the ad service's banner view (Google Play services ads are not served here): a plain
 * view that shows the text its layout gives it, reports a finished load to its listener once asked
 * to load, and reports a click as an opened ad, as the service would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null)
                    mAdListener.onAdOpened();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null)
                    mAdListener.onAdLoaded();
            }
        });
    }
}
