/*
 * Declares the door station call log endpoints as Retrofit methods returning ApiCall for the
 * caller to execute. Lists page backwards in time, starting before lastTime and capped at pageSize
 * entries.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingCountResp;
import com.videogo.pre.http.bean.message.CallingListResp;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import unnamed.ApiCall;

/**
 * The cloud API's door station call log: pages older than a time (all devices or one), the
 * unread count, and setting the state of entries (by ids joined with commas, or all).
 */
public interface CallingApi {

    /**
     * Pages across all of the account's devices.
     */
    @GET("v3/callings/list")
    ApiCall<CallingListResp> getCallingList(@Query("lastTime") String lastTime, @Query("pageSize") int pageSize);

    /**
     * The same paging, limited to one device.
     */
    @GET("v3/callings/device/list")
    ApiCall<CallingListResp> getDeviceCallingList(@Query("deviceSerial") String deviceSerial,
                                                  @Query("lastTime") String lastTime, @Query("pageSize") int pageSize);

    @GET("v3/callings/unread/count")
    ApiCall<CallingCountResp> getCallingUnreadCount();

    /**
     * callingIds joins the ids with commas, for example "12,15"; state is the value written to
     * each of those entries.
     */
    @PUT("v3/callings/state")
    ApiCall<BaseRespV3> updateCallingState(@Query("state") int state, @Query("callingIds") String callingIds);

    /**
     * Writes state to every entry, without naming ids.
     */
    @PUT("v3/callings/state/all")
    ApiCall<BaseRespV3> updateAllCallingState(@Query("state") int state);
}
