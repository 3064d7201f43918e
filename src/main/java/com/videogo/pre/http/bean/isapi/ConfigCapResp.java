/*
 * isSptCard reads false when the reply omits it.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Hub configuration capability: which kinds of settings the hub has.
 */
public class ConfigCapResp {
    public boolean isSptCard;
}
