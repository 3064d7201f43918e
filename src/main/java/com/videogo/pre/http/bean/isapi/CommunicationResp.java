/*
 * The hub's state sits under the capitalized CommuniStatus key, matching the JSON.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/status/communication.
 */
public class CommunicationResp extends BaseResponseStatusResp {
    public CommuniStatusResp CommuniStatus;
}
