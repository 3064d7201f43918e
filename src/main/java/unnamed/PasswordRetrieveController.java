package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

public final class PasswordRetrieveController {

    private static final String TAG = "RetrievePswCtrl";

    private static PasswordRetrieveController instance = null;

    private ApiRequestSender accountService = null;

    private PasswordRetrieveController() {
        accountService = ApiRequestSender.getInstance();

    }

    /***
     * 获取找回密码实例
     */
    public static PasswordRetrieveController getInstance() {
        if (instance == null) {
            instance = new PasswordRetrieveController();
        }

        return instance;
    }

    /**
     * Replace old password and set new password.
     */
    public final boolean resetPassword(String userName, String verifyCode, String newPsw) throws VideoGoNetSDKException {
        if ((userName == null) || userName.equals("")) {
            LogUtil.e(TAG, "validateUser-> validate user name fail");
            LogUtil.e(TAG, "resetPsw-> phone number is null");
            return false;
        }

        if ((verifyCode == null) || verifyCode.equals("")) {
            LogUtil.e(TAG, "resetPsw-> verify code is null");
            return false;
        }

        accountService.resetPassword(userName, verifyCode, newPsw);
        return true;
    }
}
