package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardModeCapResp;
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp;
import com.videogo.pre.http.bean.isapi.OutputCondReq;
import com.videogo.pre.http.bean.isapi.OutputConfigSearchResp;
import com.videogo.pre.http.bean.isapi.OutputSearchResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlModeCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterStatusResp;

/**
 * Exposes alarm host queries as DataRequest objects. Each factory returns a request whose methods
 * all resolve through AlarmHostDataSource, and none reads a local store here.
 */
public class IsapiRepository extends BaseRepository {
    private static IsapiRepository instance;

    /**
     * 获取物体中继器状态信息
     */
    public static DataRequest<RepeaterStatusResp, BaseException> getRepeaterStatus(final String deviceSerial) {
        // Each call on the returned request starts a new fetch with the same deviceSerial. Nothing
        // is cached between calls.
        return new BaseDataRequest<RepeaterStatusResp, BaseException>() {
            @Override public RepeaterStatusResp localRemote() throws BaseException {
                return localResult();
            }

            // The local argument is ignored. The result is always a fresh fetch, not wrapped.
            @Override public RepeaterStatusResp rawRemote(RepeaterStatusResp local) throws BaseException {
                return fetchRemote();
            }

            // Builds a new AlarmHostDataSource on every call, so nothing is kept between fetches.
            // Every method except remote() and remoteResult() ends up here.
            protected RepeaterStatusResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getRepeaterStatus(deviceSerial);
            }

            // Despite the name, this never reads a local store. It always runs the remote fetch,
            // so get() and localRemote() each cost a device round trip.
            private RepeaterStatusResp localResult() throws BaseException {
                RepeaterStatusResp resp = fetchRemote();
                // Both branches pass the response to wrap, so a null response is not turned into
                // an error here. Callers receive whatever wrap gives back for null.
                if (resp != null) {
                    // The cast relies on wrap returning the same response type. Any other type
                    // fails here with ClassCastException.
                    return (RepeaterStatusResp) wrap(resp);
                } else {
                    return (RepeaterStatusResp) wrap(resp);
                }
            }

            // Same as remote(). asyncRemote goes through this, so both share the base class path
            // instead of fetchRemote.
            public RepeaterStatusResp remoteResult() throws BaseException {
                return (RepeaterStatusResp) super.remote();
            }

            // Delivers the result of super.remote() as it comes, without wrap. asyncGet differs:
            // it wraps what fetchRemote returns.
            @Override public void asyncRemote(final AsyncListener<RepeaterStatusResp, BaseException> listener) {
                // The request runs on mExecutor even when listener is null, and the result is then
                // dropped.
                mExecutor.execute(() -> {
                    try {
                        RepeaterStatusResp resp = remoteResult();
                        // Callbacks are posted with runOnUiThread, so listeners run on the UI
                        // thread, never on the executor thread.
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // Always reports From.REMOTE, because the fetch is the only source used here.
            @Override public void asyncGet(final AsyncListener<RepeaterStatusResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        RepeaterStatusResp resp = fetchRemote();
                        // A null response still goes to onResult, wrapped, not to onError. Only a
                        // thrown BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only ever gets onRemote or onError. No local stage is reported.
            @Override public void asyncGet(final AsyncFlowListener<RepeaterStatusResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        RepeaterStatusResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // Does not call fetchRemote here. The base class decides how the remote result is
            // obtained.
            @Override public RepeaterStatusResp remote() throws BaseException {
                return (RepeaterStatusResp) super.remote();
            }

            @Override public RepeaterStatusResp get() throws BaseException {
                return localResult();
            }

            // Same fetch as get(), with the wrapping done inline.
            @Override public RepeaterStatusResp remoteLocal() throws BaseException {
                return (RepeaterStatusResp) wrap(fetchRemote());
            }
        };
    }

    /**
     * 查询外设输出信息
     */
    public static DataRequest<OutputSearchResp, BaseException> searchOutput(final String deviceSerial, final OutputCondReq req) {
        // Same structure as getRepeaterStatus. req is captured by reference, not copied, so
        // changes made to it after this call are seen by later fetches.
        return new BaseDataRequest<OutputSearchResp, BaseException>() {
            @Override public OutputSearchResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public OutputSearchResp rawRemote(OutputSearchResp local) throws BaseException {
                return fetchRemote();
            }

            // Every public method of this request ends up here or in super.remote(). A change in
            // how outputs are fetched belongs here only.
            protected OutputSearchResp fetchRemote() throws BaseException {
                // req goes to the data source without a null check. This file adds no validation
                // of either argument.
                return new AlarmHostDataSource(getInstance()).searchOutputs(deviceSerial, req);
            }

            // Always fetches remotely, as in getRepeaterStatus. Null is wrapped, not rejected.
            private OutputSearchResp localResult() throws BaseException {
                OutputSearchResp resp = fetchRemote();
                if (resp != null) {
                    return (OutputSearchResp) wrap(resp);
                } else {
                    return (OutputSearchResp) wrap(resp);
                }
            }

            // Same as remote(). asyncRemote uses it, so its results are not wrapped.
            public OutputSearchResp remoteResult() throws BaseException {
                return (OutputSearchResp) super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<OutputSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unlike asyncGet, this result is handed over without wrap.
                        OutputSearchResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<OutputSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        OutputSearchResp resp = fetchRemote();
                        // A null response still reaches onResult, wrapped. Only a thrown
                        // BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only gets onRemote or onError, with no local stage.
            @Override public void asyncGet(final AsyncFlowListener<OutputSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        OutputSearchResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public OutputSearchResp remote() throws BaseException {
                return (OutputSearchResp) super.remote();
            }

            @Override public OutputSearchResp get() throws BaseException {
                return localResult();
            }

            @Override public OutputSearchResp remoteLocal() throws BaseException {
                return (OutputSearchResp) wrap(fetchRemote());
            }
        };
    }

    /**
     * 查询外设输出配置信息
     */
    public static DataRequest<OutputConfigSearchResp, BaseException> searchOutputConfig(final String deviceSerial, final OutputCondReq req) {
        // Same structure as searchOutput and the same OutputCondReq, but it fetches through
        // getOutputConfig instead of searchOutputs.
        return new BaseDataRequest<OutputConfigSearchResp, BaseException>() {
            @Override public OutputConfigSearchResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public OutputConfigSearchResp rawRemote(OutputConfigSearchResp local) throws BaseException {
                return fetchRemote();
            }

            protected OutputConfigSearchResp fetchRemote() throws BaseException {
                // As in searchOutput, req is read again at every fetch, so one request object can
                // return different results if req changes in between.
                return new AlarmHostDataSource(getInstance()).getOutputConfig(deviceSerial, req);
            }

            // Always fetches remotely. Null is wrapped, not rejected.
            private OutputConfigSearchResp localResult() throws BaseException {
                OutputConfigSearchResp resp = fetchRemote();
                if (resp != null) {
                    return (OutputConfigSearchResp) wrap(resp);
                } else {
                    return (OutputConfigSearchResp) wrap(resp);
                }
            }

            public OutputConfigSearchResp remoteResult() throws BaseException {
                return (OutputConfigSearchResp) super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<OutputConfigSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unlike asyncGet, this result is handed over without wrap.
                        OutputConfigSearchResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<OutputConfigSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        OutputConfigSearchResp resp = fetchRemote();
                        // A null response still reaches onResult, wrapped. Only a thrown
                        // BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only gets onRemote or onError, with no local stage.
            @Override public void asyncGet(final AsyncFlowListener<OutputConfigSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        OutputConfigSearchResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public OutputConfigSearchResp remote() throws BaseException {
                return (OutputConfigSearchResp) super.remote();
            }

            @Override public OutputConfigSearchResp get() throws BaseException {
                return localResult();
            }

            @Override public OutputConfigSearchResp remoteLocal() throws BaseException {
                return (OutputConfigSearchResp) wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取无线遥控器能力集
     */
    public static DataRequest<RemoteCtrlModeCapResp, BaseException> getRemoteCtrlModeCap(final String deviceSerial) {
        // Same structure as getRepeaterStatus. Only deviceSerial is sent.
        return new BaseDataRequest<RemoteCtrlModeCapResp, BaseException>() {
            @Override public RemoteCtrlModeCapResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public RemoteCtrlModeCapResp rawRemote(RemoteCtrlModeCapResp local) throws BaseException {
                return fetchRemote();
            }

            protected RemoteCtrlModeCapResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getRemoteCtrlModeCap(deviceSerial);
            }

            // Always fetches remotely. Null is wrapped, not rejected.
            private RemoteCtrlModeCapResp localResult() throws BaseException {
                RemoteCtrlModeCapResp resp = fetchRemote();
                if (resp != null) {
                    return (RemoteCtrlModeCapResp) wrap(resp);
                } else {
                    return (RemoteCtrlModeCapResp) wrap(resp);
                }
            }

            public RemoteCtrlModeCapResp remoteResult() throws BaseException {
                return (RemoteCtrlModeCapResp) super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<RemoteCtrlModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unlike asyncGet, this result is handed over without wrap.
                        RemoteCtrlModeCapResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<RemoteCtrlModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        RemoteCtrlModeCapResp resp = fetchRemote();
                        // A null response still reaches onResult, wrapped. Only a thrown
                        // BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only gets onRemote or onError, with no local stage.
            @Override public void asyncGet(final AsyncFlowListener<RemoteCtrlModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        RemoteCtrlModeCapResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public RemoteCtrlModeCapResp remote() throws BaseException {
                return (RemoteCtrlModeCapResp) super.remote();
            }

            @Override public RemoteCtrlModeCapResp get() throws BaseException {
                return localResult();
            }

            @Override public RemoteCtrlModeCapResp remoteLocal() throws BaseException {
                return (RemoteCtrlModeCapResp) wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取物体扩展器配置信息
     */
    public static DataRequest<ExtentionConfigResp, BaseException> getExtentionConfig(final String deviceSerial) {
        // Same structure as getRepeaterStatus. Only deviceSerial is sent.
        return new BaseDataRequest<ExtentionConfigResp, BaseException>() {
            @Override public ExtentionConfigResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public ExtentionConfigResp rawRemote(ExtentionConfigResp local) throws BaseException {
                return fetchRemote();
            }

            protected ExtentionConfigResp fetchRemote() throws BaseException {
                // The data source method is spelled getExtensionConfig, while the factory and
                // response type keep Extention. Search for both spellings when renaming.
                return new AlarmHostDataSource(getInstance()).getExtensionConfig(deviceSerial);
            }

            // Always fetches remotely. Null is wrapped, not rejected.
            private ExtentionConfigResp localResult() throws BaseException {
                ExtentionConfigResp resp = fetchRemote();
                if (resp != null) {
                    return (ExtentionConfigResp) wrap(resp);
                } else {
                    return (ExtentionConfigResp) wrap(resp);
                }
            }

            public ExtentionConfigResp remoteResult() throws BaseException {
                return (ExtentionConfigResp) super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<ExtentionConfigResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unlike asyncGet, this result is handed over without wrap.
                        ExtentionConfigResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<ExtentionConfigResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        ExtentionConfigResp resp = fetchRemote();
                        // A null response still reaches onResult, wrapped. Only a thrown
                        // BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only gets onRemote or onError, with no local stage.
            @Override public void asyncGet(final AsyncFlowListener<ExtentionConfigResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        ExtentionConfigResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public ExtentionConfigResp remote() throws BaseException {
                return (ExtentionConfigResp) super.remote();
            }

            @Override public ExtentionConfigResp get() throws BaseException {
                return localResult();
            }

            @Override public ExtentionConfigResp remoteLocal() throws BaseException {
                return (ExtentionConfigResp) wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取卡布防能力集
     */
    public static DataRequest<CardModeCapResp, BaseException> getCardModeCap(final String deviceSerial) {
        // Same structure as getRepeaterStatus. Only deviceSerial is sent.
        return new BaseDataRequest<CardModeCapResp, BaseException>() {
            @Override public CardModeCapResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public CardModeCapResp rawRemote(CardModeCapResp local) throws BaseException {
                return fetchRemote();
            }

            // A new AlarmHostDataSource is built per fetch, so no state carries over between
            // calls.
            protected CardModeCapResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getCardModeCap(deviceSerial);
            }

            // Always fetches remotely. Null is wrapped, not rejected.
            private CardModeCapResp localResult() throws BaseException {
                CardModeCapResp resp = fetchRemote();
                if (resp != null) {
                    return (CardModeCapResp) wrap(resp);
                } else {
                    return (CardModeCapResp) wrap(resp);
                }
            }

            public CardModeCapResp remoteResult() throws BaseException {
                return (CardModeCapResp) super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<CardModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unlike asyncGet, this result is handed over without wrap.
                        CardModeCapResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<CardModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        CardModeCapResp resp = fetchRemote();
                        // A null response still reaches onResult, wrapped. Only a thrown
                        // BaseException reaches onError.
                        if (resp != null) {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        } else {
                            if (listener != null)
                                runOnUiThread(() -> listener.onResult(wrap(resp), From.REMOTE));
                        }
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            // A flow listener only gets onRemote or onError, with no local stage.
            @Override public void asyncGet(final AsyncFlowListener<CardModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        CardModeCapResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public CardModeCapResp remote() throws BaseException {
                return (CardModeCapResp) super.remote();
            }

            @Override public CardModeCapResp get() throws BaseException {
                return localResult();
            }

            @Override public CardModeCapResp remoteLocal() throws BaseException {
                return (CardModeCapResp) wrap(fetchRemote());
            }
        };
    }
}
