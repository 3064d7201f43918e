/*
 * Holds the weak login answer. The session details sit in the nested LoginInfo.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of the weak login (WeakApi): the ticket, the user id, the API domain of the user's area
 * and the session.
 */
public class LoginResp extends BaseRespV3 {
    public String tk;
    public String userId;
    public String areaDomain;
    public LoginInfo loginInfo;

    /**
     * LoginInfo keeps its fields private and has getters but no setters.
     */
    public static class LoginInfo {
        private String sessionId;
        private String httpDomain;
        private int cloudserviceShield;

        public String getSessionId() {
            return sessionId;
        }

        public String getHttpDomain() {
            return httpDomain;
        }

        public int getCloudserviceShield() {
            return cloudserviceShield;
        }
    }
}
