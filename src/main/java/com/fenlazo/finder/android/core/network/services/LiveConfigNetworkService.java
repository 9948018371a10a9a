/*
 * Retrofit interface that fetches the live configuration for a given app version with a GET to
 * /config/android/{version}.
 */
package com.fenlazo.finder.android.core.network.services;

import com.fenlazo.finder.android.core.model.LiveConfiguration;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LiveConfigNetworkService {
  @GET("/config/android/{version}")
  Call<LiveConfiguration> getLiveConfiguration(@Path("version") String appVersion);
}
