package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Users of the hub (/ISAPI/Security/users).
 */
public class UserList {
    public List<UserInfo> userList;
}
