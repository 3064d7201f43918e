/*
 * Unlike the ApiCall interfaces, these return RxJava 1 Observables. Each request is made when the
 * Observable is subscribed, and made again on every new subscription. The receive endpoints sit
 * under v3/share/receive, while leaving a share deletes v3/share/{shareId}.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Share endpoints of the cloud for the receiving side: how many shares wait, and refusing or
 * leaving a share.
 */
public interface ShareApi {

    @GET("v3/share/receive/count")
    Observable<ShareCountResp> getShareCount();

    /**
     * The pageIndex argument is sent under the query name pageStart.
     */
    @GET("v3/share/receive/list")
    Observable<ShareReceiveInfoResp> getShareReceiveList(@Query("pageStart") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Takes the share id as an int, while reject and quit take a String. Either way Retrofit
     * writes it URL-encoded into the path.
     */
    @PUT("v3/share/receive/{shareId}/accept")
    Observable<ShareReceiveResp> acceptShare(@Path("shareId") int shareId);

    @PUT("v3/share/receive/{shareId}/reject")
    Observable<BaseRespV3> rejectShare(@Path("shareId") String shareId);

    @DELETE("v3/share/{shareId}")
    Observable<BaseRespV3> quitShare(@Path("shareId") String shareId);
}
