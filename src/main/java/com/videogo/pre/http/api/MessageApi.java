/*
 * Retrofit declarations for alarm messages, each answering through ApiCall. The two list reads
 * return FilterListResp and the single read returns GetAlarmByIdResp. The six writes return a bare
 * BaseRespV3, whose isSuccess is the whole outcome. Mark-read and delete come in matching shapes
 * on matching paths: an id list, one device channel, or everything.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.bean.message.GetAlarmByIdResp;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import unnamed.ApiCall;

/**
 * The cloud API's alarm messages: the list (all devices or one, newest first, in pages), one
 * alarm by id, marking read and deleting (by alarm ids joined with commas, by device channel
 * and type, or all).
 */
public interface MessageApi {

    /**
     * Sends no offset or time window, so it can only fetch the first page. A null deviceSerial
     * drops that query value; limit and queryType are ints and are always sent.
     */
    @GET("v3/alarms/list")
    ApiCall<FilterListResp> getAlarms(@Query("limit") int limit, @Query("queryType") int queryType,
                                      @Query("deviceSerial") String deviceSerial);

    /**
     * Adds alarm type, time window and offset to the list query. The times pass as strings exactly
     * as given, and the int values are sent even when zero.
     */
    @GET("v3/alarms/list/filter")
    ApiCall<FilterListResp> getAlarmBySerialAndTime(@Query("limit") int limit, @Query("queryType") int queryType,
                                                    @Query("alarmType") int alarmType,
                                                    @Query("deviceSerial") String deviceSerial,
                                                    @Query("startTime") String startTime,
                                                    @Query("endTime") String endTime,
                                                    @Query("offset") int offset);

    /**
     * Retrofit URL-encodes alarmId into the path, so a slash inside it stays part of the id and
     * does not open another path segment.
     */
    @GET("v3/alarms/{alarmId}")
    ApiCall<GetAlarmByIdResp> getAlarmById(@Path("alarmId") String alarmId);

    /**
     * Overloaded with the channel form below; Java picks the overload by its argument list, so a
     * single String argument always goes to the id-list endpoint.
     */
    @PUT("v3/alarms/read")
    ApiCall<BaseRespV3> setAlarmRead(@Query("alarmIds") String alarmIds);

    /**
     * The alarmKey parameter is sent under the query name alarmId.
     */
    @PUT("v3/alarms/read/channel")
    ApiCall<BaseRespV3> setAlarmRead(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo,
                                     @Query("alarmType") int alarmType, @Query("alarmId") String alarmKey);

    @PUT("v3/alarms/read/all")
    ApiCall<BaseRespV3> setAllAlarmRead();

    /**
     * This DELETE carries its values in the query: Retrofit allows a form body only on methods
     * that have a body.
     */
    @DELETE("v3/alarms")
    ApiCall<BaseRespV3> deleteAlarm(@Query("alarmIds") String alarmIds);

    /**
     * Same query set as the channel mark-read above, sent with the DELETE verb to the channel
     * path.
     */
    @DELETE("v3/alarms/channel")
    ApiCall<BaseRespV3> deleteAlarm(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo,
                                    @Query("alarmType") int alarmType, @Query("alarmId") String alarmKey);

    @DELETE("v3/alarms/all")
    ApiCall<BaseRespV3> deleteAllAlarm();
}
