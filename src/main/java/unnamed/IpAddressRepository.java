/*
 * Provides request objects for reading and storing IpAddressInfo rows keyed by network and domain
 * in the system database. Each static factory returns an anonymous BaseDataRequest whose entry
 * points route to a local query or a local save, apart from remote() and asyncRemote(), which
 * delegate to the base class. Each query or save opens a fresh IpAddressDbDataSource bound to the
 * lazily created singleton repository and releases its session before returning. Asynchronous
 * variants run on mExecutor and hand results or exceptions to the listener through runOnUiThread,
 * skipping delivery when the listener is null.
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
import com.videogo.pre.model.config.IpAddressInfo;

public class IpAddressRepository extends BaseRepository {
    /**
     * Created on first use by getInstance; in this class it only serves as the repository argument
     * for new data sources.
     */
    private static IpAddressRepository instance;

    private IpAddressRepository() {
        //单例，防止对象重复引用
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    private static IpAddressRepository getInstance() {
        if (instance == null) {
            synchronized (IpAddressRepository.class) {
                if (instance == null) {
                    instance = new IpAddressRepository();
                }
            }
        }
        return instance;
    }


    /**
     * Builds a request bound to one network/domain pair; nothing is read until a method such as
     * get() or asyncGet() is called, and every such call queries the database again.
     */
    public static DataRequest<IpAddressInfo, Exception> queryIpAddress(String network,
                                                                       String domain) {
        return new BaseDataRequest<IpAddressInfo, Exception>() {
            @Override
            public final IpAddressInfo localRemote() throws Exception {
                return localThenRemote();
            }

            @Override
            public final IpAddressInfo rawLocal(IpAddressInfo remoteData) {
                return queryLocal();
            }

            // Selects the single row whose network and domain both equal the captured arguments
            // and casts the selectOne result; the finally block releases the session even when the
            // query throws.
            protected final IpAddressInfo queryLocal() {
                IpAddressRepository repo = getInstance();
                IpAddressDbDataSource ds = new IpAddressDbDataSource(repo);
                ds.initDbSession();
                try {
                    Dao dao = ds.getDbSession().dao(IpAddressInfo.class);
                    return (IpAddressInfo) dao.selectOne(new Query()
                            .equalTo("network", network)
                            .equalTo("domain", domain));
                } finally {
                    ds.getDbSession().release();
                }
            }

            // 只有本地数据源
            private IpAddressInfo localThenRemote() throws Exception {
                // The local result is passed through wrap whether or not it is null, and no remote
                // lookup follows, so get() and localRemote() return the same thing.
                IpAddressInfo local = queryLocal();
                if (local != null) {
                    return wrap(local);
                }
                return wrap(local);
            }

            // Delegates to the base class remote(); unlike ServerInfoRepository, this request
            // defines no rawRemote override.
            public final IpAddressInfo requestRemote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener listener) {
                // Runs on mExecutor; the fetched value or the caught exception is posted through
                // runOnUiThread, and a null listener simply receives nothing.
                mExecutor.execute(() -> {
                    try {
                        IpAddressInfo info = requestRemote();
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
                        // The listener gets exactly one onResult tagged From.LOCAL, carrying
                        // wrap(local) both when a row exists and when the query found none.
                        IpAddressInfo local = queryLocal();
                        if (local != null) {
                            if (listener != null) {
                                runOnUiThread(() -> listener.onResult(wrap(local), From.LOCAL));
                            }
                            return;
                        }
                        if (listener != null) {
                            runOnUiThread(() -> listener.onResult(wrap(local), From.LOCAL));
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
                        // Flow listeners receive only onLocal from this request; onRemote is never
                        // called here.
                        IpAddressInfo local = queryLocal();
                        if (listener != null) {
                            runOnUiThread(() -> listener.onLocal(wrap(local)));
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            runOnUiThread(() -> listener.onError(e));
                        }
                    }
                });
            }

            @Override
            public final IpAddressInfo remote() throws Exception {
                return super.remote();
            }

            @Override
            public final IpAddressInfo get() throws Exception {
                return localThenRemote();
            }

            // Returns the wrapped local row; no remote step precedes it.
            @Override
            public final IpAddressInfo remoteLocal() throws Exception {
                return wrap(queryLocal());
            }
        };
    }

    /**
     * Captures one IpAddressInfo; get(), localRemote(), remoteLocal(), rawLocal() and both
     * asyncGet overloads perform the same local insert-or-update and yield null, while remote()
     * and asyncRemote() delegate to the base class.
     */
    public static DataRequest<Void, Exception> saveIpAddress(IpAddressInfo ipAddressInfo) {
        return new BaseDataRequest<Void, Exception>() {
            @Override
            public final Void rawLocal(Void remoteData) {
                return saveLocal();
            }

            // Writes inside one transaction; any Throwable from insertOrUpdate or commit triggers
            // a rollback and is swallowed, so callers see a normal null return even when the save
            // fails. The session is released in finally after either commit or rollback.
            protected final Void saveLocal() {
                IpAddressRepository repo = getInstance();
                IpAddressDbDataSource ds = new IpAddressDbDataSource(repo);
                ds.initDbSession();
                ds.getDbSession().beginTransaction();
                try {
                    ds.getDbSession().dao(IpAddressInfo.class).insertOrUpdate(ipAddressInfo);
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

            @Override
            public final void asyncRemote(AsyncListener listener) {
                mExecutor.execute(() -> {
                    try {
                        // Completion is reported as a null result tagged From.REMOTE.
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
                mExecutor.execute(() -> {
                    try {
                        // Reports a null result tagged From.LOCAL once saveLocal returns.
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
