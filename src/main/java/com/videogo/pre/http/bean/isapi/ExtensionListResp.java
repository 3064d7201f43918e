/*
 * Wraps one extension module's status; id, address and tamperEvident are primitives, so a missing
 * key reads as 0 or false.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of the extension module list.
 */
public class ExtensionListResp {
    public ExtensionModule ExtensionModule;

    public static class ExtensionModule {
        public int id;
        public String name;
        public String type;
        public String status;
        public int address;
        public String moduleAttrib;
        public boolean tamperEvident;
    }
}
