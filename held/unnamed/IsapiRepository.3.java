package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;

/**
 * Builds one DataRequest per device query or config call. Every lookup path in the returned
 * requests ends at an AlarmHostDataSource call, and every async result is tagged From.REMOTE.
 */
public class IsapiRepository extends BaseRepository {

    private static IsapiRepository instance;

    /**
     * 设备输出模块查询
     */
    public static DataRequest<OutputModuleResp, BaseException> getOutputModule(String deviceSerial) {
        // The anonymous request only captures deviceSerial. Nothing is sent until a caller invokes
        // one of its methods, and each invocation sends again.
        return new BaseDataRequest<OutputModuleResp, BaseException>() {
            @Override
            public final OutputModuleResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final OutputModuleResp rawRemote(OutputModuleResp o) throws BaseException {
                // The passed-in value is ignored. A raw remote read always performs a fresh
                // request().
                return request();
            }

            // The single place that touches the device. All sync and async paths except remote()
            // and asyncRemote() go through here.
            protected final OutputModuleResp request() throws BaseException {
                // A new data source is built on every call, so no state or response survives
                // between calls on this request.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getOutputModule(deviceSerial);
            }

            // Both branches wrap the fetched response the same way
            private OutputModuleResp localRemoteResult() throws BaseException {
                // Fetches directly rather than checking a local copy first. localRemote() and
                // get() therefore behave exactly like a remote read.
                OutputModuleResp resp = request();
                if (resp != null) {
                    return (OutputModuleResp) wrap(resp);
                }
                return (OutputModuleResp) wrap(resp);
            }

            // Exists so the Runnable in asyncRemote can reach BaseDataRequest.remote(). Inside an
            // anonymous Runnable, "super" would refer to Runnable's parent, and an anonymous class
            // cannot be named for a qualified super call.
            public final OutputModuleResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<OutputModuleResp, BaseException> listener) {
                // The work runs on mExecutor, off the caller's thread. The caller gets control
                // back before the request is made.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unlike asyncGet, this result comes from the base remote() and is
                            // handed to the listener without passing through wrap here.
                            OutputModuleResp resp = remoteResult();
                            // A null listener does not stop the request; the result is simply
                            // dropped.
                            if (listener != null) {
                                // Callbacks are posted to the UI thread so listeners may touch
                                // views. The response was already fetched on the executor thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<OutputModuleResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // A null response is not treated as an error. It still reaches
                            // onResult, passed through wrap, just like a non-null one.
                            OutputModuleResp resp = request();
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Reported as REMOTE because request() always contacts
                                            // the device; this request has no local source.
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<OutputModuleResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The flow variant delivers exactly one onRemote or one onError, never
                            // a local callback first.
                            OutputModuleResp resp = request();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap is applied inside the UI-thread Runnable, so it
                                        // runs on the UI thread, not the executor.
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final OutputModuleResp remote() throws BaseException {
                // Delegates to the base class and does not call request() itself. Whatever
                // BaseDataRequest.remote() does for this request applies here unchanged.
                return super.remote();
            }

            @Override
            public final OutputModuleResp get() throws BaseException {
                // Same path as localRemote(). Both fetch and wrap, so get() never returns without
                // contacting the device.
                return localRemoteResult();
            }

            @Override
            public final OutputModuleResp remoteLocal() throws BaseException {
                // Fetches and wraps in one step. The cast assumes wrap returns the same object
                // type it was given.
                return (OutputModuleResp) wrap(request());
            }
        };
    }

    /**
     * 子系统校时取能力
     */
    public static DataRequest<SubSysTimeCapabilityResp, BaseException> getSubSysTimeCapability(String deviceSerial) {
        // Capability query for subsystem time sync. Structure and threading match getOutputModule:
        // fetch per call, wrap, deliver on the UI thread.
        return new BaseDataRequest<SubSysTimeCapabilityResp, BaseException>() {
            @Override
            public final SubSysTimeCapabilityResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeCapabilityResp rawRemote(SubSysTimeCapabilityResp o) throws BaseException {
                return request();
            }

            protected final SubSysTimeCapabilityResp request() throws BaseException {
                // A fresh data source per call, so repeated calls re-query the device rather than
                // reuse an earlier capability answer.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getSubSysTimeCapability(deviceSerial);
            }

            private SubSysTimeCapabilityResp localRemoteResult() throws BaseException {
                SubSysTimeCapabilityResp resp = request();
                if (resp != null) {
                    return (SubSysTimeCapabilityResp) wrap(resp);
                }
                return (SubSysTimeCapabilityResp) wrap(resp);
            }

            // Lets the asyncRemote Runnable reach the base remote(), which a bare super call
            // inside the Runnable could not.
            public final SubSysTimeCapabilityResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<SubSysTimeCapabilityResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Delivered as returned by the base remote(), without a wrap step in
                            // this method.
                            SubSysTimeCapabilityResp resp = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<SubSysTimeCapabilityResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            SubSysTimeCapabilityResp resp = request();
                            // A null capability response is still delivered as a result, not as an
                            // error.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<SubSysTimeCapabilityResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Exactly one callback is posted per call: onRemote on success or
                            // onError on BaseException.
                            SubSysTimeCapabilityResp resp = request();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final SubSysTimeCapabilityResp remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final SubSysTimeCapabilityResp get() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeCapabilityResp remoteLocal() throws BaseException {
                return (SubSysTimeCapabilityResp) wrap(request());
            }
        };
    }

    /**
     * 子系统校时取信息
     */
    public static DataRequest<SubSysTimeResp, BaseException> getSubSysTime(String deviceSerial) {
        // Reads the current subsystem time settings. Each accessor on the returned request
        // contacts the device again.
        return new BaseDataRequest<SubSysTimeResp, BaseException>() {
            @Override
            public final SubSysTimeResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeResp rawRemote(SubSysTimeResp o) throws BaseException {
                return request();
            }

            protected final SubSysTimeResp request() throws BaseException {
                // New data source each time; no shared or cached state between calls.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getSubSysTime(deviceSerial);
            }

            private SubSysTimeResp localRemoteResult() throws BaseException {
                SubSysTimeResp resp = request();
                if (resp != null) {
                    return (SubSysTimeResp) wrap(resp);
                }
                return (SubSysTimeResp) wrap(resp);
            }

            // Bridge to BaseDataRequest.remote() for the Runnable in asyncRemote.
            public final SubSysTimeResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<SubSysTimeResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Runs on the executor thread. Only the callback is moved to the UI
                            // thread.
                            SubSysTimeResp resp = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            // Runtime exceptions other than BaseException are not caught here and
                            // never reach the listener.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<SubSysTimeResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            SubSysTimeResp resp = request();
                            // Null and non-null responses take the same route to onResult; callers
                            // must handle a wrapped null.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<SubSysTimeResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            SubSysTimeResp resp = request();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap runs inside the posted Runnable, that is, on the UI
                                        // thread.
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final SubSysTimeResp remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final SubSysTimeResp get() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeResp remoteLocal() throws BaseException {
                return (SubSysTimeResp) wrap(request());
            }
        };
    }

    /**
     * 子系统配置
     */
    public static DataRequest<Void, BaseException> setSubSysTime(String deviceSerial, int subSysId, ConfigSubSysTimeInfo configSubSys) {
        // Write request with no payload in return. Success is signalled only by the absence of an
        // exception, and every result is null.
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return send();
            }

            // subSysId and configSubSys are forwarded unchanged to the data source; this class
            // does no range or null checking on them.
            protected final Void send() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                dataSource.configSubSys(deviceSerial, subSysId, configSubSys);
                // Always null. The Void type carries no data, so callers learn of failure only
                // through BaseException.
                return null;
            }

