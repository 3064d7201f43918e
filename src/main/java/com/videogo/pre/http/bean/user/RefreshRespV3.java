/*
 * Carries the new session pair after a refresh. This reply names the field refreshSessionId, while
 * LoginRespV3 names it rfSessionId.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of a session refresh: the new session id and refresh session id.
 */
public class RefreshRespV3 extends BaseRespV3 {
    public SessionInfo sessionInfo;

    public static class SessionInfo {
        public String sessionId;
        public String refreshSessionId;
    }
}
