package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * Plain holder pairing a package id with its current and built-in version strings.
 */
public class BidVersion {
    /**
     * bid 包ID <pre>f3a5449daddbe5b65ab037e40eb4482d</pre>
     */
    public String bid;

    /**
     * version 版本 <pre>1.0.9</pre>
     */
    public String version;

    /**
     * builtInVersion 测线上版本<pre>1.0.9</pre>
     */
    public String builtInVersion;
}
