/*
 * Maps user permission levels to label resource ids; constant names keep their mixed casing, which
 * name lookup matches exactly.
 */
package com.videogo.pre.http.bean.isapi.constant;

import com.mivarex.mira.R;

/**
 * 用户权限类型
 */
public enum UserLevelEnum {
    Administrator(R.string.user_type_admin),
    Operator(R.string.user_type_operator),
    Viewer(R.string.user_type_viewer),
    installer(R.string.user_type_installer),
    manufacturer(R.string.user_type_manufacturer);

    public int resId;

    UserLevelEnum(int resId) {
        this.resId = resId;
    }
}
