package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;

/**
 * Data requests for ISAPI device configuration (sirens, remote controls, cards).
 */
public class IsapiRepository extends BaseRepository {
    private static IsapiRepository instance = null;

    /**
     * Builds a request that writes one siren's configuration to the device. Nothing is sent until
     * one of the request's methods runs, and every run sends the write again. The request holds
     * the sirenItem reference passed in, so changes to that object made before the request runs
     * are seen by configSiren.
     */
    public static DataRequest<Void, BaseException> setSirenItem(final String deviceSerial, final int sirenIndex, final ConfigSirenItemInfo sirenItem) {
        return new BaseDataRequest<Void, BaseException>() {
            // The argument is ignored; every call performs the write.
            @Override
            public Void rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            // Each call builds a new IsapiApi, so no IsapiApi instance is kept between runs of
            // this request.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configSiren(deviceSerial, sirenIndex, sirenItem);
                return null;
            }

            // fetchRemote goes through BaseDataRequest.remote() instead of calling remoteCall()
            // directly. asyncRemote therefore follows whatever path the base class gives remote(),
            // while the asyncGet overloads below call remoteCall() themselves and skip that path.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only BaseException is caught. An unchecked exception from the device
                        // call ends the task on the executor thread, and the listener then gets
                        // neither onResult nor onError.
                        try {
                            fetchRemote();
                            // A null listener is allowed: the device call still runs and only the
                            // notification is skipped.
                            if (listener != null) {
                                // The result is posted to the UI thread, so listeners may touch
                                // views. The device call itself runs on mExecutor, never on the
                                // thread that called asyncRemote.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A write has no payload, so onResult always gets null.
                                        // The source is always From.REMOTE because no local store
                                        // is read.
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            // e is final so the posted Runnable can capture it. onError runs later
                            // on the UI thread with the same exception instance.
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

            // Flow listeners receive the outcome through onRemote(null); no local stage is ever
            // reported.
            @Override
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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

            // Delegates to the base implementation, the same one fetchRemote reaches.
            @Override
            public Void remote() throws BaseException {
                return super.remote();
            }

            // get, remoteLocal and localRemote all end in the same remoteCall. For this write the
            // local/remote order therefore changes nothing, and there is no cached result to fall
            // back to when the call fails.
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
     * Builds a request that reads the remote-control configuration for deviceSerial. No local copy
     * is stored or consulted, so every variant queries the device and reports From.REMOTE.
     */
    public static DataRequest<ConfigRemoteCtrlInfo, BaseException> getRemoteCtrlInfo(final String deviceSerial) {
        return new BaseDataRequest<ConfigRemoteCtrlInfo, BaseException>() {
            @Override
            public ConfigRemoteCtrlInfo rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            // get goes through localRemote, which here is a remote read followed by wrap.
            @Override
            public ConfigRemoteCtrlInfo get() throws BaseException {
                return localRemote();
            }

            @Override
            public ConfigRemoteCtrlInfo localRemote() throws BaseException {
                // Both branches hand the result to wrap, so a null from getRemoteCtrl reaches wrap
                // too. The cast holds only while wrap returns a ConfigRemoteCtrlInfo or null for
                // it.
                ConfigRemoteCtrlInfo remoteCtrlInfo = remoteCall();
                if (remoteCtrlInfo != null) {
                    return (ConfigRemoteCtrlInfo) wrap(remoteCtrlInfo);
                }
                return (ConfigRemoteCtrlInfo) wrap(remoteCtrlInfo);
            }

            protected ConfigRemoteCtrlInfo remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getRemoteCtrl(deviceSerial);
            }

            // Same result as localRemote: one device read, then wrap, with null passed through as
            // well.
            @Override
            public ConfigRemoteCtrlInfo remoteLocal() throws BaseException {
                return (ConfigRemoteCtrlInfo) wrap(remoteCall());
            }

            public ConfigRemoteCtrlInfo fetchRemote() throws BaseException {
                return super.remote();
            }

            // The value reaches the listener exactly as fetchRemote returned it. get(),
            // localRemote(), remoteLocal() and both asyncGet overloads pass it through wrap first,
            // so listeners may see different objects depending on which entry point was used.
            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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

            // The read runs on mExecutor and the result is wrapped on the UI thread just before
            // delivery.
            @Override
            public void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ConfigRemoteCtrlInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onResult receives whatever wrap returns, without the
                                        // cast used in localRemote.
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
                            final ConfigRemoteCtrlInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null from getRemoteCtrl is wrapped and still delivered
                                        // through onRemote rather than treated as an error.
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
            public ConfigRemoteCtrlInfo remote() throws BaseException {
                return super.remote();
            }
        };
    }

    /**
     * Builds a request that writes the configuration of the remote control at remoteCtrlIndex on
     * deviceSerial. Like setSirenItem, it sends nothing until run, sends again on every run, and
     * holds the remoteCtrlReq reference passed in.
     */
    public static DataRequest<Void, BaseException> setRemoteCtrl(final String deviceSerial, final int remoteCtrlIndex, final ConfigRemoteCtrlReq remoteCtrlReq) {
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public Void rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configRemoteCtrl(deviceSerial, remoteCtrlIndex, remoteCtrlReq);
                return null;
            }

            // Goes through BaseDataRequest.remote(), so asyncRemote takes the base-class path
            // while asyncGet calls remoteCall() directly.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only BaseException reaches the listener. Any other exception ends the
                        // task with no callback.
                        try {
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

            // All synchronous variants perform the same single write and return null.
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
     * Builds a request that reads the remote-control list for deviceSerial. It has the same shape
     * as getRemoteCtrlInfo: every call goes to the device, and no local list is kept.
     */
    public static DataRequest<RemoteCtrlListResp, BaseException> getRemoteCtrlList(final String deviceSerial) {
        return new BaseDataRequest<RemoteCtrlListResp, BaseException>() {
            @Override
            public RemoteCtrlListResp rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            @Override
            public RemoteCtrlListResp get() throws BaseException {
                return localRemote();
            }

            @Override
            public RemoteCtrlListResp localRemote() throws BaseException {
                // A null list response is passed to wrap as well, so callers of get() must handle
                // whatever wrap returns for null.
                RemoteCtrlListResp remoteCtrlInfo = remoteCall();
                if (remoteCtrlInfo != null) {
                    return (RemoteCtrlListResp) wrap(remoteCtrlInfo);
                }
                return (RemoteCtrlListResp) wrap(remoteCtrlInfo);
            }

            protected RemoteCtrlListResp remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getRemoteCtrlList(deviceSerial);
            }

            @Override
            public RemoteCtrlListResp remoteLocal() throws BaseException {
                return (RemoteCtrlListResp) wrap(remoteCall());
            }

            public RemoteCtrlListResp fetchRemote() throws BaseException {
                return super.remote();
            }

            // The response is delivered unwrapped here. The asyncGet overloads below deliver
            // wrap(resp) instead.
            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
                            // The read happens on mExecutor. Only the wrap and the callback run on
                            // the UI thread.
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
     * Builds a request whose only device call is deleteRemoteCtrl for index on deviceSerial. Every
     * run of the request sends that call again.
     */
    public static DataRequest<Void, BaseException> setItemState(final String deviceSerial,final int index) {
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public Void rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            // The index is passed through as given; no range check happens here.
            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.deleteRemoteCtrl(deviceSerial, index);
                return null;
            }

            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            // Success is reported as onResult(null, From.REMOTE); there is no value to return.
            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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

            // get, remoteLocal and localRemote all send the same deleteRemoteCtrl call, so
            // repeated calls repeat it on the device.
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
     * Builds a request that reads the card configuration for deviceSerial. Every variant queries
     * the device; nothing is cached between calls.
     */
    public static DataRequest<ConfigCardInfo, BaseException> getCardInfo(final String deviceSerial) {
        return new BaseDataRequest<ConfigCardInfo, BaseException>() {
            @Override
            public ConfigCardInfo rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            @Override
            public ConfigCardInfo get() throws BaseException {
                return localRemote();
            }

            @Override
            public ConfigCardInfo localRemote() throws BaseException {
                // Both branches wrap the result, so a null from getCard also reaches wrap.
                ConfigCardInfo cardInfo = remoteCall();
                if (cardInfo != null) {
                    return (ConfigCardInfo) wrap(cardInfo);
                }
                return (ConfigCardInfo) wrap(cardInfo);
            }

            protected ConfigCardInfo remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                return api.getCard(deviceSerial);
            }

            @Override
            public ConfigCardInfo remoteLocal() throws BaseException {
                return (ConfigCardInfo) wrap(remoteCall());
            }

            public ConfigCardInfo fetchRemote() throws BaseException {
                return super.remote();
            }

            // Delivers the value returned by fetchRemote without wrap, unlike get() and the
            // asyncGet overloads.
            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
                            final ConfigCardInfo info = remoteCall();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The value is wrapped on the UI thread just before
                                        // onResult.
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
     * Builds a request that writes the card configuration at cardIndex on deviceSerial. It holds
     * the cardReq reference passed in, so later changes to that object before the request runs are
     * seen by configCard.
     */
    public static DataRequest<Void, BaseException> setCardConfig(final String deviceSerial, final int cardIndex, final ConfigCardReq cardReq) {
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public Void rawRemote(Object o) throws BaseException {
                return remoteCall();
            }

            protected Void remoteCall() throws BaseException {
                IsapiApi api = new IsapiApi(getInstance());
                api.configCard(deviceSerial, cardIndex, cardReq);
                return null;
            }

            // Goes through BaseDataRequest.remote() instead of remoteCall(), the same split as in
            // the other write requests.
            public Void fetchRemote() throws BaseException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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

            // Flow listeners get onRemote(null) on success and onError on BaseException, both on
            // the UI thread.
            @Override
            public void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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

            // Every synchronous entry point sends the same configCard call and returns null.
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
}
