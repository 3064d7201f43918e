/*
 * Runs the first step of password recovery. The user enters an account, either a phone number with
 * a region code or a name or email, types the text shown in a server-supplied code image, and
 * submits both to the /api/other/smsCode/reset endpoint. Image loading and the request run on
 * plain background threads that post numbered messages to MessageHandler, which updates the views
 * on the main thread. The request sends the timestamp key held in identityCode together with the
 * typed code, so the submission is tied to the most recent loadVerifyCode call. When the request
 * returns without an exception, the handler opens RetrievePwdStepTwo and starts a 60-second
 * countdown that keeps the next button disabled.
 */
package com.mivarex.mira.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.ApiManager;
import unnamed.ApiRequestSender;
import unnamed.AreaManager;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.UserSession;

/**
 * 密码重置第一步 验证帐号 解开验证码
 */
@Route(path = "/main/forget/password")
public class RetrievePwdStepOne extends RootActivity implements View.OnClickListener {
    /** {@link Handler} 消息变量 */
    MessageHandler handler = null;
    EditText userNameEdit;
    /**
     * Assigned by ARouter.getInstance().inject(this) in onCreate through the generated Autowired
     * class, which writes the field directly, so it cannot be private.
     */
    @Autowired
    IAccountRouterService accountRouterService;
    EditText verifyCodeEdit;
    /**
     * Millisecond-timestamp key for the image currently shown; the loadVerifyCode thread writes it
     * and the request thread reads it, so each refresh replaces the key that is sent.
     */
    String identityCode;
    /**
     * Filled on the image thread and placed into the view only when message 1 is handled on the
     * main thread.
     */
    private Drawable verifyCodeDrawable;
    private LoadingDialog loadingDialog = null;
    private ImageView verifyCodeImage;
    private TextView refreshView;
    private ProgressBar verifyCodeProgress;
    private Button nextButton;

    /**
     * 查找密码方式类型 1表示通过手机，2表示通过邮箱
     */
    private int findPwdType;
    TextView regionText;
    /**
     * 地区ID，默认为-1
     */
    private int areaId = -1;

    @Override
    public void onCreate(Bundle arg0) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(arg0);
        // Registers this activity under its class name so it can be looked up through the shared
        // activity stack.
        ActivityStack.getInstance().putTaggedActivity(this.getLocalClassName(), this);
        // Must run before any tap on tel_code_btn, because accountRouterService stays null until
        // injection.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.retrieve_pwd_step_one);

