/*
 * Completes a terminal-bind login with an SMS security code. The account and password come from
 * intent extras, or from the session's full login account when either is empty. The SMS code is
 * requested as soon as the screen opens. After a successful request, a Timer thread counts down
 * and posts messages to CountdownHandler, which updates the "get code again" text on the main
 * thread and re-enables it at the end. Submitting the code logs in with the TERMINAL_BIND type. On
 * success the first comma-separated field of the push extension decides between MessageActivity
 * and a main screen.
 */
package com.mivarex.mira.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.mivarex.mira.message.MessageActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.common.NetworkManager;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CaptchaRequest;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.Logger2;
import unnamed.UserSession;
import android.content.pm.ActivityInfo;

/**
 * Activity for login verification with an SMS security code
 */
public class VerifyHardwareSignatresActivity extends BaseActivity implements View.OnClickListener {
    private Button cancelButton = null;//Cancel button
    private Button finishButton = null;//Ok button
    private TextView tipTextView = null;//Prompt

    private EditText smsCodeEditText = null;//Dynamic password input box
    private TextView regetTextView = null;//Acquire button

    private String account = null;//account
    private String password = null;//password
    /**
     * Created in onCreate before the first SMS request; sendHandlerMessage drops messages while it
     * is null.
     */
    protected Handler handler = null;//SMS code countdown handler
    private LocalInfo configManager = null;//Local config manager
    /**
     * Expected to be comma separated; only its first field is parsed, as an integer notification
     * type.
     */
    String notificationExt = null;//Message push content extension
    String notificationMessage = null;//Message push content message


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        setContentView(R.layout.verify_hardware_signatres_page);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("account");
            password = bundle.getString("password");
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }
        // The fallback uses getFullLoginAccount. It replaces both the account and the password
        // when either one is missing or empty.
        if (password == null || password.equals("") || account == null || account.equals("")) {
            UserInfo userInfo = UserSession.instance.getOrCreateUserInfo();
            account = userInfo.getFullLoginAccount();
            password = userInfo.getPassword();
        }
        // The no-argument Handler binds to the looper of the creating thread, the main thread
        // here, so countdown messages from the Timer thread update views on the UI thread.
        handler = new CountdownHandler();
        configManager = LocalInfo.getInstance();
        Logger2.debug("VerifyHardwareSignatresActivity", "account:" + account);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        finishButton = (Button) findViewById(R.id.finish_btn);
        tipTextView = (TextView) findViewById(R.id.verify_hardware_tip_tv);
        smsCodeEditText = (EditText) findViewById(R.id.sms_code_et);
        regetTextView = (TextView) findViewById(R.id.reget_tv);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        regetTextView.setOnClickListener(this);

        StringBuffer tipSb = new StringBuffer();

        tipTextView.setText(R.string.input_security_code_may_dalay);
        // Requests the SMS code right away, so a code is sent each time the screen is created.
        requestSmsCode();
    }

    /** Reset 'Get SMS Verification Code' button */
    private void resetRegetText() {
        // Re-enables the link in blue with its plain label. Called after a failed code request and
        // when the countdown ends.
        regetTextView.setClickable(true);
        regetTextView.setTextColor(this.getResources().getColor(R.color.blue));
        regetTextView.setText(getString(R.string.hardware_reget_text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                closeAndReturn();
                break;
            case R.id.finish_btn:

                // The code is not trimmed. An empty field is rejected before the network check,
                // and both cases only show a toast.
                String dynamicPwd = smsCodeEditText.getText().toString();
                if (TextUtils.isEmpty(dynamicPwd)) {
                    showToast(R.string.hardware_fail_input_null_exception);
                } else if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                    showToast(R.string.hardware_fail_network_exception);
                } else {
                    showWaitingDialog();
                    // The login tc comes from the session user info, not from the extras, and the
                    // code type is the TERMINAL_BIND enum name.
                    LoginRequest.loginWithVerifyCode(
                            UserSession.instance.getOrCreateUserInfo().getLogintc(),
                            account,
                            password,
                            dynamicPwd,
                            VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name()).asyncRemote(
                            new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
                                @Override
                                public void onError(VideoGoNetSDKException e) {
                                    int errCode = e.getErrorCode();
                                    dismissWaitingDialog();
                                    // Only 101011 gets the incorrect-code message; every error
                                    // keeps this screen open for another try.
                                    switch (errCode) {
                                        case 101011:
                                            showToast(R.string.register_verify_code_is_incorrect,
                                                    errCode);
                                            break;
                                        default:
                                            showToast(R.string.login_fail, errCode);
                                            break;
                                    }
                                }

                                @Override
                                public void onResult(LoginRespV3 loginResp, From from) {
                                    dismissWaitingDialog();
                                    // Push consumption logic
                                    int notificationType = -1;
                                    if (notificationExt != null && !"".equals(notificationExt)) {
                                        // Splitting "," yields an empty array, which is why the
                                        // length is checked. For example, "1,abc" gives type 1 and
                                        // opens MessageActivity, while "," or "x,1" leave -1 and
                                        // go to the main screen.
                                        String[] notificationArray = notificationExt.split(",");
                                        if (notificationArray.length > 0) {
                                            try {
                                                notificationType = Integer.parseInt(
                                                        notificationArray[0]);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (notificationType == 1) {
                                            Intent intent = new Intent(
                                                    VerifyHardwareSignatresActivity.this,
                                                    MessageActivity.class);
                                            intent.putExtra("NOTIFICATION_MESSAGE",
                                                    notificationMessage);
                                            intent.putExtra("NOTIFICATION_EXT", notificationExt);
                                            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an
                                            // existing MessageActivity instance, and both
                                            // notification extras are forwarded.
                                            intent.setFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } else {
                                            ActivityUtils.goToMain(VerifyHardwareSignatresActivity.this);
                                        }
                                    }
                                    else {
                                        // With no push extension, the main page is opened through
                                        // goToMainPage with true.
                                        ActivityUtils.goToMainPage(VerifyHardwareSignatresActivity.this, true);
                                    }
                                    // Reached in every success path, so this screen always closes
                                    // after a successful login.
                                    finish();

                                }

                            });
                }
                break;
            case R.id.reget_tv:
                requestSmsCode();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the login screen instead of the default finish; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAndReturn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeAndReturn() {
        ActivityUtils.goToLogin((Context) this);
        finish();
    }

    /** Get SMS Verification Code */
    private void requestSmsCode() {
        // With no network, only a toast is shown. The countdown does not start and the link stays
        // as it was.
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            showToast(R.string.hardware_fail_network_exception);
        } else {
            showWaitingDialog();
            CaptchaRequest.getVerifyCode(UserSession.instance.getOrCreateUserInfo().getLogintc(),
                    account, VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name()).asyncRemote(
                    new AsyncListener<VerifyCodeRespV3, VideoGoNetSDKException>() {
                        @Override
                        public void onError(VideoGoNetSDKException e) {
                            Logger2.debug("VerifyHardwareSignatresActivity", "errorCode:" + e.getErrorCode());
                            VideoGoNetSDKException exception = e;
                            int errCode = exception.getErrorCode();
                            dismissWaitingDialog();
                            // On a failed request the link is reset so the user can ask again at
                            // once.
                            resetRegetText();
                            switch (errCode) {
                                case 101060:
                                    showToast(
                                            R.string.hardware_verify_account_not_bind_phone);
                                    break;
                                case 101010:
                                    showToast(R.string.obtain_verify_code_fail);
                                    break;
                                case 101014:
                                    showToast(R.string.hc_public_password_error);
                                    break;
                                case 101013:
                                    showToast(R.string.user_name_not_exist);
                                    break;
                                default:
                                    showToast(R.string.get_security_code_fail, errCode);
                                    break;
                            }
                        }

                        @Override
                        public void onResult(VerifyCodeRespV3 result, From from) {
                            dismissWaitingDialog();
                            // Clicking is disabled at once, but the gray countdown text appears
                            // only with the first tick one second later.
                            regetTextView.setClickable(false);
                            final Timer timer = new Timer();
                            // The first run is after 1000 ms, then one run per 1000 ms. Because i
                            // is decremented before the check, runs 1 to 60 send 1000 with 59 down
                            // to 0. Run 61 sees -1, sends 1001 and stops, so the link comes back
                            // after about 61 seconds.
                            timer.schedule(new TimerTask() {
                                int i = 60;

                                @Override
                                public void run() {
                                    i--;
                                    Logger2.debug("timer", "" + i);
                                    if (i != -1) {
                                        sendHandlerMessage(1000, i);
                                    } else {
                                        sendHandlerMessage(1001, 0);
                                        // Cancelling the task and the Timer ends the Timer's
                                        // background thread.
                                        cancel();
                                        timer.cancel();
                                    }

                                }
                            }, 1000, 1000);
                        }
                    }
            );

        }

    }

    /**
     * Called from the Timer thread. The message is queued to the handler's looper, with arg1
     * carrying the seconds left and arg2 always 0.
     */
    protected final void sendHandlerMessage(int what, int arg1) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * SMS code countdown handler
     */
    final class CountdownHandler extends Handler {
        /**
         * Messages with a what other than 1000 or 1001 are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Shows the label in gray with the seconds left in parentheses, for example 42
                    // during the eighteenth tick.
                    regetTextView.setTextColor(Color.GRAY);
                    regetTextView.setText(
                            getString(R.string.hardware_reget_text) + "\uFF08" + msg.arg1 + "\uFF09");
                    break;
                case 1001:
                    // Ends the countdown by restoring the clickable blue label.
                    resetRegetText();
                    break;
            }
        }
    }
}
