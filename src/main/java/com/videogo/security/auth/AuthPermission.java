/*
 * A permission known by its name alone; BasicPermission matches hierarchical names with a trailing
 * wildcard such as a.b.* and ignores the actions text.
 */
package com.videogo.security.auth;

import java.security.BasicPermission;

/**
 * A named authentication permission (as javax.security.auth.AuthPermission).
 */
public final class AuthPermission extends BasicPermission {

    private static final long serialVersionUID = 1L;

    public AuthPermission(String name) {
        super(name);
    }

    public AuthPermission(String name, String actions) {
        super(name, actions);
    }
}
