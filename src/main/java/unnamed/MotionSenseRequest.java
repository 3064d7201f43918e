/*
 * Reads the result of DeviceOptionDataSource.getMotionDetection for one device serial on channel 1
 * and exposes it through the BaseDataRequest entry points. Every path except remote() and
 * getRemote() calls requestDevice, which creates a fresh data source from
 * DeviceRepository.getInstance(), so each call is a new device query and nothing is held here. The
 * asynchronous variants fetch on mExecutor and post the outcome or the VideoGoNetSDKException
 * through runOnUiThread. remote() and getRemote() rely on the base class's remote().
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class MotionSenseRequest extends BaseDataRequest<MotionSenseRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * The constructor always sets this to 1, and no other path changes it.
     */
    final int channel;

    MotionSenseRequest(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        this.channel = 1;
    }

    /**
     * Creates the data source anew on each call, so there is no shared instance to reset. A
     * VideoGoNetSDKException propagates straight to the caller.
     */
    protected final MotionSenseRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).getMotionDetection(deviceSerial, channel);
    }

    /**
     * A null reading is not short-circuited; it is still handed to wrap, so this behaves exactly
     * as wrap(requestDevice()).
     */
    private MotionSenseRes getLocal() throws VideoGoNetSDKException {
        MotionSenseRes remote = requestDevice();
        if (remote != null) {
            return wrap(remote);
        } else {
            return wrap(null);
        }
    }

    /**
     * Delegates entirely to the base class's remote(), so requestDevice is not called directly
     * here.
     */
    public final MotionSenseRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * The fetch happens on mExecutor, and the result is posted with runOnUiThread. If listener is
     * null, the device is still queried but nobody is told.
     */
    @Override
    public final void asyncGet(AsyncFlowListener<MotionSenseRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MotionSenseRes remote = requestDevice();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // wrap is evaluated inside the posted Runnable, not on the
                                // executor thread.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only this exception type reaches onError. An unchecked exception stops the
                    // task silently as far as the listener is concerned.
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
    public final void asyncGet(AsyncListener<MotionSenseRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MotionSenseRes remote = requestDevice();
                    // The two branches are identical, so a null reading is reported as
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
     * Uses getRemote, meaning the base class's remote(), and passes its value to onResult
     * unwrapped.
     */
    @Override
    public final void asyncRemote(final AsyncListener<MotionSenseRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MotionSenseRes remote = getRemote();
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

    @Override
    public final MotionSenseRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * The argument plays no part. A new fetch is made and returned without wrap.
     */
    @Override
    public final MotionSenseRes rawRemote(MotionSenseRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    @Override
    public final MotionSenseRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * A blocking call on the caller's thread that returns wrap of a fresh fetch, the same as
     * localRemote().
     */
    @Override
    public final MotionSenseRes get() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Equivalent to get(), written without the null check.
     */
    @Override
    public final MotionSenseRes remoteLocal() throws VideoGoNetSDKException {
        return wrap(requestDevice());
    }
}
