/*
 * Supplies default public parameters: most string getters return empty strings, IP caching is off,
 * the host is a fixed HTTPS address, files go under external storage, and the socket factory comes
 * from HttpsUtils.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.os.Environment;

import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpsUtils;

import javax.net.ssl.SSLSocketFactory;

/**
 * 默认了public param的实现
 */
public class PubParamsInterfaceDef implements PubParamsInterface {
    @Override
    public String getFilePath() {
        // The path is rebuilt on each call; with a storage root of /storage/emulated/0 it gives
        // /storage/emulated/0/VideoGo.
        return Environment.getExternalStorageDirectory().getPath() + "/VideoGo";
    }

    @Override
    public String getClientType() {
        // An empty string rather than null, so concatenating it adds no text instead of "null".
        return "";
    }

    @Override
    public String getClientVersion() {
        return "";
    }

    @Override
    public boolean isCacheIp() {
        return false;
    }

    @Override
    public String getHost() {
        //请替换为自己的域名地址
        return "https://api.ys7.com";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getNetType() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getHardCode() {
        return "";
    }

    @Override
    public String getUserPhone() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        // Returns the sSLSocketFactory field of the holder that HttpsUtils.getSslSocketFactory()
        // gives back.
        return HttpsUtils.getSslSocketFactory().sSLSocketFactory;
    }
}
