package com.oblatix.ezdatasource;

import rx.Observable;

/**
 * A request of a repository, answered from the local store, from the remote source or from both
 * in a chosen order, synchronously, through listeners or as an Rx {@link Observable}.
 *
 * @param <T> result type
 * @param <E> error type of the remote source
 */
public interface DataRequest<T, E extends Throwable> {

    /** Local store first, remote source when the local store has nothing. */
    T get() throws E;

    /** Local store only. */
    T local();

    /** Remote source only. */
    T remote() throws E;

    /** Local store first, remote source when the local store has nothing. */
    T localRemote() throws E;

    /** Remote source first, local store when the remote source gives nothing. */
    T remoteLocal() throws E;

    /** {@link #get()} on a worker thread; the listener is called on the main thread. */
    void asyncGet(AsyncListener<T, E> listener);

    /** Local value, then remote value, on a worker thread; the listener is called on the main thread. */
    void asyncGet(AsyncFlowListener<T, E> listener);

    /** {@link #remote()} on a worker thread; the listener is called on the main thread. */
    void asyncRemote(AsyncListener<T, E> listener);

    /** {@link #get()} as a cold Observable: one value, then completion, or the error. */
    Observable<T> rxGet();
}
