package com.videogo.pre.http.bean.isapi.constant;

import unnamed.AppResources2;

/**
 * 用户权限类型
 */
public enum UserLevelEnum {
    /**
     * Constant names are the wire values, with mixed case kept as the device sends them.
     */
    Administrator(AppResources2.string.user_type_admin),
    Operator(AppResources2.string.user_type_operator),
    Viewer(AppResources2.string.user_type_viewer),
    installer(AppResources2.string.user_type_installer),
    manufacturer(AppResources2.string.user_type_manufacturer);

    public int resId;

    UserLevelEnum(int resId) {
        this.resId = resId;
    }
}
