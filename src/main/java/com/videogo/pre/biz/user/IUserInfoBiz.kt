/*
 * Declares two RxJava lookups: user info fetched by a temporary user id, and a new temporary user
 * id wrapped as a QRDeviceShare.
 */
package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.model.qrcode.QRDeviceShare
import rx.Observable

interface IUserInfoBiz {

    fun getUserInfoById(tempUserId:String):Observable<UserInfoByTempResp>

    fun getTempUserId():Observable<QRDeviceShare>
}
