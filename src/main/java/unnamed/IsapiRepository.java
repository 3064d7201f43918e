/*
 * Wraps each alarm-hub operation for one device serial in a DataRequest whose read paths end in a
 * single hub call made through AlarmHostDataSource, IsapiApi, IsapiClient or the cloud API client,
 * and none of the overrides reads a locally kept copy. Most factories return anonymous
 * BaseDataRequest subclasses. In these, get, localRemote and remoteLocal call the hub on the
 * caller's thread, remote and asyncRemote go through the base class's remote(), and the async
 * methods run on mExecutor and reach the listener through runOnUiThread. The hubRequest factories
 * override only rawRemote. The shared state is the lazily made repository instance, which is
 * handed to each data source.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardModeCapResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.bean.isapi.ZoneSearchResp;
import com.videogo.pre.http.bean.isapi.ZoneCondReq;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.ExDevStatusResp;
import com.videogo.pre.http.bean.isapi.SystemFaultResp;
import com.videogo.pre.http.bean.isapi.SubSysListReq;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.CtrlCardModeReq;
import com.videogo.pre.http.bean.isapi.CtrlRemoteCtrlModeReq;
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp;
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputCondReq;
import com.videogo.pre.http.bean.isapi.OutputConfigSearchResp;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;
import com.videogo.pre.http.bean.isapi.OutputSearchResp;
import com.videogo.pre.http.bean.isapi.RegisterModeReq;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlModeCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterStatusResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;

/**
 * Apart from getInstance, the public members are static factories. The single instance exists so
 * that AlarmHostDataSource and IsapiApi objects can be built with this repository as their
 * argument. Requests returned here are independent objects, so two calls with the same arguments
 * give two requests that each contact the hub when run.
 */
public class IsapiRepository extends BaseRepository {

    /**
     * Set by getInstance and never reassigned anywhere else in this class. Every data source built
     * here reaches it through getInstance rather than this field, so no request ever passes the
     * null value it holds before the first call.
     */
    private static IsapiRepository instance;



    /**
     * 设置报警输出口配置
     *
     * @param deviceSerial 设备序列号
     * @param outputNo 输出口编号
     * @param configOutputInfo 配置选项信息
     */
    public static DataRequest<Void, BaseException> setOutputConfig(final String deviceSerial, final int outputNo, final ConfigOutputInfo configOutputInfo) {
        // A new anonymous request is built on every call, and it captures the three arguments.
        // Every path of that request sends the same outputNo and configOutputInfo again, so
        // calling get twice on one request writes the configuration twice.
        return new BaseDataRequest<Void, BaseException>() {

            // The Void local argument is ignored. A write needs no prior value, so the raw remote
            // step is just the send done in fetch.
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetch();
            }

            // Builds a fresh AlarmHostDataSource around the shared repository for each send and
            // keeps nothing between sends. A BaseException from configOutput propagates to
            // whichever path called fetch. On success null is returned, because the request
            // carries no value.
            protected final Void fetch() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.configOutput(deviceSerial, outputNo, configOutputInfo);
                return null;
            }