        // Created before loadVerifyCode is first called, since the background threads skip posting
        // whenever handler is null.
        handler = new MessageHandler();

        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so it stays up until message 3 or 4 dismisses it after the request
        // thread finishes.
        loadingDialog.setCancelable(false);
        TitleBar mTitleBar = (TitleBar) this.findViewById(R.id.tv_title);
        userNameEdit = (EditText) findViewById(R.id.user_name_et);
        nextButton = (Button) findViewById(R.id.next_btn);
        refreshView = (TextView) findViewById(R.id.refresh);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_et);
        verifyCodeImage = (ImageView) findViewById(R.id.verify_code_img);
        verifyCodeProgress = (ProgressBar) this.findViewById(R.id.verify_code_progress);
        regionText = (TextView) findViewById(R.id.regon_text);
        userNameEdit.setHint(R.string.username_or_email);
        // Caps the account input at 50 characters in both modes.
        userNameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        View.OnClickListener abortListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAbortDialog();
            }
        };
        mTitleBar.addRightButton(abortListener);

        // The title bar is disabled so it does not react to taps.
        mTitleBar.showTitle(this.getText(R.string.first_step_of_three), null)
                .setEnabled(false);

        // 查找密码类型：1-手机，2-邮箱
        findPwdType = this.getIntent().getIntExtra(
                "com.videogo.EXTRA_FIND_PWD_TYPE",
                2);
        // A missing extra defaults to 2, the email path; any other value, including 1, takes the
        // phone path.
        if (findPwdType == 2) {
            String userName = this.getIntent().getStringExtra("username");
            if (TextUtils.isEmpty(userName)) {
                userNameEdit.setText("");
            } else {
                userNameEdit.setText(userName);
            }
            // 通过邮箱找回
            this.findViewById(R.id.regon_layout).setVisibility(View.GONE);
            this.findViewById(R.id.regon_line).setVisibility(View.GONE);
            userNameEdit.setHint(R.string.login_type_name_hint);
        } else {
            // 通过手机找回密码
            this.findViewById(R.id.regon_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            // 填充国家码
            String loginacc = UserSession.INSTANCE.getOrCreateUserInfo().getLogintc();
            if (!TextUtils.isEmpty(loginacc)) {
                regionText.setText(loginacc);
            } else {
                regionText.setText(AreaManager.INSTANCE.getTelephoneCode());
            }
            // 设置EditText的Hint属性
            userNameEdit.setHint(R.string.login_type_phone_hint);
            // Switches to the phone keypad because only the phone path expects digits.
            userNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        nextButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        this.findViewById(R.id.tel_code_btn).setOnClickListener(this);
        // Loads the first code image as soon as the screen is built.
        loadVerifyCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                loadVerifyCode();
                break;
            case R.id.next_btn:
                // checkUsername shows its own toast and moves focus, so this branch only stops.
                if (!checkUsername()) {
                    return;
                }
                // An empty region blocks submission only in phone mode; in email mode the region
                // row is hidden and no region text is filled in onCreate.
                if ((findPwdType == 1)
                        && TextUtils.isEmpty(regionText.getText().toString()
                        .trim())) {
                    showToast(R.string.regon_not_empty);
                } else {
                    loadingDialog.show();
                    // 开启线程
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ApiManager apiManager = ApiManager.getInstance();
                                // The account is the trimmed region text followed by the raw user
                                // name; for example, region 44 and name 7700900123 give
                                // 447700900123.
                                String account = regionText.getText().toString().trim()
                                        + userNameEdit.getText().toString();
                                // identityCode is read when the request is sent, so it is the key
                                // of the latest image loaded.
                                String code = identityCode;
                                String imageCode = verifyCodeEdit.getText().toString();
                                ApiRequestSender requestSender = apiManager.requestSender;
                                GetSmsResetPwd params = new GetSmsResetPwd();
                                params.setAccount(account);
                                params.setIdentyCode(code);
                                params.setImageCode(imageCode);
                                // A failed request surfaces as VideoGoNetSDKException; reaching
                                // the next line counts as success.
                                requestSender.restClient.request(new GetSmsCodeForResetPwdReq().buidParams(params),
                                        "/api/other/smsCode/reset", new GetSmsCodeForResetPwdResp());
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            } catch (VideoGoNetSDKException e) {
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.arg1 = e.getErrorCode();
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }).start();
                }
                break;
            case R.id.tel_code_btn:
                // Opens the area picker; the chosen area comes back through onActivityResult.
                accountRouterService.openAreaSelection(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4098 with RESULT_OK and a non-null item changes the region, so backing
        // out of the picker keeps the current code.
        if (requestCode == 4098) {
            if (resultCode == Activity.RESULT_OK) {
                AreaItem item = (AreaItem) data.getSerializableExtra("key_current_areaitem");
                if (item != null) {
                    regionText.setText(item.getTelephoneCode());
                    areaId = item.getId();
                }
            }
        }
    }

    /**
     * Only checks that the field is non-empty; any non-empty text passes, and bad accounts are
     * reported later through the server error codes handled in message 3.
     */
    private boolean checkUsername() {
        boolean result = true;
        // 手机或邮箱均为必填
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            showToast(R.string.register_user_name_is_null);
            result = false;
        }

        if (!result) {
            focusUserName();
        }

        return result;
    }


    /**
     * Runs on the main thread because it is created in onCreate. The message codes are: 1 image
     * loaded, 2 image failed, 3 request failed, 4 request succeeded, 5 countdown tick, 6 countdown
     * finished.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 获取验证码成功，显示验证码
                    verifyCodeEdit.setText("");
                    // Re-enables refresh, which loadVerifyCode disabled while the image was
                    // loading.
                    refreshView.setClickable(true);
                    verifyCodeProgress.setVisibility(View.INVISIBLE);
                    verifyCodeImage.setImageDrawable(verifyCodeDrawable);
                    verifyCodeImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 获取验证码失败，提示用户重新获取
                    verifyCodeEdit.setText("");
                    refreshView.setClickable(true);
                    showToast(R.string.load_image_fail);
                    break;

                case 3:
                    int result = msg.arg1;
                    loadingDialog.dismiss();
                    // Every error reloads the image, so each new attempt needs a freshly typed
                    // code.
                    loadVerifyCode();
                    switch (result) {
                        case 101013:
                            // Chooses the text by the input: 7700900123 is all digits and gets the
                            // phone-not-found text, while a name with letters gets the
                            // user-not-found text. The field cannot be empty here because
                            // checkUsername ran first.
                            if (TextUtils.isDigitsOnly(userNameEdit.getText().toString())) {
                                showToast(R.string.user_phone_not_exist,
                                        result);
                            } else {
                                showToast(R.string.user_name_not_exist,
                                        result);
                            }
                            focusUserName();
                            break;

                        case 101011:
                            showToast(R.string.register_verify_code_is_incorrect,
                                    result);
                            focusVerifyCode();
                            break;

                        case 101021:
                            showToast(R.string.register_para_exception, result);
                            focusVerifyCode();
                            break;

                        case 101008:
                            showToast(R.string.register_email_illeagel);
                            focusUserName();
                            break;

                        //用户邮箱有错误
                        case 101009:
                            showToast(R.string.email_not_match_user_name);
                            focusUserName();
                            break;

                        case 101020:
                            showToast(R.string.register_email_get_only_once);
                            focusUserName();
                            break;
                        case 101027:
                            showToast(R.string.user_name_is_subaccount, result);
                            focusUserName();
                            break;
                        case 101019:
                            showToast(R.string.register_user_name_exist, result);
                            focusUserName();
                            break;
                        // The network-failure text is shown without appending the error code.
                        case 99991:
                            showToast(R.string.retrive_password_check_network);
                            break;
                        default:
                            // Any code not listed above gets the generic failure text with the
                            // code attached.
                            showToast(R.string.get_security_code_fail, result);
                    }
                    break;

                case 4:
                    loadingDialog.dismiss();
                    Intent intent = new Intent(RetrievePwdStepOne.this,
                            RetrievePwdStepTwo.class);
                    // Passes the name without the region; RetrievePwdStepThree reads extras under
                    // these same key names, so renaming a key here breaks that screen.
                    intent.putExtra("phone_no_key",
                            userNameEdit.getText().toString());
                    if (findPwdType == 1) {
                        intent.putExtra("region_nuimber",
                                regionText.getText().toString());
                    }
                    // Forwards the oauth extra unchanged; it is null if this screen received none.
                    intent.putExtra(
                            "com.videogo.EXTRA_LOGIN_OAUTH",
                            RetrievePwdStepOne.this.getIntent().getStringExtra(
                                    "com.videogo.EXTRA_LOGIN_OAUTH"));
                    // The next button and refresh stay unavailable until message 6, which blocks a
                    // second request for the same account during the countdown.
                    nextButton.setEnabled(false);

                    refreshView.setVisibility(View.INVISIBLE);
                    final Timer time = new Timer();
                    final TimerTask tast = new TimerTask() {
                        // Trace: j starts at 60, and the first tick after 1 s posts 59; the 60th
                        // tick posts 0, and the 61st reaches -1, posts message 6 and stops, about
                        // 61 s after success.
                        private int j = 60;

                        @Override
                        public void run() {
                            j--;
                            Logger2.debug("timer", j + "");
                            if (j == -1) {
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 6;
                                    handler.sendMessage(msg);
                                }

                                // Cancels both the task and the Timer so the timer thread ends
                                // instead of idling.
                                this.cancel();
                                time.cancel();
                            } else {
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 5;
                                    msg.arg1 = j;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    };
                    // The first run is delayed 1000 ms, then it repeats every 1000 ms.
                    time.schedule(tast, 1000, 1000);
                    // The countdown keeps running while RetrievePwdStepTwo is in front, so coming
                    // back shows the seconds still remaining.
                    startActivity(intent);
                    break;
                case 5:
                    int remaining = msg.arg1;
                    // For example, remaining 42 shows the next-button text followed by （42） in
                    // full-width parentheses.
                    nextButton.setText(getString(R.string.hc_public_next_button_txt) + "（" + remaining + "）");
                    break;
                case 6:
                    nextButton.setEnabled(true);
                    nextButton.setText(R.string.hc_public_next_button_txt);
                    refreshView.setVisibility(View.VISIBLE);
                    // Loads a new image so the user can make a fresh request once the countdown
                    // ends.
                    loadVerifyCode();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 让验证码获取焦点
     */
    private void focusVerifyCode() {
        verifyCodeEdit.requestFocus();
        // Collapses any selection to a cursor placed at its end.
        verifyCodeEdit.setSelection(verifyCodeEdit.getSelectionEnd());
    }

    /**
     * 让用户名获取焦点
     */
    private void focusUserName() {
        userNameEdit.requestFocus();
        userNameEdit.setSelection(userNameEdit.getSelectionEnd());
    }

    /**
     * 加载验证码
     */
    private void loadVerifyCode() {
        // The spinner is shown before the network check, so with no network it stays visible and
        // refresh remains clickable for a retry.
        verifyCodeProgress.setVisibility(View.VISIBLE);
        verifyCodeImage.setVisibility(View.INVISIBLE);

        if (!ValidateUtil.isNetworkAvailable()) {
            showToast(R.string.load_image_fail_network_exception);
            return;
        }
        // Disabled until message 1 or 2 re-enables it, which keeps loads from overlapping.
        refreshView.setClickable(false);
        new Thread() {
            @Override
            public void run() {
                Calendar can = Calendar.getInstance();
                long time = can.getTimeInMillis();
                // The key is the current time in milliseconds written as a decimal string; a count
                // of 123456789 becomes "123456789".
                identityCode = String.valueOf(time);
                verifyCodeDrawable = ApiRequestSender.getInstance().getVerifyCodeDrawable(identityCode);
                // The branch tests the image view, not the fetched drawable, so message 1 is
                // posted whenever the view exists.
                if (verifyCodeImage != null) {
                    if (null != handler) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (null != handler) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * 废弃操作，提示对话框
     */
    final void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(
                getString(R.string.register_abort_dialog_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses only while the activity is alive, then exits; finish applies
                        // the fade_down exit animation.
                        if (!RetrievePwdStepOne.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        finish();
                        overridePendingTransition(0, R.anim.fade_down);
                    }
                });
        builder.setNegativeButton(
                getString(R.string.register_abort_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!RetrievePwdStepOne.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the abort dialog, so leaving always goes through
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbortDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit from this screen, including the abort dialog, uses the fade_down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }


}