            // Lets the asyncRemote Runnable reach BaseDataRequest.remote(), which the Runnable
            // cannot call through its own super.
            public final Void remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Return value discarded; a write has nothing to report beyond
                            // success.
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // A null result here means the write completed without a
                                        // BaseException.
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // asyncGet performs the write directly, bypassing the base remote().
                            // Two async calls mean two writes.
                            send();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            // The listener learns of a failed write only through this callback. A
                            // failure of another exception type leaves it with no callback.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            send();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The flow listener receives onRemote(null) as its only
                                        // success signal.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final Void get() throws BaseException {
                // get(), remoteLocal() and localRemote() all send the configuration. None of them
                // reads anything back, and each call is a separate write.
                send();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                send();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                send();
                return null;
            }
        };
    }

    //Output
    public static DataRequest<OutputCapResp, BaseException> getOutputCap(String deviceSerial) {
        // Output capability query. Same fetch, wrap and UI-thread delivery as the other read
        // requests.
        return new BaseDataRequest<OutputCapResp, BaseException>() {
            @Override
            public final OutputCapResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final OutputCapResp rawRemote(OutputCapResp o) throws BaseException {
                return request();
            }

            protected final OutputCapResp request() throws BaseException {
                // A new data source per call; capabilities are re-fetched each time.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getOutputCap(deviceSerial);
            }

            private OutputCapResp localRemoteResult() throws BaseException {
                OutputCapResp resp = request();
                if (resp != null) {
                    return (OutputCapResp) wrap(resp);
                }
                return (OutputCapResp) wrap(resp);
            }

            // Needed by the asyncRemote Runnable, which has no direct route to
            // BaseDataRequest.remote().
            public final OutputCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<OutputCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Result from the base remote() goes to the listener without a wrap
                            // call here.
                            OutputCapResp resp = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<OutputCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            OutputCapResp resp = request();
                            // A null capability response still goes to onResult through wrap; it
                            // is not reported as an error.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<OutputCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            OutputCapResp resp = request();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // One onRemote per call; this class never issues a
                                        // local-first callback.
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final OutputCapResp remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final OutputCapResp get() throws BaseException {
                // Same as localRemote(): fetch then wrap. There is no local copy to return
                // instead.
                return localRemoteResult();
            }

            @Override
            public final OutputCapResp remoteLocal() throws BaseException {
                return (OutputCapResp) wrap(request());
            }
        };
    }

    /**
     * ISAPI远程控制能力
     */
    public static DataRequest<RemoteCtrlCapResp, BaseException> getRemoteCtrlCap(String deviceSerial) {
        // Remote control capability query. It follows the same per-call fetch and UI-thread
        // delivery as getOutputModule.
        return new BaseDataRequest<RemoteCtrlCapResp, BaseException>() {
            @Override
            public final RemoteCtrlCapResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final RemoteCtrlCapResp rawRemote(RemoteCtrlCapResp o) throws BaseException {
                return request();
            }

            protected final RemoteCtrlCapResp request() throws BaseException {
                // Built anew on each call, so nothing is cached across invocations of this
                // request.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getRemoteCtrlCap(deviceSerial);
            }

            private RemoteCtrlCapResp localRemoteResult() throws BaseException {
                RemoteCtrlCapResp resp = request();
                if (resp != null) {
                    return (RemoteCtrlCapResp) wrap(resp);
                }
                return (RemoteCtrlCapResp) wrap(resp);
            }

            // Reaches the base remote() for the asyncRemote Runnable.
            public final RemoteCtrlCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<RemoteCtrlCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Executed on mExecutor. Only the listener call is posted to the UI
                            // thread.
                            RemoteCtrlCapResp resp = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            // Listener errors arrive on the UI thread. Non-BaseException failures
                            // are not converted and produce no callback.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener<RemoteCtrlCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            RemoteCtrlCapResp resp = request();
                            // A null response reaches the listener as a wrapped result rather than
                            // an error.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(resp), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener<RemoteCtrlCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            RemoteCtrlCapResp resp = request();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap is evaluated on the UI thread, after the fetch
                                        // finished on the executor.
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                            return;
                        }
                    }
                });
            }

            @Override
            public final RemoteCtrlCapResp remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final RemoteCtrlCapResp get() throws BaseException {
                // Always contacts the device, even though the method name suggests a cached read
                // is possible.
                return localRemoteResult();
            }

            @Override
            public final RemoteCtrlCapResp remoteLocal() throws BaseException {
                // The cast relies on wrap handing back an object of the requested response type.
                return (RemoteCtrlCapResp) wrap(request());
            }
        };
    }
}
