/*
 * Dagger module through which a scoped component gets its FinderCommonApis instance.
 */
package com.fenlazo.finder.android.core.injection.module;

import android.content.Context;

import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import java.io.IOException;

import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the common (lv2) API client at the URL that UpdateCommonApiUrlIntentService stored. Each
 * request carries the current session in the Authorization header.
 */
@dagger.Module
public class FinderCommonApiModule {
    /**
     * Used only to read the stored base URL when the provider runs.
     */
    private Context context;

    public FinderCommonApiModule(Context context) {
        this.context = context;
    }

    /**
     * Scoped, so every screen injected by one component shares one client.
     */
    @ActivityScope
    @Provides
    FinderCommonApis provideFinderCommonApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // OkHttp requests are immutable, so a copy is built and only the header is
                        // added to it.
                        Request.Builder request = chain.request().newBuilder();
                        // read per request, so a new sign-in is used without a new client
                        String session = Util.getCachedAuthSession();
                        // Without a cached session the request goes out with no Authorization
                        // header at all.
                        if (session != null) {
                            request.header("Authorization", session);
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
        // The base URL is read once, when the client is built, so a URL stored later reaches only
        // components built after that. Retrofit rejects a missing or malformed URL at this point.
        return new Retrofit.Builder()
                .baseUrl(LocatorSharedPreferences.getString(context, LocatorSharedPreferences.KEY_COMMON_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FinderCommonApis.class);
    }
}
