/*
 * Deserializes straight into the app's own UserInfo model, next to the meta of the base reply.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.user.UserInfo;

/**
 * The logged-in user's info (user name, phone, e-mail).
 */
public class UserInfoResp extends BaseRespV3 {
    public UserInfo userInfo;
}
