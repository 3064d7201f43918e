/*
 * A list of token strings, next to the meta of the base reply.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

/**
 * Play tokens handed out to the player.
 */
public class TokenListResp extends BaseRespV3 {
    public List<String> tokens;
}
