/*
 * Models the v3 login answer and also serves as an object built on the device. The factories give
 * an instance whose nested session, user and area objects already exist, and can fill the session
 * and user parts from a stored user.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.user.UserInfo;

/**
 * Answer of the v3 login: the session (session id and refresh session id), the user, the area
 * with its server domains; tempToken when the phone must still be bound, with the contact a
 * binding code can be sent to.
 */
public class LoginRespV3 extends BaseRespV3 {

    public LoginSession loginSession;
    public LoginUser loginUser;
    public AreaDomain loginArea;
    public String tempToken;
    public TerminalBindUserInfo contact;

    public static class LoginSession {
        public String sessionId;
        public String rfSessionId;
    }

    public static class LoginUser {
        public String userId;
        public String username;
        public String phone;
        public String email;
        public String userCode;
        // the account has moved to another region / is moving to a standalone region
        public boolean needTrans;
        public boolean transferringToStandaloneRegion;
    }

    /** An empty answer whose session, user and area are there to be filled in. */
    public static LoginRespV3 newLoginRespV3() {
        LoginRespV3 resp = new LoginRespV3();
        // The nested objects are created at once, so callers can assign fields such as
        // resp.loginUser.userId without null checks.
        resp.loginSession = new LoginSession();
        resp.loginUser = new LoginUser();
        resp.loginArea = new AreaDomain();
        return resp;
    }

    /** An answer made from a stored user, as when the saved session is used again. */
    public static LoginRespV3 newLoginRespV3(UserInfo userInfo) {
        LoginRespV3 resp = newLoginRespV3();
        // A null user gives the empty answer. loginArea stays an empty AreaDomain, and tempToken,
        // contact and the two transfer flags keep their defaults in both cases.
        if (userInfo != null) {
            resp.loginSession.sessionId = userInfo.getSessionid();
            resp.loginSession.rfSessionId = userInfo.getRfSessionId();
            resp.loginUser.userId = userInfo.getUserId();
            resp.loginUser.username = userInfo.getUsername();
            resp.loginUser.phone = userInfo.getPhone();
            resp.loginUser.email = userInfo.getEmail();
            resp.loginUser.userCode = userInfo.getUserCode();
        }
        return resp;
    }
}
