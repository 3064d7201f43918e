/*
 * Extends the status fields, so one object serves as both a card item and a reply.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/card.
 */
public class ConfigCardInfo extends BaseResponseStatusResp {
    public CardInfo Card;
}
