/*
 * Stand-in for the analytics service's hit builders (Google Play services analytics are not served
 * here): an event hit is the map of its category, action and label.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mParams);
        }
    }
}
