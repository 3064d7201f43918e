/*
 * Wraps one repeater's status, in the shared OutputResp shape, under Repeater.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of a repeater status list.
 */
public class RepeaterListResp {
    public OutputResp Repeater;
}
