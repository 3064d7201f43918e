/*
 * Builds login and logout requests that run only when asked: every public method wraps one
 * UserDataSource call in a BaseDataRequest and returns it without contacting anything. When the
 * request runs, rawRemote creates a fresh UserDataSource over the one shared repository and calls
 * the wrapped method, so no state is kept here between runs. Several names are aliases that each
 * return a new request of the same kind. create is overloaded with three unrelated meanings,
 * chosen by its arguments.
 */
package unnamed;

import android.content.Context;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The login and logout requests of the screens, each run through UserDataSource when asked for
 * (remote() on the calling thread, asyncRemote(listener) in the background):
 * <ul>
 * <li>getInstance(), autoLogin(), login(): the automatic login, as at app start and when a session
 * ran out (saved session, saved credentials, saved guest account, weak ticket; null when there is
 * nothing to log in with);</li>
 * <li>instance(): the guest account (asked for from the cloud first when none is saved);</li>
 * <li>login(tc, account, password, smsCode) / create(...) / loginWithCaptcha(...): account and
 * password (MD5-hashed by UserDataSource), with a code when one was asked for;</li>
 * <li>loginWithVerifyCode(tc, account, password, code, bizType), create(5 args): with the code of
 * the given business type (e.g. terminal binding);</li>
 * <li>logout(context): the user signs out (the server session is ended too);
 * logoutForExit(context): the app is left, the server session is kept;
 * create(context): the account was cancelled, local session data is cleared.</li>
 * </ul>
 */
public final class LoginRequest {

    /**
     * One empty BaseRepository is shared by every request, and each run gets its own
     * UserDataSource built on it.
     */
    private static final BaseRepository REPOSITORY = new BaseRepository() {
    };

    private LoginRequest() {
    }

    /**
     * These interfaces let the wrapped calls throw the checked VideoGoNetSDKException, which
     * rawRemote declares and passes on to whoever runs the request.
     */
    private interface LoginCall {
        LoginRespV3 run(UserDataSource source) throws VideoGoNetSDKException;
    }

    private interface LogoutCall {
        void run(UserDataSource source) throws VideoGoNetSDKException;
    }

    private static DataRequest<LoginRespV3, VideoGoNetSDKException> loginRequest(final LoginCall call) {
        return new BaseDataRequest<LoginRespV3, VideoGoNetSDKException>() {
            // The local data passed in is ignored. The result comes only from the wrapped call,
            // and any exception it throws propagates unchanged.
            @Override
            protected LoginRespV3 rawRemote(LoginRespV3 localData) throws VideoGoNetSDKException {
                return call.run(new UserDataSource(REPOSITORY));
            }
        };
    }

    private static DataRequest<Void, VideoGoNetSDKException> logoutRequest(final LogoutCall call) {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            protected Void rawRemote(Void localData) throws VideoGoNetSDKException {
                // Logout has no result, so once the call returns without throwing, the request
                // yields null as its Void value.
                call.run(new UserDataSource(REPOSITORY));
                return null;
            }
        };
    }

    /**
     * Each call returns a new automatic-login request that has not yet run; getInstance, autoLogin
     * and login() all give the same kind.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> getInstance() {
        return autoLogin();
    }

    /**
     * Uses loginWithSavedCredentials only; the other automatic paths go through autoLogin.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> instance() {
        return loginRequest(new LoginCall() {
            @Override
            public LoginRespV3 run(UserDataSource source) throws VideoGoNetSDKException {
                return source.loginWithSavedCredentials();
            }
        });
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> autoLogin() {
        return loginRequest(new LoginCall() {
            @Override
            public LoginRespV3 run(UserDataSource source) throws VideoGoNetSDKException {
                return source.autoLogin();
            }
        });
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> login() {
        return autoLogin();
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> login(final String loginTc, final String account,
                                                                         final String password, final String smsCode) {
        return loginRequest(new LoginCall() {
            @Override
            public LoginRespV3 run(UserDataSource source) throws VideoGoNetSDKException {
                // The fourth argument reaches loginWithPassword unchanged whatever it holds;
                // create and loginWithCaptcha pass their code through this same slot.
                return source.loginWithPassword(loginTc, account, password, smsCode);
            }
        });
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> create(String loginTc, String account,
                                                                          String password, String smsCode) {
        return login(loginTc, account, password, smsCode);
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginWithCaptcha(String loginTc, String account,
                                                                                    String password, String captcha) {
        return login(loginTc, account, password, captcha);
    }

    public static DataRequest<LoginRespV3, VideoGoNetSDKException> loginWithVerifyCode(final String loginTc,
            final String account, final String password, final String code, final String bizType) {
        return loginRequest(new LoginCall() {
            @Override
            public LoginRespV3 run(UserDataSource source) throws VideoGoNetSDKException {
                // The last two arguments of UserDataSource.login are always null and false here.
                return source.login(loginTc, account, password, code, bizType, null, false);
            }
        });
    }

    /**
     * Five strings select this create, four strings select the password login, and a Context
     * selects the account-cancel logout.
     */
    public static DataRequest<LoginRespV3, VideoGoNetSDKException> create(String loginTc, String account,
                                                                          String password, String code, String bizType) {
        return loginWithVerifyCode(loginTc, account, password, code, bizType);
    }

    /**
     * The Context is captured here and used only when the request runs, not when it is built.
     */
    public static DataRequest<Void, VideoGoNetSDKException> logout(final Context context) {
        return logoutRequest(new LogoutCall() {
            @Override
            public void run(UserDataSource source) throws VideoGoNetSDKException {
                // The two flags differ per request: logout passes true, true; create(context)
                // passes true, false; logoutForExit passes false, false.
                source.logout(context, true, true);
            }
        });
    }

    public static DataRequest<Void, VideoGoNetSDKException> logoutForExit(final Context context) {
        return logoutRequest(new LogoutCall() {
            @Override
            public void run(UserDataSource source) throws VideoGoNetSDKException {
                source.logout(context, false, false);
            }
        });
    }

    public static DataRequest<Void, VideoGoNetSDKException> create(final Context context) {
        return logoutRequest(new LogoutCall() {
            @Override
            public void run(UserDataSource source) throws VideoGoNetSDKException {
                source.logout(context, true, false);
            }
        });
    }
}
