/*
 * Exposes token operations (fetching, loading, counting and saving) as static factory methods,
 * each returning an anonymous BaseDataRequest that fixes the order in which a local database
 * source and a remote source are consulted. Every step builds a fresh PlayTokenLocalDataSource or
 * PlayTokenRemoteDataSource around the single lazily created repository instance, which also holds
 * the listeners registered through the static helpers. Synchronous methods run on the caller's
 * thread. The async variants run the same steps on the inherited mExecutor and post each success
 * or error callback through runOnUiThread, skipping callbacks when the listener is null. Every
 * local step runs inside a database session that is released in a finally block.
 */
package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.ys.ysplayer.data.datasource.impl.PlayTokenLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.PlayTokenRemoteDataSource;

import java.util.List;

/**
 * Singleton repository: data sources receive it in their constructors, and it is the object that
 * addListener and removeListener act on.
 */
public class PlayTokenRepository extends BaseRepository {

    /**
     * Set on the first getInstance call and never reset, so all requests and all registered
     * listeners share one instance.
     */
    private static PlayTokenRepository mInstance;

    /**
     * Private, so the only instance is the one made by getInstance.
     */
    private PlayTokenRepository() {
    }

    /**
     * Double-checked creation: the outer null check skips the lock after the first call, and the
     * inner check under the class lock keeps two threads that both saw null from each creating an
     * instance.
     */
    private static PlayTokenRepository getInstance() {
        if (mInstance == null) {
            synchronized (PlayTokenRepository.class) {
                if (mInstance == null) {
                    mInstance = new PlayTokenRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener makes this a no-op, so callers need not check before registering; otherwise
     * the pair goes to the shared instance, creating it if needed.
     */
    public static <T> void registerListener(Class<T> clazz, T listener) {
        if (listener != null) {
            getInstance().addListener(clazz, listener);
        }
    }

    /**
     * Same null guard as registerListener; the pair is removed from the shared instance, which is
     * created here if nothing has created it yet.
     */
    public static <T> void unregisterListener(Class<T> clazz, T listener) {
        if (listener != null) {
            getInstance().removeListener(clazz, listener);
        }
    }

    /**
     * The default order is local then remote: tokens read from the database are passed to the
     * remote source, and the remote result is what callers receive. The captured count is handed
     * unchanged to both data sources.
     */
    public static DataRequest<List<String>, Exception> fetchTokens(final int count) {
        return new BaseDataRequest<List<String>, Exception>() {

            @Override
            protected final List<String> rawLocal(List<String> list) {
                // A new local source for each call; initDbSession must run before getDbSession is
                // used, and the transaction begins before the read so the fetch is committed or
                // rolled back as one unit.
                PlayTokenLocalDataSource localDataSource = new PlayTokenLocalDataSource(PlayTokenRepository.getInstance());
                localDataSource.initDbSession();
                localDataSource.getDbSession().beginTransaction();
                try {
                    List<String> data = localDataSource.fetchTokens(list, count);
                    localDataSource.getDbSession().commit();
                    return data;
                } catch (Throwable t) {
                    // Any Throwable, errors included, is rolled back and not rethrown; control
                    // then falls through to the final return null.
                    localDataSource.getDbSession().rollback();
                } finally {
                    // Runs after commit or rollback alike, so each session opened here is
                    // released.
                    localDataSource.getDbSession().release();
                }
                // Reached only after a failure, so callers cannot tell a failed local read from a
                // null result, and rawRemote then receives null as its list.
                return null;
            }

            @Override
            protected final List<String> rawRemote(List<String> list) throws Exception {
                // list is whatever the caller passes: the local tokens in localRemote and
                // asyncGet, or null when remote runs first. Exceptions from the remote source
                // propagate.
                return new PlayTokenRemoteDataSource(PlayTokenRepository.getInstance()).fetchTokens(list, count);
            }

            @Override
            public final List<String> localRemote() throws Exception {
                // The local result feeds the remote fetch. For example, if the database yields two
                // tokens, those two make up the list given to the remote fetchTokens together with
                // count, and only the remote answer is wrapped and returned.
                return wrap(rawRemote(rawLocal(null)));
            }

            @Override
            public final List<String> remoteLocal() throws Exception {
                // Reverse order: the remote source is called with a null list, and its result
                // becomes the list for the database fetch, whose result is returned.
                return wrap(rawLocal(rawRemote(null)));
            }

            @Override
            public final List<String> get() throws Exception {
                // get is defined as the local-then-remote path.
                return localRemote();
            }

            @Override
            public final List<String> remote() throws Exception {
                // Delegates to the base class; asyncRemote below calls this method.
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<String>, Exception> l) {
                // The fetch runs on the inherited executor. Both the result and any exception are
                // handed to the UI thread, and nothing is posted when l is null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<String> data = remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Labelled REMOTE because remote() is the only source used
                                        // on this path.
                                        l.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<List<String>, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same order as localRemote, but on the executor: only the remote
                            // result reaches the listener, labelled REMOTE, and wrap is applied
                            // inside the Runnable posted to the UI thread.
                            final List<String> localData = rawLocal(null);
                            final List<String> data = rawRemote(localData);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(wrap(data), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            // Exceptions from rawRemote land here, as do those from session setup,
                            // which runs before rawLocal's own try block.
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                // The task is only submitted here, so asyncGet returns before any step runs.
                mExecutor.execute(task);
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<List<String>, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow variant: the listener first gets the local tokens through
                            // onLocal and then the remote result through onRemote. Both callbacks
                            // are posted from the same worker thread in that order.
                            final List<String> localData = rawLocal(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onLocal(wrap(localData));
                                    }
                                });
                            }
                            // Runs on the worker without waiting for onLocal to be delivered;
                            // localData is final and is the same list that was posted.
                            final List<String> data = rawRemote(localData);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onRemote(wrap(data));
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            // If rawRemote fails after onLocal was posted, the listener receives
                            // onLocal followed by onError and no onRemote.
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                // Submitted without waiting, like the other async methods.
                mExecutor.execute(task);
            }
        };
    }

    /**
     * A remote-only request with no result: each path, sync or async, just asks the remote source
     * to load count tokens.
     */
    public static DataRequest<Void, Exception> loadTokens(final int count) {
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawRemote(Void ignore) throws Exception {
                new PlayTokenRemoteDataSource(PlayTokenRepository.getInstance()).loadTokens(count);
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // There is no local step, so localRemote and remoteLocal do the same thing.
                rawRemote(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                rawRemote(null);
                return null;
            }

            @Override
            public final Void get() throws Exception {
                // get follows localRemote, which here is only the remote call.
                return localRemote();
            }

            @Override
            public final Void remote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // null is the only value a Void result can carry.
                                        l.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls rawRemote directly instead of the base remote(), and reports
                            // the outcome as REMOTE.
                            rawRemote(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rawRemote(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only onRemote is sent; this request has no local phase,
                                        // so its flow listener never gets onLocal.
                                        l.onRemote(null);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }
        };
    }

    /**
     * A local-only request that reads how many tokens the database holds; no remote data source is
     * created by its own methods.
     */
    public static DataRequest<Integer, Exception> getTokenCount() {
        return new BaseDataRequest<Integer, Exception>() {

            @Override
            protected final Integer rawLocal(Integer ignore) {
                // Reads without a transaction, unlike fetchTokens and saveTokens. Exceptions from
                // getTokenCount are not caught here and propagate after the session is released.
                PlayTokenLocalDataSource dataSource = new PlayTokenLocalDataSource(PlayTokenRepository.getInstance());
                dataSource.initDbSession();
                try {
                    return dataSource.getTokenCount();
                } finally {
                    // Released in finally, so the session is released whether or not the count
                    // query throws.
                    dataSource.getDbSession().release();
                }
            }

            @Override
            public final Integer localRemote() throws Exception {
                // Both orders resolve to the single local read.
                return wrap(rawLocal(null));
            }

            @Override
            public final Integer remoteLocal() throws Exception {
                return wrap(rawLocal(null));
            }

            @Override
            public final Integer get() throws Exception {
                return localRemote();
            }

            @Override
            public final Integer remote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Integer, Exception> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Integer returned by remote() is unboxed into an int here.
                            final int data = remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Integer, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reported as LOCAL, unlike the REMOTE label used by fetchTokens and
                            // loadTokens.
                            final Integer data = rawLocal(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(wrap(data), From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Integer, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flow listeners receive only onLocal; this request never calls
                            // onRemote.
                            final Integer data = rawLocal(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onLocal(wrap(data));
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }
        };
    }

    /**
     * Writes the given tokens to both stores, and the same captured list goes to each. get uses
     * remoteLocal, so the remote save happens before the local one.
     */
    public static DataRequest<Void, Exception> saveTokens(final List<String> tokens) {
        return new BaseDataRequest<Void, Exception>() {

            @Override
            protected final Void rawLocal(Void ignore) {
                // Saves inside a transaction. On any Throwable the transaction is rolled back and
                // the failure is not rethrown, so callers see a normal null return either way.
                PlayTokenLocalDataSource dataSource = new PlayTokenLocalDataSource(PlayTokenRepository.getInstance());
                dataSource.initDbSession();
                dataSource.getDbSession().beginTransaction();
                try {
                    dataSource.saveTokens(tokens);
                    dataSource.getDbSession().commit();
                } catch (Throwable t) {
                    dataSource.getDbSession().rollback();
                } finally {
                    dataSource.getDbSession().release();
                }
                return null;
            }

            @Override
            protected final Void rawRemote(Void ignore) {
                // Not declared to throw checked exceptions, so only unchecked ones can escape from
                // here.
                new PlayTokenRemoteDataSource(PlayTokenRepository.getInstance()).saveTokens(tokens);
                return null;
            }

            @Override
            public final Void localRemote() throws Exception {
                // Local write first, then remote. Because rawLocal does not rethrow, the remote
                // save still runs when the local write was rolled back.
                rawLocal(null);
                rawRemote(null);
                return null;
            }

            @Override
            public final Void remoteLocal() throws Exception {
                // Remote first: if it throws, rawLocal is skipped and nothing is written locally.
                rawRemote(null);
                rawLocal(null);
                return null;
            }

            @Override
            public final Void get() throws Exception {
                // Unlike the other requests here, get takes the remote-then-local path.
                return remoteLocal();
            }

            @Override
            public final Void remote() throws Exception {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<Void, Exception> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener<Void, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same order as remoteLocal; success is labelled LOCAL, the store
                            // written last.
                            rawRemote(null);
                            rawLocal(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(null, From.LOCAL);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }

            @Override
            public final void asyncGet(final AsyncFlowListener<Void, Exception> l) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onRemote is posted before the local write starts, and onLocal after
                            // it; a remote failure skips both and leads to onError.
                            rawRemote(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onRemote(null);
                                    }
                                });
                            }
                            rawLocal(null);
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted even when rawLocal rolled back, since rawLocal
                                        // reports no failure.
                                        l.onLocal(null);
                                    }
                                });
                            }
                        } catch (final Exception t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                };
                mExecutor.execute(task);
            }
        };
    }
}
