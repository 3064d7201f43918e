/*
 * Sends the value given at construction to DeviceOptionDataSource.setSpeakerVolume for one device
 * serial on channel 1 and returns the NormalIsapiRes reply through the BaseDataRequest entry
 * points. Every path except remote() and getRemote() runs requestDevice, which creates a new data
 * source and performs the set call again, so nothing is cached and repeated calls repeat the
 * write. The async methods do the call on mExecutor and post the reply or the
 * VideoGoNetSDKException through runOnUiThread. remote() and getRemote() are left to the base
 * class.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class NormalIsapiRequest extends BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * Fixed at construction. For example, new NormalIsapiRequest(serial, 7) makes every call
     * setSpeakerVolume(serial, 7, 1).
     */
    final int value;
    /**
     * Always 1, as set in the constructor.
     */
    final int channel;

    NormalIsapiRequest(String deviceSerial, int value) {
        this.deviceSerial = deviceSerial;
        this.value = value;
        this.channel = 1;
    }

    @Override
    public final NormalIsapiRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * The argument is ignored. The set call is made again and the raw reply returned without wrap.
     */
    @Override
    public final NormalIsapiRes rawRemote(NormalIsapiRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    /**
     * Both branches reach wrap, including for a null reply, so the result equals
     * wrap(requestDevice()).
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
     * Relies on the base class's remote(), so no set call is made directly here.
     */
    public final NormalIsapiRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Runs the set call on mExecutor and posts the reply through runOnUiThread. The value is sent
     * even if listener is null.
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
                                // wrap executes inside the posted Runnable rather than on the
                                // executor thread.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is caught. An unchecked exception ends the task
                    // and the listener hears nothing.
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
                    // The branches are identical, so a null reply becomes onResult(wrap(null),
                    // From.REMOTE).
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
     * Takes its value from getRemote, which is the base class's remote(), and passes it to
     * onResult unwrapped.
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
     * The argument order is serial, value, channel, the same as setMicroVolume and unlike
     * setMotionSensitivity.
     */
    protected final NormalIsapiRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).setSpeakerVolume(deviceSerial, value, channel);
    }

    @Override
    public final NormalIsapiRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Synchronous on the caller's thread, and every call writes the value again.
     */
    @Override
    public final NormalIsapiRes get() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Gives the same result as get() and localRemote().
     */
    @Override
    public final NormalIsapiRes remoteLocal() throws VideoGoNetSDKException {
        return wrap(requestDevice());
    }
}
