/*
 * Plugs into Retrofit so that API interfaces can declare ApiCall<T>. get picks this adapter only
 * for that return type, adapt wraps each Retrofit Call, and checkCall turns every failure into a
 * VideoGoNetSDKException with a numeric code. execute is synchronous and blocks until the answer
 * arrives.
 */
package com.videogo.pre.http.core.adapter.call;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ApiCall;

/**
 * Retrofit call adapters for API methods that return ApiCall&lt;T&gt;. Executing the ApiCall runs
 * the request and checks the answer:
 * - no answer (network failure): 99991, "Network error";
 * - an HTTP status other than 2xx: 99998 (server error) with the status;
 * - a body that is a BaseRespV3 whose meta.code is not 200: 100000 + meta.code with meta.message
 *   as the result text and the body as the error object;
 * - an empty body where one was expected: 99998.
 */
public final class EzvizCallAdapterFactory extends CallAdapter.Factory {

    /**
     * A stateless singleton that is handed to Retrofit as a call adapter factory.
     */
    public static final EzvizCallAdapterFactory INSTANCE = new EzvizCallAdapterFactory();

    private EzvizCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next factory, so other return types keep
        // working.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        // A raw ApiCall has no type argument from which to read the body type.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ApiCall must be parameterized, as ApiCall<Foo>");
        }
        // For ApiCall<? extends Foo> the upper bound Foo is the type the converters deserialize
        // into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<Object> adapt(final Call<Object> call) {
                return new ApiCall<Object>() {
                    @Override
                    public Object execute() throws VideoGoNetSDKException {
                        // A Call runs once; each execute works on a fresh copy.
                        return checkCall(call.clone());
                    }
                };
            }
        };
    }

    /** Runs the call and checks its answer as described above. */
    public static <T> T checkCall(Call<T> call) throws VideoGoNetSDKException {
        Response<T> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new VideoGoNetSDKException("Network error", 99991);
        } catch (RuntimeException e) {
            throw new VideoGoNetSDKException(e.getMessage() == null ? "Network error" : e.getMessage(), 99991);
        }
        // A non-2xx status such as 404 becomes "Server Exception 404" with code 99998.
        if (!response.isSuccessful()) {
            throw new VideoGoNetSDKException("Server Exception " + response.code(), 99998);
        }
        T body = response.body();
        // Anything that is not a BaseRespV3, null included, skips the meta check and is returned
        // unchanged.
        if (body instanceof BaseRespV3) {
            ((BaseRespV3) body).httpCode = response.code();
            // httpCode is written before meta is checked, so the body attached to an exception
            // also carries the status.
            BaseRespV3.Meta meta = ((BaseRespV3) body).meta;
            // A missing meta counts as success. A meta.code of 401, for example, becomes error
            // code 100401.
            if (meta != null && meta.code != 200) {
                throw new VideoGoNetSDKException(meta.message == null ? "" : meta.message,
                        100000 + meta.code, meta.message, 0, body);
            }
        }
        return body;
    }
}
