/*
 * Base of the form requests: each subclass's buidParams first calls addPublicParams, then appends
 * its own fields to nvps and returns that list.
 */
package com.videogo.restful.model;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiRequestSender;

/**
 * A restful request: turns its parameter bean into the form fields sent to the server. Every
 * request carries the public fields first (the session id once logged in).
 */
public abstract class BaseRequest {

    /**
     * There is one list per request object, cleared on each build, so a list returned earlier is
     * overwritten by the next build on the same instance.
     */
    protected List<NameValuePair> nvps = new ArrayList<NameValuePair>();

    public abstract List<NameValuePair> buidParams(BaseInfo baseInfo);

    protected void addPublicParams(BaseInfo baseInfo) {
        nvps.clear();
        String sessionId = ApiRequestSender.getSessionId();
        // With no session id the public part stays empty.
        if (!TextUtils.isEmpty(sessionId)) {
            nvps.add(new BasicNameValuePair("sessionId", sessionId));
        }
    }
}
