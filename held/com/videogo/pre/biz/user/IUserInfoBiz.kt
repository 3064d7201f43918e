package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.model.qrcode.QRDeviceShare
import unnamed.bii

interface IUserInfoBiz {

    /**
     * Looks up user info for a temporary user id.
     */
    fun getUserInfoById(tempUserId:String):bii<UserInfoByTempResp>

    /**
     * Fetches a temporary user id wrapped as a device-share value.
     */
    fun getTempUserId():bii<QRDeviceShare>
}
