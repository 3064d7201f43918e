/*
 * Reads the result of DeviceOptionDataSource.getSpeakerVolume for one device serial on channel 1
 * and offers it through the BaseDataRequest entry points. Apart from remote() and getRemote(),
 * each path calls requestDevice, which builds a new data source around
 * DeviceRepository.getInstance(), so every call queries the device afresh and no result is kept.
 * The async methods fetch on mExecutor and use runOnUiThread to deliver the result or the
 * VideoGoNetSDKException. remote() and getRemote() take their value from the base class.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class SpeakerVolumeRequest extends BaseDataRequest<SpeakerVolumeGetRes, VideoGoNetSDKException> {
    final String deviceSerial;
    /**
     * The constructor sets this to 1 and nothing changes it, so all queries go to channel 1.
     */
    final int channel;

    SpeakerVolumeRequest(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        this.channel = 1;
    }

    /**
     * A fresh DeviceOptionDataSource is made per call, so there is no shared state between calls.
     * Its exception propagates unchanged.
     */
    protected final SpeakerVolumeGetRes requestDevice() throws VideoGoNetSDKException {
        return new DeviceOptionDataSource(DeviceRepository.getInstance()).getSpeakerVolume(deviceSerial, channel);
    }

    /**
     * A null reading is still passed to wrap, making this the same as wrap(requestDevice()).
     */
    private SpeakerVolumeGetRes getLocal() throws VideoGoNetSDKException {
        SpeakerVolumeGetRes remote = requestDevice();
        if (remote != null) {
            return wrap(remote);
        } else {
            return wrap(null);
        }
    }

    /**
     * Returns whatever the base class's remote() yields, without calling requestDevice here.
     */
    public final SpeakerVolumeGetRes getRemote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * The fetch runs on mExecutor, and the callback is posted through runOnUiThread. A null
     * listener does not prevent the fetch.
     */
    @Override
    public final void asyncGet(AsyncFlowListener<SpeakerVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SpeakerVolumeGetRes remote = requestDevice();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // wrap runs in the posted Runnable, off the executor thread.
                                listener.onRemote(wrap(remote));
                            }
                        });
                    }
                } catch (final VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException reaches onError. An unchecked exception ends the
                    // task with no callback.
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
    public final void asyncGet(AsyncListener<SpeakerVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SpeakerVolumeGetRes remote = requestDevice();
                    // Both branches post the same call, so a null reading comes back as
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
     * Routed through getRemote, meaning the base class's remote(), whose value is handed to
     * onResult unwrapped.
     */
    @Override
    public final void asyncRemote(final AsyncListener<SpeakerVolumeGetRes, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SpeakerVolumeGetRes remote = getRemote();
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
    public final SpeakerVolumeGetRes localRemote() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * The argument is unused. A new fetch is made and returned unwrapped.
     */
    @Override
    public final SpeakerVolumeGetRes rawRemote(SpeakerVolumeGetRes remote) throws VideoGoNetSDKException {
        return requestDevice();
    }

    @Override
    public final SpeakerVolumeGetRes remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Runs on the caller's thread and returns wrap of a fresh fetch or throws, as localRemote()
     * does.
     */
    @Override
    public final SpeakerVolumeGetRes get() throws VideoGoNetSDKException {
        return getLocal();
    }

    /**
     * Returns the same result as get(), without the null branch.
     */
    @Override
    public final SpeakerVolumeGetRes remoteLocal() throws VideoGoNetSDKException {
        return wrap(requestDevice());
    }
}
