/*
 * Wraps one repeater's settings under the Repeater key of list items.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/repeaters.
 */
public class ConfigRepeaterInfo {
    public RepeaterInfo Repeater;
}
