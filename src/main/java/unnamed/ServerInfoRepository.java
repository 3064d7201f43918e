/*
 * Provides request objects that read and store the ServerInfo for the current server area in the
 * encrypted system database, with a network fallback. Local reads filter by
 * AreaManager.getServerArea2().name(), and fetchRemote asks SystemConfigRemoteDataSource, which on
 * success tags the result with that same area and saves it through saveServerInfo, so a later
 * local read finds it. Each query or save opens and releases its own SystemEncryptDbDataSource
 * session. Asynchronous variants run on mExecutor and post results or exceptions through
 * runOnUiThread.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.pre.model.config.ServerInfo;

public class ServerInfoRepository extends BaseRepository {
    /**
     * Created on first use by getInstance; in this class it only serves as the repository argument
     * for new data sources.
     */
    private static ServerInfoRepository instance;

    private ServerInfoRepository() {
        //单例，防止对象重复引用
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    private static ServerInfoRepository getInstance() {
        if (instance == null) {
            synchronized (ServerInfoRepository.class) {
                if (instance == null) {
                    instance = new ServerInfoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The server area is read inside each query, not when the request is built, so a changed area
     * takes effect on the next call of the same request.
     */
    public static DataRequest<ServerInfo, Exception> queryServerInfo() {
        return new BaseDataRequest<ServerInfo, Exception>() {
            @Override
            public final ServerInfo localRemote() throws Exception {
                return localThenRemote();
            }

            @Override
            public final ServerInfo rawLocal(ServerInfo remoteData) {
                return queryLocal();
            }

            // Ignores localData and always goes to the network source.
            @Override
            public final ServerInfo rawRemote(ServerInfo localData) throws Exception {
                return fetchRemote();
            }

            // Matches the single row whose area equals the current server area name; the finally
            // block releases the session even if the query throws.
            protected final ServerInfo queryLocal() {
                ServerInfoRepository repo = getInstance();
                SystemEncryptDbDataSource ds = new SystemEncryptDbDataSource(repo);
                ds.initDbSession();
                try {
                    Dao dao = ds.getDbSession().dao(ServerInfo.class);
                    return (ServerInfo) dao.selectOne(new Query().equalTo("area",
                            AreaManager.getServerArea2().name()));
                } finally {
                    ds.getDbSession().release();
                }
            }

            // Returns null when there is no valid user session or the call fails with
            // VideoGoNetSDKException; a non-null result has already been saved locally by the
            // remote source.
            protected final ServerInfo fetchRemote() {
                ServerInfoRepository repo = getInstance();
                SystemConfigRemoteDataSource ds = new SystemConfigRemoteDataSource(repo);
                return ds.fetchServerInfo();
            }

            // 先读本地，本地没有再取远端
            private ServerInfo localThenRemote() throws Exception {
                // Example: with no cached row for the current area, fetchRemote runs; if it also
                // returns null, e.g. with no valid session, wrap(null) is returned rather than an
                // exception.
                ServerInfo local = queryLocal();
                if (local != null) {
                    return wrap(local);
                }
                ServerInfo remote = fetchRemote();
                if (remote != null) {
                    return wrap(remote);
                }
                return wrap(remote);
            }

            public final ServerInfo requestRemote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(() -> {
                    try {
                        ServerInfo info = requestRemote();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(info, From.REMOTE));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener listener) {
                mExecutor.execute(() -> {
                    try {
                        // Tries local then remote and calls onResult once: From.LOCAL for a cached
                        // row, otherwise From.REMOTE, even when the remote result is null.
                        ServerInfo local = queryLocal();
                        if (local != null) {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(local), From.LOCAL));
                            }
                            return;
                        }
                        ServerInfo remote = fetchRemote();
                        if (remote != null) {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                            }
                            return;
                        }
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(wrap(remote), From.REMOTE));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(() -> {
                    try {
                        // Flow listeners receive onLocal, posted before the network fetch starts,
                        // and then onRemote, even when a local row exists; either value may be
                        // null. If the local query throws, onError is posted and no remote fetch
                        // happens.
                        ServerInfo local = queryLocal();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onLocal(wrap(local)));
                        }
                        ServerInfo remote = fetchRemote();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onRemote(wrap(remote)));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final ServerInfo remote() throws Exception {
                return super.remote();
            }

            @Override
            public final ServerInfo get() throws Exception {
                return localThenRemote();
            }

            // Remote-first: the local row is used only when fetchRemote returns null.
            @Override
            public final ServerInfo remoteLocal() throws Exception {
                ServerInfo remote = fetchRemote();
                if (remote == null) {
                    remote = queryLocal();
                }
                return wrap(remote);
            }

        };
    }

    /**
     * Captures one ServerInfo; get(), localRemote(), remoteLocal(), rawLocal() and both asyncGet
     * overloads perform the same local insert-or-update and yield null, while remote() and
     * asyncRemote() delegate to the base class.
     */
    public static DataRequest<Void, Exception> saveServerInfo(ServerInfo serverInfo) {
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public final Void rawLocal(Void remoteData) {
                return saveLocal();
            }

            // Writes in one transaction; any Throwable from insertOrUpdate or commit is rolled
            // back and swallowed, so a caller such as SystemConfigRemoteDataSource still returns
            // its fetched value when caching fails. The session is released in finally.
            protected final Void saveLocal() {
                ServerInfoRepository repo = getInstance();
                SystemEncryptDbDataSource ds = new SystemEncryptDbDataSource(repo);
                ds.initDbSession();
                ds.getDbSession().beginTransaction();
                try {
                    ds.getDbSession().dao(ServerInfo.class).insertOrUpdate(serverInfo);
                    ds.getDbSession().commit();
                } catch (Throwable t) {
                    // ignore save failure
                    ds.getDbSession().rollback();
                } finally {
                    ds.getDbSession().release();
                }
                return null;
            }

            public final Void requestRemote() throws Exception {
                return super.remote();
            }

            // Reports a null result tagged From.REMOTE once the base remote() returns.
            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(() -> {
                    try {
                        requestRemote();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.REMOTE));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncListener listener) {
                // Reports a null result tagged From.LOCAL after saveLocal returns.
                mExecutor.execute(() -> {
                    try {
                        saveLocal();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(null, From.LOCAL));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(AsyncFlowListener listener) {
                mExecutor.execute(() -> {
                    try {
                        saveLocal();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onLocal(null));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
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
