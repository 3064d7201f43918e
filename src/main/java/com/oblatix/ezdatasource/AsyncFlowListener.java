/*
 * Unlike AsyncListener, both onLocal and onRemote are called on success, and either value may be
 * null. An error in the remote step can still follow an onLocal that has already been delivered.
 */
package com.oblatix.ezdatasource;

/**
 * Callback of {@link DataRequest#asyncGet(AsyncFlowListener)}: the local value first
 * ({@link #onLocal}), then the remote one ({@link #onRemote}), or {@link #onError}; on the main
 * thread.
 *
 * @param <T> result type
 * @param <E> error type
 */
public abstract class AsyncFlowListener<T, E extends Throwable> {

    public abstract void onLocal(T result);

    public abstract void onRemote(T result);

    /**
     * Errors are ignored unless a listener overrides this.
     */
    public void onError(E error) {
    }
}
