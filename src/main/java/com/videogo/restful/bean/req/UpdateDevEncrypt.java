/*
 * Mutable bean of one password change on a device. The strings start null and isEncrypt starts 0,
 * so callers set it to 2 for a password change. Both passwords and the validate code are kept as
 * plain strings, with no hashing or checks here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of /api/device/updateEncrypt: the device, the phone's feature code, the encryption switch (2: change the password), the old and new video encryption password and the SMS validate code.
 */
public class UpdateDevEncrypt extends BaseInfo {

    private String deviceSerial;
    private String featurCode;
    /**
     * 0 until set; only the value 2 has a stated meaning here.
     */
    private int isEncrypt;
    private String oldPassword;
    private String password;
    private String validateCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFeaturCode() {
        return featurCode;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
