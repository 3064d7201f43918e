/*
 * Serves MulLanInfo for one version from a local database cache that is backed by a remote file
 * API, and saves records into that cache. Each static factory returns a DataRequest whose sync and
 * async methods set the order of local and remote lookups. Async variants run on the request's
 * mExecutor and pass results or errors back through runOnUiThread. Every remote fetch writes its
 * result locally through saveMulLanInfo, so later local reads can find it. Data sources are built
 * fresh for each call around the lazily created singleton repository.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.file.MulLanResp;
import com.videogo.pre.model.file.MulLanInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 描述：MulLanInfo 数据仓库
 */
public class MulLanRepository extends BaseRepository {

    /**
     * The single shared repository passed to every data source this class creates; getInstance
     * sets it once.
     */
    private static MulLanRepository instance;

    private MulLanRepository() {
    }

    /**
     * Double-checked creation. The outer null test skips locking after the first call. The second
     * test, under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    private static MulLanRepository getInstance() {
        if (instance == null) {
            synchronized (MulLanRepository.class) {
                if (instance == null) {
                    instance = new MulLanRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定版本的 MulLanInfo
     *
     * @param version 版本号
     * @return DataRequest
     */
    public static DataRequest<MulLanInfo, VideoGoNetSDKException> getMulLanInfo(final String version) {
        // Every method of the returned request uses the captured version, so one request always
        // targets one version.
        return new BaseDataRequest<MulLanInfo, VideoGoNetSDKException>() {

            @Override
            public final MulLanInfo localRemote() throws VideoGoNetSDKException {
                // Local first, then remote; this is the same path as get.
                return fetchData();
            }

            @Override
            public final MulLanInfo rawLocal(MulLanInfo o) {
                return queryLocal();
            }

            @Override
            public final MulLanInfo rawRemote(MulLanInfo o) throws VideoGoNetSDKException {
                return queryRemote();
            }

            // Opens its own session and transaction around findByVersion and releases it in
            // finally. Any failure during the lookup is rolled back here and yields null, which
            // fetchData and asyncGet treat like a record that is not cached.
            protected final MulLanInfo queryLocal() {
                MulLanDbDataSource dataSource = new MulLanDbDataSource(MulLanRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                MulLanInfo mulLanInfo = null;
                try {
                    mulLanInfo = dataSource.findByVersion(version);
                    dataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return mulLanInfo;
            }

            protected final MulLanInfo queryRemote() throws VideoGoNetSDKException {
                FileDataSource dataSource = new FileDataSource(MulLanRepository.getInstance());
                // Blocks on execute for the given version, with the second argument fixed at 1,
                // and takes the record from the response's mulLanInfo field.
                MulLanInfo mulLanInfo = dataSource.fileApi.getAppMulLan(version, 1).execute().mulLanInfo;
                // 远程结果写入本地
                saveMulLanInfo(mulLanInfo).local();
                return mulLanInfo;
            }

            private MulLanInfo fetchData() throws VideoGoNetSDKException {
                // Example: if the database already holds the version, the network is never
                // touched. If it does not, queryRemote fetches the record and also stores it, so
                // the next call with the same version returns from the database.
                MulLanInfo data = queryLocal();
                if (data != null) {
                    return wrap(data);
                }
                MulLanInfo mulLanInfo = queryRemote();
                if (mulLanInfo != null) {
                    return wrap(mulLanInfo);
                }

                return wrap(mulLanInfo);
            }

            // Goes through the base class remote path, not queryRemote; asyncRemote relies on it
            // for its result.
            public final MulLanInfo requestRemote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                // Runs off the caller's thread and hands both the result and the error to
                // runOnUiThread. With a null listener the request still runs, but nothing is
                // reported.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            MulLanInfo info = requestRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The result is tagged REMOTE because it came from
                                        // requestRemote.
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (VideoGoNetSDKException e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Stops at the first source that gives a record. A cached record is
                            // reported as LOCAL and no network request is made. Otherwise the
                            // remote record, already saved locally by queryRemote, is reported as
                            // REMOTE.
                            MulLanInfo localInfo = queryLocal();
                            if (localInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(localInfo), From.LOCAL);
                                        }
                                    });
                                }
                                return;
                            }
                            MulLanInfo remoteInfo = queryRemote();
                            if (remoteInfo != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onResult(wrap(remoteInfo), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(remoteInfo), From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (VideoGoNetSDKException e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Reports twice, first the local value, even when it is null, and then
                            // the remote value. This lets a flow listener show cached data at once
                            // and refresh it afterwards.
                            MulLanInfo localInfo = queryLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onLocal(wrap(localInfo));
                                    }
                                });
                            }
                            // The remote request runs whether or not the local read found a
                            // record.
                            MulLanInfo remoteInfo = queryRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(remoteInfo));
                                    }
                                });
                            }
                            return;
                        } catch (VideoGoNetSDKException e) {
                            // If the remote request fails after onLocal was posted, the listener
                            // gets onLocal and then onError, and never onRemote.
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
            public final MulLanInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public final MulLanInfo get() throws VideoGoNetSDKException {
                return fetchData();
            }

            @Override
            public final MulLanInfo remoteLocal() throws VideoGoNetSDKException {
                // Remote first. The database is read only when the server returns no record. If
                // the remote request throws, the exception propagates and the local read is
                // skipped.
                MulLanInfo info = queryRemote();
                return wrap(info == null ? queryLocal() : info);
            }
        };
    }

    /**
     * 保存 MulLanInfo 到本地
     *
     * @param mulLanInfo 待保存的信息
     * @return DataRequest
     */
    public static DataRequest<Void, Exception> saveMulLanInfo(final MulLanInfo mulLanInfo) {
        // A save-only request: get, remoteLocal, localRemote, rawLocal and both asyncGet overloads
        // write the captured record to the database. Only remote, requestRemote and asyncRemote go
        // through the base class remote path instead.
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public final Void rawLocal(Void o) {
                return saveLocal();
            }

            // Uses the same session pattern as queryLocal: begin, save, commit, release. A failure
            // is rolled back inside this method, and it still returns null, so the result carries
            // no success flag.
            protected final Void saveLocal() {
                MulLanDbDataSource dataSource = new MulLanDbDataSource(MulLanRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    dataSource.saveMulLanInfo(mulLanInfo);
                    dataSource.getDbSession().commit();
                } catch (Throwable throwable) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }

                return null;
            }

            public final Void requestRemote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                // Calls the base remote path, then reports a null result tagged REMOTE, or the
                // thrown exception.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            requestRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                            return;
                        } catch (Exception e) {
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
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // saveLocal handles its own database failures, so this catch only sees
                            // exceptions raised outside the save itself.
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                            return;
                        } catch (Exception e) {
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
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // For a save, a flow listener gets onLocal(null) only; onRemote is
                            // never posted.
                            saveLocal();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                            return;
                        } catch (Exception e) {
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
            public final Void remote() throws Exception {
                return super.remote();
            }

            @Override
            public final Void get() throws Exception {
                // Writes synchronously on the caller's thread and returns null. remoteLocal and
                // localRemote below do exactly the same.
                saveLocal();
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                saveLocal();
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                saveLocal();
                return null;
            }
        };
    }
}
