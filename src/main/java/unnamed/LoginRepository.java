/*
 * Builds DataRequest objects for two login operations: logging in for a given area, and checking
 * whether the area supports auto-login. Each factory returns a new anonymous BaseDataRequest.
 * Every entry point of that request (get, remote, remoteLocal, localRemote and the async variants)
 * ends in one remote helper, which uses a LoginDataSource bound to the lazily created repository
 * singleton. The async variants run that helper on the base executor and post the result or
 * exception to the listener on the UI thread. The "local" paths also call the remote helper,
 * because no local source is consulted.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

public class LoginRepository
        extends BaseRepository {
    /**
     * Lazily created singleton that is handed to every LoginDataSource these requests build.
     */
    private static LoginRepository instance;

    private LoginRepository() {
    }

    /**
     * Checks for null both before and after taking the class lock, so only the first caller that
     * finds the field empty constructs the repository, and later callers skip the lock.
     */
    private static LoginRepository getInstance() {
        if (instance == null) {
            synchronized (LoginRepository.class) {
                if (instance == null) {
                    instance = new LoginRepository();
                }
            }

        }
        return instance;
    }

    /**
     * Returns a new request on each call. The area is captured and passed unchanged to
     * LoginDataSource.login, so a null area goes through as is; UserDataSource.autoLogin calls
     * this with null.
     */
    public static DataRequest<LoginResp, VideoGoNetSDKException> loginWithArea(final AreaItem area) {
        return new BaseDataRequest<LoginResp, VideoGoNetSDKException>() {
            // Ignores any local source and delegates to fetchLocal, which itself performs the
            // remote login.
            @Override
            public final LoginResp localRemote() throws VideoGoNetSDKException {
                return fetchLocal();
            }

            // Ignores the local value it is given and always performs a fresh remote login.
            @Override
            public final LoginResp rawRemote(LoginResp local) throws VideoGoNetSDKException {
                return remoteLogin();
            }

            // The single point where a login is performed. Each call builds a new LoginDataSource
            // on the shared repository, so nothing carries over between calls.
            protected final LoginResp remoteLogin() throws VideoGoNetSDKException {
                return new LoginDataSource(LoginRepository.getInstance()).login(area);
            }

            // Both branches wrap the result, so a null login response goes through wrap exactly as
            // a non-null one does.
            private LoginResp fetchLocal() throws VideoGoNetSDKException {
                LoginResp result = remoteLogin();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Goes through the base class's remote() rather than calling remoteLogin directly;
            // asyncRemote uses it so the background call follows the same path as the synchronous
            // remote().
            public final LoginResp remoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Runs on mExecutor and delivers the unwrapped result tagged From.REMOTE. Callbacks
            // are posted to the UI thread only when a listener was given, so a null listener fires
            // the request for its side effects alone.
            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Only VideoGoNetSDKException is caught here, so a runtime exception ends
                        // the task without any listener callback.
                        try {
                            final LoginResp result = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls remoteLogin directly instead of going through remote(), and reports
            // wrap(result) as From.REMOTE. The null and non-null branches post the same callback;
            // the early return only stops the second one from also firing.
            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginResp result = remoteLogin();
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener variant: the listener only ever receives onRemote with the wrapped
            // result, or onError.
            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final LoginResp result = remoteLogin();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Defers entirely to the base implementation. UserDataSource.autoLogin calls this
            // synchronously on its own thread for weak-ticket login.
            @Override
            public final LoginResp remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Takes the same path as localRemote, so a plain get also performs a remote login.
            @Override
            public final LoginResp get() throws VideoGoNetSDKException {
                return fetchLocal();
            }

            // Wraps the result of the remote login directly, with no local step.
            @Override
            public final LoginResp remoteLocal() throws VideoGoNetSDKException {
                return wrap(remoteLogin());
            }
        };
    }


    /**
     * Built the same way as loginWithArea, but the remote step returns the Boolean from the static
     * LoginDataSource.checkAreaSupported. UserDataSource.autoLogin reads it synchronously to
     * decide whether to try weak-ticket login, and onLoggedIn fires it asynchronously after every
     * login or refresh.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> checkAutoLogin() {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            public final Boolean localRemote() throws VideoGoNetSDKException {
                return fetchLocal();
            }

            @Override
            public final Boolean rawRemote(Boolean local) throws VideoGoNetSDKException {
                return remoteCheck();
            }

            // The Boolean comes straight from the static support check; a null answer is passed on
            // to callers and to wrap like any other value.
            protected final Boolean remoteCheck() throws VideoGoNetSDKException {
                new LoginDataSource(LoginRepository.getInstance());
                return LoginDataSource.checkAreaSupported();
            }

            // Both branches wrap the result, so a null support answer is treated like a real one.
            private Boolean fetchLocal() throws VideoGoNetSDKException {
                Boolean result = remoteCheck();
                if (result != null) {
                    return wrap(result);
                }
                return wrap(result);
            }

            // Used by asyncRemote; it takes the base remote() path, the same as remote() below.
            public final Boolean remoteResult() throws VideoGoNetSDKException {
                return super.remote();
            }

            // UserDataSource.onLoggedIn calls this with a null listener, so only the background
            // call runs and no callback is posted.
            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Boolean result = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls remoteCheck directly and reports wrap(result) as From.REMOTE. The two branches
            // post the same callback, and the return keeps it from being posted twice.
            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Boolean result = remoteCheck();
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener variant: only onRemote with the wrapped Boolean, or onError, is ever
            // delivered.
            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Boolean result = remoteCheck();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Defers to the base implementation; autoLogin blocks on this call before trying a
            // weak-ticket login.
            @Override
            public final Boolean remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Takes the same path as localRemote, so get also queries the remote support check.
            @Override
            public final Boolean get() throws VideoGoNetSDKException {
                return fetchLocal();
            }

            // Wraps the remote support answer directly, with no local step.
            @Override
            public final Boolean remoteLocal() throws VideoGoNetSDKException {
                return wrap(remoteCheck());
            }
        };
    }
}
