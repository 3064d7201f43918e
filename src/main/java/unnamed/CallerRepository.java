/*
 * Builds request objects for intercom calls: fetching caller details, unlocking, and sending
 * call-status values for a device serial. Each static method returns a fresh request whose
 * fetchRemote creates an IntercomDataSource over the shared CallerRepository singleton and does
 * the network work. get, localRemote and remoteLocal run that work on the calling thread. asyncGet
 * and asyncRemote post it to mExecutor and deliver results or errors through runOnUiThread.
 * Failures surface as exceptions rather than null values: a call status other than 2 or an unlock
 * code other than 1 becomes a thrown exception. The singleton is the only shared state; each
 * request holds nothing beyond its captured arguments.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.http.bean.device.TransmissionRespV3;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.JsonUtils;

public class CallerRepository extends BaseRepository {
    /**
     * The constructor is private, so getInstance is the only source of an instance; that instance
     * is passed to every IntercomDataSource built below.
     */
    private CallerRepository() {
    }

    private static CallerRepository instance;

    /**
     * Creates the instance lazily, with a null check both outside and inside the class lock. The
     * outer check skips locking once the instance exists. The inner check stops two threads that
     * both saw null from each creating one. The method is package-private, so only code in this
     * package reaches it.
     */
    static CallerRepository getInstance() {
        if (instance == null) {
            synchronized (CallerRepository.class) {
                if (instance == null) {
                    instance = new CallerRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a request for the details of whoever is calling the device with this serial; each
     * call makes a new request object that captures serial.
     */
    public static DataRequest<CallerInfo, VideoGoNetSDKException> getCallerInfo(final String serial) {
        return new BaseDataRequest<CallerInfo, VideoGoNetSDKException>() {
            // Same as get: it fetches fresh data and wraps it, and no stored copy is consulted.
            @Override
            public final CallerInfo localRemote() throws VideoGoNetSDKException {
                return getLocal();
            }

            // The argument is ignored; the whole two-step lookup is redone from the network.
            @Override
            public final CallerInfo rawRemote(CallerInfo o) throws VideoGoNetSDKException {
                return fetchRemote();
            }

            // Does a lookup in up to two steps, driven by the call-status reply. callStatus must
            // be 2 or the request fails. With verFlag 1 the caller details come embedded in that
            // reply; otherwise a second getCallInfos request supplies them. Example: callStatus 2,
            // verFlag 1 with callerInfo present returns it as is. callStatus 2, verFlag 1 with
            // callerInfo null falls through to the final throw. callStatus 2, verFlag 0 makes the
            // second request. Only a non-null CallerInfo is ever returned.
            protected final CallerInfo fetchRemote() throws VideoGoNetSDKException {
                IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
                // The reply carries its payload as a JSON string in data, which is decoded into
                // GetCallStatusResp; any status other than 2, such as 1 or 3, ends the request
                // with a VideoGoNetSDKException built without arguments.
                GetCallStatusResp callStatusResp = JsonUtils.fromJson(intercomDataSource.intercomApi.getCallStatus(serial).execute().data, GetCallStatusResp.class);
                if (callStatusResp.callStatus != 2) {
                    throw new VideoGoNetSDKException();
                }
                if (callStatusResp.verFlag == 1) {
                    if (callStatusResp.callerInfo != null) {
                        return callStatusResp.callerInfo;
                    }
                } else {
                    // Any verFlag other than 1, including 0 or 2, takes this path. The separate
                    // reply is copied field by field into a new CallerInfo, so only these six
                    // fields are set and any other CallerInfo field keeps its default.
                    GetCallerInfoResp callerInfoResp = JsonUtils.fromJson(intercomDataSource.intercomApi.getCallInfos(serial).execute().data, GetCallerInfoResp.class);
                    CallerInfo callerInfo = new CallerInfo();
                    callerInfo.buildingNo = callerInfoResp.buildingNo;
                    callerInfo.devNo = callerInfoResp.devNo;
                    callerInfo.devType = callerInfoResp.devType;
                    callerInfo.floorNo = callerInfoResp.floorNo;
                    callerInfo.unitNo = callerInfoResp.unitNo;
                    callerInfo.zoneNo = callerInfoResp.zoneNo;
                    return callerInfo;
                }

                // Reached only when verFlag is 1 and the status reply has no callerInfo.
                throw new VideoGoNetSDKException();
            }

            // Both branches wrap the same value; because fetchRemote returns only non-null values
            // or throws, that value is always a CallerInfo.
            private CallerInfo getLocal() throws VideoGoNetSDKException {
                CallerInfo remoteData = fetchRemote();
                if (remoteData != null) {
                    return wrap(remoteData);
                }
                return wrap(remoteData);
            }

            // An anonymous class has no name to write Outer.super.remote(), and inside the
            // Runnable below super would mean the Runnable's own superclass. This public method
            // gives asyncRemote a route to the base class's remote().
            public final CallerInfo remoteCallerInfo() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<CallerInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final CallerInfo callerInfo = remoteCallerInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(callerInfo, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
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

            // Fetches directly with fetchRemote on mExecutor, not through the base remote(), and
            // posts wrap(callerInfo) with From.REMOTE.
            @Override
            public final void asyncGet(final AsyncListener<CallerInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final CallerInfo callerInfo = fetchRemote();
                            // The early return after posting keeps onResult from firing twice for
                            // one fetch.
                            if (callerInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(callerInfo), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(callerInfo), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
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

            // For flow listeners the value goes only to onRemote; no local result is delivered
            // first, because this request reads no local data.
            @Override
            public final void asyncGet(final AsyncFlowListener<CallerInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final CallerInfo callerInfo = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(callerInfo));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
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

            // Delegates unchanged to the base class; this is the same path asyncRemote reaches
            // through remoteCallerInfo.
            @Override
            public final CallerInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Always goes to the network. Two calls make two status requests and, when verFlag is
            // not 1, two caller-info requests as well.
            @Override
            public final CallerInfo get() throws VideoGoNetSDKException {
                return getLocal();
            }

            // Does the same fetch as get, but wraps the value inline instead of going through
            // getLocal.
            @Override
            public final CallerInfo remoteLocal() throws VideoGoNetSDKException {
                return wrap(fetchRemote());
            }
        };
    }


    /**
     * Returns a request that tells the device with this serial to open a lock. The four arguments
     * are captured and sent unchanged on every run, so running one request object twice sends the
     * unlock twice.
     */
    public static DataRequest<Void, BaseException> unlock(final int lockId, final String serial,
                                                          final int channelNo, final int unlockMode) {
        return new BaseDataRequest<Void, BaseException>() {
            // Routes to getLocal, which performs the unlock and yields wrap(null).
            @Override
            public final Void localRemote() throws BaseException {
                return getLocal();
            }

            // The argument is ignored, and each call sends another unlock command.
            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetchRemote();
            }

            // Sends the unlock command and checks the device's answer; success is signalled only
            // by returning normally.
            protected final Void fetchRemote() throws BaseException {
                IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
                // The protocol value is the stored login mode minus one; for example, a stored 3
                // becomes 2. For a private account, 0 is sent in its place and the stored mode is
                // not used.
                int loginModeProtocol = PreferenceKeys.LOGIN_MODE.getValue() - 1;
                // The API takes channelNo before lockId, the reverse of this method's parameter
                // order; swapping them here would address a different lock or channel.
                TransmissionRespV3 transmissionRespV3 = intercomDataSource.intercomApi.unlock(serial, channelNo, lockId, unlockMode, AccountTypeHelper.isPrivateAccount() ? 0 : loginModeProtocol).execute();
                // The reply's data is decoded as UnlockResp. Only rc 1 counts as success; any
                // other code, such as 0, becomes a VideoIntercomException built with that code.
                UnlockResp unlockResp = JsonUtils.fromJson(transmissionRespV3.data, UnlockResp.class);
                if (unlockResp.rc != 1) {
                    throw new VideoIntercomException(unlockResp.rc);
                }
                return null;
            }

            // Performs the unlock once; the wrapped null only shows that no exception was thrown.
            private Void getLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }

            // Same accessor pattern as in the caller-info request; it gives the Runnable in
            // asyncRemote a way to reach the base remote().
            public final Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // Runs the unlock through the base remote() on mExecutor; success is posted as a bare
            // null with From.REMOTE, without wrap.
            @Override
            public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Unlike asyncRemote, this calls fetchRemote directly and wraps the null result before
            // posting it.
            @Override
            public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Runs the unlock off the calling thread. The flow listener gets onRemote(wrap(null))
            // on success, or onError for a caught BaseException; with a null listener the unlock
            // is still sent.
            @Override
            public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Each call sends a new unlock command; nothing is cached or deduplicated between
            // calls.
            @Override
            public final Void get() throws BaseException {
                return getLocal();
            }

            // Same effect as get, written inline: one unlock, then wrap(null).
            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }
        };
    }

    /**
     * Returns a request that sends the value 2 through sendTransmission. CallStatusRequest, by
     * contrast, sends its fixed 2 through the updateCallStatus API.
     */
    public static DataRequest<Void, BaseException> setCallStatus2(final String serial) {
        return new BaseDataRequest<Void, BaseException>() {
            // Goes through getLocal, so the transmission is sent once on the caller's thread.
            @Override
            public final Void localRemote() throws BaseException {
                return getLocal();
            }

            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetchRemote();
            }

            // Only the act of sending matters here: no reply is inspected, and anything
            // sendTransmission throws propagates unchanged.
            protected final Void fetchRemote() throws BaseException {
                IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
                intercomDataSource.sendTransmission(serial, 2);
                return null;
            }

            // Sends once and wraps null; a normal return means sendTransmission did not throw.
            private Void getLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }

            // Public bridge to the base remote(), used by the Runnable in asyncRemote below.
            public final Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // Uses the base remote() path on mExecutor and posts the unwrapped null with
            // From.REMOTE.
            @Override
            public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Calls fetchRemote directly on mExecutor, then posts wrap(null) through
            // runOnUiThread.
            @Override
            public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // The flow variant reports success with onRemote and failure with onError; both run
            // through runOnUiThread.
            @Override
            public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Sends the value on every call; repeated calls send it repeatedly.
            @Override
            public final Void get() throws BaseException {
                return getLocal();
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }
        };
    }

    /**
     * Shares every method body with setCallStatus2 and setCallStatus5; only the value passed to
     * sendTransmission differs, 3 here.
     */
    public static DataRequest<Void, BaseException> setCallStatus3(final String serial) {
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void localRemote() throws BaseException {
                return getLocal();
            }

            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetchRemote();
            }

            // Each run creates a fresh IntercomDataSource bound to the singleton and sends 3 once.
            protected final Void fetchRemote() throws BaseException {
                IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
                intercomDataSource.sendTransmission(serial, 3);
                return null;
            }

            // The wrapped null is the whole result; a failed send shows up only as a thrown
            // BaseException.
            private Void getLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }

            public final Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // Goes through remoteVoid, so the base remote() decides how the send runs before the
            // result is posted.
            @Override
            public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Sends directly on mExecutor; with a null listener the value 3 is still sent and the
            // outcome is dropped.
            @Override
            public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // Synchronous send of 3 on the caller's thread, followed by wrap(null).
            @Override
            public final Void get() throws BaseException {
                return getLocal();
            }

            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }
        };
    }

    /**
     * Same shape as the two requests above, but the value passed to sendTransmission is 5.
     */
    public static DataRequest<Void, BaseException> setCallStatus5(final String serial) {
        return new BaseDataRequest<Void, BaseException>() {
            @Override
            public final Void localRemote() throws BaseException {
                return getLocal();
            }

            @Override
            public final Void rawRemote(Void o) throws BaseException {
                return fetchRemote();
            }

            // Each run builds a new IntercomDataSource and sends 5 once; there is no retry, and a
            // throw ends the run.
            protected final Void fetchRemote() throws BaseException {
                IntercomDataSource intercomDataSource = new IntercomDataSource(CallerRepository.getInstance());
                intercomDataSource.sendTransmission(serial, 5);
                return null;
            }

            private Void getLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }

            public final Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // Posts the bare null from the base remote() to onResult, or the caught BaseException
            // to onError.
            @Override
            public final void asyncRemote(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
            public final void asyncGet(final AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(result), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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

            // The flow listener receives onRemote(wrap(null)) once the send returns without
            // throwing.
            @Override
            public final void asyncGet(final AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final Void result = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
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
                return getLocal();
            }

            // Same as get: one send of 5, then wrap(null).
            @Override
            public final Void remoteLocal() throws BaseException {
                fetchRemote();
                return wrap(null);
            }
        };
    }

    /**
     * Wraps CallStatusRequest, so the value sent is the fixed 2 set in that class and the path is
     * intercomApi.updateCallStatus, not sendTransmission. A new request is made on each call.
     */
    public static DataRequest<Void, BaseException> updateCallStatus(String serial) {
        return new CallStatusRequest(serial);
    }

}
