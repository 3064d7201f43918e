/*
 * Builds the SMS check form: the session id if there is one, then account and smsCode, passed
 * without conversion, so a null value reaches BasicNameValuePair as null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Checks the SMS code of a password reset (/api/user/sms/check).
 */
public class VerifySmsCodeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof CheckSmsCode) {
            CheckSmsCode info = (CheckSmsCode) baseInfo;
            nvps.add(new BasicNameValuePair("account", info.getAccount()));
            nvps.add(new BasicNameValuePair("smsCode", info.getSmsCode()));
            return nvps;
        }
        // Other bean types give null, leaving the public fields in nvps.
        return null;
    }
}
