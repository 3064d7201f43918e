/*
 * Wraps one output module's status, in the shared OutputResp shape, under OutputMod.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of an output module status list.
 */
public class OutputModListResp {
    public OutputResp OutputMod;
}
