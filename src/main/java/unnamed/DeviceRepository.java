/*
 * Hands out one DataRequest per operation on device data. Each is an anonymous BaseDataRequest
 * whose readLocal and fetchRemote steps are combined in different orders by get, localRemote,
 * remoteLocal, the raw forms and the async forms. Database work goes through a DbSource that each
 * step builds around the shared repository and then opens and releases itself, so no session is
 * shared between calls. The writers put their write in readLocal, inside a transaction whose
 * failure is rolled back there. Alarm outputs reach the device through the server's transmit call,
 * and the option requests at the end implement only their remote side.
 */
package unnamed;

import android.util.Base64;

import com.mivarex.mira.R;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.hikvision.hikconnect.alarmoutput.AlarmOutputJNI;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes;
import com.videogo.pre.http.bean.device.option.DeviceTransableResp;
import com.videogo.pre.http.bean.device.option.DeviceTransferResp;
import com.videogo.pre.http.bean.device.option.LineBindStatusResp;
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.pre.http.bean.device.DeviceListResp;
import com.videogo.pre.http.bean.device.HcNetTransmitReq;
import com.videogo.pre.http.bean.device.HcNetTransmitResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.model.device.DeviceAlarmOutputInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.DeviceInfo;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.pre.model.device.filter.DeviceFilter;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据仓库
 */
public class DeviceRepository extends BaseRepository {

    /**
     * Shared by every request built below. Each DbSource and DeviceListDataSource is constructed
     * around this same repository.
     */
    private static DeviceRepository sInstance;

    /**
     * Private, so the repository is only reached through getInstance and every data source below
     * is built around that one object.
     */
    private DeviceRepository() {
    }

