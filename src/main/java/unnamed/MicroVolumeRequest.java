/*
 * Reads the result of DeviceOptionDataSource.getMicroVolume for one device serial on channel 1 and
 * serves it through the BaseDataRequest entry points. Most paths end in requestDevice, which
 * builds a new data source from DeviceRepository.getInstance() on every call, so this class keeps
 * no result between calls. The async methods run the fetch on mExecutor and deliver either the
 * result or the VideoGoNetSDKException through runOnUiThread. remote() and getRemote() defer to
 * the base class instead.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class MicroVolumeRequest extends BaseDataRequest<MicroVolumeGetRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * The constructor fixes this at 1, so every device call here targets channel 1.
     */
    final int channel;

    MicroVolumeRequest(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        this.channel = 1;
    }

    /**
     * A new DeviceOptionDataSource is built for each call, so repeated calls each query the device
     * again. The exception reaches the caller unchanged.
     */
    protected final MicroVolumeGetRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).getMicroVolume(deviceSerial, channel);
    }

    /**
     * Both branches pass the value to wrap, so a null reading still goes through wrap. The result
     * equals wrap(requestDevice()).
     */
    private MicroVolumeGetRes getLocal() throws VideoGoNetSDKException {
        MicroVolumeGetRes remote = requestDevice();
        if (remote != null) {
            return wrap(remote);
        } else {
            return wrap(null);
        }
    }

    /**
     * Does not call requestDevice. It returns whatever the base class's remote() produces.
     */
    public final MicroVolumeGetRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Only the fetch runs on mExecutor, and the callback is posted through runOnUiThread. A null
     * listener still triggers the fetch but receives nothing.
     */
    @Override
    public final void asyncGet(AsyncFlowListener<MicroVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MicroVolumeGetRes remote = requestDevice();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // wrap runs inside the posted Runnable, so it executes on the
                                // runOnUiThread side rather than on the executor thread.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is caught. An unchecked exception ends the task
                    // with no callback at all.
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
    public final void asyncGet(AsyncListener<MicroVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MicroVolumeGetRes remote = requestDevice();
                    // Both branches post the same call, so a missing reading arrives as
                    // onResult(wrap(null), From.REMOTE) and not as an error.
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
     * Goes through getRemote, so the base class's remote() decides the value, which reaches
     * onResult without passing through wrap.
     */
    @Override
    public final void asyncRemote(final AsyncListener<MicroVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MicroVolumeGetRes remote = getRemote();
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
    public final MicroVolumeGetRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Ignores the remote argument. It queries the device again and returns the unwrapped value.
     */
    @Override
    public final MicroVolumeGetRes rawRemote(MicroVolumeGetRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    @Override
    public final MicroVolumeGetRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Runs synchronously on the caller's thread, like localRemote(). It returns wrap of a fresh
     * fetch or throws.
     */
    @Override
    public final MicroVolumeGetRes get() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Gives the same result as get(), without the null branch.
     */
    @Override
    public final MicroVolumeGetRes remoteLocal() throws VideoGoNetSDKException {
        return wrap(requestDevice());
    }
}
