package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;

/**
 * Repository for alarm-host device settings. Each static factory returns a one-shot DataRequest
 * whose read modes all go to the device through AlarmHostDataSource. No result is stored or read
 * back locally in this class.
 */
public class IsapiRepository extends BaseRepository {

    /**
     * Shared repository instance. Each request hands IsapiRepository.getInstance() to the data
     * source it builds.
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
        // Write-only request. Every mode (get, remoteLocal, localRemote, rawRemote and the async
        // variants) sends the output configuration to the device, and the result is always null.
        return new BaseDataRequest() {

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // The argument is ignored, so rawRemote always performs the same device write as
                // fetch.
                return fetch();
            }

            protected final Void fetch() throws BaseException {
                // A new data source is built on every call, so no connection or state carries over
                // between calls. Calling twice sends the configuration twice.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                dataSource.configOutput(deviceSerial, outputNo, configOutputInfo);
                return null;
            }

            // Goes through the base remote() instead of calling fetch directly. The cast only
            // narrows the type for Void callers.
            public final Void fetchRemote() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The device call runs on mExecutor, never on the caller's thread. Both outcomes
                // are posted back with runOnUiThread, so listener callbacks run on the UI thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The value is discarded because this request carries no payload.
                            // Reaching the next line means the call did not throw a BaseException.
                            fetchRemote();
                            // A null listener still lets the request go out; only the notification
                            // is dropped.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Reported as From.REMOTE because this class has no local
                                        // copy to serve from.
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            // Exactly one callback fires per run: onResult on success or onError
                            // on BaseException.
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
                // asyncGet calls fetch directly and skips the base remote() path that asyncRemote
                // uses. Both still end in a device write.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // asyncGet also reports From.REMOTE, since fetch always
                                        // contacts the device.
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
                // Flow variant: success is delivered only through onRemote, with a null payload.
                // No local-stage callback ever fires.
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
            public final Object remote() throws Throwable {
                // Delegates to the base implementation. The Void cast does not change the null
                // result.
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // get, remoteLocal and localRemote all run the same device write and return null.
                // None of them reads a cache first.
                fetch();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                fetch();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                fetch();
                return null;
            }
        };
    }



    /**
     * 清除报警输出口状态
     *
     * @param deviceSerial 设备序列号
     * @param outputNo 输出口编号
     */
    public static DataRequest<Void, BaseException> clearOutput(final String deviceSerial, final int outputNo) {
        // Same dispatch rules as setOutputConfig: every mode runs fetch against the device,
        // callbacks arrive on the UI thread, and the result is always null.
        return new BaseDataRequest() {

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return fetch();
            }

            protected final Void fetch() throws BaseException {
                // A fresh data source per call, as in every factory here.
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                alarmHostDataSource.bypassZone(deviceSerial, outputNo);
                return null;
            }

            public final Void fetchRemote() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Runs the base remote() path on mExecutor. Failures reach onError only as
                // BaseException.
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
                // Calls fetch directly. A null listener still lets the request reach the device.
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // get, remoteLocal and localRemote all contact the device and return null.
                fetch();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                fetch();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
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
        // Read request for the zone configuration. Synchronous modes and asyncGet pass the device
        // response through wrap before returning it. rawRemote and the asyncRemote path return it
        // as fetched.
        return new BaseDataRequest() {

            @Override
            public final Object localRemote() throws Throwable {
                // localRemote does not consult any local data first. It fetches from the device
                // and wraps, exactly like get.
                return fetchWrapped();
            }

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // Returns the raw response without wrap, unlike get, localRemote and remoteLocal.
                return fetch();
            }

            protected final GetZoneConfigResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // May return null. Callers of the wrapped paths receive wrap's result for that
                // null rather than an exception.
                return alarmHostDataSource.getZoneConfig(deviceSerial);
            }

            // Both branches pass resp to wrap, so a null response takes the same path as a filled
            // one.
            private GetZoneConfigResp fetchWrapped() throws BaseException {
                GetZoneConfigResp resp = fetch();
                if (resp != null) {
                    return (GetZoneConfigResp) wrap(resp);
                }
                return (GetZoneConfigResp) wrap(resp);
            }

