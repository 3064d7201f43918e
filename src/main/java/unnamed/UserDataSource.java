/*
 * Handles account login, session refresh, auto-login and logout against the user API. Results are
 * kept in UserSession, LocalInfo and PreferenceKeys and reported through LoginManager's login
 * callback. Password logins and saved-credential logins share doLogin, which retries once in the
 * area the server returns and then calls onLoggedIn to start background capability checks.
 * refreshSession serialises concurrent callers through a static lock and flag, so only one thread
 * calls the refresh API while the others wait and reuse the stored ids. autoLogin tries, in order,
 * a session refresh, a saved password login, a guest login and a weak-ticket login; logout clears
 * caches, session and login modes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDataSource extends BaseDataSource {
    private static final String TAG = "aoi";
    /**
     * Default API client. doLogin swaps in a client for the secondary area domain, but only for
     * temporary-auth logins.
     */
    public UserApi userApi = RetrofitFactory.getDomainRetrofitType1().create(UserApi.class);
    private LocalInfo settings = LocalInfo.getInstance();

    public UserDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * Password login without temporary auth: credentials are saved both before and after the
     * request, and the login modes become 1.
     */
    public final LoginRespV3 loginWithPassword(String logintc, String userName, String password, String pwd_s) throws VideoGoNetSDKException {
        return login(logintc, userName, password, pwd_s, null, null, false);
    }

    /**
     * Temporary-auth login with the account and secondary tokens. If either token is empty, the
     * guest account is first fetched synchronously and both are read again; the login is then
     * attempted with whatever values are stored.
     */
    public final LoginRespV3 loginWithSavedCredentials() throws VideoGoNetSDKException {

        String user = LocalInfo.getAccountToken();
        String password = LocalInfo.getSecondaryToken();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            RemoteUserRepository.fetchGuestAccount().remote();
            user = LocalInfo.getAccountToken();
            password = LocalInfo.getSecondaryToken();
        }
        return login(null, user, password, null, null, null, true);
    }

    /**
     * Wraps doLogin so that any VideoGoNetSDKException is reported to onLoginError before it is
     * rethrown; runtime exceptions are not reported here.
     */
    public final LoginRespV3 login(String logintc, String userName, String password, String pwd_s, String hardwareVal, String notify_tpc, final boolean isTempAuth) throws VideoGoNetSDKException {
        try {
            return doLogin(logintc, userName, password, pwd_s, hardwareVal, notify_tpc, isTempAuth);
        } catch (VideoGoNetSDKException e) {
            LoginManager.INSTANCE.getLoginCallback().onLoginError(e);
            throw e;
        }
    }

    private LoginRespV3 doLogin(String logintc, String userName, String password, String pwd_s, String hardwareVal, String notify_tpc, final boolean isTempAuth) throws VideoGoNetSDKException {
        // Spaces are stripped and null becomes empty, so the prefix check and concatenation below
        // never see null.
        if (userName != null) {
            userName = userName.replace(" ", "");
        } else {
            userName = "";
        }
        String user;
        int loginType;
        // No prefix gives loginType 2 and the bare name. A prefix gives loginType 1, with the
        // account made of prefix plus name. Example: logintc "44" and userName "44 123" become
        // "44123", which starts with "44", so it is cut to "123" and user becomes "44123", not
        // "4444123".
        if (TextUtils.isEmpty(logintc)) {
            loginType = 2;
            user = userName;
        } else {
            if (userName.startsWith(logintc)) {
                userName = userName.replaceFirst(logintc, "");
            }
            user = logintc + userName;
            loginType = 1;
        }
        // Only the MD5 of the password is sent to the API; the unhashed value is what goes to
        // saveLoginCredentials and loadAccountInfo.
        String passwdStr = MD5Util.getMD5(password);
        LoginRespV3 loginResp;
        String desloginUserAccount = user;

        // Temporary-auth logins use a client built for getApiDomain2 when that domain is
        // non-empty; every other case uses the default userApi.
        String url = AreaManager.instance.getApiDomain2();
        UserApi api = (isTempAuth && !TextUtils.isEmpty(url)) ?
                RetrofitFactory.getCustomRetrofit(url).create(UserApi.class) : userApi;
        if (!isTempAuth) {
            //如果不是自动登录的，则需要在 login 之前保存用户登录信息
            UserSession.instance.saveLoginCredentials(loginType, logintc, userName, password);
        }
        try {
            loginResp = api.login(user, passwdStr, pwd_s, settings.getHardwareCode(), hardwareVal,
                    settings.getHardwareName(), "", "", notify_tpc).execute();
        } catch (VideoGoNetSDKException loginE) {
            // Error 101100 carrying a LoginRespV3 with a loginArea: that area domain is saved and
            // the same request is retried once on the same client. If the retry fails with 101102,
            // the first response's tempToken is stored as the session id before the error is
            // rethrown.
            if (loginE.getErrorCode() == 101100
                    && (loginE.getObject() != null && loginE.getObject() instanceof LoginRespV3)) {
                LoginRespV3 tmpLoginResp = (LoginRespV3) loginE.getObject();
                if (tmpLoginResp.loginArea != null) {
                    AreaManager.instance.saveAreaDomain(tmpLoginResp.loginArea);
                    //重新登录
                    try {
                        loginResp = api.login(desloginUserAccount, passwdStr, pwd_s, settings.getHardwareCode(), hardwareVal,
                                settings.getHardwareName(), "", "", notify_tpc).execute();
                    } catch (VideoGoNetSDKException retryE) {
                        if (retryE.getErrorCode() == 101102) {
                            UserSession.setSessionId(tmpLoginResp.tempToken);
                        }
                        throw retryE;
                    }
                } else {
                    throw loginE;
                }
            } else if (loginE.getErrorCode() == 101102
                    && (loginE.getObject() != null && loginE.getObject() instanceof LoginRespV3)) {
                LoginRespV3 tmpLoginResp = (LoginRespV3) loginE.getObject();
                UserSession.setSessionId(tmpLoginResp.tempToken);
                throw loginE;
            } else {
                throw loginE;
            }
        }
        // User info and session are saved before the needTrans and transfer checks below; if those
        // checks reject the login, they clear the session again.
        UserSession.instance.saveUserInfo(loginResp.loginUser);
        UserSession.instance.saveSessionFromLogin(loginResp.loginSession);

        if (!isTempAuth) {
            //完成后更新用户登录信息
            UserSession.instance.saveLoginCredentials(loginType, logintc, userName, password);
        }

        // onLoggedIn(false) runs before the rejection checks, so its background requests start
        // even for a login that is then turned into an error.
        AreaManager.instance.saveAreaDomain(loginResp.loginArea);
        onLoggedIn(false);
        // The session is cleared, but its id is kept through setCachedSessionId, and the whole
        // response travels in the exception with code 89979 for the caller to use.
        if (loginResp.loginUser.needTrans) {
            UserSession.instance.clearSession();
            UserSession.setCachedSessionId(loginResp.loginSession.sessionId);
            throw new VideoGoNetSDKException("Login error. needTrans = true",
                    89979, "", 1, loginResp);
        }

        // Unlike needTrans, this clears the session without caching its id and fails with code
        // 89978.
        if (loginResp.loginUser.transferringToStandaloneRegion) {
            UserSession.instance.clearSession();
            throw new VideoGoNetSDKException("Login error. transferring = true",
                    89978, "", 1, loginResp);
        }

        //登录成功
        Utils.clearData();
        // Temporary auth records mode 3 in both preferences and password login records 1;
        // autoLogin later attempts guest login only when LAST_LOGIN_MODE is 3.
        if (isTempAuth) {
            //自动登录
            PreferenceKeys.LOGIN_MODE.setValue(3);
            PreferenceKeys.LAST_LOGIN_MODE.setValue(3);
            settings.loadAccountInfo(user, password);
        } else {
            //密码登录
            PreferenceKeys.LOGIN_MODE.setValue(1);
            PreferenceKeys.LAST_LOGIN_MODE.setValue(1);
            // With no user info in the session, push, big-image and auto-download are switched
            // off. Otherwise each is reloaded from prefs and defaults to true when its key is
            // missing.
            if (UserSession.instance.getUserInfo() == null) {
                settings.setMessagePush(false, false);
                settings.isBigImage = false;
                settings.setDeviceUpgradeAutoDownload(false, false);
            } else {
                settings.isMessagePush = settings.prefs.getBoolean("is_message_push", true);
                settings.isDeviceUpgradeAutoDownload = settings.prefs.getBoolean("is_device_upgrade_auto_download", true);
                settings.isBigImage = settings.prefs.getBoolean("is_big_image", true);
            }
        }
        OblatixLog.login(loginResp.loginUser.userId, loginResp.loginSession.sessionId);
        // The refresh type is 3 for temporary auth and 1 for password, matching LOGIN_MODE;
        // success is then reported with LAST_LOGIN_MODE.
        LoginManager.INSTANCE.getLoginCallback().onSessionRefreshed(isTempAuth ? 3 : 1);
        LoginManager.INSTANCE.getLoginCallback().onLoginSuccess2(PreferenceKeys.LAST_LOGIN_MODE.getValue());
        return loginResp;
    }


    /**
     * Clears the in-progress flag and wakes every thread waiting in refreshSession. The owning
     * refresh must reach this on every exit, or the waiters stay blocked.
     */
    private static void notifyRefreshDone() {
        synchronized (refreshLock) {
            refreshInProgress = false;
            Logger2.debug(TAG, "获取 refresh 结束， notifyAll()   " + refreshInProgress);
            refreshLock.notifyAll();
        }
    }

    // Hides a credential in log output, only telling whether it is set.
    private static String mask(String secret) {
        return TextUtils.isEmpty(secret) ? "" : "******";
    }

    /**
     * errorCodes lists the failure codes the caller tolerates: on a matching failure, null is
     * returned without logging out or clearing the session. When no codes are given, any failure
     * also resets LAST_LOGIN_MODE to 0.
     */
    public final RefreshRespV3 refreshSession(int... errorCodes) throws VideoGoNetSDKException {
        Logger2.debug(TAG, "调用refreshSession， refreshSessionId  " + mask(UserSession.instance.getRfSessionId()));
        // Captured before any work, so that a refresh which restores a missing session also
        // reports login success, and a failed one reports a login error.
        boolean noValidSessionBefore = !UserSession.hasValidSession();
        boolean ownsRefresh = false;
        synchronized (refreshLock) {
            // The first caller sets the flag and owns the API call. A caller arriving mid-refresh
            // waits on the lock until notifyRefreshDone, then reuses the ids the owner stored. An
            // interruption during the wait fails with 99991; that throw happens outside the try
            // below, so none of its cleanup runs.
            if (refreshInProgress) {
                try {
                    Logger2.debug(TAG, "正在 refresh 等待" + refreshInProgress);
                    refreshLock.wait();
                    Logger2.debug(TAG, "refresh 等待结束，继续执行 " + refreshInProgress);
                } catch (InterruptedException e) {
                    throw new VideoGoNetSDKException("session refreshing", 99991);
                }
            } else {
                refreshInProgress = true;
                ownsRefresh = true;
                Logger2.debug(TAG, "获取 refresh " + refreshInProgress);
            }
        }

        final String token = settings.getHardwareCode();
        final String code = settings.getHardwareName();

        RefreshRespV3 refreshResp = null;
        String refreshSessionId = UserSession.instance.getRfSessionId();
        try {
            // A waiter builds a response from the currently stored ids instead of calling the API,
            // and skips notifyRefreshDone because it never set the flag. With no refresh id at
            // all, the user is logged out locally and 1100003 is thrown; the catch below then
            // handles it as a failure.
            if (!TextUtils.isEmpty(refreshSessionId)) {
                //刷新 session
                if (ownsRefresh) {
                    refreshResp = userApi.refreshSession(refreshSessionId, token, code).execute();
                } else {
                    Logger2.debug(TAG, "refresh 已经结束，则返回 refreshSessionId  " + mask(UserSession.instance.getRfSessionId()));
                    refreshResp = new RefreshRespV3();
                    refreshResp.sessionInfo = new RefreshRespV3.SessionInfo();
                    refreshResp.sessionInfo.refreshSessionId = UserSession.instance.getRfSessionId();
                    refreshResp.sessionInfo.sessionId = UserSession.getSessionId();
                    return refreshResp;
                }
            } else {
                //退出当前Session
                logout(settings.context, true, false);
                if (LocalInfo.isCloudLogin()) {
                    EventBus.getDefault().post(new RefreshSessionExpireEvent());
                }
                throw new VideoGoNetSDKException("refresh session error", 1100003);
            }
        } catch (VideoGoNetSDKException e) {
            // Only an HTTP 504 carried in a BaseRespV3 payload earns one retry with the same ids;
            // any other error, or a failed retry, goes to the handler below.
            BaseRespV3 baseRespV3 = null;
            try {
                if (e.getObject() != null && e.getObject() instanceof BaseRespV3) {
                    baseRespV3 = (BaseRespV3) e.getObject();
                    Logger2.debug(TAG, String.format(Locale.getDefault(), "httpCode:%d  meta.code:%d", baseRespV3.httpCode, baseRespV3.meta.code));
                }

                if (baseRespV3 != null && baseRespV3.httpCode == 504) {
                    Logger2.debug(TAG, "refresh session 504错误重试一次");
                    refreshResp = userApi.refreshSession(refreshSessionId, token, code).execute();
                } else {
                    throw e;
                }
            } catch (VideoGoNetSDKException e2) {
                // Example: autoLogin passes 99999, 99991 and 99995. A failure with 99995 reports
                // onLoginError (when there was no valid session before), releases the flag and
                // returns null, without posting an expiry event or logging out.
                if (noValidSessionBefore) {
                    LoginManager.INSTANCE.getLoginCallback().onLoginError(e2);
                }
                if (errorCodes != null && errorCodes.length > 0) {
                    for (int errorCode : errorCodes) {
                        if (errorCode == e2.getErrorCode()) {
                            notifyRefreshDone();
                            return null;
                        }
                    }
                } else {
                    PreferenceKeys.LAST_LOGIN_MODE.setValue(0);
                }
                // If a refresh id is still stored, an expiry event is posted and the user is
                // logged out. Every untolerated failure then zeroes LOGIN_MODE and clears the
                // session before rethrowing.
                if (!TextUtils.isEmpty(UserSession.instance.getRfSessionId())) {
                    //注销登录
                    EventBus.getDefault().post(new RefreshSessionExpireEvent());
                    logout(settings.context, true, false);
                }

                PreferenceKeys.LOGIN_MODE.setValue(0);
                UserSession.instance.clearSession();
                notifyRefreshDone();
                throw e2;
            } catch (Exception e1) {
                notifyRefreshDone();
                if (noValidSessionBefore) {
                    LoginManager.INSTANCE.getLoginCallback().onLoginError(new VideoGoNetSDKException(e1.getLocalizedMessage(), 99996));
                }
                throw e1;
            }
        } catch (RuntimeException re) {
            notifyRefreshDone();
            throw re;
        }

        // A usable response needs a non-empty sessionId. The new ids are stored, and the waiters
        // released, before the post-login side effects run, so the waiters read the fresh ids.
        if (refreshResp != null && refreshResp.sessionInfo != null && (!TextUtils.isEmpty(refreshResp.sessionInfo.sessionId))) {
            UserSession.instance.saveSession(refreshResp.sessionInfo.sessionId, refreshResp.sessionInfo.refreshSessionId);
            notifyRefreshDone();

            onLoggedIn(true);
            LoginManager.INSTANCE.getLoginCallback().onSessionRefreshed(4);
            if (noValidSessionBefore) {
                //之前没有有效数据
                LoginRespV3.newLoginRespV3(UserSession.instance.getUserInfo());
                LoginManager.INSTANCE.getLoginCallback().onLoginSuccess2(PreferenceKeys.LAST_LOGIN_MODE.getValue());
            }
            OblatixLog.login(UserSession.instance.getOrCreateUserInfo().getUserId(), refreshResp.sessionInfo.sessionId);
            return refreshResp;
        }
        // A response without a sessionId returns null and leaves the stored session untouched.
        notifyRefreshDone();
        return null;
    }

    /**
     * fromRefresh adds a sync request. Both paths fire the auto-login and guest checks with null
     * listeners, then ask on an IO thread whether unbinding devices is supported and store the
     * answer on the main thread. Errors from that check are ignored, so the preference keeps its
     * previous value.
     */
    private void onLoggedIn(boolean fromRefresh) {
        if (fromRefresh) {
            RefreshSyncRepository.createRequest().asyncRemote(null);
        }
        LoginRepository.checkAutoLogin().asyncRemote(null);
        RemoteUserRepository.checkGuestEnable(Boolean.FALSE).asyncRemote(null);
        Observable observable = BizFactory.create(IAreaSupportAbilityBiz.class).isSupportUnbindDevice()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onNext(Object o) {
                Boolean supported = (Boolean) o;
                PreferenceKeys.SUPPORT_APP_UNBIND_DEVICE.setValue(supported);
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
            }
        });
    }


    /**
     * Shared by all instances. It is true while one thread owns a refresh, and is read and written
     * under refreshLock.
     */
    private static volatile boolean refreshInProgress = false;
    private static final Object refreshLock = new Object();

    /**
     * Tried in order: a stored refresh id, then a saved user name with its OAuth token, then the
     * guest account, then the weak ticket. When none applies, both login modes are zeroed and null
     * is returned.
     */
    public final LoginRespV3 autoLogin() throws VideoGoNetSDKException {
        if (!TextUtils.isEmpty(UserSession.instance.getRfSessionId())) {
            Logger2.debug(TAG, "refresh session 自动登录");
            UserInfo userInfo = UserSession.instance.getUserInfo();
            try {
                // A failure with one of these codes makes refreshSession return null. autoLogin
                // still restores LOGIN_MODE and returns a response built from the user info
                // captured before the refresh.
                refreshSession(99999, 99991, 99995);
            } catch (VideoGoNetSDKException e) {
                LoginManager.INSTANCE.getLoginCallback().onLoginError(e);
                throw e;
            }
            PreferenceKeys.LOGIN_MODE.setValue(PreferenceKeys.LAST_LOGIN_MODE.getValue());
            return LoginRespV3.newLoginRespV3(userInfo);
        }

        //没有授权信息 登录授权
        final String username = LocalInfo.getUserName();
        final String password = LocalInfo.getOauthToken();
        Logger2.debug(TAG, String.format("username : %s  password: %s", username, mask(password)));
        if (!TextUtils.isEmpty(username) && (!TextUtils.isEmpty(password))) {
            // The prefix comes from the stored user info, falling back to settings.regionInfo when
            // that is empty.
            String prefix = UserSession.instance.getOrCreateUserInfo().getLogintc();
            if (TextUtils.isEmpty(prefix)) {
                prefix = settings.regionInfo;
            }
            return loginWithPassword(prefix, username, password, null);
        }

        // Checked synchronously. Guest login needs this to be true, the last mode to be 3, and
        // both guest tokens present.
        boolean supportGuest = RemoteUserRepository.checkGuestEnable(Boolean.TRUE).remote();
        String guestUserName = LocalInfo.getAccountToken();
        String guestPassword = LocalInfo.getSecondaryToken();
        Logger2.debug(TAG, String.format("guestUserName : %s  guestPassword: %s", guestUserName, mask(guestPassword)));
        if (supportGuest && (PreferenceKeys.LAST_LOGIN_MODE.getValue() == 3) &&
                !TextUtils.isEmpty(guestUserName) && !TextUtils.isEmpty(guestPassword)) {
            //使用访客身份自动登录
            return loginWithSavedCredentials();
        }

        // Weak-ticket login runs loginWithArea(null) synchronously and ignores its return value;
        // the response is rebuilt from the user info the session then holds.
        boolean supportTicket = LoginRepository.checkAutoLogin().remote();
        Logger2.debug(TAG, String.format("WEAK_TICKET: %s", mask(GlobalVariable.weakTicket.get())));
        if (supportTicket && !TextUtils.isEmpty(GlobalVariable.weakTicket.get())) {
            LoginRepository.loginWithArea(null).remote();
            return LoginRespV3.newLoginRespV3(UserSession.instance.getUserInfo());
        }

        //啥都不支持 不进行自动登录
        Logger2.debug(TAG, "不执行自动登录");
        PreferenceKeys.LOGIN_MODE.setValue(0);
        PreferenceKeys.LAST_LOGIN_MODE.setValue(0);
        return null;
    }


    /**
     * isUserInitiatively selects a full logout or a light one. A full logout also clears
     * downloads, the OAuth token, threads, the camera list, server info, the session and
     * LAST_LOGIN_MODE, then posts a LogoutEvent and calls onLogout2. A light logout calls
     * onExitApp2 instead. Both clear the camera cache, push registration, saved device info and
     * the global session ids, and set LOGIN_MODE to 0.
     */
    public final void logout(Context context, boolean isUserInitiatively, boolean logoutRemote) throws VideoGoNetSDKException {
        Logger2.debug(TAG, "logout");
        // isForced is set to true here and set back to false only at the end of logout.
        settings.isForced = true;
        CameraCacheManager.getInstance().clear();
        LoginController.getInstance().resetTaskExecutor();
        Utils.clearCache(context);
        LoginController.getInstance().unregisterPushAccount();

        if (isUserInitiatively) {
            DatabaseUtil.clearDownloads(context);
            LoginController.getInstance().resetTaskExecutor();
            settings.cachedTime = 0;
            LocalInfo.setOauthToken("");

            Logger2.debug(TAG, "ThreadManager.stopAll");
            ThreadManager.stopAll();

            final CameraListManager instance = CameraListManager.getInstance();
            Logger2.debug(TAG, "Utils.clearData");
            Utils.clearData();

            Logger2.debug(TAG, "stopGetCameraList");
            instance.stopGetCameraList();
            AppManager.getInstance().resetServerInfo();
        }

        LoginController.getInstance().clearDeviceSaveInfo(context);
        long starttime = System.currentTimeMillis();
        GlobalVariable.currentSessionId.set(null);
        GlobalVariable.currentRefreshSessionId.set(null);

        PreferenceKeys.LOGIN_MODE.setValue(0);
        if (isUserInitiatively) {
            // The server logout runs only when asked for and a session id exists. Its failure is
            // printed and ignored, so the local logout still completes.
            if (logoutRemote && !TextUtils.isEmpty(UserSession.getSessionId())) {
                try {
                    userApi.logout().execute();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            PreferenceKeys.LAST_LOGIN_MODE.setValue(0);
            UserSession.instance.clearSession();
            OblatixLog.logout();
            EventBus.getDefault().post(new LogoutEvent());
            LoginManager.INSTANCE.getLoginCallback().onLogout2();
        } else {
            LoginManager.INSTANCE.getLoginCallback().onExitApp2();
        }
        settings.isForced = false;
        new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：").append(System.currentTimeMillis() - starttime);
        Utils.onLogoutFinished();
    }
}
