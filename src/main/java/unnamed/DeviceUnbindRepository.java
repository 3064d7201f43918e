/*
 * Submits a device unbind request and exposes its outcome as a Boolean through a BaseDataRequest
 * built for each call. unbindDevice captures its seven arguments in an anonymous request. That
 * request's requestUnbind sends them to submitUnbindDevice through a DeviceUnbindDataSource over
 * the singleton repository. A non-zero result code becomes a BaseException, and success yields
 * true. The synchronous getters and asyncGet overloads wrap that value, remote and asyncRemote go
 * through the base class remote, and background work runs on mExecutor with callbacks posted by
 * runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.device.unbind.DeviceUnbindResultRes;

public class DeviceUnbindRepository extends BaseRepository {
    /**
     * Created lazily by getInstance. It is read outside the lock and checked again inside it, so
     * concurrent first calls create only one instance.
     */
    private static DeviceUnbindRepository instance;

    /**
     * Private, so getInstance is the only way to create the repository.
     */
    private DeviceUnbindRepository() {
    }

    private static DeviceUnbindRepository getInstance() {
        if (instance == null) {
            synchronized (DeviceUnbindRepository.class) {
                if (instance == null) {
                    instance = new DeviceUnbindRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is sent until one of the returned request's methods is called. Each call of get,
     * localRemote, remoteLocal or asyncGet submits the unbind again.
     */
    public static DataRequest<Boolean, BaseException> unbindDevice(
            final String deviceSerial,
            final String accountName,
            final String sessionId,
            final String appId,
            final String clientId,
            final String verifyCode,
            final String password) {
        return new BaseDataRequest<Boolean, BaseException>() {
            public Boolean localRemote() throws BaseException {
                return fetchAndWrap();
            }

            public Boolean rawRemote(Boolean old) throws BaseException {
                return requestUnbind();
            }

            protected final Boolean requestUnbind() throws BaseException {
                // Arguments reach the API in a different order from unbindDevice's parameters:
                // account, session, verify code, app id, client id, serial, then password.
                // Changing either signature needs matching care here.
                DeviceUnbindResultRes resultRes =
                        new DeviceUnbindDataSource(DeviceUnbindRepository.getInstance()).unbindApi.submitUnbindDevice(
                                accountName,
                                sessionId,
                                verifyCode,
                                appId,
                                clientId,
                                deviceSerial,
                                password).execute();
                // Any non-zero code fails the call with the code offset by 100000. For example, a
                // result code of 7 is thrown as a BaseException built from 100007, and a code of
                // -5 gives 99995. A code of 0 falls through to return true.
                if (resultRes.resultCode != 0) {
                    throw new BaseException(resultRes.resultCode + 100000);
                }
                // Only reached on success, so callers never see false from this method; failure
                // always arrives as an exception.
                return true;
            }

            private Boolean fetchAndWrap() throws BaseException {
                return wrap(requestUnbind().booleanValue());
            }

            public Boolean remoteTyped() throws BaseException {
                return super.remote();
            }

            public void asyncRemote(final AsyncListener<Boolean, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            // The value comes from the base class remote, not from requestUnbind
                            // with wrap as in asyncGet.
                            final boolean flag = remoteTyped().booleanValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        listener.onResult(flag, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            // With a null listener the exception is dropped, and nothing reports
                            // the failure.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public void asyncGet(final AsyncListener<Boolean, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            // Calls requestUnbind directly and wraps the unboxed result inside the
                            // posted callback.
                            final boolean flag = requestUnbind().booleanValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        listener.onResult(wrap(flag), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public void asyncGet(final AsyncFlowListener<Boolean, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            final boolean flag = requestUnbind().booleanValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The flow listener gets one onRemote call and no local
                                        // value first.
                                        listener.onRemote(wrap(flag));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            public Boolean remote() throws BaseException {
                return super.remote();
            }

            public Boolean get() throws BaseException {
                return fetchAndWrap();
            }

            // Gives the same result as get without going through fetchAndWrap.
            public Boolean remoteLocal() throws BaseException {
                return wrap(requestUnbind().booleanValue());
            }
        };
    }
}
