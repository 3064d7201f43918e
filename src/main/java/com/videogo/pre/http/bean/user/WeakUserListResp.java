/*
 * Carries a device's user entries as WeakCameraUser models, next to the meta.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.List;

/** Answer of WeakApi.getWeakUsers: the users of a device. */
public class WeakUserListResp extends BaseRespV3 {
    public List<WeakCameraUser> users;
}