            // Typed entry to the base remote() path. It is used by asyncRemote and returns the
            // value uncast beyond GetZoneConfigResp.
            public final GetZoneConfigResp fetchRemote() throws BaseException {
                return (GetZoneConfigResp) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Delivered as fetchRemote returned it, without the wrap call the
                            // asyncGet paths make.
                            final GetZoneConfigResp resp = fetchRemote();
                            // The fetched value is held in a final local so the UI runnable can
                            // capture it after the worker thread moves on.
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
                            final GetZoneConfigResp resp = fetch();
                            // Null and non-null responses both end in onResult with wrap(resp). A
                            // null response never turns into onError.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // wrap is evaluated inside the UI runnable, so it runs
                                            // on the UI thread, not on mExecutor.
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
                            // The flow variant delivers a single onRemote call, with the wrapped
                            // response, even when fetch returned null.
                            final GetZoneConfigResp resp = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap runs on the UI thread here, inside the posted
                                        // runnable.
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
            public final Object remote() throws Throwable {
                // Delegates to the base remote(). The cast fails only if the base returns a
                // different type.
                return (GetZoneConfigResp) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Same result as localRemote: a fresh device fetch, wrapped.
                return fetchWrapped();
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                // Inline form of fetchWrapped. A null from fetch is still passed to wrap.
                return (GetZoneConfigResp) wrap(fetch());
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
        // Write-only request for a single zone. Every mode sends zoneItemConfigInfo for zoneNo to
        // the device and returns null.
        return new BaseDataRequest() {

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return fetch();
            }

            protected final Void fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // Runs once per call. Repeating the request resends the same configuration.
                alarmHostDataSource.configZone(deviceSerial, zoneNo, zoneItemConfigInfo);
                return null;
            }

            public final Void fetchRemote() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Base remote() path on mExecutor, with both outcomes posted to the UI thread.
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
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Direct fetch. The outcome is reported as From.REMOTE because the
                            // device is always contacted.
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // get, remoteLocal and localRemote all write to the device and return null.
                fetch();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                fetch();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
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
        // Write-only request that drives the output through reqInfo. Every mode contacts the
        // device and returns null.
        return new BaseDataRequest() {

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return fetch();
            }

            protected final Void fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                // Each invocation issues a new control call, so invoking the same request object
                // twice sends it twice.
                alarmHostDataSource.controlOutput(deviceSerial, outputNo, reqInfo);
                return null;
            }

            public final Void fetchRemote() throws BaseException {
                return (Void) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The device call runs on mExecutor. Callbacks run on the UI thread and are
                // skipped when listener is null.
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
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Direct fetch, bypassing the base remote() path. Only BaseException
                            // is reported through onError.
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
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // get, remoteLocal and localRemote all send the control call and return null.
                fetch();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                fetch();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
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
        // Read request for the siren capability, with the same wrapping rules as getZoneConfig:
        // wrapped for get, localRemote, remoteLocal and asyncGet; unwrapped for rawRemote and
        // asyncRemote.
        return new BaseDataRequest() {

            @Override
            public final Object localRemote() throws Throwable {
                // No local lookup happens first. It always fetches from the device, then wraps.
                return fetchWrapped();
            }

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // Raw device response, not wrapped.
                return fetch();
            }

            protected final SirenCapabilityResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return alarmHostDataSource.getSirenCapability(deviceSerial);
            }

            // A null response is passed to wrap like any other.
            private SirenCapabilityResp fetchWrapped() throws BaseException {
                SirenCapabilityResp resp = fetch();
                if (resp != null) {
                    return (SirenCapabilityResp) wrap(resp);
                }
                return (SirenCapabilityResp) wrap(resp);
            }

            public final SirenCapabilityResp fetchRemote() throws BaseException {
                return (SirenCapabilityResp) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Delivered as fetchRemote returned it, without the wrap the asyncGet
                            // paths apply.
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
                            final SirenCapabilityResp resp = fetch();
                            // Both branches call onResult with wrap(resp). A null response never
                            // reaches onError.
                            if (resp != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // wrap is evaluated on the UI thread inside the posted
                                            // runnable.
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
                            // The flow variant gives one onRemote callback with the wrapped value,
                            // including for a null response.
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
            public final Object remote() throws Throwable {
                return (SirenCapabilityResp) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Same as localRemote: a device fetch, wrapped.
                return fetchWrapped();
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                // Inline equivalent of fetchWrapped.
                return (SirenCapabilityResp) wrap(fetch());
            }
        };
    }

    /**
     * 获取设备声光报警状态
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<SirenResp, BaseException> getSiren(final String deviceSerial) {
        // Read request for the current siren state, with the same wrapping rules as getZoneConfig
        // and getSirenCapability.
        return new BaseDataRequest() {

            @Override
            public final Object localRemote() throws Throwable {
                // Always a device fetch followed by wrap. Nothing is read locally first.
                return fetchWrapped();
            }

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // Raw device response, not wrapped.
                return fetch();
            }

            protected final SirenResp fetch() throws BaseException {
                AlarmHostDataSource alarmHostDataSource = new AlarmHostDataSource(IsapiRepository.getInstance());
                return alarmHostDataSource.getSiren(deviceSerial);
            }

            // A null response from the device is still passed through wrap.
            private SirenResp fetchWrapped() throws BaseException {
                SirenResp resp = fetch();
                if (resp != null) {
                    return (SirenResp) wrap(resp);
                }
                return (SirenResp) wrap(resp);
            }

            public final SirenResp fetchRemote() throws BaseException {
                return (SirenResp) super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Delivered unwrapped, as fetchRemote returned it.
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
                            final SirenResp resp = fetch();
                            // Both branches end in onResult with wrap(resp), so a null state is
                            // reported as a result, not an error.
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
                            final SirenResp resp = fetch();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // wrap runs on the UI thread inside the posted runnable. A
                                        // null response still yields one onRemote call.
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
            public final Object remote() throws Throwable {
                return (SirenResp) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Same as localRemote: a device fetch, wrapped.
                return fetchWrapped();
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                // Inline equivalent of fetchWrapped.
                return (SirenResp) wrap(fetch());
            }
        };
    }


}
