/*
 * Wraps one siren's settings under the Siren key of list items.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/wirelessSiren.
 */
public class ConfigSirenItemInfo {
    public SirenInfo Siren;
}
