/*
 * Lists extension module settings, each wrapped as an item; related and address are boxed, so
 * unset values stay null, unlike the primitive id, which reads 0.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/extensionModule.
 */
public class ExtentionConfigResp extends BaseResponseStatusResp {
    public List<ExtentionListItem> list;

    public static class ExtentionListItem {
        public ExtentionModule extensionModule;
    }

    public static class ExtentionModule {
        public int id;
        public String name;
        public Boolean related;
        public Integer address;
    }
}
