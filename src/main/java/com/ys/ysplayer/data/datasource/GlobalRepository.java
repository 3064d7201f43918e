/*
 * Builds one-shot data requests for the P2P config and for per-network NAT types, reading from a
 * local database source with a remote fallback, or writing to the local database only. Each
 * factory returns a new anonymous BaseDataRequest. Its rawLocal and rawRemote steps create a fresh
 * data source bound to the shared, lazily built repository instance. Synchronous methods run on
 * the caller's thread, while the async variants run on mExecutor and hand every listener callback
 * to runOnUiThread. Listener registration goes through the same shared instance.
 */
package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.ys.ysplayer.data.datasource.impl.GlobalLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.GlobalRemoteDataSource;
import com.ys.ysplayer.param.model.PlayP2pConfigInfo;

public class GlobalRepository extends BaseRepository {
    /**
     * Shared instance, created on the first getInstance call and passed to every local and remote
     * data source built in this class.
     */
    private static GlobalRepository mInstance;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private GlobalRepository() {
    }

    private static GlobalRepository getInstance() {
        // Checks once without the lock for the usual already-built case, then again inside the
        // lock, so two threads racing on the first call do not both construct an instance.
        if (mInstance == null) {
            synchronized (GlobalRepository.class) {
                if (mInstance == null) {
                    mInstance = new GlobalRepository();
                }
            }
        }
        return mInstance;
    }

    public static <T> void registerListener(Class<T> clazz, T listener) {
        // A null listener is ignored rather than forwarded; otherwise it is filed under clazz on
        // the shared instance.
        if (listener != null) {
            getInstance().addListener(clazz, listener);
        }
    }

    public static <T> void unregisterListener(Class<T> clazz, T listener) {
        // Mirrors registerListener: a null listener is skipped, anything else is removed from the
        // shared instance under clazz.
        if (listener != null) {
            getInstance().removeListener(clazz, listener);
        }
    }

