/*
 * Stand-in for the analytics service's Tracker (Google Play services analytics are not served
 * here): logs each hit it is sent under the tag "Tracker".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
        Log.i("Tracker", params.toString());
    }
}
