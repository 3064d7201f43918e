/*
 * Plain RxJava 1 Subscriber base for stream results.
 */
package unnamed;

import rx.Subscriber;

/**
 * Receiver of an EventStream's results: onNext for each value, then onCompleted, or onError.
 */
public abstract class StreamSubscriber<T> extends Subscriber<T> {

    public StreamSubscriber() {
        super();
    }

    /**
     * Shares that subscriber's subscription list, so unsubscribing either ends both.
     */
    protected StreamSubscriber(Subscriber<?> subscriber) {
        super(subscriber);
    }
}
