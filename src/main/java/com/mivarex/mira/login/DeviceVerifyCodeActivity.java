/*
 * Confirms a device action with a code sent to the user's account. On creation it shows where the
 * code went (the email if the account has one, otherwise the phone), finds the device by the
 * serial in the intent and at once requests a code through SendVerifyCodeTask. Submitting runs
 * GetEncryptKeyTask with the typed code; on success the key is returned to the caller through
 * setResult, and it is also stored for the device when no screen_index was passed. Failures from
 * either task become toasts, and a successful send starts the resend countdown drawn by the base
 * class.
 */
package com.mivarex.mira.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.DevPwdUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceManager;
import unnamed.GetEncryptKeyTask;
import unnamed.SendVerifyCodeTask;
import unnamed.UserSession;

public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements GetEncryptKeyTask.Callback, SendVerifyCodeTask.Callback {
    private DeviceInfoEx deviceInfo;
    private int screenIndex;
    private SendVerifyCodeTask verifyKeyTask;

    @Override
    public void onCreate(Bundle savedinstanceState) {
        // Orientation is fixed before super.onCreate, which inflates the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedinstanceState);

        UserSession userSession = UserSession.INSTANCE;
        UserInfo userInfo = UserSession.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            setTipText(getString(R.string.SMS_security_code_tip, userInfo.getPhone()));
        } else {
            setTipText(getString(R.string.email_security_code_tip, userInfo.getEmail()));
        }

        Intent intent = getIntent();
        String device = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // -1 means no screen_index extra was passed; onEncryptKeySuccess uses it to decide whether
        // to persist the key.
        this.screenIndex = intent.getIntExtra("screen_index", -1);
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(device);
        requestEncryptKey();
    }

    private void requestEncryptKey() {
        // An earlier send task is cancelled and dropped before a new one starts, so resend
        // requests replace rather than stack.
        if (verifyKeyTask != null) {
            verifyKeyTask.cancelTask();
            verifyKeyTask = null;
        }
        verifyKeyTask = new SendVerifyCodeTask(this, this);
        verifyKeyTask.executeTask(new Void[0]);
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void submitCode() {
        GetEncryptKeyTask task = new GetEncryptKeyTask(this, this.deviceInfo, this);
        task.executeTask(codeEdit.getText().toString());
    }

    @Override
    public void resendCode() {
        requestEncryptKey();
    }


    @Override
    public void onVerifyCodeFail(int errorCode) {
        showErrorByCode(errorCode);
    }

    /**
     * 设置密钥成功
     */
    @Override
    public void onEncryptKeySuccess(String encryptKey) {
        // Only when no screen index came in is the key set on the device object and saved; in both
        // cases the caller receives the key together with the index it passed.
        if (screenIndex == -1) {
            this.deviceInfo.setEncryptKey(encryptKey);
            DevPwdUtil.savePwd(this.deviceInfo.getDeviceSerial(), encryptKey, this.deviceInfo.getSupportValue("support_modify_pwd"));
        }
        Intent data = new Intent();
        data.putExtra("encryptKey", encryptKey);
        data.putExtra("screen_index", screenIndex);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onEncryptKeyFail(int errorCode) {
        showErrorByCode(errorCode);
    }

    /**
     * 不同错误码映射不同错误
     */
    private void showErrorByCode(int errorCode) {
        // Three known codes get specific messages; every other code from either task shows the
        // generic encrypt-key failure.
        switch (errorCode) {
            case 101032:
                showToast(R.string.email_info_is_invalidate);
                break;
            case 99995:
                showToast(R.string.network_anomaly);
                break;
            case 101041:
                showToast(R.string.check_code_limit);
                break;
            default:
                showToast(R.string.get_encrypt_key_fail);
                break;
        }
    }

    @Override
    public void onVerifyCodeSent() {
        // The resend label stays unclickable until the base handler's what 6 case restores it.
        regetCodeView.setClickable(false);
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            // After a one-second delay the task runs every second. The first 60 ticks take count
            // from 59 down to 0, each posted as what 5 with the seconds in arg1. On tick 61 the
            // count reaches -1, which posts what 6 and cancels both the task and the timer.
            private int count = 60;

            @Override
            public void run() {
                count--;
                if (count == -1) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                    this.cancel();
                    countdownTimer.cancel();
                    return;
                } else {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.arg1 = count;
                        handler.sendMessage(msg);
                    }
                }

            }
        }, 1000, 1000);
    }

}
