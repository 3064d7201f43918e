/*
 * Serves device P2P records and VTDU records and stores them, using the local and remote data
 * sources declared for the device camera data source. Each public static method returns a new
 * request object, and no work starts until the caller invokes one of its sync or async entry
 * points. Each call to rawLocal or rawRemote builds its own data source, bound to the single
 * shared repository instance. P2P reads try the local store first and fall back to the remote
 * source when the local list is null or empty. VTDU reads use only the local store. Writes run
 * inside a database transaction, and async entry points do their work on mExecutor and post every
 * listener callback through runOnUiThread.
 */
package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.ys.ysplayer.data.datasource.impl.DeviceCameraLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.DeviceCameraRemoteDataSource;
import com.ys.ysplayer.param.model.PlayP2pInfo;
import com.ys.ysplayer.param.model.PlayP2pInfoGroup;
import com.ys.ysplayer.param.model.PlayVtduInfo;

import java.util.List;

/**
 * 设备相机数据源库
 *
 */
public class DeviceCameraRepository extends BaseRepository {

    /**
     * Lazily created single instance. getInstance fills it on first use, and every data source
     * built in this class is constructed with it, as is every listener registration.
     */
    private static DeviceCameraRepository mInstance;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private DeviceCameraRepository() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check under the
     * class lock stops two threads that both saw null from each building an instance.
     */
    private static DeviceCameraRepository getInstance() {
        if (mInstance == null) {
            synchronized (DeviceCameraRepository.class) {
                // Rechecked under the lock because another thread may have created the instance
                // while this one waited to enter the synchronized block.
                if (mInstance == null) {
                    mInstance = new DeviceCameraRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册监听器
     *
     * @param cls 监听器类
     */
    public static <T> void registerListener(Class<T> cls, T mListener) {
        // A null listener is silently ignored, so callers may pass one without checking. Otherwise
        // it is registered under cls on the shared instance through the inherited addListener.
        if (mListener != null) {
            getInstance().addListener(cls, mListener);
        }
    }

    /**
     * 取消注册监听器
     *
     * @param cls 监听器类
     */
    public static <T> void unregisterListener(Class<T> cls, T mListener) {
        // Mirrors registerListener: null is ignored, and removal goes through the same shared
        // instance, so the cls passed here should match the one used at registration.
        if (mListener != null) {
            getInstance().removeListener(cls, mListener);
        }
    }

    /**
     * 获取P2P信息请求
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<List<PlayP2pInfo>, Exception> getP2pInfo(final String deviceSerial) {
        // No lookup happens here. The returned request captures deviceSerial and runs a fresh
        // lookup each time one of its entry points is invoked, so the same request can be run more
        // than once.
        return new BaseDataRequest<List<PlayP2pInfo>, Exception>() {

            @Override
            protected final List<PlayP2pInfo> rawLocal(List<PlayP2pInfo> source) {
                // A new local data source is built for every read, so a local read keeps no state
                // from earlier calls on this request.
                final DeviceCameraLocalDataSource localDataSource = new DeviceCameraLocalDataSource(getInstance());
                // The session is opened before the query, and the finally block releases it on
                // every exit path, including when the query throws.
                localDataSource.initDbSession();
                try {
                    final List<PlayP2pInfo> result;
                    result = localDataSource.getP2pInfo(deviceSerial);
                    return result;
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            @Override
            protected final List<PlayP2pInfo> rawRemote(List<PlayP2pInfo> source) throws Exception {
                // Remote reads open no database session. Any exception from the remote data source
                // propagates to the caller unchanged.
                final DeviceCameraRemoteDataSource remoteDataSource = new DeviceCameraRemoteDataSource(getInstance());
                final List<PlayP2pInfo> result;
                result = remoteDataSource.getP2pInfo(deviceSerial);
                return result;
            }

            @Override
            public final List<PlayP2pInfo> localRemote() throws Exception {
                // Local-first order. For example, a local list with 2 entries is returned at once
                // and the remote source is never queried, while a null or zero-length local list
                // leads to the remote call.
                List<PlayP2pInfo> source = rawLocal(null);
                if (source != null && source.size() > 0) {
                    return wrap(source);
                } else {
                    // The remote result goes through wrap whether it has entries, is empty or is
                    // null, so callers must handle null and empty lists. Nothing in this request
                    // writes the remote list back to the local store.
                    source = rawRemote(null);
                    if (source != null && source.size() > 0) {
                        return wrap(source);
                    } else {
                        return wrap(source);
                    }
                }
            }

            @Override
            public final List<PlayP2pInfo> remoteLocal() throws Exception {
                // Remote-first order. The local store is read only when the remote list comes back
                // null or empty; an exception from the remote call propagates without falling back
                // to the local store.
                List<PlayP2pInfo> source = rawRemote(null);
                if (source != null && source.size() > 0) {
                    return wrap(source);
                } else {
                    // The local result is returned through wrap even when it is null or empty, so
                    // an empty outcome from both sources is not an error.
                    source = rawLocal(null);
                    if (source != null && source.size() > 0) {
                        return wrap(source);
                    } else {
                        return wrap(source);
                    }
                }
            }

            @Override
            public final List<PlayP2pInfo> get() throws Exception {
                // The default synchronous read order for this request is local first, then remote.
                return localRemote();
            }

            @Override
            public final List<PlayP2pInfo> remote() throws Exception {
                // Remote-only reads are handed to the base request implementation rather than to
                // rawRemote directly.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<PlayP2pInfo>, Exception> listener) {
                // The read runs on mExecutor, off the calling thread, and the listener is only
                // ever called back through runOnUiThread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With a null listener the remote read still runs, but its result or
                            // error is dropped.
                            final List<PlayP2pInfo> data = remote();
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                // The result was captured in a final local so the posted Runnable
                                // can deliver it on the UI thread after this worker has moved on.
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // An exception from remote is posted as onError, and in that case no
                            // onResult is delivered for this call.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<PlayP2pInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same local-first order as localRemote, but each outcome also tells
                            // the listener its source: LOCAL for a non-empty local list, REMOTE
                            // otherwise.
                            final List<PlayP2pInfo> finalLocalData = rawLocal(null);
                            if (finalLocalData != null && finalLocalData.size() > 0) {
                                if (listener != null) {
                                    final Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(r);
                                }
                            } else {
                                // Reached only when the local list was null or empty; the remote
                                // read runs on this same worker thread.
                                final List<PlayP2pInfo> finalRemoteData = rawRemote(null);
                                if (finalRemoteData != null && finalRemoteData.size() > 0) {
                                    if (listener != null) {
                                        final Runnable r = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(r);
                                    }
                                } else {
                                    // A null or empty remote list is still delivered through
                                    // onResult tagged REMOTE rather than treated as a failure.
                                    // Only an exception reaches onError.
                                    if (listener != null) {
                                        final Runnable r = new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                            }
                                        };
                                        runOnUiThread(r);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            // An exception from either read ends the call here with a single
                            // onError post, and no onResult is delivered.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<PlayP2pInfo>, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flow listener gets two stages. The local list is posted to
                            // onLocal first, whatever its content, including null or empty.
                            final List<PlayP2pInfo> finalLocalData = rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                };
                                runOnUiThread(r);
                            }
                            // The remote read always follows, even after a non-empty local list.
                            // If it throws after onLocal was posted, onError is posted in place of
                            // onRemote.
                            final List<PlayP2pInfo> finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // If the local read itself throws, neither onLocal nor onRemote is
                            // posted, only onError.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 保存P2P信息请求
     *
     * @param p2pInfoGroup P2P信息分组
     */
    public static DataRequest<Void, Exception> saveP2pInfo(final PlayP2pInfoGroup p2pInfoGroup) {
        // The save runs only when an entry point is invoked, and each run opens its own session
        // and transaction for the captured group.
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(Void source) {
                final DeviceCameraLocalDataSource localDataSource = new DeviceCameraLocalDataSource(getInstance());
                localDataSource.initDbSession();
                // The transaction is begun before the save, so a failure partway through can be
                // rolled back instead of leaving a partial write committed.
                localDataSource.getDbSession().beginTransaction();
                try {
                    localDataSource.saveP2pInfo(p2pInfoGroup);
                    localDataSource.getDbSession().commit();
                } catch (final Throwable e) {
                    // Rollback comes before the rethrow, and release runs last in the finally
                    // block, after either commit or rollback.
                    localDataSource.getDbSession().rollback();
                    // Unchecked exceptions keep their type. Checked exceptions and Errors are
                    // wrapped in RuntimeException because rawLocal declares no checked exceptions,
                    // and the wrapping also lets the async callers' catch of Exception receive
                    // them.
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    throw new RuntimeException(e);
                } finally {
                    localDataSource.getDbSession().release();
                }
                // A Void request has no payload, so success yields null.
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // Both read orders reduce to the local write. This request makes no remote write
                // for either order to try.
                rawLocal(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                rawLocal(null);
                return null;
            }

            @Override
            public final Void get() throws Exception {
                // get for a write returns null on success. A failed save is rolled back and its
                // exception is thrown to the caller.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                // Handed to the base request. The async remote path below reports onResult(null,
                // REMOTE) once this returns without throwing.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                // The work runs on mExecutor. Success is posted as onResult with null data, since
                // a Void write has no payload.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // A failure from the remote path is posted to onError on the UI
                            // thread. A null listener still lets the call run but drops the
                            // outcome.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failed save is rolled back in rawLocal and its exception reaches
                            // this catch.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // LOCAL tells the listener that the write went to the
                                        // local store.
                                        listener.onResult(null, From.LOCAL);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // For a write, flow listeners only receive onLocal(null) on success;
                            // onRemote is never posted by this request.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // A rolled-back save surfaces here as a RuntimeException and is posted
                            // to onError instead of onLocal.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 保存P2P信息列表请求
     *
     * @param p2pInfoGroups P2P信息分组列表
     */
    public static DataRequest<Void, Exception> saveP2pInfo(final List<PlayP2pInfoGroup> p2pInfoGroups) {
        // Same transactional pattern as the single-group overload. The whole list is saved between
        // one begin and one commit, so a failure rolls back this call's write rather than only the
        // failing group.
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(Void source) {
                final DeviceCameraLocalDataSource localDataSource = new DeviceCameraLocalDataSource(getInstance());
                localDataSource.initDbSession();
                // The transaction must begin after initDbSession, since it is opened on the
                // session that call creates.
                localDataSource.getDbSession().beginTransaction();
                try {
                    localDataSource.saveP2pInfo(p2pInfoGroups);
                    localDataSource.getDbSession().commit();
                } catch (final Throwable e) {
                    // Rollback runs on any Throwable, then the exception is rethrown: unchecked
                    // ones unchanged, anything else wrapped in RuntimeException.
                    localDataSource.getDbSession().rollback();
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    throw new RuntimeException(e);
                } finally {
                    // Released on every exit path, after commit or rollback has already run.
                    localDataSource.getDbSession().release();
                }
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // Only the local write is performed, so the local-first and remote-first orders
                // behave identically for this request.
                rawLocal(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                rawLocal(null);
                return null;
            }

            @Override
            public final Void get() throws Exception {
                // A synchronous call returns null on success, and a failed save throws the
                // rethrown RuntimeException to the caller.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                // Remote-only writes are handed to the base request implementation.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Success is reported as onResult(null, REMOTE) once the base remote
                            // path returns without throwing.
                            remote();
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The write runs on the worker thread. A rolled-back failure arrives
                            // as a RuntimeException and reaches the catch below.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tagged LOCAL, since rawLocal is the only store written
                                        // here.
                                        listener.onResult(null, From.LOCAL);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onLocal(null) is the only success callback a flow listener receives
                            // for this write.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 获取VTDU信息请求
     *
     * @param deviceSerial 设备序列号
     */
    public static DataRequest<PlayVtduInfo, Exception> getVtduInfo(final String deviceSerial) {
        // VTDU lookups read only the local store. No rawRemote is defined, and localRemote,
        // remoteLocal, get and both asyncGet variants all go through rawLocal.
        return new BaseDataRequest<PlayVtduInfo, Exception>() {

            @Override
            protected final PlayVtduInfo rawLocal(PlayVtduInfo source) {
                // A fresh local data source is built per read and bound to the shared repository
                // instance.
                final DeviceCameraLocalDataSource localDataSource = new DeviceCameraLocalDataSource(getInstance());
                localDataSource.initDbSession();
                try {
                    final PlayVtduInfo result;
                    // The session was opened just before this query and is released in finally
                    // whether or not the lookup throws.
                    result = localDataSource.getVtduInfo(deviceSerial);
                    return result;
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            @Override
            public final PlayVtduInfo localRemote() throws Exception {
                // Both branches return wrap(source), so a missing record comes back as wrap(null)
                // instead of triggering a remote read.
                PlayVtduInfo source = rawLocal(null);
                if (source != null) {
                    return wrap(source);
                } else {
                    return wrap(source);
                }
            }

            @Override
            public final PlayVtduInfo remoteLocal() throws Exception {
                // Reads only the local store, exactly like localRemote, so the two orders give the
                // same result.
                PlayVtduInfo source = rawLocal(null);
                if (source != null) {
                    return wrap(source);
                } else {
                    return wrap(source);
                }
            }

            @Override
            public final PlayVtduInfo get() throws Exception {
                // The default synchronous read is the local-only lookup.
                return localRemote();
            }

            @Override
            public final PlayVtduInfo remote() throws Exception {
                // Only this entry point and asyncRemote reach the base request's remote path for
                // VTDU data.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<PlayVtduInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The base remote result is delivered tagged REMOTE, and a thrown
                            // exception goes to onError.
                            final PlayVtduInfo data = remote();
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(data, From.REMOTE);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<PlayVtduInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PlayVtduInfo finalLocalData = rawLocal(null);
                            // Both branches post the same LOCAL result, so a missing record is
                            // delivered through onResult with wrap(null) rather than onError.
                            if (finalLocalData != null) {
                                if (listener != null) {
                                    final Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(r);
                                }
                            } else {
                                if (listener != null) {
                                    final Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    };
                                    runOnUiThread(r);
                                }
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<PlayVtduInfo, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only onLocal is posted, so a flow listener gets no onRemote stage
                            // for VTDU reads.
                            final PlayVtduInfo finalLocalData = rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // Only an exception from the local read reaches onError; an absent
                            // record is still reported through onLocal.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 保存VTDU信息请求
     *
     * @param vtduInfo VTDU信息
     */
    public static DataRequest<Void, Exception> saveVtduInfo(final PlayVtduInfo vtduInfo) {
        // Each run of the returned request opens its own session and transaction for the captured
        // vtduInfo.
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(Void source) {
                final DeviceCameraLocalDataSource localDataSource = new DeviceCameraLocalDataSource(getInstance());
                // The session is opened first because beginTransaction, commit, rollback and
                // release all act on it.
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    // The VTDU save has the same rules as the P2P saves: it is committed on
                    // success and rolled back on any Throwable, which is then thrown on.
                    localDataSource.saveVtduInfo(vtduInfo);
                    localDataSource.getDbSession().commit();
                } catch (final Throwable e) {
                    localDataSource.getDbSession().rollback();
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    // Wrapping lets checked exceptions and Errors leave a method that declares
                    // none, and lets the async catch of Exception handle them.
                    throw new RuntimeException(e);
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // Both read orders only perform the local write, and success returns null.
                rawLocal(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                rawLocal(null);
                return null;
            }

            @Override
            public final Void get() throws Exception {
                // As with the other writes, success returns null here and a failed save throws.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                // Remote-only writes are handed to the base request implementation.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A successful remote path is reported as onResult(null, REMOTE).
                            remote();
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A save that fails in rawLocal arrives here as a RuntimeException and
                            // is posted to onError.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tagged LOCAL because the local store is the only one
                                        // this path writes.
                                        listener.onResult(null, From.LOCAL);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onLocal(null) marks the end of a successful write for flow
                            // listeners; no onRemote stage follows.
                            rawLocal(null);
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        } catch (final Exception e) {
                            // Any failure, including a rolled-back save, is delivered as onError
                            // on the UI thread when a listener is present.
                            if (listener != null) {
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                };
                                runOnUiThread(r);
                            }
                        }
                    }
                });
            }
        };
    }
}
