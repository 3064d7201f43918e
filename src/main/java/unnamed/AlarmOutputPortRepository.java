/*
 * Builds DataRequest objects that read and write a device's alarm output ports. There is one
 * static factory per operation: listing the ports for a string key, setting one port with a
 * boolean flag, and setting a whole port list. Each factory returns an anonymous BaseDataRequest
 * whose fetch() creates a new DeviceOutputSource over the lazily created singleton repository and
 * calls the matching method with the captured arguments. Every synchronous accessor and async
 * variant ends in either fetch() or the base class remote(), so this class keeps no cached result.
 * The async variants run that work on the request's executor and post the listener callback
 * through runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPort;
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Each fetch() passes this class's single instance to DeviceOutputSource. The private constructor
 * leaves getInstance as the only way to create that instance.
 */
public class AlarmOutputPortRepository extends BaseRepository {
    /**
     * Set by getInstance on first use, then shared by every request built from all three
     * factories.
     */
    private static AlarmOutputPortRepository instance;

    private AlarmOutputPortRepository() {
    }

    /**
     * Private, so only the anonymous requests below reach it. The outer null test skips the lock
     * once the instance exists. The inner test runs while holding the class lock, so two threads
     * that both saw null do not each create an instance.
     */
    private static AlarmOutputPortRepository getInstance() {
        if (instance == null) {
            synchronized (AlarmOutputPortRepository.class) {
                if (instance == null) {
                    instance = new AlarmOutputPortRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a request for the list that DeviceOutputSource.getOutputPorts gives for str.
     * Building the request does no I/O; only calling one of its accessors or async methods starts
     * a fetch. Because str is captured and reused on every fetch, the same request can be run
     * repeatedly.
     */
    public static DataRequest<AlarmIOOutputPortList, VideoGoNetSDKException> getOutputPorts(final String str) {
        return new BaseDataRequest<AlarmIOOutputPortList, VideoGoNetSDKException>() {
            protected AlarmIOOutputPortList fetch() throws VideoGoNetSDKException {
                // A new DeviceOutputSource is built on every call, so no source state carries over
                // between fetches. Any VideoGoNetSDKException it throws propagates to whoever
                // called the accessor.
                return new DeviceOutputSource(AlarmOutputPortRepository.getInstance()).getOutputPorts(str);
            }

            // Calls the base class remote() explicitly. The remote() override below delegates
            // here, and the super call is what keeps that delegation from calling itself forever.
            public AlarmIOOutputPortList getRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // There is no local cache: both branches wrap the fetched result.
            private AlarmIOOutputPortList getLocal() throws VideoGoNetSDKException {
                // The fetched value goes to wrap even when it is null, so get() and localRemote()
                // hand back whatever wrap returns for null rather than failing here.
                AlarmIOOutputPortList fetch = fetch();
                return fetch != null ? wrap(fetch) : wrap(fetch);
            }

            @Override
            public void asyncRemote(final AsyncListener asyncListener) {
                // The whole fetch runs on the executor, off the calling thread; only the listener
                // callback is posted back through runOnUiThread.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unlike asyncGet, this result comes through the base remote() path
                            // and is passed to the listener without wrap.
                            final AlarmIOOutputPortList remote = getRemote();
                            AsyncListener asyncListener2 = asyncListener;
                            // A null listener is allowed: the fetch still runs, but its result is
                            // dropped.
                            if (asyncListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // Only VideoGoNetSDKException is routed to onError. Any other
                            // exception from the fetch escapes run() on the executor thread and
                            // never reaches the listener.
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncListener asyncListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The fetch and the null test both happen on the executor thread. Both
                            // the non-null and the null path hand wrap(fetch) to onResult tagged
                            // From.REMOTE, so a null fetch still produces a result callback, not
                            // an error.
                            final AlarmIOOutputPortList fetch = fetch();
                            if (fetch != null) {
                                AsyncListener asyncListener2 = asyncListener;
                                if (asyncListener2 != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(fetch), From.REMOTE);
                                        }
                                    });
                                    // These returns end the task on the non-null path, so the
                                    // null-path callback below is not posted as a second onResult.
                                    return;
                                }
                                return;
                            }
                            // Reached only when fetch is null; for example, a source returning
                            // null gives onResult(wrap(null), From.REMOTE).
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(fetch), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            AsyncListener asyncListener4 = asyncListener;
                            if (asyncListener4 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncFlowListener asyncFlowListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flow listener gets exactly one callback per run, either onRemote
                            // with the wrapped result or onError. There is no null test, so a null
                            // fetch reaches onRemote as wrap(null).
                            final AlarmIOOutputPortList fetch = fetch();
                            AsyncFlowListener asyncFlowListener2 = asyncFlowListener;
                            if (asyncFlowListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(fetch));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            AsyncFlowListener asyncFlowListener3 = asyncFlowListener;
                            if (asyncFlowListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public AlarmIOOutputPortList remote() throws VideoGoNetSDKException {
                return getRemote();
            }

            @Override
            public AlarmIOOutputPortList get() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            public AlarmIOOutputPortList remoteLocal() throws VideoGoNetSDKException {
                return wrap(fetch());
            }

            @Override
            public AlarmIOOutputPortList localRemote() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            protected AlarmIOOutputPortList rawRemote(AlarmIOOutputPortList obj) throws VideoGoNetSDKException {
                return fetch();
            }
        };
    }

    /**
     * Returns a request that applies alarmIOOutputPort with flag z for str through
     * DeviceOutputSource.setOutputPort and yields its NormalIsapiRes. Because fetch() performs the
     * write, each get(), remoteLocal(), localRemote(), rawRemote() or asyncGet call on the
     * returned request issues the write again. For example, calling get() twice writes twice.
     */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setOutputPort(final String str, final AlarmIOOutputPort alarmIOOutputPort, final boolean z) {
        return new BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException>() {
            protected NormalIsapiRes fetch() throws VideoGoNetSDKException {
                // The port object is captured by reference, so changes the caller makes to
                // alarmIOOutputPort before a fetch runs are what setOutputPort receives.
                return new DeviceOutputSource(AlarmOutputPortRepository.getInstance()).setOutputPort(str, alarmIOOutputPort, z);
            }

            public NormalIsapiRes getRemote() throws VideoGoNetSDKException {
                // As in getOutputPorts, calling through super keeps remote() from recursing into
                // itself.
                return super.remote();
            }

            // There is no local cache: both branches wrap the fetched result.
            private NormalIsapiRes getLocal() throws VideoGoNetSDKException {
                // A null NormalIsapiRes is not treated as a failure; it is still passed to wrap.
                NormalIsapiRes fetch = fetch();
                return fetch != null ? wrap(fetch) : wrap(fetch);
            }

            @Override
            public void asyncRemote(final AsyncListener asyncListener) {
                // The write runs whenever the executor schedules it, not when asyncRemote returns.
                // The callback is posted to the UI thread only after the write finishes.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final NormalIsapiRes remote = getRemote();
                            AsyncListener asyncListener2 = asyncListener;
                            if (asyncListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // A failed write reaches the listener as onError, carrying the
                            // VideoGoNetSDKException from the source.
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncListener asyncListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This has the same two-path shape as in getOutputPorts. The return on
                            // the non-null path keeps the listener from receiving a second
                            // onResult.
                            final NormalIsapiRes fetch = fetch();
                            if (fetch != null) {
                                AsyncListener asyncListener2 = asyncListener;
                                if (asyncListener2 != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(fetch), From.REMOTE);
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            // Null response path: the listener still gets onResult with
                            // wrap(null), so callers must tell an empty response apart from
                            // success themselves.
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(fetch), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            AsyncListener asyncListener4 = asyncListener;
                            if (asyncListener4 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncFlowListener asyncFlowListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One write per call; the flow listener hears onRemote or onError,
                            // never both.
                            final NormalIsapiRes fetch = fetch();
                            AsyncFlowListener asyncFlowListener2 = asyncFlowListener;
                            if (asyncFlowListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(fetch));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            AsyncFlowListener asyncFlowListener3 = asyncFlowListener;
                            if (asyncFlowListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public NormalIsapiRes remote() throws VideoGoNetSDKException {
                return getRemote();
            }

            @Override
            public NormalIsapiRes get() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            public NormalIsapiRes remoteLocal() throws VideoGoNetSDKException {
                // Repeats the write and wraps the response, which gives the same result as get().
                return wrap(fetch());
            }

            @Override
            public NormalIsapiRes localRemote() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            protected NormalIsapiRes rawRemote(NormalIsapiRes obj) throws VideoGoNetSDKException {
                return fetch();
            }
        };
    }

    /**
     * Returns a request that sends the whole alarmIOOutputPortList for str in one setOutputPorts
     * call, whereas setOutputPort handles a single port. Its request class has the same shape as
     * the other two factories, so each accessor or async call repeats the write.
     */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setOutputPorts(final String str, final AlarmIOOutputPortList alarmIOOutputPortList) {
        return new BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException>() {
            protected NormalIsapiRes fetch() throws VideoGoNetSDKException {
                // The list reference is captured, so entries added or changed after the request is
                // built but before a fetch runs are what setOutputPorts receives.
                return new DeviceOutputSource(AlarmOutputPortRepository.getInstance()).setOutputPorts(str, alarmIOOutputPortList);
            }

            public NormalIsapiRes getRemote() throws VideoGoNetSDKException {
                // Explicit super call, so the remote() override below reaches the base
                // implementation instead of itself.
                return super.remote();
            }

            // There is no local cache: both branches wrap the fetched result.
            private NormalIsapiRes getLocal() throws VideoGoNetSDKException {
                // Every call performs a new list write; the result is wrapped whether or not it is
                // null.
                NormalIsapiRes fetch = fetch();
                return fetch != null ? wrap(fetch) : wrap(fetch);
            }

            @Override
            public void asyncRemote(final AsyncListener asyncListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The base remote() result goes to onResult as is, without wrap,
                            // unlike the asyncGet variants below.
                            final NormalIsapiRes remote = getRemote();
                            AsyncListener asyncListener2 = asyncListener;
                            if (asyncListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(remote, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // With a null listener, a failure is swallowed after the catch, so
                            // nothing reports it.
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncListener asyncListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null response takes the second branch and is still reported
                            // through onResult with From.REMOTE rather than through onError.
                            final NormalIsapiRes fetch = fetch();
                            if (fetch != null) {
                                AsyncListener asyncListener2 = asyncListener;
                                if (asyncListener2 != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(fetch), From.REMOTE);
                                        }
                                    });
                                    // Stops the task once the non-null result is posted, so the
                                    // listener hears exactly one onResult.
                                    return;
                                }
                                return;
                            }
                            AsyncListener asyncListener3 = asyncListener;
                            if (asyncListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(fetch), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            AsyncListener asyncListener4 = asyncListener;
                            if (asyncListener4 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void asyncGet(final AsyncFlowListener asyncFlowListener) {
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // No null test here: the response, null or not, is wrapped inside the
                            // posted Runnable on the UI thread, not on the executor.
                            final NormalIsapiRes fetch = fetch();
                            AsyncFlowListener asyncFlowListener2 = asyncFlowListener;
                            if (asyncFlowListener2 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onRemote(wrap(fetch));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            // The exception is captured in the posted Runnable, so onError runs on
                            // the UI thread after the executor task has already finished.
                            AsyncFlowListener asyncFlowListener3 = asyncFlowListener;
                            if (asyncFlowListener3 != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncFlowListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public NormalIsapiRes remote() throws VideoGoNetSDKException {
                return getRemote();
            }

            @Override
            public NormalIsapiRes get() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            public NormalIsapiRes remoteLocal() throws VideoGoNetSDKException {
                return wrap(fetch());
            }

            @Override
            public NormalIsapiRes localRemote() throws VideoGoNetSDKException {
                return getLocal();
            }

            @Override
            protected NormalIsapiRes rawRemote(NormalIsapiRes obj) throws VideoGoNetSDKException {
                return fetch();
            }
        };
    }
}
