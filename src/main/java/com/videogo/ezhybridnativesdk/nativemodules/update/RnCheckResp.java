/*
 * Fields map straight from the JSON; a key missing from the answer leaves its field null or 0, so
 * meta itself can be null.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

import java.util.List;

/**
 * Answer of the bundle server's version check: meta.code 200 on success, the bundles' infos, and
 * how long (s) the answer may be kept before asking again.
 */
public class RnCheckResp {

    public Meta meta;
    public List<BidInfo> data;
    public int maxage;

    public static class Meta {
        public int code;
        public String message;
    }
}
