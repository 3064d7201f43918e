package com.videogo.data.constant;

import android.text.TextUtils;

import com.videogo.pre.http.core.RetrofitFactory;

import unnamed.LocalInfo;

/**
 * The cloud server addresses. The app's server-address setting is the domain address kept by
 * LocalInfo (preference "domain_address", set with LocalInfo.setDomainAddress): API and web
 * requests go to that address. A domain without a scheme is reached over HTTPS. This build knows
 * no per-area servers, so area lookups keep the current setting.
 */
public final class ServerAddressManager {

    /** Until a region is chosen the setting is empty: the clients the app builds at start then point at this machine. */
    static final String NO_SERVER = "http://localhost";

    private ServerAddressManager() {
    }

    /** Server areas; the name is sent to the server with the requests that need it. */
    public enum ServerAreaEnum {
        GLOBAL,
        DEV
    }

    /** Domains of the areas served by dedicated servers (none in this build). */
    public enum DomainEnum {
        ;

        private int areaId;
        private String domain;

        /** The domain of an area, or the given default for an area without its own server. */
        public static String getDomain(int areaId, String defaultDomain) {
            for (DomainEnum entry : values()) {
                if (entry.areaId == areaId) {
                    return entry.domain;
                }
            }
            return defaultDomain;
        }
    }

    /** The API domain: the server-address setting. */
    public static String getApiDomain(boolean isWeb, boolean isTest) {
        LocalInfo localInfo = LocalInfo.getInstance();
        return localInfo == null ? "" : localInfo.getDomainAddress();
    }

    /** The web domain: the same server as the API. */
    public static String getWebDomain() {
        return getApiDomain(true, true);
    }

    /** Base URL of the API server (isWeb: of the web pages), without a trailing "/": callers add "/path". */
    public static String getServerAddress(boolean isWeb, boolean isTest) {
        return toUrl(isWeb ? getWebDomain() : getApiDomain(false, isTest));
    }

    public static String getDefaultServerAddress() {
        return getServerAddress(false, true);
    }

    public static boolean isAreaSupported(int areaId) {
        return DomainEnum.getDomain(areaId, null) != null;
    }

    public static String getAreaDomainAddress(int areaId) {
        return DomainEnum.getDomain(areaId, getApiDomain(false, true));
    }

    public static String getAreaServerAddress(int areaId) {
        return toUrl(getAreaDomainAddress(areaId));
    }

    /** Whether the area is served by the development servers (none in this build). */
    public static boolean isDevServerArea(int areaId) {
        return false;
    }

    /** The server area of an API domain: development domains start with "dev." or "litedev.". */
    public static ServerAreaEnum getServerArea(String apiDomain) {
        String host = apiDomain == null ? "" : apiDomain.replaceFirst("^[a-zA-Z]+://", "");
        return host.startsWith("dev.") || host.startsWith("litedev.") ? ServerAreaEnum.DEV : ServerAreaEnum.GLOBAL;
    }

    /** Takes the addresses of the current area and drops the clients built for the old ones. */
    public static void updateAddress(boolean isWeb, boolean isTest) {
        if (LocalInfo.getInstance() != null) {
            LocalInfo.initServerAddress();
        }
        RetrofitFactory.clearCache();
    }

    /** "host[:port]" or a full URL, as a base URL without a trailing "/"; NO_SERVER when not set. */
    static String toUrl(String domain) {
        if (TextUtils.isEmpty(domain) || "null".equals(domain)) {
            return NO_SERVER;
        }
        String url = domain.contains("://") ? domain : "https://" + domain;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
