/*
 * Holds static data shared across the app: the ordered section keys for the album, the highest
 * sticker number, and the geolocation service URL.
 */
package com.tech.freak.worldcupalbum.data;

public class Constants {

    /**
     * Order matters: initDB gives sticker ranges by index, with index 0 getting 0–7, index 1
     * getting 8–31, and each later entry the next 19 numbers. Reordering or inserting an entry
     * shifts every later sticker number.
     */
    public static final String[] SECTIONS = {
            "brazil_2014",
            "venues",
            "brazil",
            "croatia",
            "mexico",
            "cameroon",
            "spain",
            "netherlands",
            "chile",
            "australia",
            "colombia",
            "greece",
            "ivory_coast",
            "japan",
            "uruguay",
            "costa_rica",
            "england",
            "italy",
            "switzerland",
            "ecuador",
            "france",
            "honduras",
            "argentina",
            "bosnia_and_herzegovina",
            "iran",
            "nigeria",
            "germany",
            "portugal",
            "ghana",
            "united_states",
            "belgium",
            "algeria",
            "russia",
            "south_korea",
    };

    /**
     * 8 + 24 + 32 × 19 - 1, matching the ranges built in initDB (640 stickers, 0 to 639).
     */
    public static final int HIGHEST_STICKER_NUMBER = 639;

    /**
     * Base URL for the RestAdapter in updateCountryCode; GeoLocationApi appends /json/ to it.
     */
    public static final String GEO_LOCATION_ENDPOINT = "http://freegeoip.net/";
}
