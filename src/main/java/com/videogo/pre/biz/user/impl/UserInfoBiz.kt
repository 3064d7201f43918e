/*
 * Implements IUserInfoBiz. getUserInfoById uses the plain domain Retrofit and sends the session id
 * plus client, network, version, OS and channel fields along with the temporary id. getTempUserId
 * uses GuestApi on the Type1 Retrofit and turns the response into a QRDeviceShare.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.qrcode.QRDeviceShare
import com.videogo.pre.model.qrcode.TempUserInfoResp
import unnamed.DeviceInfo3
import unnamed.ApiRequestSender
import rx.Observable

class UserInfoBiz  : IUserInfoBiz {

    override fun getUserInfoById(tempUserId: String): Observable<UserInfoByTempResp> {
        val userApi = RetrofitFactory.getDomainRetrofit().create(
            UserApi::class.java
        )

        // baseUrlForDevice and baseUrlForApp hold the DeviceInfo3 and ApiRequestSender instances;
        // only their properties are read below.
        val baseUrlForDevice = DeviceInfo3.getInstance()
        val baseUrlForApp= ApiRequestSender.getInstance()

        return userApi.getUserInfoByTempId(
            baseUrlForApp.sessionId,
            baseUrlForDevice.clientType,
            baseUrlForDevice.netType,
            baseUrlForDevice.clientVersion,
            baseUrlForDevice.osVersion,
            baseUrlForDevice.umengChannel,
            tempUserId
        ).b()
    }

    override fun getTempUserId(): Observable<QRDeviceShare> {

        val userApi =
            RetrofitFactory.getDomainRetrofitType1().create(GuestApi::class.java)

        return userApi.getTempUserId().b().map({ responseTemp: TempUserInfoResp ->
            QRDeviceShare().apply {
                // Only u is set from the response's tempId; every other QRDeviceShare field keeps
                // its default.
                u = responseTemp.tempId
            }
        })
    }



}
