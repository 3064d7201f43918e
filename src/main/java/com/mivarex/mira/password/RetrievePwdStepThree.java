/*
 * Runs the last step of password recovery. The user types a new password twice, and it is checked
 * locally before being sent with the account and verification code taken from the intent extras.
 * The reset call runs on a background thread and reports to MessageHandler with message 0 for
 * success or 1 for failure. On success the session's user info is rewritten with the account form,
 * login mode and new password, then RetrieveSuccessWelcomeActivity opens. On failure a toast shows
 * the error code.
 */
package com.mivarex.mira.password;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.PasswordRetrieveController;
import unnamed.UserSession;

/**
 * 找回密码第三步，设置密码
 */
public class RetrievePwdStepThree extends RootActivity implements View.OnClickListener {
    /**
     * Tag used for every Logger2 error line in this screen.
     */
    static String logTag = "RetrievePwdStepThree";
    /** {@link Handler} 消息变量 */
    MessageHandler handler = null;
    /** 帐号 */
    String account = null;
    /** 验证码 */
    String verifyCode = null;
    /** 新密码 */
    String password = null;
    /** 确定密码 */
    private String confirmPassword = null;
    /** 带国家码时传给下一页的标记键 */
    public static String loginRegionKey;

    /**
     * 国家码，默认为空
     */
    String regionCode;

    EditText passwordEdit;
    /** 确认密码 */
    private EditText confirmPasswordEdit;
    /** 下一步按钮 */
    private Button nextButton;
    /** 取消按钮 */
    private ImageView cancelButton;

    /** 进度条界面 */
    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle arg0) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(arg0);
        Utils.setupWindow(getWindow());
        ActivityStack.getInstance().putTaggedActivity(this.getLocalClassName(), this);
        this.setContentView(R.layout.retrieve_pwd_step_three);

        cancelButton = (ImageView) findViewById(R.id.cancel_btn);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirmpsw_et);
        nextButton = (Button) findViewById(R.id.next_btn);
        // Validates the password when the field loses focus, which shows a toast early but blocks
        // nothing; the next button checks it again.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) {
                    String password = passwordEdit.getText().toString();
                    validatePassword(password);
                }
            }
        });
        // With no extras, account and verifyCode stay null and the next button logs and returns
        // without sending anything.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("phone_no_key");
            verifyCode = bundle.getString("verify_code_key");
            regionCode = bundle.getString("region_nuimber");
        }

        handler = new MessageHandler();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    /**
     * Checks run in order and only the first failure shows a toast: "" fails as empty, "abc" (3
     * chars) as too short, a 17-char value as too long, and 8 to 16 chars are passed to
     * ValidateUtil.isValidPassword.
     */
    final boolean validatePassword(String password) {
        boolean isValidate = true;
        if ("".equals(password)) {
            showToast(R.string.password_is_null);
            isValidate = false;
        } else if (password.length() < 8) {
            showToast(getString(R.string.password_short_hint,
                    8));
            isValidate = false;
        } else if (password.length() > 16) {
            showToast(getString(R.string.password_too_long));
            isValidate = false;
        } else if (!ValidateUtil.isValidPassword(password)) {
            showToast(R.string.pwd_fail_hint);
            isValidate = false;
        }

        return isValidate;
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Uses the same prefix rule as the request. Region 44 with account 7700900123
                    // stores 447700900123 with mode 1 and region 44. An account that already
                    // starts with the region, or an empty region, stores it as is with mode 2 and
                    // an empty region.
                    UserInfo user = UserSession.INSTANCE.getOrCreateUserInfo();
                    if (user != null) {
                        String acc = account;
                        if (!TextUtils.isEmpty(regionCode)
                                && !account.startsWith(regionCode)) {
                            acc = regionCode + account;
                            user.setLoginmode(1);
                            user.setLogintc(regionCode);
                        } else {
                            user.setLoginmode(2);
                            user.setLogintc("");
                        }
                        user.setLoginaccount(acc);
                        // Keeps the new password in the session's user info and persists it along
                        // with the account.
                        user.setPassword(password);
                        UserSession.INSTANCE.persistUserInfo(user);
                    }
                    // 修改成功
                    loadingDialog.dismiss();
                    Intent intent = new Intent(RetrievePwdStepThree.this,
                            RetrieveSuccessWelcomeActivity.class);
                    // The flag is added only when a region code arrived from the previous step.
                    if (!TextUtils.isEmpty(regionCode)) {
                        intent.putExtra(loginRegionKey, true);
                    }

                    String loginOauth = RetrievePwdStepThree.this.getIntent()
                            .getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
                    // Forwards the oauth extra unchanged so the welcome screen receives the same
                    // value.
                    intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", loginOauth);
                    startActivity(intent);
                    break;

                case 1:
                    // When resetPassword returns false, arg1 keeps the Message.obtain default of
                    // 0, so the generic failure text shows code 0 and the error is logged.
                    int result = msg.arg1;
                    loadingDialog.dismiss();
                    // 99991 is shown as a network failure and 99999 as a server failure; any other
                    // code falls to the generic branch.
                    if (result == 99991) {
                        showToast(R.string.update_fail_network_exception, result);
                    } else if (result == 99999) {
                        showToast(R.string.update_fail_server_exception, result);
                    } else {
                        showToast(R.string.update_fail, result);
                        Logger2.error(logTag,
                                "handleModifyPswFail-> unkown error, errCode:"
                                        + result);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Asks before abandoning; confirming goes back to local login instead of returning
                // to the previous step.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.verify_abort_dialog_content));
                builder.setTitle(getString(R.string.register_abort_dialog_title));
                builder.setPositiveButton(
                        getString(R.string.register_abort_dialog_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!RetrievePwdStepThree.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                ActivityUtils.backToLocalLogin((Context) RetrievePwdStepThree.this);
                            }
                        });
                builder.setNegativeButton(
                        getString(R.string.register_abort_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!RetrievePwdStepThree.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.next_btn:
                // Kept in fields because the background thread sends password and the success
                // handler stores it.
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                // Checks run as password rules, then match, then network, then extras; each
                // failure returns before the loading dialog appears.
                if (!validatePassword(password)) {
                    passwordEdit.requestFocus();
                    passwordEdit.setSelection(passwordEdit.getSelectionEnd());
                    return;
                } else if (!password.equals(confirmPassword)) {
                    showToast(R.string.password_no_equals);
                    confirmPasswordEdit.requestFocus();
                    confirmPasswordEdit.setSelection(confirmPasswordEdit.getSelectionEnd());
                    return;
                }
                if (!ValidateUtil.isNetworkAvailable()) {
                    showToast(R.string.update_fail_network_exception);
                    return;
                }
                // Missing extras are only logged, with no toast shown to the user.
                if (account == null || verifyCode == null) {
                    Logger2.error(logTag, "onClick-> mBundle is null");
                    return;
                }
                loadingDialog.show();
                // 开启线程
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The account form matches the one the handler stores; for example,
                            // region 44 and 7700900123 are sent as 447700900123.
                            boolean result = PasswordRetrieveController.getInstance().resetPassword(
                                    !TextUtils.isEmpty(regionCode) && !account.startsWith(regionCode)
                                            ? regionCode + account : account, verifyCode, password);
                            // A false result is reported as a failure without a server error code.
                            if (result) {
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            } else if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (VideoGoNetSDKException e) {
                            Logger2.error(logTag,
                                    "modifyPassword-> modify password fail, error code:" + e.getErrorCode());
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.arg1 = e.getErrorCode();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }.start();
                break;
            default:
                break;
        }
    }



}
