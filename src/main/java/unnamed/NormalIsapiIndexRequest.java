/*
 * Sends the value given at construction to DeviceOptionDataSource.setMicroVolume for one device
 * serial on channel 1 and returns the NormalIsapiRes reply through the BaseDataRequest entry
 * points. All paths other than remote() and getRemote() go through requestDevice, which builds a
 * fresh data source and repeats the set call, so each invocation writes the value again. Async
 * variants do the call on mExecutor and post the reply or the VideoGoNetSDKException via
 * runOnUiThread. remote() and getRemote() depend on the base class's remote().
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class NormalIsapiIndexRequest extends BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * Set once in the constructor and sent unchanged by every call. For example, new
     * NormalIsapiIndexRequest(serial, 5) always calls setMicroVolume(serial, 5, 1).
     */
    final int value;
    /**
     * The constructor fixes this at 1.
     */
    final int channel;

    NormalIsapiIndexRequest(String deviceSerial, int value) {
        this.deviceSerial = deviceSerial;
        this.value = value;
        this.channel = 1;
    }

    @Override
    public final NormalIsapiRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Does not use the remote argument. It repeats the set call and returns the reply unwrapped.
     */
    @Override
    public final NormalIsapiRes rawRemote(NormalIsapiRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    /**
     * The null branch still calls wrap, so this amounts to wrap(requestDevice()).
     */
    private NormalIsapiRes getLocal() throws VideoGoNetSDKException {
        NormalIsapiRes remote = requestDevice();
        if (remote != null) {
            return wrap(remote);
        } else {
            return wrap(null);
        }
    }

    /**
     * Hands back the base class's remote() result rather than calling requestDevice.
     */
    public final NormalIsapiRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Only the set call runs on mExecutor, and the listener is reached through runOnUiThread. With
     * a null listener the value is still sent.
     */
    @Override
    public final void asyncGet(AsyncFlowListener<NormalIsapiRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NormalIsapiRes remote = requestDevice();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // wrap is applied on the runOnUiThread side, inside the posted
                                // Runnable.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is routed to onError. Any unchecked exception
                    // ends the task without a callback.
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public final void asyncGet(AsyncListener<NormalIsapiRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NormalIsapiRes remote = requestDevice();
                    // Both branches do the same thing, so a null reply is delivered as
                    // onResult(wrap(null), From.REMOTE) rather than as an error.
                    if (remote != null) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(wrap(remote), From.REMOTE);
                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(wrap(remote), From.REMOTE);
                                }
                            });
                        }
                    }
                } catch (final VideoGoNetSDKException e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses getRemote, so the base class's remote() supplies the value, passed to onResult without
     * wrap.
     */
    @Override
    public final void asyncRemote(final AsyncListener<NormalIsapiRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NormalIsapiRes remote = getRemote();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(remote, From.REMOTE);
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Value comes before channel here, in contrast to setMotionSensitivity, which takes channel
     * first.
     */
    protected final NormalIsapiRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).setMicroVolume(deviceSerial, value, channel);
    }

    @Override
    public final NormalIsapiRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Blocks on the caller's thread, and each call resends the value.
     */
    @Override
    public final NormalIsapiRes get() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Returns the same as get() and localRemote().
     */
    @Override
    public final NormalIsapiRes remoteLocal() throws VideoGoNetSDKException {
        return wrap(requestDevice());
    }
}
