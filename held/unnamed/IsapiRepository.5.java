package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.CtrlCardModeReq;
import com.videogo.pre.http.bean.isapi.CtrlRemoteCtrlModeReq;
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp;
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp;
import com.videogo.pre.http.bean.isapi.RegisterModeReq;

/**
 * Static factories for device requests. Each call returns a new BaseDataRequest that talks to
 * AlarmHostDataSource directly. None of the shown paths read or write a local store, so get,
 * localRemote and remoteLocal all end in the remote call, and every result is reported as
 * From.REMOTE.
 */
public class IsapiRepository extends BaseRepository {
    /**
     * Reached only through getInstance(). The instance is passed to every AlarmHostDataSource
     * built below, so all requests share whatever state that object holds.
     */
    private static IsapiRepository instance;

    /**
     * Sends a card mode change for deviceId. The value type is Void, so success is signalled by a
     * null result and failure only by BaseException. deviceId and req are captured by reference.
     * If the caller changes req after this returns but before an async run starts, the executor
     * thread sees the changed fields.
     */
    public static DataRequest<Void, BaseException> setCardMode(String deviceId, CtrlCardModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            // The local argument is ignored. A write has nothing to merge, so this always goes to
            // the device.
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            // Builds a new AlarmHostDataSource on every call, so no connection or cache carries
            // over between calls on the same request object. A BaseException from the data source
            // propagates unchanged to whichever entry point called this.
            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.controlCardMode(deviceId, req);
                return null;
            }

