/*
 * Wraps one output module's settings under the OutputModule key of list items.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/outputModules.
 */
public class ConfigOutputModuleInfo {
    public OutputModuleInfo OutputModule;
}