    /**
     * Nothing is read when the request is built; each sync or async call shown below reads the
     * sources again rather than reusing an earlier result.
     */
    public static DataRequest<PlayP2pConfigInfo, Exception> getP2pConfigInfo() {
        return new BaseDataRequest<PlayP2pConfigInfo, Exception>() {

            @Override
            protected final PlayP2pConfigInfo rawLocal(final PlayP2pConfigInfo data) {
                // A new local source and DB session are made for every read, and the session is
                // released in finally so it is freed even when the query throws.
                GlobalLocalDataSource localDataSource = new GlobalLocalDataSource(GlobalRepository.getInstance());
                localDataSource.initDbSession();
                try {
                    return localDataSource.getP2pConfigInfo();
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            @Override
            protected final PlayP2pConfigInfo rawRemote(final PlayP2pConfigInfo data) throws Exception {
                // A new remote source is made per call, and any exception it throws propagates to
                // the caller or to the async catch blocks.
                return new GlobalRemoteDataSource(GlobalRepository.getInstance()).getP2pConfigInfo();
            }

            @Override
            public final PlayP2pConfigInfo localRemote() throws Exception {
                // Local-first read: a non-null cached config wins and the remote is never
                // contacted. With an empty cache and a config from the server, the server value is
                // wrapped and returned.
                PlayP2pConfigInfo local = rawLocal(null);
                if (local != null) {
                    return wrap(local);
                }
                PlayP2pConfigInfo remote = rawRemote(null);
                if (remote != null) {
                    return wrap(remote);
                }
                // Reached only when both sources gave null; the caller gets wrap(null) rather than
                // an exception.
                return wrap(remote);
            }

            @Override
            public final PlayP2pConfigInfo remoteLocal() throws Exception {
                // Remote-first mirror of localRemote: the local database is consulted only when
                // the remote fetch returns null, and a remote exception ends the call before the
                // local read.
                PlayP2pConfigInfo remote = rawRemote(null);
                if (remote != null) {
                    return wrap(remote);
                }
                PlayP2pConfigInfo local = rawLocal(null);
                if (local != null) {
                    return wrap(local);
                }
                return wrap(local);
            }

            @Override
            public final PlayP2pConfigInfo get() throws Exception {
                // The default synchronous read uses the local-first order.
                return localRemote();
            }

            @Override
            public final PlayP2pConfigInfo remote() throws Exception {
                // Left to BaseDataRequest; asyncRemote below calls this and passes its result to
                // the listener as is, without wrap.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<PlayP2pConfigInfo, Exception> listener) {
                // remote() runs on mExecutor so the fetch stays off the caller's thread; the
                // result or exception is handed to the listener through runOnUiThread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PlayP2pConfigInfo finalRemoteData = remote();
                            // With a null listener the fetch still runs, but its outcome is
                            // dropped.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalRemoteData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            // An exception from remote() goes to onError instead of onResult, so a
                            // listener gets one outcome or the other.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<PlayP2pConfigInfo, Exception> listener) {
                // Same local-then-remote order as localRemote, but each result is tagged with its
                // source: LOCAL when the cache had a value, otherwise REMOTE.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PlayP2pConfigInfo finalLocalData = rawLocal(null);
                            if (finalLocalData != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    });
                                }
                                // Returning here keeps the remote source from being queried once a
                                // local value has been delivered.
                                return;
                            }
                            final PlayP2pConfigInfo finalRemoteData = rawRemote(null);
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            // Both sources gave null; the listener still receives wrap(null)
                            // tagged REMOTE, so it is not left waiting for a callback.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            // Exceptions from either the local read or the remote fetch end up
                            // here and go to onError on the UI thread.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<PlayP2pConfigInfo, Exception> listener) {
                // The flow variant reports both stages. onLocal gets whatever the cache held, even
                // null, and then the remote is always queried and its value goes to onRemote. With
                // an empty cache and a server config, the listener sees onLocal(wrap(null))
                // followed by onRemote(wrap(config)).
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PlayP2pConfigInfo finalLocalData = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                });
                            }
                            // Runs whatever the local result was; if it throws, onLocal has
                            // already been handed off and onError follows it.
                            final PlayP2pConfigInfo finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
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
     * Every path of this write request ends in the local transactional write below, except
     * asyncRemote, which goes through the base remote() because no rawRemote is overridden here.
     */
    public static DataRequest<Void, Exception> saveP2pConfigInfo(final PlayP2pConfigInfo configInfo) {
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(final Void data) {
                GlobalLocalDataSource localDataSource = new GlobalLocalDataSource(GlobalRepository.getInstance());
                localDataSource.initDbSession();
                // The save and the commit share one transaction. Any Throwable rolls it back and
                // is not rethrown, and the session is released in every case, so this returns null
                // whether or not the row was written.
                localDataSource.getDbSession().beginTransaction();
                try {
                    localDataSource.saveP2pConfigInfo(configInfo);
                    localDataSource.getDbSession().commit();
                } catch (Throwable e) {
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // With no remote write defined, both orderings reduce to the same local save.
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
                // Goes through remoteLocal, which here is only the local save.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                // Delegated to BaseDataRequest, since this class defines no remote write of its
                // own.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                // Calls remote() on the executor and reports a null result tagged REMOTE; an
                // exception from remote() goes to onError instead.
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
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                // Performs the local save off the caller's thread and then reports a null result
                // tagged LOCAL. Because rawLocal absorbs save failures, this path ends in onResult
                // even when the write was rolled back.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                // Only onLocal(null) is posted after the local save; onRemote is never called for
                // this write.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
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
     * Same read shape as getP2pConfigInfo, keyed by networkId, which is captured once and passed
     * to both the local and the remote lookup. A null from either source counts as a miss.
     */
    public static DataRequest<Integer, Exception> getNatType(final String networkId) {
        return new BaseDataRequest<Integer, Exception>() {

            @Override
            protected final Integer rawLocal(final Integer data) {
                // A fresh source and session per lookup, released in finally even if getNatType
                // throws.
                GlobalLocalDataSource localDataSource = new GlobalLocalDataSource(GlobalRepository.getInstance());
                localDataSource.initDbSession();
                try {
                    return localDataSource.getNatType(networkId);
                } finally {
                    localDataSource.getDbSession().release();
                }
            }

            @Override
            protected final Integer rawRemote(final Integer data) throws Exception {
                // A new remote source per call; its exceptions reach the caller or the async catch
                // blocks.
                return new GlobalRemoteDataSource(GlobalRepository.getInstance()).getNatType(networkId);
            }

            @Override
            public final Integer localRemote() throws Exception {
                // Local-first: a stored type for networkId is returned without a remote call. With
                // a local null and a remote value such as 3, the result is wrap(3).
                Integer local = rawLocal(null);
                if (local != null) {
                    return wrap(local);
                }
                Integer remote = rawRemote(null);
                if (remote != null) {
                    return wrap(remote);
                }
                // Both lookups missed, so wrap(null) is returned instead of throwing.
                return wrap(remote);
            }

            @Override
            public final Integer remoteLocal() throws Exception {
                // Remote-first order: the local table is read only when the remote fetch returns
                // null.
                Integer remote = rawRemote(null);
                if (remote != null) {
                    return wrap(remote);
                }
                Integer local = rawLocal(null);
                if (local != null) {
                    return wrap(local);
                }
                return wrap(local);
            }

            @Override
            public final Integer get() throws Exception {
                // The default synchronous read prefers the stored value.
                return localRemote();
            }

            @Override
            public final Integer remote() throws Exception {
                // Delegated to BaseDataRequest; asyncRemote hands its result to the listener
                // without wrap.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Integer, Exception> listener) {
                // Runs remote() on the executor and posts the value or the exception to the
                // listener on the UI thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Integer finalRemoteData = remote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(finalRemoteData, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Integer, Exception> listener) {
                // One tagged result per call: LOCAL for a stored type; otherwise REMOTE, even when
                // the remote value is also null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Integer finalLocalData = rawLocal(null);
                            if (finalLocalData != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalLocalData), From.LOCAL);
                                        }
                                    });
                                }
                                // Stops here so the remote lookup is skipped once a stored type
                                // has been delivered.
                                return;
                            }
                            final Integer finalRemoteData = rawRemote(null);
                            if (finalRemoteData != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }
                            // Neither source had a type for networkId; wrap(null) is still
                            // reported, tagged REMOTE.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(finalRemoteData), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Integer, Exception> listener) {
                // Always posts the local type, null included, to onLocal, then the remote type to
                // onRemote. An exception in the remote step arrives after onLocal has already been
                // posted.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Integer finalLocalData = rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(wrap(finalLocalData));
                                    }
                                });
                            }
                            final Integer finalRemoteData = rawRemote(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(finalRemoteData));
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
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
     * Writes natType for networkId to the local database only; no remote write is defined.
     */
    public static DataRequest<Void, Exception> saveNatType(final String networkId, final int natType) {
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(final Void data) {
                GlobalLocalDataSource localDataSource = new GlobalLocalDataSource(GlobalRepository.getInstance());
                localDataSource.initDbSession();
                // The write and commit share one transaction; any Throwable rolls it back and is
                // absorbed, and the session is always released, so callers get null either way.
                localDataSource.getDbSession().beginTransaction();
                try {
                    localDataSource.saveNatType(networkId, natType);
                    localDataSource.getDbSession().commit();
                } catch (Throwable e) {
                    localDataSource.getDbSession().rollback();
                } finally {
                    localDataSource.getDbSession().release();
                }
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // Both orderings reduce to the local save.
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
                // Goes through remoteLocal, which is only the local save here.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                // Delegated to BaseDataRequest, since no remote write is defined in this class.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> listener) {
                // Calls remote() off the caller's thread and reports null tagged REMOTE, or hands
                // the exception to onError.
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
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> listener) {
                // Saves locally on the executor, then reports null tagged LOCAL; save failures are
                // absorbed in rawLocal, so they do not reach onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                // Posts onLocal(null) after the save; onRemote is never called for this write.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawLocal(null);
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }
}
