/*
 * Wraps a job in an RxJava 1 Observable and subscribes to it, with results delivered on the
 * Android main thread. create adapts each Subscriber to a StreamSubscriber that the job reports
 * through. subscribe moves only the delivery, so the job itself runs on the thread that
 * subscribes.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Small front of RxJava for the pages' background loads: create makes an Observable from a job
 * that reports to a StreamSubscriber, subscribe starts an Observable for a StreamSubscriber, which gets
 * the results on the main thread (the pages show them), as BasePresenter.subscribeAsync delivers them.
 */
public final class EventStream {

    /** A job run when the stream is subscribed to; it reports through the subscriber. */
    public interface OnSubscribe<T> {
        void call(StreamSubscriber<?> subscriber);
    }

    private EventStream() {
    }

    public static <T> Observable<T> create(final OnSubscribe<T> job) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> downstream) {
                // Each subscription gets its own wrapper, which passes completion, errors and
                // values unchanged to that subscriber.
                job.call(new StreamSubscriber<T>(downstream) {
                    @Override
                    public void onCompleted() {
                        downstream.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        downstream.onError(e);
                    }

                    @Override
                    public void onNext(T value) {
                        downstream.onNext(value);
                    }
                });
            }
        });
    }

    public static <T> Subscription subscribe(StreamSubscriber<T> subscriber, Observable<T> observable) {
        // No subscribeOn is applied here, so the work runs on the caller's thread unless the
        // observable already has a scheduler; unsubscribing the returned Subscription stops
        // delivery.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
