/*
 * The capability sits under the capitalized CardCap key, matching the JSON of the reply.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/card/capabilities.
 */
public class CardCapResp extends BaseResponseStatusResp {
    public CardCapInfo CardCap;
}
