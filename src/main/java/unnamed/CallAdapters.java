/*
 * A Retrofit factory for service methods that return Observable<T>. get reads T as the type
 * Retrofit converts the body to, and adapt wraps each Call in an Observable that does nothing
 * until subscribed. Each subscription runs a clone of the call through
 * EzvizCallAdapterFactory.checkCall on the subscribing thread. Its result becomes onNext then
 * onCompleted, and a VideoGoNetSDKException becomes onError.
 */
package unnamed;

import com.videogo.pre.http.core.adapter.call.EzvizCallAdapterFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;

/**
 * Retrofit call adapters for API methods that return rx.Observable&lt;T&gt;: each subscription runs
 * the request on the subscribing thread and emits the checked answer once (errors as for ApiCall).
 */
public final class CallAdapters {

    private CallAdapters() {
    }

    public static CallAdapter.Factory createFactory() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                if (getRawType(returnType) != Observable.class) {
                    // null tells Retrofit this factory doesn't handle the type, so the next
                    // factory is asked.
                    return null;
                }
                if (!(returnType instanceof ParameterizedType)) {
                    // A raw Observable names no body type, so no adapter can be built for it.
                    throw new IllegalStateException("Observable must be parameterized, as Observable<Foo>");
                }
                // For Observable<? extends Foo> this yields Foo.
                final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, Observable<Object>>() {
                    @Override
                    public Type responseType() {
                        return responseType;
                    }

                    @Override
                    public Observable<Object> adapt(final Call<Object> call) {
                        return Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                try {
                                    // A Retrofit Call runs only once; cloning lets the same
                                    // Observable be subscribed again, each time with a fresh
                                    // request.
                                    Object body = EzvizCallAdapterFactory.checkCall(call.clone());
                                    // A subscriber that left while the request ran gets nothing.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(body);
                                        subscriber.onCompleted();
                                    }
                                } catch (VideoGoNetSDKException e) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(e);
                                    }
                                }
                            }
                        });
                    }
                };
            }
        };
    }

}
