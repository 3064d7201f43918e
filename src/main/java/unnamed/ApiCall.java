/*
 * A cloud request object: execute sends it and blocks for the parsed answer. b wraps the same
 * execute, so nothing is sent until an Observable subscriber arrives.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * One prepared cloud API request (the return type of the Retrofit API methods): execute sends it
 * on the calling thread and gives the parsed answer, or throws the API error.
 */
public interface ApiCall<T> {
    T execute() throws VideoGoNetSDKException;

    /**
     * The request as an Observable: each subscription sends it (on the subscribing thread) and
     * emits the answer, or the API error.
     */
    default rx.Observable<T> b() {
        return rx.Observable.fromCallable(this::execute);
    }
}
