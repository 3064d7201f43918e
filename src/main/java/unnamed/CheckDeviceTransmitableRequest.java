/*
 * Asks the device option API whether a device, given by serial, can be handed to a target user,
 * and exposes the answer through the BaseDataRequest entry points. Every synchronous and
 * background path ends in requestCheck, which builds a fresh DeviceOptionDataSource over the
 * DeviceRepository instance and executes checkDeviceTransmitable with force set to false. Results
 * from localRemote, get, remoteLocal and the asyncGet overloads pass through wrap. rawRemote
 * returns the response unwrapped, and remote, remoteTyped and asyncRemote defer to the base class
 * remote. Background work runs on mExecutor, and listener callbacks are posted through
 * runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.DeviceTransableResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class CheckDeviceTransmitableRequest extends BaseDataRequest<DeviceTransableResp, VideoGoNetSDKException> {
    /**
     * Set only in the constructor and always false; it is sent as the last argument of
     * checkDeviceTransmitable.
     */
    final boolean force;
    final String deviceSerial;
    final String targetUser;

    CheckDeviceTransmitableRequest(String serial, String user) {
        deviceSerial = serial;
        targetUser = user;
        force = false;
    }

    @Override
    public final DeviceTransableResp localRemote() throws VideoGoNetSDKException {
        return fetchAndWrap();
    }

    @Override
    public final DeviceTransableResp rawRemote(DeviceTransableResp old) throws VideoGoNetSDKException {
        return requestCheck();
    }

    /**
     * Each call creates a new data source, so nothing is kept between calls. Exceptions from
     * execute propagate unchanged to the caller.
     */
    protected final DeviceTransableResp requestCheck() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).optionApi
                .checkDeviceTransmitable(deviceSerial, targetUser, force).execute();
    }

    /**
     * Both branches wrap the response the same way, so a null response is handed to wrap rather
     * than rejected.
     */
    private DeviceTransableResp fetchAndWrap() throws VideoGoNetSDKException {
        DeviceTransableResp raw = requestCheck();
        if (raw != null) {
            return wrap(raw);
        }
        return wrap(raw);
    }

    /**
     * Same as remote. asyncRemote calls it, so its result comes from the base class path and not
     * from wrap here.
     */
    public final DeviceTransableResp remoteTyped() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public final void asyncRemote(final AsyncListener<DeviceTransableResp, VideoGoNetSDKException> listener) {
        // The request runs on mExecutor and the listener is called back through runOnUiThread.
        // With a null listener the result or the exception is dropped without notice.
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final DeviceTransableResp resp = remoteTyped();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onResult(resp, From.REMOTE);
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

    @Override
    public final void asyncGet(final AsyncListener<DeviceTransableResp, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Calls requestCheck directly rather than remoteTyped, then wraps the response
                    // inside the posted callback. It reports From.REMOTE whether or not the
                    // response is null.
                    final DeviceTransableResp resp = requestCheck();
                    if (resp != null) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    listener.onResult(wrap(resp), From.REMOTE);
                                }
                            });
                        }
                    } else if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onResult(wrap(resp), From.REMOTE);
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

    @Override
    public final void asyncGet(final AsyncFlowListener<DeviceTransableResp, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    final DeviceTransableResp resp = requestCheck();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onRemote(wrap(resp));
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

    @Override
    public final DeviceTransableResp remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public final DeviceTransableResp get() throws VideoGoNetSDKException {
        return fetchAndWrap();
    }

    @Override
    public final DeviceTransableResp remoteLocal() throws VideoGoNetSDKException {
        // Skips the null branch of fetchAndWrap but yields the same wrapped response.
        return wrap(requestCheck());
    }
}
