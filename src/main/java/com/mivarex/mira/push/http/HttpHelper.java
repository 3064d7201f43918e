/*
 * Builds Retrofit instances that all run on one lazily created OkHttpClient with 30-second
 * connect, read and write timeouts. Each createRetrofit call makes a new Retrofit for the given
 * base URL and converter factory, but every such Retrofit shares that single client.
 */
package com.mivarex.mira.push.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients of the push library: one per push server base URL, with the
 * converter the caller names (JSON numbers or plain text).
 */
public class HttpHelper {

    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Declared volatile so that a thread which sees a non-null client also sees it fully built. It
     * is written only inside the lock in client().
     */
    private static volatile OkHttpClient client;

    private HttpHelper() {
    }

    /**
     * Double-checked locking. The first, unlocked check skips the lock once the client exists. The
     * second check, inside the lock, stops two threads that both saw null from each building a
     * client.
     */
    private static OkHttpClient client() {
        if (client == null) {
            synchronized (HttpHelper.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static Retrofit createRetrofit(Context context, String baseUrl, Converter.Factory converterFactory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(converterFactory)
                .build();
    }
}
