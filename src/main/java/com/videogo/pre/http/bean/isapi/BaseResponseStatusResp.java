/*
 * Replies extend this class to share its status fields; an absent statusCode reads as 0, which is
 * not success.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Status part of every ISAPI JSON reply of the hub: statusCode 1 is success; otherwise subStatusCode and errorCode name the error.
 */
public class BaseResponseStatusResp {
    public int statusCode;
    public String statusString;
    public String subStatusCode;
    public int errorCode;
    public String errorMsg;
}
