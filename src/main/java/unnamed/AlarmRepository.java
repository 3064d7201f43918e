/*
 * Builds request objects for the alarm list, a single alarm, refresh, delete and mark-read
 * operations, and serves as the shared repository instance that those requests hand to
 * AlarmRemoteSource. The static factories only build and return an unexecuted request. Each
 * request creates its own AlarmRemoteSource when it runs and makes its call there, so this class
 * keeps no alarm data itself. Synchronous methods do the remote work on the calling thread. The
 * async methods queue the same work on mExecutor and pass each listener callback to runOnUiThread.
 * Fetching one alarm also merges it into AlarmCache and posts it on the default EventBus.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.message.AlarmListRespV3;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.bean.message.GetAlarmByIdResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MessageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报警仓库
 *
 */
public class AlarmRepository extends BaseRepository {

    /**
     * Created lazily by getInstance and passed to every AlarmRemoteSource built in this package;
     * it is the only state this class holds.
     */
    private static AlarmRepository instance;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AlarmRepository() {

    }

    /**
     * The outer null check lets later calls skip the lock. The inner check stops a thread that
     * waited behind the first creator from building a second instance.
     */
    static AlarmRepository getInstance() {
        if (instance == null) {
            synchronized (AlarmRepository.class) {
                if (instance == null) {
                    instance = new AlarmRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is sent here; the arguments are stored in the request and used when it runs. For
     * example, limit 20 with offset 40 asks the alarm query API for the page of 20 that starts
     * after 40 results.
     */
    public static DataRequest<FilterListResp, VideoGoNetSDKException> getAlarmBySerialAndDate(int limit, String deviceSerial, String alarmStart, String alarmEnd, int offset) {
        return new FetchAlarmsBySerialAndDateRequest(limit,deviceSerial,alarmStart,alarmEnd,offset);
    }

    /**
     * The page size is not a parameter; FetchAlarmsRequest fixes it at 15 for this device serial.
     */
    public static DataRequest<AlarmListRespV3, VideoGoNetSDKException> getAlarmsByDevice(String deviceSerial) {
        return new FetchAlarmsRequest(deviceSerial);
    }

    /**
     * Every path returns null, so a caller learns only success or a VideoGoNetSDKException, never
     * data. There is no local source, and each variant ends in AlarmRemoteSource.refresh().
     */
    public static DataRequest<Void, VideoGoNetSDKException> refreshAlarms() {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {

            @Override
            public Void rawRemote(Void param) throws VideoGoNetSDKException {
                // The parameter is ignored; the raw remote step is exactly the refresh.
                return refreshRemote();
            }

            protected Void refreshRemote() throws VideoGoNetSDKException {
                // Uses a fresh remote source bound to the shared repository instance each time it
                // runs.
                new AlarmRemoteSource(AlarmRepository.getInstance()).refresh();
                return null;
            }

            // Entry used only by asyncRemote. That path goes through the base class remote(),
            // while asyncGet calls refreshRemote directly.
            public Void remoteRefresh() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Runs on mExecutor rather than the caller's thread. With a null listener the
                // refresh still happens and its outcome is dropped.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteRefresh();
                            if (listener != null) {
                                // The success value is always null, tagged From.REMOTE.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            // Only VideoGoNetSDKException is routed to onError. The catch variable
                            // is final so the inner Runnable can capture it.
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
            public void asyncGet(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Unlike asyncRemote, this calls refreshRemote directly and does not pass through
                // the base remote().
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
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
            public void asyncGet(final AsyncFlowListener<Void, VideoGoNetSDKException> listener) {
                // Flow listeners are told of success through onRemote(null) instead of onResult.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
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
            public Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public Void get() throws VideoGoNetSDKException {
                // get, remoteLocal and localRemote all do the same blocking refresh on the calling
                // thread.
                refreshRemote();
                return null;
            }

            @Override
            public Void remoteLocal() throws VideoGoNetSDKException {
                refreshRemote();
                return null;
            }

            @Override
            public Void localRemote() throws VideoGoNetSDKException {
                refreshRemote();
                return null;
            }
        };
    }

    /**
     * The deviceSerials varargs are captured by the anonymous request and read each time it runs.
     * For example, deleteAlarms("A1", "B2") sends "A1,B2" to deleteAlarm, while deleteAlarms()
     * goes to deleteAllAlarm.
     */
    public static DataRequest<Void, VideoGoNetSDKException> deleteAlarms(String... deviceSerials) {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {

            @Override
            public Void rawRemote(Void param) throws VideoGoNetSDKException {
                return deleteRemote();
            }

            protected Void deleteRemote() throws VideoGoNetSDKException {
                // The operate API is read straight from the new source's alarmOperateApi field.
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // A call with no arguments yields an empty array, and an explicit null array also
                // takes the else branch. Both therefore delete all alarms.
                String[] ids = deviceSerials;
                // no ids given: delete every alarm
                if (ids != null && ids.length != 0) {
                    // TextUtils.join puts commas between the entries with no trailing separator.
                    // The result of execute() is discarded; only an exception changes the outcome.
                    remoteSource.alarmOperateApi.deleteAlarm(TextUtils.join(",", ids)).execute();
                } else {
                    remoteSource.alarmOperateApi.deleteAllAlarm().execute();
                }
                return null;
            }

            // Used by asyncRemote to run the deletion through the base class remote().
            public Void remoteDelete() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Same executor and callback pattern as refreshAlarms. The result is always null,
                // and a null listener just drops it.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteDelete();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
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
            public void asyncGet(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Calls deleteRemote directly on the executor thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deleteRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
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
            public void asyncGet(final AsyncFlowListener<Void, VideoGoNetSDKException> listener) {
                // Flow variant that reports success through onRemote(null).
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deleteRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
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
            public Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public Void get() throws VideoGoNetSDKException {
                // get, remoteLocal and localRemote all delete on the calling thread and return
                // null.
                deleteRemote();
                return null;
            }

            @Override
            public Void remoteLocal() throws VideoGoNetSDKException {
                deleteRemote();
                return null;
            }

            @Override
            public Void localRemote() throws VideoGoNetSDKException {
                deleteRemote();
                return null;
            }
        };
    }

    /**
     * Mirrors deleteAlarms with the read-marking endpoints. For example, markAlarmsRead("A1")
     * sends "A1" to setAlarmRead, while markAlarmsRead() goes to setAllAlarmRead.
     */
    public static DataRequest<Void, VideoGoNetSDKException> markAlarmsRead(String... deviceSerials) {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {

            @Override
            public Void rawRemote(Void param) throws VideoGoNetSDKException {
                return markRemote();
            }

            protected Void markRemote() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // Empty or null arrays fall through to marking everything read, the same as in
                // deleteRemote.
                String[] ids = deviceSerials;
                // no ids given: mark every alarm as read
                if (ids != null && ids.length != 0) {
                    // Several ids are sent as one comma-joined string in a single request, not one
                    // request per id.
                    remoteSource.alarmOperateApi.setAlarmRead(TextUtils.join(",", ids)).execute();
                } else {
                    remoteSource.alarmOperateApi.setAllAlarmRead().execute();
                }
                return null;
            }

            // Used by asyncRemote to run the marking through the base class remote().
            public Void remoteMark() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Same executor and callback pattern as the other Void requests. The listener
                // receives null on success.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteMark();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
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
            public void asyncGet(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                // Calls markRemote directly, skipping the base remote().
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            markRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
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
            public void asyncGet(final AsyncFlowListener<Void, VideoGoNetSDKException> listener) {
                // Flow variant that reports success through onRemote(null).
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            markRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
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
            public Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public Void get() throws VideoGoNetSDKException {
                // get, remoteLocal and localRemote all mark on the calling thread and return null.
                markRemote();
                return null;
            }

            @Override
            public Void remoteLocal() throws VideoGoNetSDKException {
                markRemote();
                return null;
            }

            @Override
            public Void localRemote() throws VideoGoNetSDKException {
                markRemote();
                return null;
            }
        };
    }

    /**
     * Fetches one alarm by id, merges it into AlarmCache, posts it on the EventBus and returns it.
     * No path here reads the cache before going to the network.
     */
    public static DataRequest<AlarmLogInfoEx, VideoGoNetSDKException> getAlarmById(String alarmId) {
        return new BaseDataRequest<AlarmLogInfoEx, VideoGoNetSDKException>() {

            @Override
            public AlarmLogInfoEx localRemote() throws VideoGoNetSDKException {
                // localRemote does not look locally first; like get, it goes through wrappedAlarm
                // and therefore fetchAlarm.
                return wrappedAlarm();
            }

            @Override
            public AlarmLogInfoEx rawRemote(AlarmLogInfoEx param) throws VideoGoNetSDKException {
                return fetchAlarm();
            }

            protected AlarmLogInfoEx fetchAlarm() throws VideoGoNetSDKException {
                AlarmRemoteSource remoteSource = new AlarmRemoteSource(AlarmRepository.getInstance());
                // If the response carries no alarm, the method returns null and leaves the cache
                // and the EventBus untouched.
                GetAlarmByIdResp alarmByIdResp = remoteSource.alarmDetailApi.getAlarmById(alarmId).execute();
                if (alarmByIdResp.getAlarm() != null) {
                    // This converted instance is the one merged into the cache and posted.
                    AlarmLogInfoEx alarmLogInfoEx = MessageUtils.convertAlarm(alarmByIdResp.getAlarm());
                    AlarmCache alarmCache = AlarmCache.getInstance();
                    // The raw list is cast to AlarmLogInfoEx entry by entry, so the cache's alarms
                    // list must hold only that type.
                    List cachedAlarms = alarmCache.alarms;
                    boolean flag = false;
                    // update the cached entry of the same alarm, or add it when not cached yet
                    for (int i = 0; i < cachedAlarms.size(); i++) {
                        // Matching is on alarmId by equals, and the loop stops at the first match.
                        if (((AlarmLogInfoEx) cachedAlarms.get(i)).alarmId.equals(alarmLogInfoEx.alarmId)) {
                            ((AlarmLogInfoEx) cachedAlarms.get(i)).copyFrom(alarmLogInfoEx);
                            // copyFrom updates the existing cached object in place, so anyone
                            // holding that object sees the new values.
                            flag = true;
                            break;
                        }
                    }

                    // A new entry is added only when no cached alarm had the same id, so this path
                    // does not duplicate an id already cached.
                    if (!flag) {
                        alarmCache.addAlarm(alarmLogInfoEx);
                    }
                    AlarmLogWrapper alarmLogWrapper = new AlarmLogWrapper(alarmLogInfoEx);
                    // EventBus delivers the wrapper to subscribers of the AlarmLogWrapper type on
                    // the default bus.
                    EventBus.getDefault().post(alarmLogWrapper);
                    // Calls convertAlarm again on the response alarm instead of returning
                    // alarmLogInfoEx, which was the instance cached and posted above.
                    return MessageUtils.convertAlarm(alarmByIdResp.getAlarm());
                }

                return null;
            }

            private AlarmLogInfoEx wrappedAlarm() throws VideoGoNetSDKException {
                // A null from fetchAlarm (no alarm in the response) is passed to wrap as well.
                AlarmLogInfoEx alarmLogInfoEx = fetchAlarm();
                if (alarmLogInfoEx != null) {
                    return wrap(alarmLogInfoEx);
                }
                return wrap(alarmLogInfoEx);
            }

            // Used by asyncRemote so that path goes through the base class remote().
            public AlarmLogInfoEx remoteFetchAlarm() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<AlarmLogInfoEx, VideoGoNetSDKException> listener) {
                // Delivers the unwrapped result of the base remote() path to the listener, tagged
                // From.REMOTE.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AlarmLogInfoEx alarmLogInfoEx = remoteFetchAlarm();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(alarmLogInfoEx, From.REMOTE);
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
            public void asyncGet(final AsyncListener<AlarmLogInfoEx, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs the full fetch, including the cache merge and the event post,
                            // on the executor thread.
                            final AlarmLogInfoEx alarmLogInfoEx = fetchAlarm();
                            if (alarmLogInfoEx != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both branches call onResult with wrap applied, so a
                                            // missing alarm still reaches the listener as
                                            // wrap(null).
                                            listener.onResult(wrap(alarmLogInfoEx), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(alarmLogInfoEx), From.REMOTE);
                                        }
                                    });
                                }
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
            public void asyncGet(final AsyncFlowListener<AlarmLogInfoEx, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flow variant wraps the result, even a null one, and reports it
                            // through onRemote.
                            final AlarmLogInfoEx alarmLogInfoEx = fetchAlarm();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(alarmLogInfoEx));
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
            public AlarmLogInfoEx remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public AlarmLogInfoEx get() throws VideoGoNetSDKException {
                // get performs the network fetch and the cache merge, then wraps the result.
                return wrappedAlarm();
            }

            @Override
            public AlarmLogInfoEx remoteLocal() throws VideoGoNetSDKException {
                // Same result as get but calls wrap directly instead of going through
                // wrappedAlarm.
                return wrap(fetchAlarm());
            }
        };
    }
}
