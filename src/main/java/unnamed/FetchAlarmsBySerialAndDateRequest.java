/*
 * Holds the arguments for one query of an alarm page by device serial and time range, and runs it
 * against the alarm query API of a fresh AlarmRemoteSource. queryType and alarmType are not taken
 * from the caller and are always -1. The synchronous get, localRemote and remoteLocal methods run
 * the query on the calling thread and wrap the response. The async methods do the same on
 * mExecutor and pass the callback to runOnUiThread. Every path makes the network call; none reads
 * a local copy.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class FetchAlarmsBySerialAndDateRequest extends BaseDataRequest<FilterListResp, VideoGoNetSDKException> {
    final int limit;
    /**
     * Fixed at -1 together with alarmType in the constructor, so callers of
     * getAlarmBySerialAndDate cannot choose either one.
     */
    final int queryType;
    final int alarmType;
    final String deviceSerial;
    final String alarmStart;
    final String alarmEnd;
    final int offset;

    /**
     * Only stores its arguments; no request is sent until one of the run methods is called.
     */
    FetchAlarmsBySerialAndDateRequest(int limit, String deviceSerial, String alarmStart, String alarmEnd, int offset) {
        super();
        this.limit = limit;
        this.queryType = -1;
        this.alarmType = -1;
        this.deviceSerial = deviceSerial;
        this.alarmStart = alarmStart;
        this.alarmEnd = alarmEnd;
        this.offset = offset;
    }

    @Override
    public FilterListResp localRemote() throws VideoGoNetSDKException {
        // Despite the name, nothing is read locally first; this goes straight to the remote query
        // through wrappedFetchFilterList.
        return wrappedFetchFilterList();
    }

    @Override
    public FilterListResp rawRemote(FilterListResp param) throws VideoGoNetSDKException {
        // The parameter is ignored; the raw remote step is the query itself.
        return fetchAlarmsBySerialAndDate();
    }

    protected FilterListResp fetchAlarmsBySerialAndDate() throws VideoGoNetSDKException {
        AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
        // Before the request, every query argument, including the fixed -1 values, goes to
        // LogUtil.log under the tag "MessageRemoteDataSource".
        LogUtil.log("MessageRemoteDataSource",
                "getAlarmBySerialAndDate() called with: limit = [" + limit + "], queryType = [" + queryType + "], alarmType = ["
                + alarmType + "], deviceSerial = [" + deviceSerial + "], alarmStart = [" + alarmStart + "], alarmEnd = [" + alarmEnd + "], offset = ["
                + offset + "]");
        // The arguments are passed in constructor order. For example, limit 10 and offset 20
        // request ten results starting after the first twenty between alarmStart and alarmEnd.
        return remoteSource.alarmQueryApi.getAlarmBySerialAndTime(limit, queryType, alarmType, deviceSerial, alarmStart, alarmEnd, offset).execute();
    }

    private FilterListResp wrappedFetchFilterList() throws VideoGoNetSDKException {
        FilterListResp filterListResp = fetchAlarmsBySerialAndDate();
        // Both branches return wrap of the response, so a null response is wrapped too.
        if (filterListResp != null) {
            return wrap(filterListResp);
        }
        return wrap(filterListResp);
    }


    ////////// Default remote implementations //////////

    @Override
    public FilterListResp get() throws VideoGoNetSDKException {
        // Blocking: runs the query on the calling thread and returns the wrapped response.
        return wrappedFetchFilterList();
    }

    @Override
    public FilterListResp remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Used only by asyncRemote, so that path runs the base class remote() rather than calling the
     * query directly.
     */
    public FilterListResp remoteFetchFilterList() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public FilterListResp remoteLocal() throws VideoGoNetSDKException {
        // Same result as get but calls wrap directly.
        return wrap(fetchAlarmsBySerialAndDate());
    }
    ////////// Asynchronous execution //////////

    @Override
    public void asyncRemote(final AsyncListener<FilterListResp, VideoGoNetSDKException> listener) {
        // Uses remoteFetchFilterList, so the listener gets the result of the base remote() path
        // without wrap. A null listener lets the query run and drops its result.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final FilterListResp filterListResp = remoteFetchFilterList();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(filterListResp, From.REMOTE);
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
    public void asyncGet(final AsyncListener<FilterListResp, VideoGoNetSDKException> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final FilterListResp filterListResp = fetchAlarmsBySerialAndDate();
                    // Both branches call onResult with wrap applied, so a null response reaches
                    // the listener as wrap(null).
                    if (filterListResp != null) {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(wrap(filterListResp), From.REMOTE);

                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(wrap(filterListResp), From.REMOTE);
                                }
                            });
                        }
                    }
                } catch (final VideoGoNetSDKException e) {
                    if (listener != null) {
                        // Only VideoGoNetSDKException reaches onError. The catch variable is final
                        // so the Runnable can capture it.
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
    public void asyncGet(final AsyncFlowListener<FilterListResp, VideoGoNetSDKException> listener) {
        // The flow variant reports the wrapped response through onRemote instead of onResult.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final FilterListResp filterListResp = fetchAlarmsBySerialAndDate();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRemote(wrap(filterListResp));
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
}
