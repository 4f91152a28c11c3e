/*
 * Retrofit interface that fetches an IP-based location as JSON and delivers it asynchronously.
 */
package com.tech.freak.worldcupalbum.data;

import retrofit.Callback;
import retrofit.http.GET;

public interface GeoLocationApi {
    @GET("/json/")
    public void getLocation(Callback<IpLocation> callback);
}
