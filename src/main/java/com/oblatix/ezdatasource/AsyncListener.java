/*
 * Exactly one callback runs per request, and From tells a value from the local store apart from
 * one from the remote source.
 */
package com.oblatix.ezdatasource;

/**
 * Callback of an asynchronous {@link DataRequest}: one call of {@link #onResult} (with where the
 * value came from) or of {@link #onError}, on the main thread.
 *
 * @param <T> result type
 * @param <E> error type
 */
public abstract class AsyncListener<T, E extends Throwable> {

    public abstract void onResult(T result, From from);

    /**
     * Errors are ignored unless a listener overrides this.
     */
    public void onError(E error) {
    }
}
