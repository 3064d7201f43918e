/*
 * Sends the value given at construction to DeviceOptionDataSource.setMotionSensitivity for one
 * device serial on channel 1, and returns the NormalIsapiRes reply through the BaseDataRequest
 * entry points. Every entry point except remote() and getRemote() calls requestDevice, which
 * issues the set call again each time, so calling get() twice sends the value twice. The async
 * variants perform the call on mExecutor and post the reply or the VideoGoNetSDKException through
 * runOnUiThread. remote() and getRemote() leave the outcome to the base class.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class NormalIsapiChannelRequest extends BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * Fixed at construction, so every entry point sends this same value. For example, new
     * NormalIsapiChannelRequest(serial, 3) makes each call setMotionSensitivity(serial, 1, 3).
     */
    final int value;
    /**
     * Always 1, as set by the constructor.
     */
    final int channel;

    NormalIsapiChannelRequest(String deviceSerial, int value) {
        this.deviceSerial = deviceSerial;
        this.value = value;
        this.channel = 1;
    }

    @Override
    public final NormalIsapiRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Ignores its argument and performs the set call again, returning the reply without wrap.
     */
    @Override
    public final NormalIsapiRes rawRemote(NormalIsapiRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    /**
     * Both branches end in wrap, so a null reply is still passed to wrap. The result is the same
     * as wrap(requestDevice()).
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
     * Returns the base class's remote() result, without calling requestDevice here.
     */
    public final NormalIsapiRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * The set call runs on mExecutor, and the reply is posted through runOnUiThread. A null
     * listener does not stop the call from being sent.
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
                                // wrap runs inside the posted Runnable, not on the executor
                                // thread.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is forwarded to onError. Unchecked exceptions
                    // end the task with no callback.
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
                    // Both branches post the same onResult, so a null reply arrives as
                    // onResult(wrap(null), From.REMOTE).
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
     * Goes through getRemote, so the base class's remote() supplies the value, and onResult gets
     * it unwrapped.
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
     * The argument order here is serial, channel, value. The setMicroVolume and setSpeakerVolume
     * calls elsewhere take value before channel.
     */
    protected final NormalIsapiRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).setMotionSensitivity(deviceSerial, channel, value);
    }

    @Override
    public final NormalIsapiRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Synchronous on the caller's thread, and it resends the value on each call.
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
