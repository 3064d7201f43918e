/*
 * The three output module kinds: local and wired, or on an extension and either wired or wireless.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Output module type of an output search condition; the constant names are the wire values.
 */
public enum ModuleTypeEnum {
    localWired, extendWired, extendWireless
}
