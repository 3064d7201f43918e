/*
 * Builds the form fields of the password-reset SMS code request: first the public fields, then the
 * account, identity code and image code, all three taken from a GetSmsResetPwd.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for the SMS code of a password reset (/api/other/smsCode/reset).
 */
public class GetSmsCodeForResetPwdReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetSmsResetPwd) {
            GetSmsResetPwd info = (GetSmsResetPwd) baseInfo;
            nvps.add(new BasicNameValuePair("account", info.getAccount()));
            nvps.add(new BasicNameValuePair("indexcode", info.getIdentyCode()));
            nvps.add(new BasicNameValuePair("imageCode", info.getImageCode()));
            return nvps;
        }
        // Any other BaseInfo subtype gives null, while the public fields that addPublicParams
        // already put into nvps stay there.
        return null;
    }
}