            // Public bridge to BaseDataRequest.remote(). Inside the anonymous Runnable in
            // asyncRemote, super would name the Runnable's superclass, so the base method has to
            // be reached through this helper.
            public final Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The send runs on mExecutor whether or not a listener was given. A null listener
                // only means that nobody is told the outcome.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Whatever remote() returns is dropped, since a Void request can only
                            // report null.
                            fetchRemote();
                            if (listener != null) {
                                // The listener is called from a Runnable handed to runOnUiThread,
                                // not directly on the executor thread that did the send.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Unlike asyncRemote, this path calls fetch directly and skips
            // BaseDataRequest.remote(). It still reports From.REMOTE, since the hub is the only
            // source this request has.
            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Flow-listener variant. Success is reported once, through onRemote(null), and no
            // callback other than onRemote or onError is ever made.
            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Left to the base class. asyncRemote reaches this same base method through
            // fetchRemote.
            @Override
            public final Void remote() throws BaseException {
                return super.remote();
            }

            // get, remoteLocal and localRemote each perform exactly one send and return null, so
            // for this write request the three orderings behave the same.
            @Override
            public final Void get() throws BaseException {
                fetch();
                return null;
            }

            // Blocks the caller until configOutput returns or throws.
            @Override
            public final Void remoteLocal() throws BaseException {
                fetch();
                return null;
            }

            // Despite the local-first name, nothing local is read: the send happens straight away.
            @Override
            public final Void localRemote() throws BaseException {
                fetch();
                return null;
            }
        };
    }



    /**
     * 旁路防区（DefendZoneSettingPresenter 的旁路按钮）
     *
     * @param deviceSerial 设备序列号
     * @param outputNo 防区编号
     */
    public static DataRequest<Void, BaseException> clearOutput(final String deviceSerial, final int outputNo) {
        // The second argument is named outputNo but is handed to bypassZone as the zone to bypass.
        // Otherwise the request has the same layout as the output-config write, with one hub send
        // per path.
        return new BaseDataRequest<Void, BaseException>() {

            // rawRemote and the synchronous paths all end in the single bypassZone send. The local
            // argument carries nothing for a Void request.
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetch();
            }

            // Each call opens a new AlarmHostDataSource, so bypassing the same zone twice sends
            // two identical commands.
            protected final Void fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                alarmHostDataSource.bypassZone(deviceSerial, outputNo);
                return null;
            }

            // Needed for the same reason as in the other write requests: super.remote() cannot be
            // written inside the Runnable below.
            public final Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Runs the base remote() on mExecutor. On success the listener gets null with
                // From.REMOTE, and on a BaseException it gets onError; both are posted via
                // runOnUiThread.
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
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                // Sends through fetch directly, so a caller using asyncGet gets the bypass sent
                // even though no value is read back.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                // Reports completion through onRemote(null). A null listener still lets the bypass
                // go out.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Synchronous path: the bypass is sent on the caller's thread, which waits until
            // bypassZone returns.
            @Override
            public final Void get() throws BaseException {
                fetch();
                return null;
            }

            // Same single bypass send as get, with no local lookup first.
            @Override
            public final Void remoteLocal() throws BaseException {
                fetch();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetch();
                return null;
            }
        };
    }


    /**
     * 获取防区通道配置
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<GetZoneConfigResp, BaseException> getZoneConfig(final String deviceSerial) {
        // Read request for the zone configuration. Every path, including localRemote and get,
        // queries the hub, and there is no cached copy to return instead.
        return new BaseDataRequest<GetZoneConfigResp, BaseException>() {

            // Overridden to skip any local lookup: it goes straight to the hub and wraps the
            // answer.
            @Override
            public final GetZoneConfigResp localRemote() throws BaseException {
                return fetchWrapped();
            }

            // The local value o is ignored. The raw remote step always returns a freshly fetched,
            // unwrapped response.
            @Override
            public final GetZoneConfigResp rawRemote(GetZoneConfigResp o) throws BaseException {
                return fetch();
            }

            // Returns the data source's response as is. Wrapping is left to the callers, so
            // rawRemote can hand back the raw object.
            protected final GetZoneConfigResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return alarmHostDataSource.getZoneConfig(deviceSerial);
            }

            // Both branches return wrap(resp), so a null response is wrapped exactly like a real
            // one and the null check does not change the result.
            private GetZoneConfigResp fetchWrapped() throws BaseException {
                GetZoneConfigResp resp = fetch();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            // Reaches BaseDataRequest.remote() for the Runnable in asyncRemote, where super would
            // not name the base class.
            public final GetZoneConfigResp fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The value from remote() goes to the listener as it is, without wrap.
                            // asyncRemote therefore delivers an unwrapped object, while asyncGet
                            // delivers a wrapped one for the same hub reply.
                            final GetZoneConfigResp resp = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // fetch is called directly here, bypassing remote(). The response is
                            // wrapped inside the UI Runnable, so wrap runs on the runOnUiThread
                            // side rather than on mExecutor.
                            final GetZoneConfigResp resp = fetch();
                            // The null and non-null branches post the same callback,
                            // onResult(wrap(resp), From.REMOTE). A null reply is delivered as a
                            // result and is not reported as an error.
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
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The flow listener receives wrap(resp) through onRemote only. With no
                            // local source, the only other callback that can fire is onError.
                            final GetZoneConfigResp resp = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Delegates to the base class, whose result is returned unwrapped.
            @Override
            public final GetZoneConfigResp remote() throws BaseException {
                return super.remote();
            }

            // get shares fetchWrapped with localRemote, so both return the same wrapped hub reply
            // and both hold the caller for the round trip.
            @Override
            public final GetZoneConfigResp get() throws BaseException {
                return fetchWrapped();
            }

            // Same result as fetchWrapped without the branch: one hub call, then wrap, whether the
            // reply is null or not.
            @Override
            public final GetZoneConfigResp remoteLocal() throws BaseException {
                return wrap(fetch());
            }
        };
    }

    /**
     * 配置单个防区通道
     *
     * @param deviceSerial 设备序列号
     * @param zoneNo 防区编号
     * @param zoneItemConfigInfo 配置选项信息
     */
    public static DataRequest<Void, BaseException> setZoneItemConfig(final String deviceSerial, final int zoneNo, final ZoneItemConfigInfo zoneItemConfigInfo) {
        // Writes one zone's settings. zoneNo and zoneItemConfigInfo are captured and sent through
        // configZone on every path, and the request returns no value.
        return new BaseDataRequest<Void, BaseException>() {

            // The local value is unused, and the raw step is simply the configZone send.
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetch();
            }

            // A new data source is made for each send. The configZone outcome reaches callers only
            // as a thrown BaseException, and on success null is returned.
            protected final Void fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                alarmHostDataSource.configZone(deviceSerial, zoneNo, zoneItemConfigInfo);
                return null;
            }

            // Bridge to the base remote() for the asyncRemote Runnable.
            public final Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The write goes through the base class here. The listener learns only
                            // success, as null, or the exception.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Direct send without the base class. The same captured config object
                            // is written each time asyncGet is called, so edits made to it in
                            // between are included.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Same send as asyncGet, reported through the flow listener's
                            // onRemote(null) on success.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // Blocks the calling thread for the write. A failing hub send surfaces as a
            // BaseException thrown from get.
            @Override
            public final Void get() throws BaseException {
                fetch();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetch();
                return null;
            }

            // One configZone send, identical to get and remoteLocal.
            @Override
            public final Void localRemote() throws BaseException {
                fetch();
                return null;
            }
        };
    }

    /**
     * 手动控制报警输出状态
     *
     * @param deviceSerial 设备序列号
     * @param outputNo 输出口编号
     */
    public static DataRequest<Void, BaseException> controlOutput(final String deviceSerial, final int outputNo, final ControlOutputReq reqInfo) {
        // Sends a manual control command for output outputNo. reqInfo holds the command body and
        // is passed through untouched on each send.
        return new BaseDataRequest<Void, BaseException>() {

            // rawRemote ignores the local value and issues the command through fetch.
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetch();
            }

            // Every path that reaches fetch sends the command again, so calling both get and
            // asyncGet on one request drives the output twice.
            protected final Void fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                alarmHostDataSource.controlOutput(deviceSerial, outputNo, reqInfo);
                return null;
            }

            // Base remote() bridge, used only by asyncRemote.
            public final Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // asyncRemote routes through the base remote(). Any BaseException
                            // thrown under it becomes onError for a non-null listener.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Direct command send on mExecutor. Success is reported as null from
                            // REMOTE.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Flow variant of the same send, ending in onRemote(null) or onError.
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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

            // get, remoteLocal and localRemote each issue one control command and return null.
            @Override
            public final Void get() throws BaseException {
                fetch();
                return null;
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetch();
                return null;
            }

            @Override
            public final Void localRemote() throws BaseException {
                fetch();
                return null;
            }
        };
    }

    /**
     * 获取设备声光报警能力
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<SirenCapabilityResp, BaseException> getSirenCapability(final String deviceSerial) {
        // Read request for the siren capability set. As with the zone configuration read, every
        // path is a live hub query, and the answer is wrapped except on the remote and rawRemote
        // paths.
        return new BaseDataRequest<SirenCapabilityResp, BaseException>() {

            // No local copy exists: this path queries the hub and wraps the reply.
            @Override
            public final SirenCapabilityResp localRemote() throws BaseException {
                return fetchWrapped();
            }

            // The raw step returns the unwrapped capability reply and ignores o.
            @Override
            public final SirenCapabilityResp rawRemote(SirenCapabilityResp o) throws BaseException {
                return fetch();
            }

            // The raw capability response from a fresh data source, shared by rawRemote and the
            // wrapped paths.
            protected final SirenCapabilityResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return alarmHostDataSource.getSirenCapability(deviceSerial);
            }

            // A null capability reply is wrapped the same as a filled one, since both branches
            // return wrap(resp).
            private SirenCapabilityResp fetchWrapped() throws BaseException {
                SirenCapabilityResp resp = fetch();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            public final SirenCapabilityResp fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The capability reaches the asyncRemote listener unwrapped, straight
                            // from remote().
                            final SirenCapabilityResp resp = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Direct hub query. The wrapped reply reaches the listener from the
                            // runOnUiThread Runnable whether or not it is null.
                            final SirenCapabilityResp resp = fetch();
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
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The flow listener receives the wrapped capability through onRemote.
                            final SirenCapabilityResp resp = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final SirenCapabilityResp remote() throws BaseException {
                return super.remote();
            }

            // Synchronous read via fetchWrapped, the same route localRemote takes.
            @Override
            public final SirenCapabilityResp get() throws BaseException {
                return fetchWrapped();
            }

            // One query followed by wrap, the same value get returns.
            @Override
            public final SirenCapabilityResp remoteLocal() throws BaseException {
                return wrap(fetch());
            }
        };
    }

    /**
     * 获取设备声光报警状态
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<SirenResp, BaseException> getSiren(final String deviceSerial) {
        // Reads the current siren state. Each run of any path queries the hub afresh, so fresh
        // state needs another call of get or asyncGet.
        return new BaseDataRequest<SirenResp, BaseException>() {

            // Goes to the hub and wraps the answer, with no local read first.
            @Override
            public final SirenResp localRemote() throws BaseException {
                return fetchWrapped();
            }

            @Override
            public final SirenResp rawRemote(SirenResp o) throws BaseException {
                return fetch();
            }

            // A data source is created for each query around the shared repository, and the
            // response is returned unwrapped.
            protected final SirenResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return alarmHostDataSource.getSiren(deviceSerial);
            }

            // Both branches give the same result: the reply, null or not, is passed to wrap.
            private SirenResp fetchWrapped() throws BaseException {
                SirenResp resp = fetch();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            // Bridge to the base remote() for asyncRemote.
            public final SirenResp fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // asyncRemote hands the unwrapped value from the base remote() to
                            // onResult.
                            final SirenResp resp = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Queries the hub directly on mExecutor. The reply is wrapped on the
                            // UI side before onResult is called.
                            final SirenResp resp = fetch();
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
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Flow variant: onRemote with the wrapped state, or onError with the
                            // BaseException.
                            final SirenResp resp = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                            return;
                        } catch (final BaseException e) {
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
            public final SirenResp remote() throws BaseException {
                return super.remote();
            }

            // Blocking read of the wrapped state.
            @Override
            public final SirenResp get() throws BaseException {
                return fetchWrapped();
            }

            // Returns wrap of the hub reply, the same value get returns.
            @Override
            public final SirenResp remoteLocal() throws BaseException {
                return wrap(fetch());
            }
        };
    }

    /** One call of the hub, made each time the request reads remotely. */
    interface HubCall<T> {
        /**
         * It may throw BaseException, which then surfaces from whichever request path ran it.
         * Lambdas typed for Void must end with return null.
         */
        T call() throws BaseException;
    }

    /** A one-shot request whose reads all go to the hub through call; nothing is kept locally. */
    static <T> DataRequest<T, BaseException> hubRequest(final HubCall<T> call) {
        // Only rawRemote is overridden, so get, remote and the async methods keep the base class's
        // behaviour and reach the hub wherever that behaviour calls rawRemote.
        return new BaseDataRequest<T, BaseException>() {
            // localData is ignored. Every run of rawRemote calls call again, so each read is a new
            // hub round trip and nothing from an earlier read is reused.
            @Override
            protected T rawRemote(T localData) throws BaseException {
                return call.call();
            }
        };
    }

    /** Arms the subsystems named by ids ("1,2" or "0xffffffff" for all) the given way (ArmWay value). */
    public static DataRequest<BaseResponseStatusResp, BaseException> getStatusByIds(final String deviceSerial, final String ids, final String way) {
        // ids and way are passed to armSubSystem exactly as given. The BaseResponseStatusResp it
        // returns reaches the caller without being inspected here.
        return hubRequest(() -> AlarmHostDataSource.armSubSystem(deviceSerial, ids, way));
    }

    /** Disarms the subsystem id ("0xffffffff" for all). */
    public static DataRequest<BaseResponseStatusResp, BaseException> getStatusById(final String deviceSerial, final String id) {
        // Same shape as the arm request: id goes through unchanged, and the status response is
        // returned without inspection.
        return hubRequest(() -> AlarmHostDataSource.disarmSubSystem(deviceSerial, id));
    }

    /** Clears the alarms of the subsystem id ("0xffffffff" for all). */
    public static DataRequest<BaseResponseStatusResp, BaseException> resetStatus(final String deviceSerial, final String id) {
        // Follows the same pass-through pattern, so a caller that needs the outcome details reads
        // the returned status itself.
        return hubRequest(() -> AlarmHostDataSource.clearAlarm(deviceSerial, id));
    }

    /**
     * Reads the subsystem list. Each read is a new hub call made through hubRequest.
     */
    public static DataRequest<SubSystemResp, BaseException> getSubSystem(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getSubSystem(deviceSerial));
    }

    /**
     * Zone status comes from AlarmHostDataSource.getZones, not from the zone-configuration read.
     * The two return different response types.
     */
    public static DataRequest<ZoneResp, BaseException> getZoneStatus(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getZones(deviceSerial));
    }

    /**
     * req is captured by reference, so changing its fields before the request runs changes what is
     * searched.
     */
    public static DataRequest<ZoneSearchResp, BaseException> searchZones(final String deviceSerial, final ZoneCondReq req) {
        return hubRequest(() -> AlarmHostDataSource.searchZones(deviceSerial, req));
    }

    /** The hub's device info (name, model, language and its options). */
    public static DataRequest<com.videogo.pre.http.bean.isapi.DeviceInfo, BaseException> getDeviceInfo(final String deviceSerial) {
        // saveDeviceInfo takes the same bean type, so the object read here can be edited and
        // passed back to it.
        return hubRequest(() -> AlarmHostDataSource.getDeviceInfo(deviceSerial));
    }

    /** Writes the hub's device info back (e.g. a new language value). */
    public static DataRequest<Void, BaseException> saveDeviceInfo(final String deviceSerial,
            final com.videogo.pre.http.bean.isapi.DeviceInfo deviceInfo) {
        // setDeviceInfo's outcome is not returned. Success is the absence of a BaseException, and
        // the lambda returns null to satisfy HubCall<Void>.
        return hubRequest(() -> {
            AlarmHostDataSource.setDeviceInfo(deviceSerial, deviceInfo);
            return null;
        });
    }

    /**
     * Battery status, read by one hub call per request run with only the serial as input.
     */
    public static DataRequest<BatteryStatusResp, BaseException> getBatteryStatus(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getBatteryStatus(deviceSerial));
    }

    /**
     * Communication status, read through getCommunication on each run.
     */
    public static DataRequest<CommunicationResp, BaseException> getCommunicationStatus(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getCommunication(deviceSerial));
    }

    /**
     * Status of the external devices, read through getExDevStatus on each run.
     */
    public static DataRequest<ExDevStatusResp, BaseException> getExDevStatus(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getExDevStatus(deviceSerial));
    }

    /** The arm fault check of the subsystems in req. */
    public static DataRequest<SystemFaultResp, BaseException> getSystemFault(final String deviceSerial, final SubSysListReq req) {
        // req selects the subsystems. It is captured by reference, so its contents at the moment
        // of the hub call are what get checked.
        return hubRequest(() -> AlarmHostDataSource.getSystemFault(deviceSerial, req));
    }

    /** Confirms the faults of the subsystems in req (preventFaultArm), so they may be armed. */
    public static DataRequest<Void, BaseException> setSubSysList(final String deviceSerial, final SubSysListReq req) {
        // The confirmation returns nothing. Like the other Void hub calls, it signals failure only
        // by throwing BaseException.
        return hubRequest(() -> {
            AlarmHostDataSource.confirmSystemFault(deviceSerial, req);
            return null;
        });
    }

    /** The user check: the hub's status value (200) once the digest is accepted. */
    public static DataRequest<Integer, BaseException> verifyUser(final String deviceSerial) {
        // Side effect first, result second. The user level from the check is stored in
        // AxiomHubDataManager before statusValue is returned, so the level is recorded even when
        // the status is not the accepted one.
        return hubRequest(() -> {
            com.videogo.pre.http.bean.isapi.UserCheckResponse check = AlarmHostDataSource.checkUser(deviceSerial);
            // the checked user's level, which the hub screens check (AxiomSettingHolder, card and keyfob adds)
            AxiomHubDataManager.getInstance().setUserLevel(check.userLevel);
            // Boxed into Integer for the request's result type, and the caller compares it itself;
            // this method does not reject any status value.
            return check.statusValue;
        });
    }

    /** Renames wireless siren sirenId, keeping its volume (ModifyDefendNameActivityPresenter). */
    public static DataRequest<Void, BaseException> setSirenName(final String deviceSerial, final int sirenId, final String name, final int volume) {
        // Builds a fresh config holding only id, name and volume. Any other siren field of
        // ConfigSirenItemInfo keeps its default in the sent object, and passing the current volume
        // stops the rename from changing it.
        return hubRequest(() -> {
            ConfigSirenItemInfo config = new ConfigSirenItemInfo();
            config.Siren = new com.videogo.pre.http.bean.isapi.SirenInfo();
            // sirenId is written into the body and also used as the index given to configSiren, so
            // the two always agree.
            config.Siren.id = sirenId;
            config.Siren.name = name;
            config.Siren.volume = volume;
            // One hub send. A BaseException from configSiren leaves the siren unrenamed and
            // reaches the request's caller.
            AlarmHostDataSource.configSiren(deviceSerial, sirenId, config);
            return null;
        });
    }

    /** Renames relay relayId of output module outputModuleId (ModifyDefendNameActivityPresenter). */
    public static DataRequest<Void, BaseException> setRelayName(final String deviceSerial, final int outputModuleId, final int relayId, final String name) {
        // The relay id serves both as the output id in the body and as the index handed to
        // configOutput, and outputModuleNo names the module that owns the relay.
        return hubRequest(() -> {
            ConfigOutputInfo config = new ConfigOutputInfo();
            config.Output = new com.videogo.pre.http.bean.isapi.OutputInfo();
            // Only id, name and outputModuleNo are set; other OutputInfo fields keep their
            // defaults in the sent object.
            config.Output.id = relayId;
            config.Output.name = name;
            config.Output.outputModuleNo = outputModuleId;
            // Sent with relayId as the index, matching the id placed in the body.
            AlarmHostDataSource.configOutput(deviceSerial, relayId, config);
            return null;
        });
    }

    /**
     * Turns the device's function key on (enable 1) or off (0). A change the device refuses throws
     * its error code (1205: the system is armed).
     */
    public static DataRequest<Void, BaseException> setFuncKeyEnable(final String deviceSerial, final int enable) {
        // Unlike the other hub calls, this one goes through IsapiClient directly and checks the
        // reply itself, in three stages: transport result, JSON parse, then statusCode.
        return hubRequest(() -> {
            // execute() returns the reply, and its data field is the String body that
            // parseResponse reads.
            String res = IsapiClient.INSTANCE.setFuncKeyEnable(deviceSerial, enable).execute().data;
            // parseResponse turns the body into an AxiomResponseInfo carrying either data or an
            // exception.
            com.videogo.pre.model.device.alarmhost.axiom.AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
            // An error found by parseResponse is held in info.exception and rethrown unchanged, so
            // no JSON parsing is tried.
            if (info.exception != null) {
                throw info.exception;
            }
            // The response data is parsed into the same BaseResponseStatusResp type that the arm,
            // disarm and clear requests return.
            BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
            // A null parse result becomes AlarmHostException(-1), so a reply that cannot be read
            // is never reported as success.
            if (result == null) {
                throw new com.videogo.exception.AlarmHostException(-1);
            }
            // Only statusCode 1 counts as success. Any other value, for instance 0 or 2, throws an
            // AlarmHostException carrying the reply's subStatusCode and errorCode.
            if (result.statusCode != 1) {
                throw new com.videogo.exception.AlarmHostException(result.subStatusCode, result.errorCode);
            }
            // Success carries no value for this Void request.
            return null;
        });
    }

    /**
     * Lazy creation with a check both outside and inside the class lock. The lock is taken only
     * while instance is null, and the inner check stops two racing threads from both constructing
     * it.
     */
    public static IsapiRepository getInstance() {
        if (instance == null) {
            // Locks on the class object, so every caller of getInstance contends for the same
            // monitor during first creation.
            synchronized (IsapiRepository.class) {
                // Second check: a thread that waited on the lock finds the instance already built
                // and skips construction.
                if (instance == null) {
                    instance = new IsapiRepository();
                }
            }
        }
        // The same object is returned on every later call.
        return instance;
    }


    /**
     * Configures siren sirenIndex through IsapiApi rather than AlarmHostDataSource. The factory
     * still returns a full BaseDataRequest in which every path performs one configSiren send.
     */
    public static DataRequest<Void, BaseException> setSirenItem(final String deviceSerial, final int sirenIndex, final ConfigSirenItemInfo sirenItem) {
        return new BaseDataRequest<Void, BaseException>() {
            // rawRemote ignores the local argument and sends.
            @Override
            public Void rawRemote(Void o) throws BaseException {
                return remoteCall();
            }

            // Builds a new IsapiApi bound to the shared repository for each send and returns null.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configSiren(deviceSerial, sirenIndex, sirenItem);
                return null;
            }

            // Bridge to the base remote() for use inside the asyncRemote Runnable.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Base-class send. On success the listener gets null from REMOTE, and
                            // a BaseException goes to onError.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // asyncGet sends through remoteCall directly, without the base class.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow variant, where onRemote(null) marks the write as done.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public Void remote() throws BaseException {
                return super.remote();
            }

            // get delegates to remoteLocal, which sends. localRemote sends too, so every
            // synchronous path writes once.
            @Override
            public Void get() throws BaseException {
                return remoteLocal();
            }

            // The single configSiren send, made on the caller's thread.
            @Override
            public Void remoteLocal() throws BaseException {
                return remoteCall();
            }

            // No local read precedes the send.
            @Override
            public Void localRemote() throws BaseException {
                return remoteCall();
            }
        };
    }

    /**
     * Reads the remote-control configuration through IsapiApi.getRemoteCtrl. getRemoteCtrlConfig
     * reads through AlarmHostDataSource.getRemoteCtrlInfo and returns the same
     * ConfigRemoteCtrlInfo type.
     */
    public static DataRequest<ConfigRemoteCtrlInfo, BaseException> getRemoteCtrlInfo(final String deviceSerial) {
        return new BaseDataRequest<ConfigRemoteCtrlInfo, BaseException>() {
            // rawRemote returns the unwrapped reply and ignores o.
            @Override
            public ConfigRemoteCtrlInfo rawRemote(ConfigRemoteCtrlInfo o) throws BaseException {
                return remoteCall();
            }

            // get is routed through localRemote, so the synchronous read always returns a wrapped
            // value.
            @Override
            public ConfigRemoteCtrlInfo get() throws BaseException {
                return localRemote();
            }

            // Despite the name, no local copy is read: remoteCall runs first, and both branches
            // wrap its reply, null included.
            @Override
            public ConfigRemoteCtrlInfo localRemote() throws BaseException {
                ConfigRemoteCtrlInfo remoteCtrlInfo = remoteCall();
                if (remoteCtrlInfo != null) {
                    return wrap(remoteCtrlInfo);
                }
                return wrap(remoteCtrlInfo);
            }

            // A new IsapiApi for each call, and the reply is returned as the hub gave it.
            protected ConfigRemoteCtrlInfo remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getRemoteCtrl(deviceSerial);
            }

            // The same wrapped hub reply as localRemote, without the branch.
            @Override
            public ConfigRemoteCtrlInfo remoteLocal() throws BaseException {
                return wrap(remoteCall());
            }

            // Bridge to the base remote(), needed inside the asyncRemote Runnable.
            public ConfigRemoteCtrlInfo fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Value from the base remote() path, delivered to onResult unwrapped.
                            final ConfigRemoteCtrlInfo info = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Direct read. The listener receives wrap(info), computed inside the
                            // UI Runnable.
                            final ConfigRemoteCtrlInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(info), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flow listener gets the wrapped reply via onRemote.
                            final ConfigRemoteCtrlInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(info));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Delegates to the base class, unwrapped.
            @Override
            public ConfigRemoteCtrlInfo remote() throws BaseException {
                return super.remote();
            }
        };
    }

    /**
     * Writes remote-control slot remoteCtrlIndex with remoteCtrlReq through
     * IsapiApi.configRemoteCtrl. Each path sends once and reports null.
     */
    public static DataRequest<Void, BaseException> setRemoteCtrl(final String deviceSerial, final int remoteCtrlIndex, final ConfigRemoteCtrlReq remoteCtrlReq) {
        return new BaseDataRequest<Void, BaseException>() {
            // The local argument is ignored, and the raw step is the send.
            @Override
            public Void rawRemote(Void o) throws BaseException {
                return remoteCall();
            }

            // One IsapiApi per send. The request object is captured by reference, so edits to
            // remoteCtrlReq made before a send are included in it.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configRemoteCtrl(deviceSerial, remoteCtrlIndex, remoteCtrlReq);
                return null;
            }

            // Base remote() bridge for asyncRemote.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Base-class path. The outcome goes to the listener through
                            // runOnUiThread.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Direct send from asyncGet, skipping the base class.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow variant of the direct send.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public Void remote() throws BaseException {
                return super.remote();
            }

            // get leads to remoteLocal and then remoteCall, so the synchronous write holds its
            // caller until configRemoteCtrl returns.
            @Override
            public Void get() throws BaseException {
                return remoteLocal();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                return remoteCall();
            }

            @Override
            public Void localRemote() throws BaseException {
                return remoteCall();
            }
        };
    }


    /**
     * Reads the list of remote controls through IsapiApi.getRemoteCtrlList. The path layout
     * matches getRemoteCtrlInfo, with get going through localRemote.
     */
    public static DataRequest<RemoteCtrlListResp, BaseException> getRemoteCtrlList(final String deviceSerial) {
        return new BaseDataRequest<RemoteCtrlListResp, BaseException>() {
            @Override
            public RemoteCtrlListResp rawRemote(RemoteCtrlListResp o) throws BaseException {
                return remoteCall();
            }

            // The synchronous read returns the wrapped list built by localRemote.
            @Override
            public RemoteCtrlListResp get() throws BaseException {
                return localRemote();
            }

            // The local variable is named remoteCtrlInfo but holds the list reply, which is
            // wrapped whether null or not.
            @Override
            public RemoteCtrlListResp localRemote() throws BaseException {
                RemoteCtrlListResp remoteCtrlInfo = remoteCall();
                if (remoteCtrlInfo != null) {
                    return wrap(remoteCtrlInfo);
                }
                return wrap(remoteCtrlInfo);
            }

            // A new IsapiApi for each read.
            protected RemoteCtrlListResp remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getRemoteCtrlList(deviceSerial);
            }

            // Wrapped list, fetched without any local lookup.
            @Override
            public RemoteCtrlListResp remoteLocal() throws BaseException {
                return wrap(remoteCall());
            }

            public RemoteCtrlListResp fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unwrapped list from remote(), for asyncRemote listeners.
                            final RemoteCtrlListResp resp = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(resp, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wrapped list for asyncGet listeners.
                            final RemoteCtrlListResp resp = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(resp), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wrapped list for flow listeners, via onRemote.
                            final RemoteCtrlListResp resp = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(resp));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public RemoteCtrlListResp remote() throws BaseException {
                return super.remote();
            }
        };
    }


    /**
     * Every path of this request sends api.deleteRemoteCtrl for index, so running it removes that
     * remote control. deleteRemoteCtrl further down deletes one by id through AlarmHostDataSource
     * instead.
     */
    public static DataRequest<Void, BaseException> setItemState(final String deviceSerial,final int index) {
        return new BaseDataRequest<Void, BaseException>() {
            // rawRemote performs the delete and returns null.
            @Override
            public Void rawRemote(Void o) throws BaseException {
                return remoteCall();
            }

            // A second run of any path repeats the same delete with the same index.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.deleteRemoteCtrl(deviceSerial, index);
                return null;
            }

            // Base remote() bridge for asyncRemote.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Base-class path of the delete.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Direct delete from asyncGet.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow variant of the direct delete.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public Void remote() throws BaseException {
                return super.remote();
            }

            // get goes through remoteLocal, so a synchronous get deletes at once on the caller's
            // thread.
            @Override
            public Void get() throws BaseException {
                return remoteLocal();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                return remoteCall();
            }

            @Override
            public Void localRemote() throws BaseException {
                return remoteCall();
            }
        };
    }

    /**
     * Reads card configuration through IsapiApi.getCard. getCardConfig reads the same
     * ConfigCardInfo type through AlarmHostDataSource.getCardInfo.
     */
    public static DataRequest<ConfigCardInfo, BaseException> getCardInfo(final String deviceSerial) {
        return new BaseDataRequest<ConfigCardInfo, BaseException>() {
            @Override
            public ConfigCardInfo rawRemote(ConfigCardInfo o) throws BaseException {
                return remoteCall();
            }

            // The synchronous read returns what localRemote builds.
            @Override
            public ConfigCardInfo get() throws BaseException {
                return localRemote();
            }

            // Wraps the hub reply on both branches; no stored card list is looked at.
            @Override
            public ConfigCardInfo localRemote() throws BaseException {
                ConfigCardInfo cardInfo = remoteCall();
                if (cardInfo != null) {
                    return wrap(cardInfo);
                }
                return wrap(cardInfo);
            }

            // A new IsapiApi for each read.
            protected ConfigCardInfo remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getCard(deviceSerial);
            }

            // One read plus wrap, equal in effect to localRemote.
            @Override
            public ConfigCardInfo remoteLocal() throws BaseException {
                return wrap(remoteCall());
            }

            public ConfigCardInfo fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unwrapped reply for asyncRemote.
                            final ConfigCardInfo info = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wrapped reply for asyncGet.
                            final ConfigCardInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(info), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wrapped reply for flow listeners.
                            final ConfigCardInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(info));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public ConfigCardInfo remote() throws BaseException {
                return super.remote();
            }
        };
    }

    /**
     * Writes card slot cardIndex from cardReq through IsapiApi.configCard, with one send per path.
     */
    public static DataRequest<Void, BaseException> setCardConfig(final String deviceSerial, final int cardIndex, final ConfigCardReq cardReq) {
        return new BaseDataRequest<Void, BaseException>() {
            // The local argument is unused, and the raw step is the send.
            @Override
            public Void rawRemote(Void o) throws BaseException {
                return remoteCall();
            }

            // A new IsapiApi for each send. cardReq is captured by reference, so its state at send
            // time is what goes out.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configCard(deviceSerial, cardIndex, cardReq);
                return null;
            }

            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Base-class path, with the result reported as null from REMOTE.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Direct send from asyncGet.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow variant.
                            remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public Void remote() throws BaseException {
                return super.remote();
            }

            // get sends once through remoteLocal.
            @Override
            public Void get() throws BaseException {
                return remoteLocal();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                return remoteCall();
            }

            @Override
            public Void localRemote() throws BaseException {
                return remoteCall();
            }
        };
    }


    /**
     * 设备输出模块查询
     */
    public static DataRequest<OutputModuleResp, BaseException> getOutputModule(String deviceSerial) {
        // deviceSerial is not declared final, but the anonymous class captures it, so it must stay
        // effectively final. Assigning to it in this method would stop the class compiling.
        return new BaseDataRequest<OutputModuleResp, BaseException>() {
            // localRemote goes straight to the hub via localRemoteResult.
            @Override
            public final OutputModuleResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            // Raw step: the unwrapped module reply from request().
            @Override
            public final OutputModuleResp rawRemote(OutputModuleResp o) throws BaseException {
                return request();
            }

            // A new AlarmHostDataSource for each query.
            protected final OutputModuleResp request() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getOutputModule(deviceSerial);
            }

            // Both branches wrap the fetched response the same way
            private OutputModuleResp localRemoteResult() throws BaseException {
                OutputModuleResp resp = request();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            // Bridge to BaseDataRequest.remote() for the asyncRemote Runnable, where super would
            // name Runnable's superclass.
            public final OutputModuleResp remoteResult() throws BaseException {
                return super.remote();
            }

            // The listener parameter is captured by the nested Runnables, so it too must stay
            // effectively final.
            @Override
            public final void asyncRemote(AsyncListener<OutputModuleResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The typed listener receives the unwrapped result of the base
                            // remote().
                            OutputModuleResp resp = remoteResult();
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
            public final void asyncGet(AsyncListener<OutputModuleResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // request() runs directly on mExecutor, and either branch posts
                            // onResult(wrap(resp), From.REMOTE).
                            OutputModuleResp resp = request();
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
            public final void asyncGet(AsyncFlowListener<OutputModuleResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The flow listener gets the wrapped module reply through onRemote.
                            OutputModuleResp resp = request();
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
            public final OutputModuleResp remote() throws BaseException {
                return super.remote();
            }

            // Synchronous read through localRemoteResult.
            @Override
            public final OutputModuleResp get() throws BaseException {
                return localRemoteResult();
            }

            // Wraps a single request() result.
            @Override
            public final OutputModuleResp remoteLocal() throws BaseException {
                return wrap(request());
            }
        };
    }

    /**
     * 子系统校时取能力
     */
    public static DataRequest<SubSysTimeCapabilityResp, BaseException> getSubSysTimeCapability(String deviceSerial) {
        // Reads the subsystem time capability via getSubSysTimeCapability. The layout matches the
        // output-module read, with deviceSerial captured and so effectively final.
        return new BaseDataRequest<SubSysTimeCapabilityResp, BaseException>() {
            // No local read: the hub reply is fetched and wrapped.
            @Override
            public final SubSysTimeCapabilityResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeCapabilityResp rawRemote(SubSysTimeCapabilityResp o) throws BaseException {
                return request();
            }

            // A new data source for each query.
            protected final SubSysTimeCapabilityResp request() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getSubSysTimeCapability(deviceSerial);
            }

            // Both branches wrap the reply, so null is wrapped too.
            private SubSysTimeCapabilityResp localRemoteResult() throws BaseException {
                SubSysTimeCapabilityResp resp = request();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            // Base remote() bridge used by asyncRemote.
            public final SubSysTimeCapabilityResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<SubSysTimeCapabilityResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped capability for asyncRemote listeners.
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
                            // Direct query, with the wrapped reply posted from REMOTE.
                            SubSysTimeCapabilityResp resp = request();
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
                            // Flow variant with the wrapped reply.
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

            // Blocking wrapped read.
            @Override
            public final SubSysTimeCapabilityResp get() throws BaseException {
                return localRemoteResult();
            }

            // One query, then wrap.
            @Override
            public final SubSysTimeCapabilityResp remoteLocal() throws BaseException {
                return wrap(request());
            }
        };
    }

    /**
     * 子系统校时取信息
     */
    public static DataRequest<SubSysTimeResp, BaseException> getSubSysTime(String deviceSerial) {
        // Reads the subsystem time information via getSubSysTime, one hub query per path run.
        return new BaseDataRequest<SubSysTimeResp, BaseException>() {
            // Straight to the hub, wrapped.
            @Override
            public final SubSysTimeResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeResp rawRemote(SubSysTimeResp o) throws BaseException {
                return request();
            }

            // A new data source for each query.
            protected final SubSysTimeResp request() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getSubSysTime(deviceSerial);
            }

            // Null or not, the reply is wrapped.
            private SubSysTimeResp localRemoteResult() throws BaseException {
                SubSysTimeResp resp = request();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            public final SubSysTimeResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<SubSysTimeResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped result of the base remote() for asyncRemote.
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
                            // Direct query, wrapped before onResult.
                            SubSysTimeResp resp = request();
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
                            // Flow variant with onRemote(wrap(resp)).
                            SubSysTimeResp resp = request();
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
            public final SubSysTimeResp remote() throws BaseException {
                return super.remote();
            }

            // Synchronous wrapped read.
            @Override
            public final SubSysTimeResp get() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final SubSysTimeResp remoteLocal() throws BaseException {
                return wrap(request());
            }
        };
    }

    /**
     * 子系统配置
     */
    public static DataRequest<Void, BaseException> setSubSysTime(String deviceSerial, int subSysId, ConfigSubSysTimeInfo configSubSys) {
        // Sends configSubSys for subsystem subSysId. The send helper is named send here, and
        // remoteResult is the base-class bridge.
        return new BaseDataRequest<Void, BaseException>() {
            // The local argument is ignored, and the raw step is send().
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return send();
            }

            // All three parameters are captured without being declared final, so they must stay
            // effectively final. A new data source is made for each send.
            protected final Void send() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                dataSource.configSubSys(deviceSerial, subSysId, configSubSys);
                return null;
            }

            // Bridge to the base remote() for asyncRemote.
            public final Void remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Base-class path, reporting null from REMOTE or the exception.
                            remoteResult();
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
                            // Direct send from asyncGet.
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
                            // Flow variant of the direct send.
                            send();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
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

            // get, remoteLocal and localRemote each call send once and return null.
            @Override
            public final Void get() throws BaseException {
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
        // Reads the output capability via getOutputCap, following the same wrapped-read layout as
        // the other capability requests.
        return new BaseDataRequest<OutputCapResp, BaseException>() {
            @Override
            public final OutputCapResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            // Raw step: the unwrapped reply, with o ignored.
            @Override
            public final OutputCapResp rawRemote(OutputCapResp o) throws BaseException {
                return request();
            }

            // A new data source for each query.
            protected final OutputCapResp request() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getOutputCap(deviceSerial);
            }

            // Either branch returns wrap(resp).
            private OutputCapResp localRemoteResult() throws BaseException {
                OutputCapResp resp = request();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            public final OutputCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<OutputCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped capability from the base path.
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
                            // Direct query, wrapped for the listener.
                            OutputCapResp resp = request();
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
                            // Flow variant with the wrapped capability.
                            OutputCapResp resp = request();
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
            public final OutputCapResp remote() throws BaseException {
                return super.remote();
            }

            // Blocking wrapped read.
            @Override
            public final OutputCapResp get() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final OutputCapResp remoteLocal() throws BaseException {
                return wrap(request());
            }
        };
    }

    /**
     * ISAPI远程控制能力
     */
    public static DataRequest<RemoteCtrlCapResp, BaseException> getRemoteCtrlCap(String deviceSerial) {
        // Reads the remote-control capability via getRemoteCtrlCap. Every path is a hub query.
        return new BaseDataRequest<RemoteCtrlCapResp, BaseException>() {
            @Override
            public final RemoteCtrlCapResp localRemote() throws BaseException {
                return localRemoteResult();
            }

            // Raw unwrapped reply.
            @Override
            public final RemoteCtrlCapResp rawRemote(RemoteCtrlCapResp o) throws BaseException {
                return request();
            }

            // A new data source for each query.
            protected final RemoteCtrlCapResp request() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(getInstance());
                return dataSource.getRemoteCtrlCap(deviceSerial);
            }

            // Null and non-null replies are both wrapped.
            private RemoteCtrlCapResp localRemoteResult() throws BaseException {
                RemoteCtrlCapResp resp = request();
                if (resp != null) {
                    return wrap(resp);
                }
                return wrap(resp);
            }

            public final RemoteCtrlCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<RemoteCtrlCapResp, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // asyncRemote delivers the unwrapped base result.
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
                            // asyncGet delivers the wrapped direct result.
                            RemoteCtrlCapResp resp = request();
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
                            // The flow listener gets the wrapped reply.
                            RemoteCtrlCapResp resp = request();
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
            public final RemoteCtrlCapResp remote() throws BaseException {
                return super.remote();
            }

            // Synchronous wrapped read.
            @Override
            public final RemoteCtrlCapResp get() throws BaseException {
                return localRemoteResult();
            }

            @Override
            public final RemoteCtrlCapResp remoteLocal() throws BaseException {
                return wrap(request());
            }
        };
    }


    /**
     * 获取物体中继器状态信息
     */
    public static DataRequest<RepeaterStatusResp, BaseException> getRepeaterStatus(final String deviceSerial) {
        // Lambda-based variant of the read request. Here fetchRemote is the direct hub query and
        // remoteResult is the base remote() bridge, the reverse of the earlier reads, where
        // fetchRemote meant the base path.
        return new BaseDataRequest<RepeaterStatusResp, BaseException>() {
            // localRemote queries the hub and wraps, with no local lookup.
            @Override public RepeaterStatusResp localRemote() throws BaseException {
                return localResult();
            }

            // The local argument is ignored, and the raw step is the direct query.
            @Override public RepeaterStatusResp rawRemote(RepeaterStatusResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query; the repeater status is returned unwrapped.
            protected RepeaterStatusResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getRepeaterStatus(deviceSerial);
            }

            // The if and else return the same wrap(resp).
            private RepeaterStatusResp localResult() throws BaseException {
                RepeaterStatusResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            // Base remote() bridge used by asyncRemote.
            public RepeaterStatusResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<RepeaterStatusResp, BaseException> listener) {
                // The executor work is written as a lambda, but the listener is still reached only
                // through runOnUiThread and only when it is non-null.
                mExecutor.execute(() -> {
                    try {
                        RepeaterStatusResp resp = remoteResult();
                        if (listener != null)
                            runOnUiThread(() -> listener.onResult(resp, From.REMOTE));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public void asyncGet(final AsyncListener<RepeaterStatusResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Direct query on mExecutor.
                        RepeaterStatusResp resp = fetchRemote();
                        // Both branches post onResult(wrap(resp), From.REMOTE), so a null status
                        // is delivered as a result.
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

            @Override public void asyncGet(final AsyncFlowListener<RepeaterStatusResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow variant with the wrapped status.
                        RepeaterStatusResp resp = fetchRemote();
                        if (listener != null)
                            runOnUiThread(() -> listener.onRemote(wrap(resp)));
                    } catch (BaseException e) {
                        if (listener != null)
                            runOnUiThread(() -> listener.onError(e));
                    }
                });
            }

            @Override public RepeaterStatusResp remote() throws BaseException {
                return super.remote();
            }

            // Synchronous read through localResult.
            @Override public RepeaterStatusResp get() throws BaseException {
                return localResult();
            }

            // One query, then wrap.
            @Override public RepeaterStatusResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * 查询外设输出信息
     */
    public static DataRequest<OutputSearchResp, BaseException> searchOutput(final String deviceSerial, final OutputCondReq req) {
        // Searches outputs matching req via searchOutputs. req is captured by reference, so each
        // path searches with req's fields as they are when the hub call runs.
        return new BaseDataRequest<OutputSearchResp, BaseException>() {
            @Override public OutputSearchResp localRemote() throws BaseException {
                return localResult();
            }

            // Raw step: the unwrapped search reply.
            @Override public OutputSearchResp rawRemote(OutputSearchResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each search.
            protected OutputSearchResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).searchOutputs(deviceSerial, req);
            }

            // The search reply is wrapped on both branches.
            private OutputSearchResp localResult() throws BaseException {
                OutputSearchResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            public OutputSearchResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<OutputSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unwrapped reply from the base path.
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
                        // Direct search, with the wrapped reply posted in either branch.
                        OutputSearchResp resp = fetchRemote();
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

            @Override public void asyncGet(final AsyncFlowListener<OutputSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow variant with the wrapped reply.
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
                return super.remote();
            }

            // Blocking wrapped search.
            @Override public OutputSearchResp get() throws BaseException {
                return localResult();
            }

            @Override public OutputSearchResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * 查询外设输出配置信息
     */
    public static DataRequest<OutputConfigSearchResp, BaseException> searchOutputConfig(final String deviceSerial, final OutputCondReq req) {
        // The query goes through getOutputConfig with the same OutputCondReq type that
        // searchOutput uses, and returns OutputConfigSearchResp.
        return new BaseDataRequest<OutputConfigSearchResp, BaseException>() {
            @Override public OutputConfigSearchResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public OutputConfigSearchResp rawRemote(OutputConfigSearchResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query, with req captured by reference.
            protected OutputConfigSearchResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getOutputConfig(deviceSerial, req);
            }

            // Either branch wraps the reply.
            private OutputConfigSearchResp localResult() throws BaseException {
                OutputConfigSearchResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            public OutputConfigSearchResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<OutputConfigSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // asyncRemote gets the unwrapped base result.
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
                        // asyncGet gets the wrapped direct result.
                        OutputConfigSearchResp resp = fetchRemote();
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

            @Override public void asyncGet(final AsyncFlowListener<OutputConfigSearchResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // The flow listener gets the wrapped result.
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
                return super.remote();
            }

            // Synchronous wrapped read.
            @Override public OutputConfigSearchResp get() throws BaseException {
                return localResult();
            }

            @Override public OutputConfigSearchResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取无线遥控器能力集
     */
    public static DataRequest<RemoteCtrlModeCapResp, BaseException> getRemoteCtrlModeCap(final String deviceSerial) {
        // Reads the remote-control mode capability via getRemoteCtrlModeCap, one hub query per
        // path run.
        return new BaseDataRequest<RemoteCtrlModeCapResp, BaseException>() {
            @Override public RemoteCtrlModeCapResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public RemoteCtrlModeCapResp rawRemote(RemoteCtrlModeCapResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected RemoteCtrlModeCapResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getRemoteCtrlModeCap(deviceSerial);
            }

            // The reply is wrapped whether null or not.
            private RemoteCtrlModeCapResp localResult() throws BaseException {
                RemoteCtrlModeCapResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            public RemoteCtrlModeCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<RemoteCtrlModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unwrapped base result for asyncRemote.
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
                        // Direct query, wrapped in both branches.
                        RemoteCtrlModeCapResp resp = fetchRemote();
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

            @Override public void asyncGet(final AsyncFlowListener<RemoteCtrlModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow variant, wrapped.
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
                return super.remote();
            }

            // Blocking wrapped read.
            @Override public RemoteCtrlModeCapResp get() throws BaseException {
                return localResult();
            }

            @Override public RemoteCtrlModeCapResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取物体扩展器配置信息
     */
    public static DataRequest<ExtentionConfigResp, BaseException> getExtentionConfig(final String deviceSerial) {
        // The factory and response types spell Extention, while the data-source method is spelled
        // getExtensionConfig, so a search by one spelling finds only part of this path.
        return new BaseDataRequest<ExtentionConfigResp, BaseException>() {
            @Override public ExtentionConfigResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public ExtentionConfigResp rawRemote(ExtentionConfigResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected ExtentionConfigResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getExtensionConfig(deviceSerial);
            }

            // Both branches wrap the reply.
            private ExtentionConfigResp localResult() throws BaseException {
                ExtentionConfigResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            public ExtentionConfigResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<ExtentionConfigResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unwrapped base result.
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
                        // Direct query, wrapped.
                        ExtentionConfigResp resp = fetchRemote();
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

            @Override public void asyncGet(final AsyncFlowListener<ExtentionConfigResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow variant, wrapped.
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
                return super.remote();
            }

            // Synchronous wrapped read.
            @Override public ExtentionConfigResp get() throws BaseException {
                return localResult();
            }

            @Override public ExtentionConfigResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * 获取卡布防能力集
     */
    public static DataRequest<CardModeCapResp, BaseException> getCardModeCap(final String deviceSerial) {
        // Reads the card mode capability via getCardModeCap, following the lambda-based read
        // layout.
        return new BaseDataRequest<CardModeCapResp, BaseException>() {
            @Override public CardModeCapResp localRemote() throws BaseException {
                return localResult();
            }

            @Override public CardModeCapResp rawRemote(CardModeCapResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected CardModeCapResp fetchRemote() throws BaseException {
                return new AlarmHostDataSource(getInstance()).getCardModeCap(deviceSerial);
            }

            // The reply is wrapped on both branches.
            private CardModeCapResp localResult() throws BaseException {
                CardModeCapResp resp = fetchRemote();
                if (resp != null) {
                    return wrap(resp);
                } else {
                    return wrap(resp);
                }
            }

            public CardModeCapResp remoteResult() throws BaseException {
                return super.remote();
            }

            @Override public void asyncRemote(final AsyncListener<CardModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Unwrapped result for asyncRemote.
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
                        // Direct query, wrapped for asyncGet.
                        CardModeCapResp resp = fetchRemote();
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

            @Override public void asyncGet(final AsyncFlowListener<CardModeCapResp, BaseException> listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow variant, wrapped.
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
                return super.remote();
            }

            // Blocking wrapped read.
            @Override public CardModeCapResp get() throws BaseException {
                return localResult();
            }

            @Override public CardModeCapResp remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }


    /**
     * Takes the serial as deviceId. Here fetchRemote is the direct controlCardMode send and
     * callRemote is the base-class bridge, and the listeners are declared with the raw
     * AsyncListener and AsyncFlowListener types.
     */
    public static DataRequest<Void, BaseException> setCardMode(String deviceId, CtrlCardModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            // The local argument is ignored, and the raw step is the send.
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each send. req is captured by reference and must stay
            // effectively final.
            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.controlCardMode(deviceId, req);
                return null;
            }

            // Base remote() bridge for the asyncRemote Runnable.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            // The raw listener type means onResult takes an untyped argument; here it is always
            // null.
            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Base-class path, ending in onResult(null) or onError.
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
                            // Direct send from asyncGet.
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
                            // Flow variant of the direct send.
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

            // Each synchronous path sends once and returns null.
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
     * Sends controlRemoteCtrlMode with req for deviceId, with the same naming as setCardMode:
     * fetchRemote sends and callRemote is the base bridge.
     */
    public static DataRequest<Void, BaseException> setRemoteCtrlMode(String deviceId, CtrlRemoteCtrlModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each send.
            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.controlRemoteCtrlMode(deviceId, req);
                return null;
            }

            // Base remote() bridge.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Base-class path with a null result.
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
                            // Direct send from asyncGet.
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
                            // Flow variant.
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

            // Synchronous paths each send once.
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
     * Reads ConfigRemoteCtrlInfo through AlarmHostDataSource.getRemoteCtrlInfo. Here fetchRemote
     * is the direct query and callRemote is the base bridge.
     */
    public static DataRequest<ConfigRemoteCtrlInfo, BaseException> getRemoteCtrlConfig(String deviceId){
        return new BaseDataRequest<ConfigRemoteCtrlInfo, BaseException>() {
            // Serves localRemote from fetchWrapped.
            @Override
            public final ConfigRemoteCtrlInfo localRemote() throws BaseException {
                return fetchWrapped();
            }

            // Raw step: the unwrapped reply, with local ignored.
            @Override
            public final ConfigRemoteCtrlInfo rawRemote(ConfigRemoteCtrlInfo local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected final ConfigRemoteCtrlInfo fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getRemoteCtrlInfo(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ConfigRemoteCtrlInfo fetchWrapped() throws BaseException {
                ConfigRemoteCtrlInfo obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            // Base remote() bridge for asyncRemote.
            public final ConfigRemoteCtrlInfo callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped result of the base path goes to onResult.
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
                            // Direct query on mExecutor.
                            ConfigRemoteCtrlInfo obj = fetchRemote();
                            // Both branches post the wrapped reply, so null still reaches
                            // onResult.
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
                            // The flow listener gets the wrapped reply.
                            ConfigRemoteCtrlInfo obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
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
            public final ConfigRemoteCtrlInfo remote() throws BaseException {
                return super.remote();
            }

            // get shares fetchWrapped with localRemote.
            @Override
            public final ConfigRemoteCtrlInfo get() throws BaseException {
                return fetchWrapped();
            }

            // One query, then wrap.
            @Override
            public final ConfigRemoteCtrlInfo remoteLocal() throws BaseException {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * Reads card configuration through AlarmHostDataSource.getCardInfo, with fetchRemote as the
     * direct query and callRemote as the base bridge.
     */
    public static DataRequest<ConfigCardInfo, BaseException> getCardConfig(String deviceId){
        return new BaseDataRequest<ConfigCardInfo, BaseException>() {
            @Override
            public final ConfigCardInfo localRemote() throws BaseException {
                return fetchWrapped();
            }

            // Raw step: the unwrapped card reply.
            @Override
            public final ConfigCardInfo rawRemote(ConfigCardInfo local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected final ConfigCardInfo fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getCardInfo(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ConfigCardInfo fetchWrapped() throws BaseException {
                ConfigCardInfo obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            // Base remote() bridge.
            public final ConfigCardInfo callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped base result for asyncRemote.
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
                            // Direct query, wrapped in both branches.
                            ConfigCardInfo obj = fetchRemote();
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
                            // Flow variant, wrapped.
                            ConfigCardInfo obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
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

            // Synchronous wrapped read.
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
     * Reads the extension module capability via getExtensionModuleCap, one hub query per path run.
     */
    public static DataRequest<ExtensionModuleCapResp, BaseException> getExtensionModuleCap(String deviceId){
        return new BaseDataRequest<ExtensionModuleCapResp, BaseException>() {
            @Override
            public final ExtensionModuleCapResp localRemote() throws BaseException {
                return fetchWrapped();
            }

            // Raw step: the unwrapped reply.
            @Override
            public final ExtensionModuleCapResp rawRemote(ExtensionModuleCapResp local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each query.
            protected final ExtensionModuleCapResp fetchRemote() throws BaseException{
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return dataSource.getExtensionModuleCap(deviceId);
            }

            // Local reads are served by the remote call, wrapped.
            private ExtensionModuleCapResp fetchWrapped() throws BaseException {
                ExtensionModuleCapResp obj = fetchRemote();
                if(null != obj){
                    return wrap(obj);
                }
                return wrap(obj);
            }

            // Base remote() bridge.
            public final ExtensionModuleCapResp callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Unwrapped base result.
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
                            // Direct query, wrapped for asyncGet.
                            ExtensionModuleCapResp obj = fetchRemote();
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
                            // Flow variant, wrapped.
                            ExtensionModuleCapResp obj = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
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

            // Synchronous wrapped read.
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
     * Sends one extension entry at index. The item type is nested in ExtentionConfigResp, the
     * response type getExtentionConfig returns.
     */
    public static DataRequest<Void, BaseException> setExtensionItem(String deviceId, int index, ExtentionConfigResp.ExtentionListItem item){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each send. item is captured by reference, so its state when
            // configExtension runs is what gets sent.
            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.configExtension(deviceId, index, item);
                return null;
            }

            // Base remote() bridge.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Base-class path, reporting null.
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
                            // Direct send from asyncGet.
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
                            // Flow variant.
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

            // Each synchronous path sends once.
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
     * Sends setRegisterMode with req for deviceId, with one send per path and no value returned.
     */
    public static DataRequest<Void, BaseException> setRegisterMode(String deviceId, RegisterModeReq req){
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void rawRemote(Void local) throws BaseException {
                return fetchRemote();
            }

            // A new data source for each send.
            protected final Void fetchRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.setRegisterMode(deviceId, req);
                return null;
            }

            // Base remote() bridge.
            public final Void callRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Base-class path with a null result.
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
                            // Direct send from asyncGet.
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
                            // Flow variant of the direct send.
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

            // Synchronous paths each send once.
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

    // ---- members the axiom screens call, each one hub call through AlarmHostDataSource ----

    public static DataRequest<com.videogo.pre.http.bean.isapi.CardCapResp, BaseException> getCardCap(final String deviceSerial) {
        // Card capability, one hub call per read through hubRequest.
        return hubRequest(() -> AlarmHostDataSource.getCardCap(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.CardListResp, BaseException> getCardList(final String deviceSerial) {
        // The hub's card list, read again on every request run.
        return hubRequest(() -> AlarmHostDataSource.getCardList(deviceSerial));
    }

    /** Deletes the card id from the hub. */
    public static DataRequest<Void, BaseException> deleteCard(final String deviceSerial, final int id) {
        // Returns null after the delete. Failure arrives as a BaseException from whichever request
        // path ran it.
        return hubRequest(() -> {
            AlarmHostDataSource.deleteCard(deviceSerial, id);
            return null;
        });
    }

    /** Deletes the keyfob (remote control) id from the hub. */
    public static DataRequest<Void, BaseException> deleteRemoteCtrl(final String deviceSerial, final int id) {
        // Removes remote control id through AlarmHostDataSource.deleteRemoteCtrl, whereas
        // setItemState removes one through IsapiApi.deleteRemoteCtrl with an index.
        return hubRequest(() -> {
            AlarmHostDataSource.deleteRemoteCtrl(deviceSerial, id);
            return null;
        });
    }

    /**
     * Keypad capability, one hub call per read.
     */
    public static DataRequest<com.videogo.pre.http.bean.isapi.KeypadCapResp, BaseException> getKeypadCap(final String deviceSerial) {
        return hubRequest(() -> AlarmHostDataSource.getKeypadCap(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.AllKeypadResp, BaseException> getAllKeypad(final String deviceSerial) {
        // All keypads, read through getAllKeypads.
        return hubRequest(() -> AlarmHostDataSource.getAllKeypads(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.CardReaderCapResp, BaseException> getCardReaderCap(final String deviceSerial) {
        // Card reader capability, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getCardReaderCap(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.AllCardReaderResp, BaseException> getAllCardReaders(final String deviceSerial) {
        // All card readers, read through getAllCardReaders.
        return hubRequest(() -> AlarmHostDataSource.getAllCardReaders(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setKeypadInfo(final String deviceSerial, final int id,
            final com.videogo.pre.http.bean.isapi.KeypadInfo keypadInfo) {
        // keypadInfo is captured by reference and sent as it is when the hub call runs, and the
        // lambda returns null.
        return hubRequest(() -> {
            AlarmHostDataSource.configKeypad(deviceSerial, id, keypadInfo);
            return null;
        });
    }

    public static DataRequest<Void, BaseException> setCardReaderInfo(final String deviceSerial, final int id,
            final com.videogo.pre.http.bean.isapi.CardReaderInfo cardReaderInfo) {
        // cardReaderInfo is sent as given for reader id, and success carries no value.
        return hubRequest(() -> {
            AlarmHostDataSource.configCardReader(deviceSerial, id, cardReaderInfo);
            return null;
        });
    }

    /** All outputs of the hub (wired and those of the output modules). */
    public static DataRequest<com.videogo.pre.http.bean.isapi.GetOutputResp, BaseException> getOutput(final String deviceSerial) {
        // Read on each request run, with no filtering here.
        return hubRequest(() -> AlarmHostDataSource.getOutput(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp, BaseException> getOutputModuleCap(final String deviceSerial) {
        // Output module capability, read through getOutputModuleCapability.
        return hubRequest(() -> AlarmHostDataSource.getOutputModuleCapability(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setOutputModuleConfig(final String deviceSerial, final int id,
            final com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo config) {
        // Writes config for output module id and returns null on success.
        return hubRequest(() -> {
            AlarmHostDataSource.configOutputModule(deviceSerial, id, config);
            return null;
        });
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp, BaseException> getRepeaterCapability(final String deviceSerial) {
        // Repeater capability, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getRepeaterCapability(deviceSerial));
    }

    public static DataRequest<Void, BaseException> setRepeaterConfig(final String deviceSerial, final int id,
            final com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo config) {
        // Writes config for repeater id and returns null on success.
        return hubRequest(() -> {
            AlarmHostDataSource.configRepeater(deviceSerial, id, config);
            return null;
        });
    }

    /** Switches the siren id on or off (req). */
    public static DataRequest<Void, BaseException> ctrlSiren(final String deviceSerial, final int id,
            final com.videogo.pre.http.bean.isapi.CtrlSirenReq req) {
        // req is passed to controlSiren unchanged, and failure arrives as a BaseException.
        return hubRequest(() -> {
            AlarmHostDataSource.controlSiren(deviceSerial, id, req);
            return null;
        });
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.SecurityCapResp, BaseException> getSecurityCap(final String deviceSerial) {
        // Security capability, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getSecurityCap(deviceSerial));
    }

    /** Writes a hub user (password, permissions, enabled) back to the hub. */
    public static DataRequest<Void, BaseException> modifyUserInfo(final String deviceSerial,
            final com.videogo.pre.http.bean.isapi.UserInfo userInfo) {
        // The whole userInfo object is passed unchanged to updateUserInfo, and this method adds no
        // checks of its own.
        return hubRequest(() -> {
            AlarmHostDataSource.updateUserInfo(deviceSerial, userInfo);
            return null;
        });
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.OutputModStatusResp, BaseException> getOutputModStatus(final String deviceSerial) {
        // Output module status, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getOutputModStatus(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.SirenStatusResp, BaseException> getSirenStatus(final String deviceSerial) {
        // Siren status through getSirenStatus, distinct from the getSiren request that returns
        // SirenResp.
        return hubRequest(() -> AlarmHostDataSource.getSirenStatus(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.ZoneCapResp, BaseException> getZoneCap(final String deviceSerial) {
        // Zone capability, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getZoneCap(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.RegisterModeCapResp, BaseException> getRegisterModeCap(final String deviceSerial) {
        // Register mode capability, which setRegisterMode's callers can read first.
        return hubRequest(() -> AlarmHostDataSource.getRegisterModeCap(deviceSerial));
    }

    /** Ends the bypass of zone id (the zone is guarded again). */
    public static DataRequest<Void, BaseException> resetDevice(final String deviceSerial, final int id) {
        // recoverBypass reverses the bypass that clearOutput sends through bypassZone, and both
        // take the zone number as an int.
        return hubRequest(() -> {
            AlarmHostDataSource.recoverBypass(deviceSerial, id);
            return null;
        });
    }

    /**
     * Legacy alarm hub: learns the wireless detector detectorSerial (defend type defendType, e.g.
     * 263) into subsystem subSystemId of the account's hub, through the cloud's detector add.
     */
    public static DataRequest<Object, BaseException> addWirelessDevice(final String account, final int subSystemId,
            final String detectorSerial, final int defendType) {
        // Unlike the other hub calls, this one goes to the cloud client with form parameters
        // rather than through AlarmHostDataSource.
        return hubRequest(() -> {
            // A fresh parameter list is built on every run, so repeated runs never accumulate
            // parameters.
            java.util.List<org.apache.http.NameValuePair> params = new java.util.ArrayList<>();
            // The session id is added only when it is present and non-empty, so a missing session
            // leaves the key out rather than sending an empty value.
            String sessionId = ApiRequestSender.getSessionId();
            if (sessionId != null && !sessionId.isEmpty()) {
                params.add(new org.apache.http.message.BasicNameValuePair("sessionId", sessionId));
            }
            // A null account is sent as an empty string, so the form always carries the key.
            params.add(new org.apache.http.message.BasicNameValuePair("account", account == null ? "" : account));
            // Ints are sent as decimal text: subSystemId 2 becomes "2".
            params.add(new org.apache.http.message.BasicNameValuePair("subSystemId", String.valueOf(subSystemId)));
            // A null detectorSerial is sent as an empty string.
            params.add(new org.apache.http.message.BasicNameValuePair("detectorSerial", detectorSerial == null ? "" : detectorSerial));
            // defendType 263 is sent as the text "263".
            params.add(new org.apache.http.message.BasicNameValuePair("defendType", String.valueOf(defendType)));
            // A new BooleanResponse is passed as the last argument, and whatever post returns is
            // handed back unchanged as the Object result.
            return ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/detector/add",
                    new com.videogo.restful.model.BooleanResponse());
        });
    }

    /** The configuration of one zone (id). */
    public static DataRequest<ZoneItemConfigInfo, BaseException> getZoneConfig(final String deviceSerial, final int zoneId) {
        // Overload of getZoneConfig that takes a zone id. It returns a single ZoneItemConfigInfo
        // via getZoneConfigItem, while the one-argument version returns the whole
        // GetZoneConfigResp.
        return hubRequest(() -> AlarmHostDataSource.getZoneConfigItem(deviceSerial, zoneId));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.HostConfigCapResp, BaseException> getHostConfigCap(final String deviceSerial) {
        // Host configuration capability, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getHostConfigCap(deviceSerial));
    }

    // The repeater list and the free-zone query of the wireless device add
    // (AddWirelessDeviceActivity: RepeaterListListener, NotRelatedZoneListener).
    /** The hub's repeaters (every slot, related or not). */
    public static DataRequest<com.videogo.pre.http.bean.isapi.RepeaterResp, BaseException> getRepeater(final String deviceSerial) {
        // Each run asks the hub again, so a list shown after adding a device needs another run.
        return hubRequest(() -> AlarmHostDataSource.getRepeater(deviceSerial));
    }

    /** The ids of the hub's zones that have no detector. */
    public static DataRequest<com.videogo.pre.http.bean.isapi.NotRelatedZoneResp, BaseException> getNotRelatedZone(final String deviceSerial) {
        // Read fresh on each run, so zones taken by a just-added detector drop out on the next
        // read.
        return hubRequest(() -> AlarmHostDataSource.getNotRelatedZone(deviceSerial));
    }

    // Requests of the earlier hub main screen (AxiomMainPresenter, DevicePresenter).
    /** The subsystems' configuration (enabled or not); with the status it gives the subsystems shown. */
    public static DataRequest<com.videogo.pre.http.bean.isapi.SubsysConfigResp, BaseException> getSubsysConfig(final String deviceSerial) {
        // Subsystem configuration, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getSubsysConfig(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.CardReaderStatusResp, BaseException> getCardReaderStatus(final String deviceSerial) {
        // Card reader status, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getCardReaderStatus(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.KeypadStatusResp, BaseException> getKeypadStatus(final String deviceSerial) {
        // Keypad status, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getKeypadStatus(deviceSerial));
    }

    public static DataRequest<com.videogo.pre.http.bean.isapi.ExtensionStatusResp, BaseException> getExtensionStatus(final String deviceSerial) {
        // Extension status, one hub call per read.
        return hubRequest(() -> AlarmHostDataSource.getExtensionStatus(deviceSerial));
    }
}
