/*
 * Maps the hub's user list XML with Simple XML, and strict = false lets elements without a
 * matching field pass without failing the read.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Users of the hub (/ISAPI/Security/users, XML: a UserList element of User elements).
 */
@Root(name = "UserList", strict = false)
public class UserList {
    /**
     * The inline list takes each User element directly under UserList, and required = false leaves
     * the field null when there is none.
     */
    @ElementList(entry = "User", inline = true, required = false)
    public List<UserInfo> userList;
}
