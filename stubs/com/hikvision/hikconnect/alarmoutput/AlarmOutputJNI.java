// Stand-in for the alarm output request codec (com.hikvision.hikconnect.alarmoutput; native library not
// available here). The device's binary protocol is not rebuilt: requests are written as text
// ("GetAbility verify=..", "GetAlarmOutput verify=..", "SetAlarmOutput verify=.. channel=.. status=..")
// and responses are read as text "result=N" (header; 1 = success) and "status=N" (alarm output state),
// which is what a device stand-in answering the transmit call sends back.
package com.hikvision.hikconnect.alarmoutput;

import java.nio.charset.StandardCharsets;

public class AlarmOutputJNI {
    /** Returned when a response cannot be read. */
    static final int ERR_BAD_RESPONSE = -1;

    public static byte[] createGetAbilityReq(String verifyCode) {
        return ("GetAbility verify=" + verifyCode).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] createGetAlarmOutputReq(String verifyCode) {
        return ("GetAlarmOutput verify=" + verifyCode).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] createSetAlarmOutputReq(String verifyCode, int channel, int status) {
        return ("SetAlarmOutput verify=" + verifyCode + " channel=" + channel + " status=" + status)
                .getBytes(StandardCharsets.UTF_8);
    }

    public static int analyzeHeadResp(byte[] response) {
        return value(response, "result=");
    }

    public static int analyzeGetAlarmOutputResp(byte[] response) {
        return value(response, "status=");
    }

    private static int value(byte[] response, String key) {
        if (response == null) {
            return ERR_BAD_RESPONSE;
        }
        String text = new String(response, StandardCharsets.UTF_8);
        int i = text.indexOf(key);
        if (i < 0) {
            return ERR_BAD_RESPONSE;
        }
        int j = i + key.length();
        int k = j;
        while (k < text.length() && (Character.isDigit(text.charAt(k)) || (k == j && text.charAt(k) == '-'))) {
            k++;
        }
        try {
            return Integer.parseInt(text.substring(j, k));
        } catch (NumberFormatException e) {
            return ERR_BAD_RESPONSE;
        }
    }
}
