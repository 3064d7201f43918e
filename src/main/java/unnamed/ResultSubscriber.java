package unnamed;

import rx.Subscriber;

/**
 * A subscriber for calls whose result the caller casts itself: the value arrives as an Object and
 * each caller implements onNext, onError and onCompleted.
 */
public abstract class ResultSubscriber extends Subscriber<Object> {
}
