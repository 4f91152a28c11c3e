/*
 * Application subclass that publishes itself in the static APP field on creation. This gives other
 * classes access to the preference helpers and to a lazily built analytics tracker. On each start
 * it compares the stored country-code update time with today's date. If the calendar day differs,
 * it asks the geolocation service for the country code asynchronously. A successful reply stores
 * the code and the current time, while a failure is ignored, so the next start retries. Every
 * preference accessor works on the default shared preferences and writes with apply().
 */
package com.tech.freak.worldcupalbum.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.data.Constants;
import com.tech.freak.worldcupalbum.data.GeoLocationApi;
import com.tech.freak.worldcupalbum.data.IpLocation;

import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StickerCounterApp extends Application {

    public static final String PARAM_FIRST_USE_NEW_DB_HANDLING = "first_use_new_db_handlings";

    public static final String PARAM_FIRST_USE = "first_use";
    /**
     * Null until onCreate runs; static callers such as AdManager.getInstance and SectionLoader
     * depend on it being set.
     */
    public static StickerCounterApp APP;
    public static final String PARAM_COUNTRY_CODE = "country_code";
    public static final String PARAM_COUNTRY_CODE_UPDATE_TIME = "country_code_update_time";

    private Tracker mAnalyticsTracker;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so static callers can reach the application.
        APP = this;
        // Check country_code update time
        checkCountryCode();
    }

    /**
     * Check if the country_code is up to date.
     * Daily update
     */
    private void checkCountryCode() {
        // A missing value gives 0, the epoch, whose date never matches today, so the first start
        // always triggers an update.
        long country_code_update_time_millis = getLongPrefs(PARAM_COUNTRY_CODE_UPDATE_TIME, 0l);
        Date country_code_update_time = new Date(country_code_update_time_millis);
        Calendar last_update_cal = Calendar.getInstance();
        last_update_cal.setTime(country_code_update_time);

        Calendar now_cal = Calendar.getInstance();
        // need update?
        if (now_cal.get(Calendar.YEAR) != last_update_cal.get(Calendar.YEAR) ||
            now_cal.get(Calendar.MONTH) != last_update_cal.get(Calendar.MONTH) ||
            now_cal.get(Calendar.DAY_OF_MONTH) != last_update_cal.get(Calendar.DAY_OF_MONTH)) {
                updateCountryCode();
        }
    }

    private void updateCountryCode() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.GEO_LOCATION_ENDPOINT)
                .build();

        GeoLocationApi geoLocationApi = restAdapter.create(GeoLocationApi.class);
        geoLocationApi.getLocation(new Callback<IpLocation>() {
            @Override
            public void success(IpLocation ipLocation, Response response) {
                // The time is stored only with a non-null result, so an empty reply keeps the old
                // date and the check repeats on the next start.
                if (ipLocation != null) {
                    putStringPrefs(PARAM_COUNTRY_CODE, ipLocation.getCountry_code());
                    putLongPrefs(PARAM_COUNTRY_CODE_UPDATE_TIME, new Date().getTime());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker; R.xml.analytics_tracker
     * supplies its configuration.
     */
    synchronized public Tracker getAnalyticsTracker() {
        if (mAnalyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mAnalyticsTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return mAnalyticsTracker;
    }

    public String getStringPrefs(String name, String defValue) {
        return getPreferences().getString(name, defValue);
    }

    public void putStringPrefs(String key, String value) {
        // apply() makes the new value visible in memory at once and writes it to disk
        // asynchronously.
        getPreferences().edit().putString(key, value).apply();
    }

    public Boolean getBooleanPrefs(String name, boolean defValue) {
        return getPreferences().getBoolean(name, defValue);
    }

    public void putBooleanPrefs(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public long getLongPrefs(String name, long defValue) {
        return getPreferences().getLong(name, defValue);
    }

    public void putLongPrefs(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Returns the constant 639 from Constants.
     */
    public int getHighestStickerNumber() {
        return Constants.HIGHEST_STICKER_NUMBER;
    }
}
