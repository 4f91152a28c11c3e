/*
 * Stand-in for the ad service's AdRequest (Google Play services ads are not served here): a request
 * built by its Builder; the stand-in banner needs nothing from it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
