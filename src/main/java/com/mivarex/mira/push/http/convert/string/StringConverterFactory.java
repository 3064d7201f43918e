/*
 * Converts only bodies declared exactly as String: a response is read whole as text and then
 * closed, and a request String is sent as text/plain in UTF-8. For any other type both methods
 * return null, which makes Retrofit try the next converter factory.
 */
package com.mivarex.mira.push.http.convert.string;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads and writes String bodies as plain text (the XMPP push server answers "code,value").
 * Other types are left to the next converter.
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact class String matches; any other Type, generic ones included, falls to the
        // next factory.
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) value -> {
            try {
                // string() reads the whole body into memory; finally closes the body even when
                // that read throws.
                return value.string();
            } finally {
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
    }
}
