/*
 * Plain public fields filled from the bundle server's JSON as items of RnCheckResp.data, so
 * getters and direct reads see the same values. Only expireTime has a setter, since it is worked
 * out on the device when the answer arrives rather than sent by the server. Fields absent from an
 * answer keep their defaults, null for text and 0 for numbers.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * The bundle server's answer for one React Native bundle (bid): its newest version, where to
 * download it, whether that is an increment (a patch against the installed version), its hash,
 * and until when the answer holds.
 */
public class BidInfo {

    /** Bundle id (the JS page's name). */
    public String bid;
    public String version;
    /**
     * Used when flag is 1; whether it points at a patch or a whole bundle depends on isIncrement.
     */
    public String downloadUrl;
    /** 1: a newer bundle is to be downloaded; otherwise the installed one is kept. */
    public int flag;
    /** 1: downloadUrl holds a patch against the installed version, 0: the whole bundle. */
    public int isIncrement;
    /** MD5 of the downloaded file (hex). */
    public String fileHash;
    /** 1: the page must not open with an older bundle. */
    public int isforce;
    /** How an open page takes the new bundle. */
    public int reloadMode;
    /** Time (ms) until which this answer holds; set when the answer arrives (now + maxage). */
    public long expireTime;

    public String getBid() {
        return bid;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getFlag() {
        return flag;
    }

    public String getFileHash() {
        return fileHash;
    }

    public int getIsforce() {
        return isforce;
    }

    public int getReloadMode() {
        return reloadMode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
