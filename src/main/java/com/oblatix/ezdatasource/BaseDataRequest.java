/*
 * Every read path goes through rawLocal and rawRemote and passes each value through wrap, so
 * subclasses override only those three. The synchronous orders stop at the first non-null value.
 * The asynchronous forms run the same steps on a shared cached pool of daemon threads and post
 * results through one lazily created main-thread Handler. asyncGet with an AsyncListener and
 * asyncRemote report once, through deliver or deliverError, while the flow form reports both
 * steps. rxGet wraps get() and runs on whatever scheduler the subscriber picks.
 */
package com.oblatix.ezdatasource;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * Base of the requests a repository hands out. A request says how to read its local store
 * ({@link #rawLocal}) and its remote source ({@link #rawRemote}); the read orders (local first,
 * remote first, local only, remote only) and the asynchronous forms are built on these two.
 * Asynchronous work runs on {@link #mExecutor}; listeners are called on the main thread.
 *
 * @param <T> result type
 * @param <E> error type of the remote source
 */
public abstract class BaseDataRequest<T, E extends Throwable> implements DataRequest<T, E> {

    /**
     * One pool serves all requests. A cached pool adds a thread for each concurrent task and
     * reuses idle ones, and daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named ezdatasource-1, ezdatasource-2 and so on, from one counter shared
            // across the process.
            Thread thread = new Thread(r, "ezdatasource-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Read and set under the BaseDataRequest class lock, and rebuilt whenever it is bound to a
     * looper other than the main one.
     */
    private static Handler sMainHandler;

    /** Worker threads shared by all requests. */
    protected final Executor mExecutor = EXECUTOR;

    /**
     * Reads the local store. {@code remoteData} is what the remote source gave when the local step
     * follows it, else null. No local store: null.
     */
    protected T rawLocal(T remoteData) {
        return null;
    }

    /**
     * Reads the remote source. {@code localData} is what the local store gave when the remote step
     * follows it, else null. No remote source: null.
     */
    protected T rawRemote(T localData) throws E {
        return null;
    }

    /** The form in which a read value is handed out. */
    protected T wrap(T data) {
        // Called on every value on every read path, null included, so an override must accept
        // null.
        return data;
    }

    /** Runs {@code runnable} on the main thread: at once when already there, else posted to it. */
    protected void runOnUiThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the runnable runs at once, so the listener call finishes before
        // runOnUiThread returns.
        if (Looper.myLooper() == mainLooper) {
            runnable.run();
            return;
        }
        synchronized (BaseDataRequest.class) {
            if (sMainHandler == null || sMainHandler.getLooper() != mainLooper) {
                sMainHandler = new Handler(mainLooper);
            }
        }
        sMainHandler.post(runnable);
    }

    @Override
    public T get() throws E {
        // get is the local-first order, so it always answers the same as localRemote.
        return localRemote();
    }

    @Override
    public T local() {
        return wrap(rawLocal(null));
    }

    @Override
    public T remote() throws E {
        return wrap(rawRemote(null));
    }

    @Override
    public T localRemote() throws E {
        T local = rawLocal(null);
        // Only null counts as nothing: an empty list or a zero from the local store is returned,
        // and the remote source is never asked. When both sides give null, wrap(null) is returned.
        if (local != null) {
            return wrap(local);
        }
        return wrap(rawRemote(null));
    }

    @Override
    public T remoteLocal() throws E {
        // A remote exception propagates before the local store is read, so this order falls back
        // only on null, never on failure.
        T remote = rawRemote(null);
        if (remote != null) {
            return wrap(remote);
        }
        return wrap(rawLocal(null));
    }

    @Override
    public void asyncGet(final AsyncListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unchecked exceptions from rawLocal also end up in deliverError.
                    final T local = rawLocal(null);
                    if (local != null) {
                        deliver(listener, wrap(local), From.LOCAL);
                        return;
                    }
                    // A null remote value is still delivered, as wrap(null) with From.REMOTE.
                    deliver(listener, wrap(rawRemote(null)), From.REMOTE);
                } catch (Throwable e) {
                    deliverError(listener, e);
                }
            }
        });
    }

    @Override
    public void asyncGet(final AsyncFlowListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here rawRemote receives the wrapped local value, whereas the synchronous
                    // orders pass it null.
                    final T local = wrap(rawLocal(null));
                    if (listener != null) {
                        // Each step posts its own runnable to the same main-thread handler, so
                        // onLocal is queued before rawRemote starts and reaches the main thread
                        // before onRemote.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLocal(local);
                            }
                        });
                    }
                    final T remote = wrap(rawRemote(local));
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRemote(remote);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    // A failure in rawRemote arrives after onLocal has been posted; a failure in
                    // rawLocal means neither value is reported.
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                listener.onError((E) e);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void asyncRemote(final AsyncListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // remote() already applies wrap, so the value is wrapped exactly once here, as
                    // on the other paths.
                    deliver(listener, remote(), From.REMOTE);
                } catch (Throwable e) {
                    deliverError(listener, e);
                }
            }
        });
    }

    @Override
    public Observable<T> rxGet() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    result = get();
                } catch (Throwable e) {
                    // The unsubscribed checks only skip delivery; once started, get() still runs
                    // to the end.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    // Exactly one onNext, possibly with null, followed by onCompleted.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        });
    }

    private void deliver(final AsyncListener<T, E> listener, final T result, final From from) {
        // With a null listener the work still runs; only the report is skipped.
        if (listener == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result, from);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliverError(final AsyncListener<T, E> listener, final Throwable error) {
        if (listener == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onError((E) error);
                } catch (ClassCastException notItsType) {
                    // the listener takes only the source's own error type: anything else
                    // (a programming error) is thrown on
                    if (error instanceof RuntimeException) {
                        throw (RuntimeException) error;
                    }
                    if (error instanceof Error) {
                        throw (Error) error;
                    }
                    // A checked throwable cannot leave Runnable.run as it is, so it is wrapped in
                    // a RuntimeException and thrown on the main thread.
                    throw new RuntimeException(error);
                }
            }
        });
    }
}
