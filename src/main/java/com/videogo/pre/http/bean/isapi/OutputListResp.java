/*
 * Wraps one output's status, in the shared OutputResp shape, under Output.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of an output status list.
 */
public class OutputListResp {
    public OutputResp Output;
}