            // Unlike get, remoteLocal and localRemote, this goes through the base class remote()
            // rather than calling fetchRemote directly. Anything the base class adds around the
            // remote call happens only on this path and on asyncRemote.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            // Runs the work on mExecutor and reports back through runOnUiThread, so listener
            // methods always run on the UI thread and never on the worker.
            @Override
            public final void asyncRemote(AsyncListener listener) {
                // The Runnable captures listener. It must stay usable until the UI callback runs,
                // which can be well after this method returns.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            callRemote();
                            // A null listener still performs the write. Only the notification is
                            // skipped, so fire-and-forget calls are allowed.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
                            // Only BaseException is turned into onError. Any other throwable
                            // escapes the worker Runnable, and then neither onResult nor onError
                            // is called.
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

            // Same delivery rules as asyncRemote, but calls fetchRemote directly and skips the
            // base class remote().
            @Override
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            // A flow listener gets exactly one callback per run, either onRemote or onError. No
            // local phase is reported, because no local data exists for this request.
            @Override
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // onRemote receives null on success because the value type
                                        // is Void. A listener must not treat null here as a
                                        // failure.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            // Delegates to the base class. The result is always null for a successful write.
            @Override
            public final Void remote() throws BaseException {
                return super.remote();
            }

            // Synchronous. The write runs on the caller's thread, unlike the async variants.
            @Override
            public final Void get() throws BaseException {
                fetchRemote();
                return null;
            }

            // Identical to get. With no local side, the order of local and remote makes no
            // difference.
            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetchRemote();
                return null;
            }
        };
    }

    /**
     * Sends a remote control mode change for deviceId. It has the same shape and rules as
     * setCardMode: Void result, null on success, BaseException on failure, callbacks on the UI
     * thread.
     */
    public static DataRequest<Void, BaseException> setRemoteCtrlMode(String deviceId, CtrlRemoteCtrlModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // The request body is passed as given. Any validation of req is left to the data
                // source.
                dataSource.controlRemoteCtrlMode(deviceId, req);
                return null;
            }

            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final Void get() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetchRemote();
                return null;
            }
        };
    }

    /**
     * Reads the remote control configuration for deviceId. Results from asyncRemote and remote
     * come from the base class remote() path and are not passed through wrap. get, localRemote,
     * remoteLocal and both asyncGet variants return wrap(obj). Callers switching between these
     * entry points can receive differently prepared objects.
     */
    public static DataRequest<ConfigRemoteCtrlInfo, BaseException> getRemoteCtrlConfig(String deviceId){
        return new BaseDataRequest<ConfigRemoteCtrlInfo, BaseException>() {
            @Override
            public final ConfigRemoteCtrlInfo localRemote() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final ConfigRemoteCtrlInfo rawRemote(ConfigRemoteCtrlInfo local) throws BaseException {
                return fetchRemote();
            }

            // Returns the data source result unwrapped. This is the only form rawRemote hands
            // back.
            protected final ConfigRemoteCtrlInfo fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getRemoteCtrlInfo(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ConfigRemoteCtrlInfo fetchWrapped() throws BaseException {
                // Both branches return wrap(obj), so a null result from the data source is passed
                // to wrap as well. No error is raised for a missing configuration.
                ConfigRemoteCtrlInfo obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            public final ConfigRemoteCtrlInfo callRemote() throws BaseException {
                return super.remote();
            }

            // Delivers obj exactly as the base class remote() returned it, without wrap.
            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Assigned once, so the UI Runnable below can capture it.
                            ConfigRemoteCtrlInfo obj = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(obj, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ConfigRemoteCtrlInfo obj = fetchRemote();
                            // Both branches deliver wrap(obj) through onResult. A null result
                            // still reaches the listener as a result, not through onError.
                            if (obj != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(obj), From.REMOTE);
                                        }
                                    });
                                }
                                // Prevents the second onResult below from also firing, so the
                                // listener is called only once.
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(obj), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            // A flow listener gets only onRemote or onError. The value is wrapped, which matches
            // asyncGet(AsyncListener) but not asyncRemote.
            @Override
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ConfigRemoteCtrlInfo obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap runs on the UI thread here, while fetchWrapped
                                        // calls it on the caller's thread.
                                        listener.onRemote(wrap(obj));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            // Returns whatever the base class remote() produces. Unlike get, there is no wrap
            // here.
            @Override
            public final ConfigRemoteCtrlInfo remote() throws BaseException {
                return super.remote();
            }

            // Synchronous on the caller's thread. Goes to the device and returns the wrapped
            // value, null included.
            @Override
            public final ConfigRemoteCtrlInfo get() throws BaseException {
                return fetchWrapped();
            }

            // Same result as get, written inline. A remote failure throws and is not replaced by
            // any fallback.
            @Override
            public final ConfigRemoteCtrlInfo remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * Reads the card configuration for deviceId. Wrapping follows the same split as
     * getRemoteCtrlConfig: asyncRemote and remote come from the base class remote() path and are
     * not passed through wrap, while every get-style path returns wrap(obj).
     */
    public static DataRequest<ConfigCardInfo, BaseException> getCardConfig(String deviceId){
        return new BaseDataRequest<ConfigCardInfo, BaseException>() {
            @Override
            public final ConfigCardInfo localRemote() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final ConfigCardInfo rawRemote(ConfigCardInfo local) throws BaseException {
                return fetchRemote();
            }

            // Raw data source result. rawRemote returns it as is, without wrap.
            protected final ConfigCardInfo fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getCardInfo(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ConfigCardInfo fetchWrapped() throws BaseException {
                // A null result goes through wrap too. A device with no card configuration yields
                // wrap(null), not an exception.
                ConfigCardInfo obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            public final ConfigCardInfo callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ConfigCardInfo obj = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(obj, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ConfigCardInfo obj = fetchRemote();
                            // Both branches deliver the same wrap(obj). The early return keeps the
                            // listener to a single onResult.
                            if (obj != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(obj), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(obj), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ConfigCardInfo obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Wrapped before delivery, as in asyncGet(AsyncListener),
                                        // and unlike asyncRemote.
                                        listener.onRemote(wrap(obj));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final ConfigCardInfo remote() throws BaseException {
                return super.remote();
            }

            // Blocks the caller for the remote read. Use the async variants where the calling
            // thread must not wait.
            @Override
            public final ConfigCardInfo get() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final ConfigCardInfo remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * Reads the extension module capability description for deviceId. It follows the same wrapped
     * and unwrapped split as the two configuration reads above.
     */
    public static DataRequest<ExtensionModuleCapResp, BaseException> getExtensionModuleCap(String deviceId){
        return new BaseDataRequest<ExtensionModuleCapResp, BaseException>() {
            @Override
            public final ExtensionModuleCapResp localRemote() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final ExtensionModuleCapResp rawRemote(ExtensionModuleCapResp local) throws BaseException {
                return fetchRemote();
            }

            // New data source per call. Asking for capabilities twice makes two device calls,
            // because nothing here keeps the first answer.
            protected final ExtensionModuleCapResp fetchRemote() throws BaseException{
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getExtensionModuleCap(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ExtensionModuleCapResp fetchWrapped() throws BaseException {
                // A null capability result is wrapped as well, so callers must be ready for
                // whatever wrap returns for null.
                ExtensionModuleCapResp obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            public final ExtensionModuleCapResp callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ExtensionModuleCapResp obj = callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(obj, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ExtensionModuleCapResp obj = fetchRemote();
                            // Both branches end in onResult(wrap(obj)). Even an empty answer is
                            // reported as a result.
                            if (obj != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(obj), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(obj), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ExtensionModuleCapResp obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The flow listener sees the wrapped value once, through
                                        // onRemote only.
                                        listener.onRemote(wrap(obj));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final ExtensionModuleCapResp remote() throws BaseException {
                return super.remote();
            }

            // Same as localRemote and remoteLocal: one remote read, then wrap.
            @Override
            public final ExtensionModuleCapResp get() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final ExtensionModuleCapResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * Writes one extension entry on deviceId. index and item are captured by reference and read
     * only when fetchRemote runs. For async calls, that is on the executor thread after this
     * method has returned.
     */
    public static DataRequest<Void, BaseException> setExtensionItem(String deviceId, int index, ExtentionConfigResp.ExtentionListItem item){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // index is passed on unchanged. No range check or adjustment happens at this
                // level.
                dataSource.configExtension(deviceId, index, item);
                return null;
            }

            // Goes through the base class remote(). This differs from get, remoteLocal and
            // localRemote, which call fetchRemote directly.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Success carries null because the value type is Void.
                                        // Errors arrive only through onError, and only as
                                        // BaseException.
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Null signals a completed write, not a missing value.
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final Void remote() throws BaseException {
                return super.remote();
            }

            // Synchronous write on the caller's thread. Returns null, or throws BaseException from
            // the data source.
            @Override
            public final Void get() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetchRemote();
                return null;
            }
        };
    }

    /**
     * Sets the register mode on deviceId. It follows the same pattern as the other Void writes:
     * one device call per run, null on success, callbacks on the UI thread, and listeners
     * optional.
     */
    public static DataRequest<Void, BaseException> setRegisterMode(String deviceId, RegisterModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // req is forwarded as given. Checks on its contents, if any, happen in the data
                // source.
                dataSource.setRegisterMode(deviceId, req);
                return null;
            }

            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The returned value is discarded. For a Void request, reaching the
                            // next line means the write did not throw.
                            callRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Calls fetchRemote directly. Any handling the base class remote()
                            // adds is not applied on this path.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // One device call per run. If the listener is null, the write still
                            // happens with no notification.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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
            public final Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public final Void get() throws BaseException {
                // Same as remoteLocal and localRemote. All three perform one direct write on the
                // caller's thread.
                fetchRemote();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetchRemote();
                return null;
            }
        };
    }
}
