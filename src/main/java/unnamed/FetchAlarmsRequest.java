/*
 * Fetches a device's alarm list and reshapes it from the query API's FilterListResp into an
 * AlarmListRespV3. The page metadata is copied across and each alarm goes through
 * MessageUtils.convertAlarm. The page size is fixed at 15 and the query type at -1; only the
 * device serial comes from the caller. Synchronous get, localRemote and remoteLocal methods run on
 * the calling thread. The async methods run on mExecutor and pass the callback to runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.message.AlarmListRespV3;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

final class FetchAlarmsRequest extends BaseDataRequest<AlarmListRespV3, VideoGoNetSDKException> {
    final int limit;
    final int queryType;
    final String deviceSerial;

    FetchAlarmsRequest(String deviceSerial) {
        super();
        // Fixed page size: every request built here asks for at most 15 alarms.
        this.limit = 15;
        // Like limit, not settable by callers of getAlarmsByDevice.
        this.queryType = -1;
        this.deviceSerial = deviceSerial;
    }

    @Override
    public AlarmListRespV3 localRemote() throws VideoGoNetSDKException {
        // Despite the name, this makes the remote call and wraps the converted result; nothing is
        // read locally first.
        return wrappedFetchAlarms();
    }

    @Override
    public AlarmListRespV3 rawRemote(AlarmListRespV3 param) throws VideoGoNetSDKException {
        return fetchAlarms();
    }

    protected AlarmListRespV3 fetchAlarms() throws VideoGoNetSDKException {
        // Expects the response to carry both page and alarms, because both are read below without
        // null checks.
        FilterListResp filterListResp = new AlarmRemoteSource(AlarmRepository.getInstance()).alarmQueryApi.getAlarms(limit, queryType, deviceSerial).execute();

        AlarmListRespV3 respV3 = new AlarmListRespV3();
        // hasNext, limit, offset and totalResults are copied unchanged, so paging values match
        // what the server returned.
        respV3.setHasNext(filterListResp.page.hasNext);
        respV3.setLimit(filterListResp.page.limit);
        respV3.setOffset(filterListResp.page.offset);
        respV3.setTotalResults(filterListResp.page.totalResults);

        List alarmList = new ArrayList<>();
        // Conversion keeps server order. For example, three FilterListResp alarms become three
        // converted entries in the same positions.
        for(int i=0; i<filterListResp.alarms.size(); i++){
            alarmList.add(MessageUtils.convertAlarm(filterListResp.alarms.get(i)));
        }
        respV3.setAlarms(alarmList);
        return respV3;
    }

    private AlarmListRespV3 wrappedFetchAlarms() throws VideoGoNetSDKException {
        return wrap(fetchAlarms());
    }


    ////////// Default remote implementations //////////

    @Override
    public AlarmListRespV3 get() throws VideoGoNetSDKException {
        return wrappedFetchAlarms();
    }

    @Override
    public AlarmListRespV3 remote() throws VideoGoNetSDKException {
        return super.remote();
    }

    /**
     * Used only by asyncRemote, so that path goes through the base class remote().
     */
    public AlarmListRespV3 remoteFetchAlarms() throws VideoGoNetSDKException {
        return super.remote();
    }

    @Override
    public AlarmListRespV3 remoteLocal() throws VideoGoNetSDKException {
        // Same as get but calls wrap directly instead of using wrappedFetchAlarms.
        return wrap(fetchAlarms());
    }
    ////////// Asynchronous execution //////////

    @Override
    public void asyncRemote(final AsyncListener<AlarmListRespV3, VideoGoNetSDKException> listener) {
        // The listener gets the result of the base remote() path without wrap. A null listener
        // lets the fetch run and drops its result.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final AlarmListRespV3 alarmListRespV3 = remoteFetchAlarms();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(alarmListRespV3, From.REMOTE);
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
    public void asyncGet(final AsyncListener<AlarmListRespV3, VideoGoNetSDKException> listener) {
        // Unlike the other request classes there is no null branch; the converted response is
        // always wrapped and passed to onResult.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final AlarmListRespV3 alarmListRespV3 = fetchAlarms();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(wrap(alarmListRespV3), From.REMOTE);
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
    public void asyncGet(final AsyncFlowListener<AlarmListRespV3, VideoGoNetSDKException> listener) {
        // The flow variant reports the wrapped result through onRemote. Only
        // VideoGoNetSDKException is routed to onError.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final AlarmListRespV3 alarmListRespV3 = fetchAlarms();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRemote(wrap(alarmListRespV3));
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
