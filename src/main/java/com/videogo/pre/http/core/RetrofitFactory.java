/*
 * Builds Retrofit clients from one shared builder holding a Gson converter, a Simple XML converter
 * and two call adapters. Non-custom clients are cached per client type and URL kind, with DOMAIN
 * falling back to DEFAULT when no domain address is stored; custom base URLs build a fresh
 * instance on every call, and clearCache forces rebuilding.
 */
package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;
import com.videogo.pre.http.core.adapter.call.EzvizCallAdapterFactory;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import unnamed.CallAdapters;
import unnamed.HttpClientFactory;
import unnamed.JsonAdapters;
import unnamed.LocalInfo;
import unnamed.UrlConfig;

public class RetrofitFactory {
    private static LocalInfo hostConfig;
    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>();
    /**
     * One builder is reused for every build; client and baseUrl are overwritten each time, which
     * is why builds run under the class lock.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                    .registerTypeAdapter(String.class, JsonAdapters.stringAdapter)
                    .create()))
            .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
            .addCallAdapterFactory(EzvizCallAdapterFactory.INSTANCE)
            .addCallAdapterFactory(CallAdapters.createFactory());

    static {
        hostConfig = LocalInfo.getInstance();
    }

    public enum BaseUrlType {
        DEFAULT, DOMAIN, CUSTOM
    }

    public static Retrofit getDomainRetrofit() {
        return getRetrofit(0, BaseUrlType.DOMAIN, null);
    }

    public static Retrofit getDomainRetrofitType1() {
        return getRetrofit(1, BaseUrlType.DOMAIN, null);
    }

    public static Retrofit getDefaultRetrofit() {
        return getRetrofit(2, BaseUrlType.DEFAULT, null);
    }

    public static Retrofit getCustomRetrofit(String baseUrl) {
        return getRetrofit(8, BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit getCustomRetrofitAlt(String baseUrl) {
        return getRetrofit(9, BaseUrlType.CUSTOM, baseUrl);
    }

    /** The app's usual API client: client type 0 at the account's domain (getDomainRetrofit). */
    public static Retrofit getRetrofit() {
        return getDomainRetrofit();
    }

    /**
     * Passing CUSTOM here gives a null base URL, which Retrofit.Builder.baseUrl rejects.
     */
    public static Retrofit getRetrofit(int clientType, BaseUrlType urlType) {
        return getRetrofit(clientType, urlType, null);
    }

    private static Retrofit getRetrofit(int clientType, BaseUrlType urlType, String baseUrl) {
        Retrofit retrofit;
        if (urlType != BaseUrlType.CUSTOM) {
            // DOMAIN falls back to DEFAULT when no domain is stored, including the literal text
            // "null", so the cache key then uses the DEFAULT ordinal.
            if (TextUtils.isEmpty(hostConfig.getDomainAddress()) || hostConfig.getDomainAddress().equals("null")) {
                urlType = BaseUrlType.DEFAULT;
            }

            // cache key packs the client type above the three url type bits
            int cacheKey = (clientType << 3) | urlType.ordinal();
            // For example client type 1 with DOMAIN gives (1 << 3) | 1 = 9, and getDefaultRetrofit
            // gives (2 << 3) | 0 = 16.
            retrofit = retrofitCache.get(cacheKey);

            if (retrofit == null) {
                synchronized (RetrofitFactory.class) {
                    String url;
                    // Only the low three bits are tested, so client type 2 and also 10 take the
                    // URL from UrlConfig instead of LocalInfo.
                    if ((clientType & 0x07) == 2) {
                        UrlConfig.load();
                        url = UrlConfig.getUrl(UrlConfig.URL_KEY);
                    } else {
                        if (urlType == BaseUrlType.DEFAULT) {
                            url = LocalInfo.getServerAddressWithFlags(true, true);
                        } else {
                            url = LocalInfo.getServerAddressWithFlags(false, true);
                        }
                    }

                    // HttpClientFactory is keyed by client type plus 32 for DOMAIN, so type 1 with
                    // DOMAIN asks for instance 33.
                    retrofit = retrofitBuilder
                            .client(HttpClientFactory.getInstance(clientType | (urlType == BaseUrlType.DOMAIN ? 32 : 0)).client)
                            .baseUrl(url)
                            .build();
                    retrofitCache.put(cacheKey, retrofit);
                }
            }
        } else {
            // Custom URLs are not cached; each call builds a new Retrofit for the given client
            // type, 8 or 9 from the public getters.
            synchronized (RetrofitFactory.class) {
                retrofit = retrofitBuilder
                        .client(HttpClientFactory.getInstance(clientType).client)
                        .baseUrl(baseUrl)
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * After clearing, the next request re-reads the domain address and UrlConfig and recreates the
     * HTTP clients.
     */
    public static void clearCache() {
        retrofitCache.clear();
        HttpClientFactory.clearInstances();
    }

    public static Retrofit getRetrofitByType(BaseUrlType urlType) {
        return getRetrofit(0, urlType);
    }
}
