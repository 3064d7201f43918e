/*
 * Wraps one siren's status, in the shared OutputResp shape, under Siren.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of a siren status list.
 */
public class SirenListResp {
    public OutputResp Siren;
}