    /**
     * Lazy single instance. The second null check inside the lock stops two threads that both
     * passed the first check from each creating one.
     */
    public static DeviceRepository getInstance() {
        if (sInstance == null) {
            synchronized (DeviceRepository.class) {
                if (sInstance == null) {
                    sInstance = new DeviceRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取所有设备信息
     */
    public static DataRequest<List<DeviceConnectionInfo>, Exception> listDeviceConnections() {
        // Read request for every stored connection row. The list getters treat a null or empty
        // table as a cache miss.
        return new BaseDataRequest<List<DeviceConnectionInfo>, Exception>() {

            // The remote step of this read. It constructs a DeviceListDataSource around the shared
            // repository and returns null. So every path below that ends on the remote side hands
            // its caller or listener wrap(null), or the table read that follows, never data taken
            // from this method.
            protected List<DeviceConnectionInfo> fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // Whole-table read with no Query, so it returns whatever the Dao's plain select gives.
            // The null-or-empty tests in loadAll and asyncGet are the only place that decides
            // between this result and the remote step.
            protected List<DeviceConnectionInfo> readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                // Each call opens its own session and releases it in finally, so no session
                // outlives one read, including when select throws.
                dbSource.initDbSession();
                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    List<DeviceConnectionInfo> connectionInfos = dao.select();
                    return connectionInfos;
                } finally {
                    dbSource.getDbSession().release();
                }
            }

            // Used by get() and localRemote(). Example: a table holding three rows returns those
            // three, wrapped, and the remote step is skipped. An empty table runs the remote step,
            // and the caller receives wrap(null) rather than an empty list.
            private List<DeviceConnectionInfo> loadAll() throws Exception {
                List<DeviceConnectionInfo> connectionInfos = readLocal();
                // An empty list is treated the same as null: both fall through to the remote path
                // instead of being returned as a local result.
                if (connectionInfos != null && connectionInfos.size() > 0) {
                    return wrap(connectionInfos);
                } else {
                    fetchRemote();
                    return wrap(null);
                }
            }

            // Defers to BaseDataRequest. asyncRemote below calls this method, so whatever the base
            // class does here is what that path reports as From.REMOTE.
            @Override
            public List<DeviceConnectionInfo> remote() throws Exception {
                return super.remote();
            }

            @Override
            public void asyncRemote(final AsyncListener<List<DeviceConnectionInfo>,
                    Exception> listener) {
                // Work runs on mExecutor, and each callback is posted back with runOnUiThread, so
                // listeners run on the UI thread, never on the executor.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The value goes to the listener exactly as remote() returned it, with
                            // no wrap call, unlike the asyncGet forms of this request.
                            final List<DeviceConnectionInfo> connectionInfos = remote();
                            // A null listener is allowed: the work still runs and its result is
                            // simply dropped.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(connectionInfos, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any Exception from remote(), unchecked ones included, ends here. The
                            // executor thread never sees it, and the listener gets onError instead
                            // of onResult.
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

            // Asynchronous form of loadAll that also names the source. A non-empty table goes to
            // onResult with From.LOCAL. Anything else runs the remote step first and reports
            // wrap(null) with From.REMOTE.
            @Override
            public void asyncGet(final AsyncListener<List<DeviceConnectionInfo>, Exception>
                    listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Never reassigned, so the Runnable posted further down can capture it
                            // as Java requires for local variables used in an inner class.
                            List<DeviceConnectionInfo> connectionInfos = readLocal();
                            // Uses the same empty-or-null test as loadAll, so sync and async reads
                            // agree on when local data counts as present.
                            if (connectionInfos == null || connectionInfos.size() <= 0) {
                                fetchRemote();
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(null), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(connectionInfos), From.LOCAL);
                                        }
                                    });
                                }
                            }
                        } catch (final Exception e) {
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
            public void asyncGet(final AsyncFlowListener<List<DeviceConnectionInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flow variant delivers the local list even when it is null or
                            // empty, then always continues to the remote step.
                            List<DeviceConnectionInfo> connectionInfos = readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(connectionInfos));
                                    }
                                });
                            }
                            // Starts as soon as onLocal has been handed to runOnUiThread and does
                            // not wait for that callback to run. A failure here still reaches
                            // onError, after the local value was already sent.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onRemote gets wrap(null) whatever the remote step did.
                                        // The value fetchRemote returns is not used on this path.
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Same as localRemote(): both return loadAll(), so stored rows, when there are any,
            // always win over the remote step.
            @Override
            public List<DeviceConnectionInfo> get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and returns fetchRemote()'s value, which the shown remote step
            // makes null on every call.
            @Override
            public List<DeviceConnectionInfo> rawRemote(List<DeviceConnectionInfo> object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and reads the whole table again.
            @Override
            public List<DeviceConnectionInfo> rawLocal(List<DeviceConnectionInfo> object) {
                return readLocal();
            }

            // Unlike loadAll, this form always runs the remote step, even when the table already
            // holds rows.
            @Override
            public List<DeviceConnectionInfo> remoteLocal() throws Exception {
                // Remote runs first so the local read that follows sees whatever it stored. The
                // returned value always comes from the database.
                fetchRemote();
                List<DeviceConnectionInfo> connectionInfos = readLocal();
                if (connectionInfos != null) {
                    int size = connectionInfos.size();
                }
                return wrap(connectionInfos);
            }

            // Identical to get(): local first, and the remote step only for a null or empty table.
            @Override
            public List<DeviceConnectionInfo> localRemote() throws Exception {
                return loadAll();
            }
        };
    }

    /**
     * 根据设备序列号获取设备信息
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<DeviceConnectionInfo, Exception> getDeviceConnection(final String deviceSerial) {
        // Single-device counterpart of listDeviceConnections, keyed by deviceSerial and following
        // the same local-then-remote rules.
        return new BaseDataRequest<DeviceConnectionInfo, Exception>() {

            // Remote step shaped like the list request's. A DeviceListDataSource is built and null
            // returned, so every remote branch of this request reports wrap(null) or the table
            // read that follows.
            protected DeviceConnectionInfo fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // One row by serial. The session is released in finally whether selectOne returns a
            // row, returns null or throws.
            protected DeviceConnectionInfo readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // Matches on the "deviceSerial" column. The query name must stay in step with
                    // the model field.
                    DeviceConnectionInfo infoExt = dao.selectOne(new Query().equalTo("deviceSerial", deviceSerial));
                    return infoExt;
                } finally {
                    dbSource.getDbSession().release();
                }
            }

            // Used by get() and localRemote(). Example: a stored row for the serial is returned
            // wrapped, with no remote step. With no row, the remote step runs and the caller gets
            // wrap(null).
            private DeviceConnectionInfo loadAll() throws Exception {
                DeviceConnectionInfo infoExt = readLocal();
                // For a single serial, only null counts as a miss. There is no emptiness test as
                // there is for lists.
                if (infoExt != null) {
                    return wrap(infoExt);
                } else {
                    fetchRemote();
                    return wrap(null);
                }
            }

            // The listener tells hit from miss by the source. A hit gives From.LOCAL with the row.
            // A miss gives From.REMOTE with wrap(null), sent after the remote step.
            @Override
            public void asyncGet(final AsyncListener<DeviceConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Never reassigned, so the posted Runnable can capture it without a
                            // copy.
                            DeviceConnectionInfo infoExt = readLocal();
                            if (infoExt != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(infoExt), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                fetchRemote();

                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(null), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (final Exception e) {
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
            public void asyncGet(final AsyncFlowListener<DeviceConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Always delivers the local value, null included, before moving on to
                            // the remote step.
                            DeviceConnectionInfo infoExt = readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(infoExt));
                                    }
                                });
                            }
                            // Runs whether or not onLocal carried a row, so this form always
                            // reaches the remote step unless readLocal threw.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Local first through loadAll, the same as localRemote().
            @Override
            public DeviceConnectionInfo get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and returns the remote step's null.
            @Override
            public DeviceConnectionInfo rawRemote(DeviceConnectionInfo object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and reads the row stored for deviceSerial.
            @Override
            public DeviceConnectionInfo rawLocal(DeviceConnectionInfo object) {
                return readLocal();
            }

            // Both steps always run, remote first. With no row for the serial, the caller gets
            // wrap(null).
            @Override
            public DeviceConnectionInfo remoteLocal() throws Exception {
                fetchRemote();
                // Reads after the remote step, so the returned row reflects anything that step
                // stored.
                DeviceConnectionInfo infoExt = readLocal();
                return wrap(infoExt);
            }

            // Identical to get().
            @Override
            public DeviceConnectionInfo localRemote() throws Exception {
                return loadAll();
            }

            // Defers to BaseDataRequest. asyncRemote below is its only caller in this request.
            @Override
            public DeviceConnectionInfo remote() throws Exception {
                return super.remote();
            }

            // Runs remote() on mExecutor and passes its value to onResult unwrapped, reporting
            // From.REMOTE. Any Exception is handed to onError.
            @Override
            public void asyncRemote(final AsyncListener<DeviceConnectionInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DeviceConnectionInfo connectionInfo = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(connectionInfo, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * 保存多个设备信息
     *
     * @param connectionInfos 多个设备信息
     */
    public static DataRequest<Void, Exception> saveDeviceConnections(final List<DeviceConnectionInfo> connectionInfos) {
        // Batch upsert of connection rows inside one transaction. The other read paths reuse
        // readLocal as the write step.
        return new BaseDataRequest<Void, Exception>() {
            // The write step of this request. It returns null whether the batch committed or
            // rolled back, so neither callers nor listeners can tell a failed save from the
            // result.
            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                // The transaction opens before the try, so the finally always releases a session
                // that has begun.
                dbSource.getDbSession().beginTransaction();

                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // insertOrUpdate makes repeated saves of the same device overwrite rather than
                    // duplicate, as far as the Dao keys them.
                    dao.insertOrUpdate(connectionInfos);
                    // Reached only after insertOrUpdate returned. If that call throws, nothing is
                    // committed and the catch below rolls the whole batch back.
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // Catches Throwable, so even an Error raised inside the Dao stops here and
                    // nothing from the write leaves readLocal.
                    dbSource.getDbSession().rollback();
                } finally {
                    // Runs after commit and after rollback alike, so the session is released on
                    // every path out of the try.
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Remote step with the same shape as in the read requests: it builds a
            // DeviceListDataSource and returns null. Nothing it does feeds the batch write.
            protected Void fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // Used by get() and remoteLocal(). The remote step comes first, then the batch write.
            // An exception from the remote step means the write is never attempted.
            private Void loadAll() throws Exception {
                fetchRemote();
                readLocal();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote is the only caller here.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The remote step runs before the local write here. An exception from
                            // it skips the write and goes to onError.
                            fetchRemote();
                            readLocal();

                            // Reported with From.LOCAL and a null value even when readLocal rolled
                            // the batch back, because that method does not pass the failure on.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // In the write requests the flow order is remote then local, so
                            // onRemote is delivered before onLocal. This is the opposite of the
                            // read requests.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            // onRemote(null) has already been posted when the write starts. A
                            // failure while opening the session or beginning the transaction,
                            // which happens before the write's try, reaches onError after
                            // onRemote.
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, then the write, through loadAll.
            @Override
            public Void get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and runs the remote step alone, returning null.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and runs the batch write alone.
            @Override
            public Void rawLocal(Void object) {
                return readLocal();
            }

            // Same as get(): remote step first, then the write.
            @Override
            public Void remoteLocal() throws Exception {
                return loadAll();
            }

            // Same steps as get(), in the opposite order: local write first, then remote.
            @Override
            public Void localRemote() throws Exception {
                readLocal();
                fetchRemote();
                return null;
            }

            // Runs the base-class remote() on mExecutor and reports null with From.REMOTE. Unlike
            // asyncGet, it never calls readLocal itself.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * 保存单个设备信息
     *
     * @param connectionInfo 单个设备信息
     */
    public static DataRequest<Void, Exception> saveDeviceConnection(final DeviceConnectionInfo connectionInfo) {
        // Single-row version of saveDeviceConnections, with the same transaction and error
        // handling.
        return new BaseDataRequest<Void, Exception>() {
            // Single-row write with the same session handling, transaction and swallowed failure
            // as the batch form. connectionInfo goes to insertOrUpdate exactly as the caller gave
            // it.
            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                dbSource.getDbSession().beginTransaction();

                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    dao.insertOrUpdate(connectionInfo);
                    // Reached only when insertOrUpdate returned, so a row the Dao refused leaves
                    // the table as it was before the call.
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // Any Throwable from the Dao is rolled back here and not rethrown, so a
                    // rejected row still ends in the normal null return.
                    dbSource.getDbSession().rollback();
                } finally {
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Remote step: a DeviceListDataSource is built and null returned.
            protected Void fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // get() and remoteLocal() go through here: remote step first, single-row write second.
            private Void loadAll() throws Exception {
                fetchRemote();
                readLocal();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote below calls it.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Remote step, then the single-row write, then onResult(null, From.LOCAL). An
            // exception in the remote step skips the write and goes to onError.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            readLocal();

                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Writer flow order: onRemote(null) is posted before the write and onLocal(null) after
            // it. If opening the session fails, onError can follow an onRemote that was already
            // sent.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, then the write.
            @Override
            public Void get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and runs only the remote step.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and runs only the write.
            @Override
            public Void rawLocal(Void object) {
                return readLocal();
            }

            // Same steps and order as get().
            @Override
            public Void remoteLocal() throws Exception {
                return loadAll();
            }

            // Write first, then the remote step. This is the only ordering in this request that
            // differs from get().
            @Override
            public Void localRemote() throws Exception {
                readLocal();
                fetchRemote();
                return null;
            }

            // Runs the base-class remote() on the executor and reports null with From.REMOTE.
            // readLocal is not called on this path here.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * 逻辑删除设备信息
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<Void, Exception> deleteDeviceConnection(final String deviceSerial) {
        // Marks one device as deleted by serial. The row stays until purgeDeviceConnections
        // removes it.
        return new BaseDataRequest<Void, Exception>() {
            // The write step: one selectOne, one flag change and one insertOrUpdate, all in a
            // single transaction. It returns null whichever way the transaction ended.
            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                dbSource.getDbSession().beginTransaction();

                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // Logical delete: the row is kept with its flag set rather than removed. A
                    // later purge removes it.
                    DeviceConnectionInfo infoExt = dao.selectOne(new Query().equalTo("deviceSerial", deviceSerial));
                    // Only the object in memory changes here. The stored row gets the flag when
                    // this object is written back below.
                    infoExt.setDelete(true);
                    dao.insertOrUpdate(infoExt);
                    // Committed after the write-back, so a row is either flagged and stored, or
                    // left untouched by a rollback.
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // Any Throwable, including one from a missing row, rolls back and is not
                    // rethrown. The request still reports success to its listener.
                    dbSource.getDbSession().rollback();
                } finally {
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Remote step: a DeviceListDataSource is built and null returned.
            protected Void fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // Used by get() and remoteLocal(): remote step, then the logical delete.
            private Void loadAll() throws Exception {
                fetchRemote();
                readLocal();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote is its caller.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // After the remote step and the delete, onResult(null, From.LOCAL) is sent, even for a
            // serial that had no row to flag.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Writer flow order: onRemote(null), then the delete, then onLocal(null).
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, then the delete, through loadAll.
            @Override
            public Void get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and runs only the remote step.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and runs only the logical delete.
            @Override
            public Void rawLocal(Void object) {
                return readLocal();
            }

            // Same as get().
            @Override
            public Void remoteLocal() throws Exception {
                return loadAll();
            }

            // Delete first, remote step second.
            @Override
            public Void localRemote() throws Exception {
                readLocal();
                fetchRemote();
                return null;
            }

            // Base-class remote() on the executor, then null with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * 物理删除已标记删除的设备信息, 再逻辑删除所有设备信息
     */
    public static DataRequest<Void, Exception> purgeDeviceConnections() {
        // Example over successive purges: rows A (flagged), B and C leave B and C, both flagged,
        // after one purge. A second purge then removes B and C unless they were stored again with
        // the flag off in between. Rows therefore stay only if they are re-saved between two
        // purges.
        return new BaseDataRequest<Void, Exception>() {
            // The write step. The physical delete and the re-flagging both run here in one
            // session.
            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                dbSource.getDbSession().beginTransaction();

                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // Rows already flagged are removed first, and only then is everything left
                    // flagged. Reversing the two steps would physically delete every row in one
                    // pass.
                    List<DeviceConnectionInfo> physicalDeleted = dao.select(new Query().equalTo("delete", true));
                    dao.delete(physicalDeleted);
                    // Logs the count under DbSource.TAG. With no flagged rows this is 0 and delete
                    // received an empty list.
                    LogUtil.log(DbSource.TAG, "physical deleted = " + physicalDeleted.size());
                    // The select runs after the delete, so it returns only rows that were not
                    // flagged. After commit, every remaining row has the flag set.
                    List<DeviceConnectionInfo> logicalDeleted = dao.select();
                    // Each remaining row's flag is set in memory first. The insertOrUpdate below
                    // then stores all of them in one call.
                    for (DeviceConnectionInfo info : logicalDeleted) {
                        info.setDelete(true);
                    }
                    LogUtil.log(DbSource.TAG, "logical deleted = " + logicalDeleted.size());
                    // The physical delete and the re-flagging share one transaction, so a failure
                    // in either rolls back both.
                    dao.insertOrUpdate(logicalDeleted);
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    dbSource.getDbSession().rollback();
                } finally {
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Remote step: a DeviceListDataSource is built and null returned.
            protected Void fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // Used by get() and remoteLocal(): remote step, then the purge.
            private Void loadAll() throws Exception {
                fetchRemote();
                readLocal();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote is its caller.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Reports null with From.REMOTE once the base-class remote() returns. Any Exception
            // goes to onError.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, purge, then onResult(null, From.LOCAL). A rolled-back purge is reported
            // the same way, since readLocal keeps the failure to itself.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Writer flow order: onRemote(null) before the purge, onLocal(null) after it.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, then the purge.
            @Override
            public Void get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and runs only the remote step.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and runs only the purge.
            @Override
            public Void rawLocal(Void object) {
                return readLocal();
            }

            // Same as get().
            @Override
            public Void remoteLocal() throws Exception {
                return loadAll();
            }

            // Purge first, remote step second.
            @Override
            public Void localRemote() throws Exception {
                readLocal();
                fetchRemote();
                return null;
            }
        };
    }

    /**
     * 根据设备序列号获取设备信息
     *
     * @param serial        设备序列号
     * @param deviceFilters 指定过滤条件
     */
    public static DataRequest<DeviceInfoExt, VideoGoNetSDKException> getDeviceInfo
            (final String serial, final DeviceFilter... deviceFilters) {
        // Errors are typed as VideoGoNetSDKException, which includes the filter failure raised
        // during fetch.
        return new BaseDataRequest<DeviceInfoExt, VideoGoNetSDKException>() {
            // Unlike the connection requests, this remote step does fetch. A failed call leaves
            // from execute() as VideoGoNetSDKException before any moreInfo check runs.
            protected DeviceInfoExt fetchRemote() throws VideoGoNetSDKException {
                DeviceListDataSource dataSource = new DeviceListDataSource(getInstance());
                // The server is always asked for every filter. The caller's deviceFilters only
                // decide which failures below are fatal and what readLocal loads.
                DeviceListResp pagedListResp = dataSource.
                        secondaryDeviceApi.getDevice(serial, DeviceFilter.getFilterString
                        (DeviceFilter.HC_ALL_FILTER)).execute();
                // moreInfo lists the parts the server could not return. A part that is missing but
                // not requested by the caller is tolerated.
                if (pagedListResp.meta.moreInfo != null) {
                    // Example: deviceFilters {X} with moreInfo holding X.name() throws with code
                    // 99991. If moreInfo holds only other names, or no deviceFilters were given,
                    // the loop ends and conversion goes on.
                    for (DeviceFilter deviceFilter : deviceFilters) {
                        if (pagedListResp.meta.moreInfo.containsKey(deviceFilter.name())) {
                            // Fails the whole fetch, before any conversion, as soon as one
                            // requested filter is reported as failed.
                            throw new VideoGoNetSDKException("filter get error", 99991);
                        }
                    }
                }

                // Only the first converted entry is returned. An empty conversion result gives
                // null, not an exception.
                List<DeviceInfoExt> infoExts = DeviceListDataSource.convertDeviceList(pagedListResp);
                // Of the converted list, whatever its length, only index 0 is returned.
                if (infoExts.size() > 0) {
                    return infoExts.get(0);
                }
                return null;
            }

            // Reads the row by serial and attaches the parts selected by deviceFilters. With no
            // filters given, the plain row is wrapped.
            protected DeviceInfoExt readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();

                try {
                    Dao<DeviceInfo> dao = dbSource.getDbSession().dao(DeviceInfo.class);
                    // Reads the DeviceInfo table, not DeviceConnectionInfo, using the same
                    // deviceSerial column name.
                    DeviceInfo connectionInfo = dao.selectOne(new Query().equalTo("deviceSerial", serial));
                    if (connectionInfo != null) {
                        DeviceInfoExt infoExt = new DeviceInfoExt(connectionInfo);
                        // Fills the extension from the same session before the finally block
                        // releases it. Moving this after release would read from a released
                        // session.
                        infoExt.input(dbSource.getDbSession(), deviceFilters);
                        return infoExt;
                    } else {
                        return null;
                    }
                } finally {
                    dbSource.getDbSession().release();
                }
            }

            // Local first: the server is contacted only when no row exists for serial. A null
            // remote result is still wrapped and returned.
            private DeviceInfoExt loadAll() throws VideoGoNetSDKException {
                DeviceInfoExt infoExt = readLocal();
                if (infoExt != null) {
                    return wrap(infoExt);
                } else {
                    // Remote is consulted only after a local miss. A remote failure propagates
                    // from here instead of returning null.
                    DeviceInfoExt fetchExt = fetchRemote();
                    if (fetchExt != null) {
                        return wrap(fetchExt);
                    } else {
                        return wrap(fetchExt);
                    }
                }
            }

            // Defers to BaseDataRequest. asyncRemote below uses it.
            @Override
            public DeviceInfoExt remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // The catch names VideoGoNetSDKException, the error type this request's listeners
            // accept.
            @Override
            public void asyncRemote(final AsyncListener<DeviceInfoExt, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passed to onResult as remote() returned it, without wrap.
                            final DeviceInfoExt infoExt = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(infoExt, From.REMOTE);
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
            public void asyncGet(final AsyncListener<DeviceInfoExt, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceInfoExt infoExt = readLocal();
                            // A local hit is reported as From.LOCAL and no server call is made.
                            // Only a miss reaches fetchRemote.
                            if (infoExt != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(infoExt), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                // Reached only on a local miss. A VideoGoNetSDKException here,
                                // such as the 99991 filter failure, skips onResult and goes to
                                // onError.
                                final DeviceInfoExt fetchExt = fetchRemote();
                                if (fetchExt != null) {
                                    if (listener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(fetchExt), From.REMOTE);
                                            }
                                        });
                                    }
                                } else {
                                    if (listener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(fetchExt), From.REMOTE);
                                            }
                                        });
                                    }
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
            public void asyncGet(final AsyncFlowListener<DeviceInfoExt, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onLocal always fires first, even with null. A remote failure
                            // afterwards still reaches onError after the local value was
                            // delivered.
                            DeviceInfoExt localExt = readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(localExt));
                                    }
                                });
                            }
                            // Runs even when onLocal carried a stored row, so this flow form
                            // always makes a server call.
                            final DeviceInfoExt remoteExt = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(remoteExt));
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

            // Local first through loadAll, the same as localRemote().
            @Override
            public DeviceInfoExt get() throws VideoGoNetSDKException {
                return loadAll();
            }

            // Ignores its argument. The server is asked with every filter, and the first converted
            // entry or null comes back.
            @Override
            public DeviceInfoExt rawRemote(DeviceInfoExt object) throws VideoGoNetSDKException {
                return fetchRemote();
            }

            // Ignores its argument and reads the stored row with the caller's filters.
            @Override
            public DeviceInfoExt rawLocal(DeviceInfoExt object) {
                return readLocal();
            }

            // The reverse preference of get(): the remote value wins, and the local copy is used
            // only when the server returned no device.
            @Override
            public DeviceInfoExt remoteLocal() throws VideoGoNetSDKException {
                DeviceInfoExt remotes = fetchRemote();
                // wrap receives the local row only when the remote value is null, so readLocal
                // runs only in that case.
                return wrap(remotes != null ? remotes : readLocal());
            }

            // Identical to get().
            @Override
            public DeviceInfoExt localRemote() throws VideoGoNetSDKException {
                return loadAll();
            }
        };
    }

    /**
     * 批量保存设备信息
     */
    public static DataRequest<Void, Exception> saveDeviceInfos(final List<DeviceInfoExt> infoExts) {
        // Local-only write. Every read path here just runs the save, with no server step before or
        // after it.
        return new BaseDataRequest<Void, Exception>() {

            // The save. No Dao is taken here: DeviceInfoExt.output writes every entry through this
            // request's session.
            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                dbSource.getDbSession().beginTransaction();
                try {
                    // All entries go through one transaction. One failing entry rolls back the
                    // whole batch, and the error is swallowed here.
                    DeviceInfoExt.output(dbSource.getDbSession(), infoExts);
                    // Reached only when output returned for the whole list, so the commit covers
                    // all entries at once.
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    dbSource.getDbSession().rollback();
                } finally {
                    // Releases the session after commit and after rollback alike.
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Runs the save and reports onResult(null, From.LOCAL). Only a failure before the
            // save's try, such as in opening the session, reaches onError.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow form with no remote half: onLocal(null) after the save, or onError. onRemote is
            // never posted.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public Void get() throws Exception {
                // get, rawLocal, remoteLocal and localRemote all perform the same save and return
                // null.
                readLocal();
                return null;
            }

            // Ignores its argument and runs the save.
            @Override
            public Void rawLocal(Void object) {
                readLocal();
                return null;
            }

            // Runs the save only; there is no remote step to put first.
            @Override
            public Void remoteLocal() throws Exception {
                readLocal();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                readLocal();
                return null;
            }

            // This request overrides neither fetchRemote nor rawRemote, so what remote() does here
            // comes entirely from the base class.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Reports null with From.REMOTE after remote() returns. readLocal, where the save
            // lives, is not called on this path here.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * 更新设备的取流信息
     *
     * @param deviceSerial       设备序列号
     * @param ezStreamDeviceInfo 取流设备信息
     */
    public static DataRequest<Void, Exception> setStreamDeviceInfo(final String deviceSerial, final EZStreamDeviceInfo
            ezStreamDeviceInfo) {
        // Updates only the stream info of the row matching deviceSerial, inside one transaction.
        return new BaseDataRequest<Void, Exception>() {

            protected Void readLocal() {
                DbSource dbSource = new DbSource(getInstance());
                dbSource.initDbSession();
                dbSource.getDbSession().beginTransaction();

                try {
                    Dao<DeviceConnectionInfo> dao = dbSource.getDbSession().dao(DeviceConnectionInfo.class);
                    // The stream info is merged into the existing row rather than written on its
                    // own. Other fields of that device stay as stored.
                    DeviceConnectionInfo connectionInfo = dao.selectOne(new Query().equalTo("deviceSerial",
                            deviceSerial));
                    // If selectOne gives null for the serial, this call throws. The write is then
                    // rolled back and the table stays unchanged.
                    connectionInfo.setEzStreamDeviceInfo(ezStreamDeviceInfo);
                    dao.insertOrUpdate(connectionInfo);
                    // Committed only after the write-back returned.
                    dbSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    // As in the other writers, the rollback swallows the error, so asyncGet still
                    // calls onResult with From.LOCAL.
                    dbSource.getDbSession().rollback();
                } finally {
                    dbSource.getDbSession().release();
                }
                return null;
            }

            // Remote step: a DeviceListDataSource is built and null returned.
            protected Void fetchRemote() {
                new DeviceListDataSource(getInstance());
                return null;
            }

            // Used by get() and remoteLocal(): remote step, then the stream-info update.
            private Void loadAll() throws Exception {
                fetchRemote();
                readLocal();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote is its caller.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // Remote step, update, then onResult(null, From.LOCAL). An exception in the remote
            // step skips the update.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            readLocal();

                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Writer flow order: onRemote(null), then the update, then onLocal(null).
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                            readLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Remote step, then the update.
            @Override
            public Void get() throws Exception {
                return loadAll();
            }

            // Ignores its argument and runs only the remote step.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            // Ignores its argument and runs only the update.
            @Override
            public Void rawLocal(Void object) {
                return readLocal();
            }

            // Same as get().
            @Override
            public Void remoteLocal() throws Exception {
                return loadAll();
            }

            // Update first, remote step second.
            @Override
            public Void localRemote() throws Exception {
                readLocal();
                fetchRemote();
                return null;
            }

            // Base-class remote() on the executor, reported as null with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
        };
    }

    /**
     * Reads the alarm output ports of a device through two transmitted requests: capability first,
     * then status. There is no local copy, so every read path goes to the device.
     */
    public static DataRequest<ArrayList<DeviceAlarmOutputInfo>, Exception> getAlarmOutputs
            (final String deviceSerial, final String verifyCode) {
        // No readLocal is defined. The read methods below all call fetchRemote, so each get()
        // costs two round trips to the device through the server.
        return new BaseDataRequest<ArrayList<DeviceAlarmOutputInfo>, Exception>() {
            // Defers to BaseDataRequest. asyncRemote is its caller.
            @Override
            public ArrayList<DeviceAlarmOutputInfo> remote() throws Exception {
                return super.remote();
            }

            protected ArrayList<DeviceAlarmOutputInfo> fetchRemote() throws Exception {
                // One data source serves both transmit requests, and only its deviceApi is used.
                DeviceListDataSource dataSource = new DeviceListDataSource(getInstance());

                //创建设备能力查询请求
                HcNetTransmitReq transmitAbilityReq = new HcNetTransmitReq();
                // The request body is built natively from verifyCode and Base64-encoded with flags
                // 0. That is the same encoding the response content is decoded with below.
                transmitAbilityReq.content = Base64.encodeToString(AlarmOutputJNI.createGetAbilityReq(verifyCode), 0);
                // The ability query runs first because the status query below cannot be sized
                // without the port count it returns.
                TransmissionResp transmissionResp = dataSource.deviceApi.transmit(deviceSerial, XmlUtils.toXml
                        (transmitAbilityReq), 18691).execute();
                // data holds XML that maps onto HcNetTransmitResp. Its content is Base64 and is
                // decoded twice below, once for the header check and once for the body.
                HcNetTransmitResp transmitAbilityResp = XmlUtils.fromXml(transmissionResp.data, HcNetTransmitResp.class);
                //解析头部
                int retCode = AlarmOutputJNI.analyzeHeadResp(Base64.decode(transmitAbilityResp.content, 0));
                // Any header result other than 1 stops the sequence and throws HCNetSDKException
                // carrying that result as its code. Content is only parsed after this check
                // passes.
                if (retCode != 1) {
                    // The exception carries an empty message, so callers get only the header
                    // result, as its code.
                    throw new HCNetSDKException("", retCode);
                }
                //解析内容 获得设备能力
                String contentStr = new String(Base64.decode(transmitAbilityResp.content, 0));
                // The decoded payload begins with a header that analyzeHeadResp has already
                // checked. The XML body starts at the first "<?xml". If that marker is absent,
                // indexOf returns -1 and substring throws, which surfaces as the request's
                // exception.
                String abilityStr = contentStr.substring(contentStr.indexOf("<?xml"));
                // The port count decides both the size of alarmStatus and how many entries are
                // returned. A missing or non-numeric value makes parseInt throw, and the second
                // request is never sent.
                int alarmCount = Integer.parseInt(XmlUtils.getNodeText(abilityStr, "AlarmOutPortNum"));

                //创建获取报警输出口状态请求
                HcNetTransmitReq transmitAlarmOutputReq = new HcNetTransmitReq();
                // The status request carries the same verifyCode as the capability request, so
                // both must succeed with it.
                transmitAlarmOutputReq.content = Base64.encodeToString(AlarmOutputJNI.createGetAlarmOutputReq
                        (verifyCode), 0);
                // The same transmit endpoint and constant are used for the capability, status and
                // set requests.
                TransmissionResp transmitResp = dataSource.deviceApi.transmit(deviceSerial, XmlUtils.toXml
                        (transmitAlarmOutputReq), 18691).execute();
                // Parsed the same way as the ability reply: XML first, then the Base64 content.
                HcNetTransmitResp transmitAlarmOutputResp = XmlUtils.fromXml(transmitResp.data, HcNetTransmitResp.class);
                //解析头部
                int retCode2 = AlarmOutputJNI.analyzeHeadResp(Base64.decode(transmitAlarmOutputResp.content, 0));
                // The status response gets its own header check. A rejected status query throws
                // even though the ability query succeeded.
                if (retCode2 != 1) {
                    throw new HCNetSDKException("", retCode2);
                }
                //解析内容 获取输出口状态
                int[] alarmStatus = new int[alarmCount];
                // Skipping the decode when the device reports no ports leaves alarmStatus empty,
                // and the list built below comes back empty rather than null.
                if (alarmCount > 0) {
                    // Decodes the same content again. This parser gives the states of all ports as
                    // one int.
                    int flag = AlarmOutputJNI.analyzeGetAlarmOutputResp(Base64.decode(transmitAlarmOutputResp
                            .content, 0));
                    // Integer.toBinaryString drops leading zeros, so the string is only as long as
                    // the highest set bit needs. For example, flag 6 gives "110" (length 3). Ports
                    // above that length keep the 0 that new int[] gave them, which means "off".
                    char[] ca = Integer.toBinaryString(flag).toCharArray();
                    // Example with alarmCount 4 and flag 5 ("101"): i=0 reads ca[2]='1', i=1 reads
                    // ca[1]='0', i=2 reads ca[0]='1', giving [1,0,1,0]. A set bit at or above
                    // alarmCount writes past the array. For example, alarmCount 2 with flag 4
                    // ("100") throws ArrayIndexOutOfBoundsException at i=2.
                    for (int i = 0; i < ca.length; i++) {
                        // Bits are read from the right so the lowest bit lands in alarmStatus[0],
                        // which is port 1. For flag 6 ("110"): alarmStatus[0]=0, alarmStatus[1]=1,
                        // alarmStatus[2]=1.
                        int index = ca.length - 1 - i;//低位为报警输出端口1
                        // Each char is '0' or '1', so parseInt yields 0 or 1. A 1 becomes an
                        // output state of true further down.
                        alarmStatus[i] = Integer.parseInt(String.valueOf(ca[index]));
                    }
                }

                // Port names come from LocalInfo's context resources, so LocalInfo must hold a
                // context before this request runs.
                ArrayList<DeviceAlarmOutputInfo> outputInfos = new ArrayList<>();
                for (int i = 0; i < alarmCount; i++) {
                    // Port names are 1-based for display ("… 1", "… 2"), while the index passed to
                    // DeviceAlarmOutputInfo stays 0-based.
                    String name = LocalInfo.getInstance().context.getResources().getString(R.string.kAlarmOutput) + " " + (i + 1);
                    // Every port is created with true as its second argument. Only the third
                    // argument varies, taken from the decoded bit.
                    outputInfos.add(new DeviceAlarmOutputInfo(i, true, (alarmStatus[i] == 1 ? true : false), name));
                }

                // Exactly alarmCount entries, in port order from index 0.
                return outputInfos;
            }

            // Shared by get() and remoteLocal(), so both always hit the device.
            private ArrayList<DeviceAlarmOutputInfo> remoteSuper() throws Exception {
                return wrap(fetchRemote());
            }

            @Override
            public void asyncRemote(final AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // remote() goes through the base class. The async get variants call
                            // fetchRemote directly and wrap it themselves.
                            final ArrayList<DeviceAlarmOutputInfo> outputInfos = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(outputInfos, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public void asyncGet(final AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both async variants call fetchRemote directly and report
                            // From.REMOTE. No cached value exists to report first.
                            ArrayList<DeviceAlarmOutputInfo> outputInfos = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(outputInfos), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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
            public void asyncGet(final AsyncFlowListener<ArrayList<DeviceAlarmOutputInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<DeviceAlarmOutputInfo> outputInfos = fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no local source, the flow listener only ever
                                        // receives onRemote or onError, never onLocal.
                                        listener.onRemote(wrap(outputInfos));
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Through remoteSuper, so get() contacts the device on every call.
            @Override
            public ArrayList<DeviceAlarmOutputInfo> get() throws Exception {
                return remoteSuper();
            }

            // Ignores its argument. Both transmit requests run.
            @Override
            public ArrayList<DeviceAlarmOutputInfo> rawRemote(ArrayList<DeviceAlarmOutputInfo> object) throws Exception {
                return fetchRemote();
            }

            @Override
            public ArrayList<DeviceAlarmOutputInfo> remoteLocal() throws Exception {
                return remoteSuper();
            }

            // Written out instead of calling remoteSuper, with the same result: every read form of
            // this request goes to the device.
            @Override
            public ArrayList<DeviceAlarmOutputInfo> localRemote() throws Exception {
                return wrap(fetchRemote());
            }
        };
    }

    /**
     * Switches one alarm output. status is sent as 1 for true and 0 for false, with channelNo
     * passed through unchanged.
     */
    public static DataRequest<Void, Exception> setAlarmOutput(final String deviceSerial, final int channelNo, final
    boolean status,
                                                              final String verifyCode) {
        // A single transmit with no ability query first, so channelNo is passed on without being
        // checked against a port count.
        return new BaseDataRequest<Void, Exception>() {
            // The whole operation. Every public form below runs it once.
            protected Void fetchRemote() throws Exception {
                DeviceListDataSource dataSource = new DeviceListDataSource(getInstance());

                //创建设置输出口状态请求
                HcNetTransmitReq transmitAlarmOutputReq = new HcNetTransmitReq();
                // channelNo and the 1 or 0 status go into the native body together with
                // verifyCode, Base64-encoded with flags 0 like the read requests.
                transmitAlarmOutputReq.content = Base64.encodeToString(AlarmOutputJNI.createSetAlarmOutputReq
                        (verifyCode, channelNo, (status ? 1 : 0)), 0);
                TransmissionResp transmissionResp = dataSource.deviceApi.transmit(deviceSerial, XmlUtils.toXml
                        (transmitAlarmOutputReq), 18691).execute();
                // The transmit reply wraps the device response as XML, and its content field holds
                // the Base64 device bytes.
                HcNetTransmitResp transmitAlarmOutputResp = XmlUtils.fromXml(transmissionResp.data, HcNetTransmitResp.class);

                //解析头部
                int retCode = AlarmOutputJNI.analyzeHeadResp(Base64.decode(transmitAlarmOutputResp.content, 0));
                // Only a header result of 1 counts as success. Anything else throws
                // HCNetSDKException with that code, so callers get onError rather than onResult.
                if (retCode != 1) {
                    throw new HCNetSDKException("", retCode);
                }

                // null means the device accepted the change. A rejection has already thrown above.
                return null;
            }

            // Base-class remote() on the executor, then null with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Calls fetchRemote directly instead of going through remote().
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Setting an output has no local state to update, so every path
                            // reports From.REMOTE after the device accepts the change.
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Flow form: only onRemote(null) or onError. There is no local step to report.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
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

            // Runs the set once and returns null. remoteLocal and localRemote below do exactly the
            // same.
            @Override
            public Void get() throws Exception {
                fetchRemote();
                return null;
            }

            // Ignores its argument.
            @Override
            public Void rawRemote(Void object) throws Exception {
                return fetchRemote();
            }

            @Override
            public Void remoteLocal() throws Exception {
                fetchRemote();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                fetchRemote();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote calls it.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }
        };
    }

    /**
     * 重置设备密码
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<Void, VideoGoNetSDKException> resetDevicePassword(final String deviceSerial) {
        // Remote-only request: get, remoteLocal and localRemote all perform the same single reset
        // call.
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            // The one server call of this request. Each public form runs it once.
            protected Void fetchRemote() throws VideoGoNetSDKException {
                DeviceListDataSource dataSource = new DeviceListDataSource(getInstance());
                // Only the call outcome matters. The server result is discarded and null is
                // returned, so success is signalled by the absence of an exception.
                dataSource.deviceApi.resetDevicePwd(deviceSerial).execute();
                return null;
            }

            // Defers to BaseDataRequest. asyncRemote calls it.
            @Override
            public Void remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Only VideoGoNetSDKException is turned into onError, matching the listener's error
            // type.
            @Override
            public void asyncRemote(final AsyncListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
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

            // Calls fetchRemote directly, then onResult(null, From.REMOTE).
            @Override
            public void asyncGet(final AsyncListener<Void, VideoGoNetSDKException> listener) {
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

            // onRemote(null) after the reset, or onError. onLocal is never posted.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRemote();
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

            // One reset, then null.
            @Override
            public Void get() throws VideoGoNetSDKException {
                fetchRemote();
                return null;
            }

            // Ignores its argument and runs the reset.
            @Override
            public Void rawRemote(Void object) throws VideoGoNetSDKException {
                return fetchRemote();
            }

            // Same single reset as get().
            @Override
            public Void remoteLocal() throws VideoGoNetSDKException {
                fetchRemote();
                return null;
            }

            // Same single reset as get().
            @Override
            public Void localRemote() throws VideoGoNetSDKException {
                fetchRemote();
                return null;
            }
        };
    }

    // ------------------------------------------------------------------------------------------
    // Device options on the server and on the device (ISAPI through the server): each request
    // reads the remote source only; the listeners of the asynchronous forms run on the main thread.

    /** The device's microphone volume (channel 1). */
    public static DataRequest<MicroVolumeGetRes, VideoGoNetSDKException> getMicroVolume(String deviceSerial) {
        // Only builds MicroVolumeRequest for the serial and returns it. The caller runs it through
        // the DataRequest methods.
        return new MicroVolumeRequest(deviceSerial);
    }

    /** Sets the device's microphone volume (channel 1). */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setMicroVolume(String deviceSerial, int volume) {
        // volume is passed on as given, with no range check in this method. The microphone setter
        // builds NormalIsapiIndexRequest, unlike the speaker and motion setters below.
        return new NormalIsapiIndexRequest(deviceSerial, volume);
    }

    /** The device's speaker volume (channel 1). */
    public static DataRequest<SpeakerVolumeGetRes, VideoGoNetSDKException> getSpeakerVolume(String deviceSerial) {
        // Builds SpeakerVolumeRequest for the serial.
        return new SpeakerVolumeRequest(deviceSerial);
    }

    /** Sets the device's speaker volume (channel 1). */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setSpeakerVolume(String deviceSerial, int volume) {
        // Builds NormalIsapiRequest here, with volume passed unchanged.
        return new NormalIsapiRequest(deviceSerial, volume);
    }

    /** The device's motion detection sensitivity (channel 1). */
    public static DataRequest<MotionSenseRes, VideoGoNetSDKException> getMotionSense(String deviceSerial) {
        // Builds MotionSenseRequest for the serial.
        return new MotionSenseRequest(deviceSerial);
    }

    /** Sets the device's motion detection sensitivity (channel 1). */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setMotionSense(String deviceSerial, int level) {
        // Builds NormalIsapiChannelRequest here. level is passed on unchecked.
        return new NormalIsapiChannelRequest(deviceSerial, level);
    }

    /** Whether the device can be transferred to another account. */
    public static DataRequest<DeviceTransableResp, VideoGoNetSDKException> checkDeviceTransable(String deviceSerial,
                                                                                           String account) {
        // Serial and account go to CheckDeviceTransmitableRequest as given.
        return new CheckDeviceTransmitableRequest(deviceSerial, account);
    }

    /**
     * Sends a door command ("open") to the lock of a video intercom channel through the cloud;
     * true when the device took it. A refusal comes back as a VideoGoNetSDKException with the
     * device's code.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> transferDevice(final String deviceSerial,
                                                                           final int channelNo,
                                                                           final String command) {
        // Uses the fully qualified ezdatasource BaseDataRequest, the same class as the import.
        // Only rawRemote is overridden, so get() and the async forms come from the base class.
        return new com.oblatix.ezdatasource.BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected Boolean rawRemote(Boolean localData) throws VideoGoNetSDKException {
                // Example: "open" goes on to the unlock. "close" throws
                // VideoGoNetSDKException("unknown door command close", 0) with no network call. A
                // null command is refused the same way.
                if (!"open".equals(command)) {
                    throw new VideoGoNetSDKException("unknown door command " + command, 0);
                }
                try {
                    // The unlock runs through that request's remote() on whatever thread called
                    // rawRemote. The first argument 1 and the last 0 are fixed here.
                    CallerRepository.unlock(1, deviceSerial, channelNo, 0).remote();
                } catch (VideoGoNetSDKException e) {
                    // Rethrown as is, so its code reaches the caller unchanged.
                    throw e;
                } catch (BaseException e) {
                    // Any other BaseException is rewrapped with its message and error code to fit
                    // this request's error type.
                    throw new VideoGoNetSDKException(e.getMessage(), e.getErrorCode());
                }
                // Reached only when the unlock raised nothing. A refusal never comes back as
                // FALSE.
                return Boolean.TRUE;
            }
        };
    }

    /** Transfers the device to another account, confirmed by the code sent to it. */
    public static DataRequest<DeviceTransferResp, VideoGoNetSDKException> transferDevice(String deviceSerial,
                                                                                    String account,
                                                                                    String validateCode) {
        // Serial, account and validateCode go to TransferDeviceRequest unchanged.
        return new TransferDeviceRequest(deviceSerial, account, validateCode);
    }

    /** Turns the device's "do not disturb" for alarm messages on (1) or off (0). */
    public static DataRequest<Void, BaseException> setNotDisturb(String deviceSerial, int enable) {
        // enable is passed on as given. This method does not check that it is 0 or 1.
        return new SetDisturbEnableRequest(deviceSerial, enable);
    }

    /** The device's "do not disturb" status for alarm messages. */
    public static DataRequest<Integer, BaseException> getDeviceLineCount(String deviceSerial) {
        // Builds GetDisturbStatusRequest for the serial. The Integer answer is whatever that
        // request gives.
        return new GetDisturbStatusRequest(deviceSerial);
    }

    /** Sets the device's global alarm option ({@link DeviceOptionDataSource#setGlobalOption}). */
    public static DataRequest<Boolean, BaseException> isLineSwitchable(final String deviceSerial, final int checked,
                                                                      final int enable) {
        // Only rawRemote and get are overridden. The other forms come from the base class.
        return new BaseDataRequest<Boolean, BaseException>() {
            @Override
            protected Boolean rawRemote(Boolean localData) throws BaseException {
                // A static call with no data source built here. The Boolean is setGlobalOption's
                // answer, and checked and enable pass through unchanged.
                return DeviceOptionDataSource.setGlobalOption(deviceSerial, checked, enable);
            }

            // Straight to remote(), so get() never tries a local step.
            @Override
            public Boolean get() throws BaseException {
                return remote();
            }
        };
    }

    /** The alarm line switch of the device. */
    public static DataRequest<LineSwitchStatusResp, VideoGoNetSDKException> getLineSwitchStatus(final String deviceSerial) {
        // Remote-only request, like each option request after it.
        return new BaseDataRequest<LineSwitchStatusResp, VideoGoNetSDKException>() {
            @Override
            protected LineSwitchStatusResp rawRemote(LineSwitchStatusResp localData) throws VideoGoNetSDKException {
                // A new DeviceOptionDataSource is built around the shared repository on every
                // call. A failed call leaves from execute() as VideoGoNetSDKException.
                return new DeviceOptionDataSource(getInstance()).optionApi
                        .getLineSwitchStatus(deviceSerial).execute();
            }

            // get() is remote() here and in each option request below.
            @Override
            public LineSwitchStatusResp get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /** Sets the alarm line switch of the device. */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> setLineSwitchStatus(final String deviceSerial,
                                                                                  final int status) {
        // Remote-only, with the same shape as the status read above.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 localData) throws VideoGoNetSDKException {
                // status is sent as given.
                return new DeviceOptionDataSource(getInstance()).optionApi
                        .setLineSwitchStatus(deviceSerial, status).execute();
            }

            @Override
            public BaseRespV3 get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /** Whether the account is bound to the alarm line. */
    public static DataRequest<LineBindStatusResp, VideoGoNetSDKException> getLineBindStatus() {
        // Remote-only, with no arguments.
        return new BaseDataRequest<LineBindStatusResp, VideoGoNetSDKException>() {
            @Override
            protected LineBindStatusResp rawRemote(LineBindStatusResp localData) throws VideoGoNetSDKException {
                // No serial is sent: this call concerns the account, not one device.
                return new DeviceOptionDataSource(getInstance()).optionApi
                        .getLineBindStatus().execute();
            }

            @Override
            public LineBindStatusResp get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /** Unbinds the account from the alarm line. */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> unbindLine() {
        // Remote-only, with no arguments.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 localData) throws VideoGoNetSDKException {
                // Also account-level. The response is returned as execute() gives it.
                return new DeviceOptionDataSource(getInstance()).optionApi.unbindLine().execute();
            }

            @Override
            public BaseRespV3 get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /** Adds this phone (its feature code) to the device's white list. */
    public static DataRequest<DeviceAddWhiteListRes, VideoGoNetSDKException> addWhiteList(final String deviceSerial,
                                                                                     final String featureCode) {
        // Remote-only, with serial and feature code.
        return new BaseDataRequest<DeviceAddWhiteListRes, VideoGoNetSDKException>() {
            @Override
            protected DeviceAddWhiteListRes rawRemote(DeviceAddWhiteListRes localData) throws VideoGoNetSDKException {
                // featureCode is sent as the caller gave it. This method does not produce it.
                return new DeviceOptionDataSource(getInstance()).optionApi
                        .addWhiteList(deviceSerial, featureCode).execute();
            }

            @Override
            public DeviceAddWhiteListRes get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /** Whether the device is shared with other accounts. */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> checkDeviceSharing(final String deviceSerial) {
        // Remote-only, with the serial.
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 localData) throws VideoGoNetSDKException {
                // The BaseRespV3 is returned without its fields being read here, so callers decide
                // what it means.
                return new DeviceOptionDataSource(getInstance()).optionApi
                        .checkDeviceIsSharing(deviceSerial).execute();
            }

            @Override
            public BaseRespV3 get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }
}
