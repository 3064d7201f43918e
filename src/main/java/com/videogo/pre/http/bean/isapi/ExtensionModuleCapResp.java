/*
 * Gives the allowed range of an extension module's name, as min and max.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/extensionModule/capabilities.
 */
public class ExtensionModuleCapResp extends BaseResponseStatusResp {
    public ExtensionModuleCap ExtensionModuleCap;

    public static class ExtensionModuleCap {
        public RangeResp name;
    }
}
