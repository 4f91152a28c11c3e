package com.tech.freak.worldcupalbum.data;

/**
 * The geo-location service's answer, read by Gson; only the country code is used.
 */
public class IpLocation {
    private String country_code;

    public String getCountry_code() {
        return country_code;
    }
}
