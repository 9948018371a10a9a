package com.fenlazo.finder.android.finderapi.common.api;

import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.finder.core.lv2.dto.TChangeAccountTimeZoneRequest;
import com.fenlazo.finder.core.lv2.dto.TPushIDInfo;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The common (lv2) locator REST API of the signed-in account, relative to the common API base URL.
 * Success is 200 with a body, or 204 for the calls that return Void.
 */
public interface FinderCommonApis {
    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path. A leading
     * "/" would drop that path.
     */
    @GET("scheduleChecks")
    Call<TScheduleCheckList> getScheduleChecks();

    /**
     * The response is the created check, including its server-assigned id.
     */
    @POST("scheduleChecks")
    Call<TScheduleCheck> addScheduleCheck(@Body TAddScheduleCheckRequest request);

    /** Replaces the check with the same id. */
    @PUT("scheduleChecks")
    Call<Void> updateScheduleCheck(@Body TScheduleCheck scheduleCheck);

    /**
     * The id goes in the URL path; the other calls send a JSON body.
     */
    @DELETE("scheduleChecks/{id}")
    Call<Void> deleteScheduleCheck(@Path("id") long id);

    /** Returns the assets added. */
    @POST("assets")
    Call<TAssetList> addAssets(@Body TAddAssetRequestList request);

    /**
     * With Call<Void>, only the status matters and the response body is discarded.
     */
    @PUT("account/timezone")
    Call<Void> changeAccountTimeZone(@Body TChangeAccountTimeZoneRequest request);

    @PUT("pushNotificationInfo")
    Call<Void> updatePushNotificationInfo(@Body TPushIDInfo pushIDInfo);
}
