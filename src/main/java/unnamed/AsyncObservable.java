/*
 * Keeps the AsyncObservable type through a chain: fromCallable and runOn wrap a plain Observable
 * in a new AsyncObservable whose OnSubscribe forwards to that source, and the static subscribe
 * attaches only an onNext action.
 */
package unnamed;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;

/**
 * An rx Observable for work that runs off the calling thread: built from an OnSubscribe or a
 * Callable, moved to a scheduler with runOn, and subscribed with an action.
 */
public class AsyncObservable<T> extends Observable<T> {

    protected AsyncObservable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    private static <T> AsyncObservable<T> wrap(final Observable<T> source) {
        return new AsyncObservable<T>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                // unsafeSubscribe hands the subscriber on as it is; the outer subscribe has
                // already wrapped it in RxJava's safe subscriber, so it is not wrapped twice.
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    public static <T> AsyncObservable<T> create(OnSubscribe<T> onSubscribe) {
        return new AsyncObservable<T>(onSubscribe);
    }

    /** Emits what the callable returns, or its exception as the error. */
    public static <T> AsyncObservable<T> fromCallable(Callable<? extends T> callable) {
        return wrap(Observable.<T>fromCallable(callable));
    }

    /** The same work, subscribed to on the scheduler. */
    public AsyncObservable<T> runOn(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    public static <T> Subscription subscribe(Action1<? super T> onNext, Observable<T> observable) {
        // No error action is given, so an error from the observable surfaces as RxJava's
        // OnErrorNotImplementedException.
        return observable.subscribe(onNext);
    }
}
