/*
 * Builds the encryption change form from an UpdateDevEncrypt bean: after the public fields come
 * the serial, feature code, encrypt flag, old and new password, and validate code, all as text
 * through String.valueOf; another bean type gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/device/updateEncrypt: the public fields, then deviceSerial, featureCode, isEncrypt, oldPassword, password, validateCode.
 */
public class UpdateDevEncryptReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof UpdateDevEncrypt) {
            UpdateDevEncrypt info = (UpdateDevEncrypt) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", String.valueOf(info.getDeviceSerial())));
            nvps.add(new BasicNameValuePair("featureCode", String.valueOf(info.getFeaturCode())));
            nvps.add(new BasicNameValuePair("isEncrypt", String.valueOf(info.getIsEncrypt())));
            nvps.add(new BasicNameValuePair("oldPassword", String.valueOf(info.getOldPassword())));
            nvps.add(new BasicNameValuePair("password", String.valueOf(info.getPassword())));
            nvps.add(new BasicNameValuePair("validateCode", String.valueOf(info.getValidateCode())));
            // Returns the shared nvps list, which the next build on this instance clears.
            return nvps;
        }
        return null;
    }
}
