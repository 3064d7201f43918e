/*
 * Shows a picture captcha during login and retries the login with the code the user types.
 * Credentials come from intent extras "code", "userName" and "password", or from the current
 * UserSession user info when the user name or password is empty. The captcha image is requested
 * for the user name prefixed by the login tc, and is fetched again on the reset link and after
 * every failed login. A successful login opens MainTabActivity. Errors are routed by code to a
 * toast, a return to login, account migration, a transfer dialog or a terminal-binding screen.
 */
package com.mivarex.mira.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.google.gson.Gson;
import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.terminalbind.TerminalListActivity;
import com.mivarex.mira.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.common.NetworkManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import unnamed.ActivityStack;
import unnamed.CaptchaRequest;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.Logger2;
import unnamed.TerminalBindState;
import unnamed.UserSession;
import android.content.pm.ActivityInfo;

/**
 * ARouter opens this activity by the path "/main/login/verify", and accountRouterService is filled
 * by ARouter's injection.
 */
@Route(
        path = "/main/login/verify"
)
public class VerifyCodeActivity extends RootActivity implements View.OnClickListener {

    private ProgressBar loadingBar = null;
    private ImageView verifyImageView = null;
    private EditText verifyCodeEditText = null;
    /**
     * May be null or empty; it prefixes userName for the captcha request and is passed unchanged
     * to the login request.
     */
    private String loginTc = null;
    private String userName = null;
    private String password = null;

    private LoadingDialog waitingDialog = null;
    /**
     * Holds the trimmed text of the last submitted code; an empty value stops the request in
     * onClick.
     */
    private String inputCode = "";
    private LocalInfo configManager = null;

    /**
     * Visible only while the code field has text; clicking it clears the field.
     */
    View deleteImageView=null;

    /**
     * Set by ARouter.getInstance().inject(this) in onCreate, and used only in the migration branch
     * of the login error handler.
     */
    @Autowired
    IAccountRouterService accountRouterService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the screen is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Must run before any login attempt, because the error handler dereferences
        // accountRouterService for the migration branch.
        ARouter.getInstance().inject(this);

        Utils.initWindow(getWindow());
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        setContentView(R.layout.pic_verifycode_page);
        waitingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a login request is pending;
        // each login callback dismisses it.
        waitingDialog.setCancelable(false);
        configManager = LocalInfo.getInstance();
        getInitData();
        // If either value is empty, all three fields are replaced, loginTc included. For example,
        // extras carrying userName but no password are discarded in favour of the session's login
        // tc, account and password.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(userName)) {
            UserInfo userInfo = UserSession.INSTANCE.getOrCreateUserInfo();
            loginTc = userInfo.getLogintc();
            userName = userInfo.getLoginaccount();
            password = userInfo.getPassword();
        }
        loadingBar = (ProgressBar) findViewById(R.id.verify_code_bar);
        verifyImageView = (ImageView) findViewById(R.id.verify_image_iv);
        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        Button certainButton = (Button) findViewById(R.id.certain_btn);
        TextView regetButton = (TextView) findViewById(R.id.reset_tv);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
        deleteImageView = findViewById(R.id.delete_image);

        cancelButton.setOnClickListener(this);
        certainButton.setOnClickListener(this);
        regetButton.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);

        // Called only after the views are bound, because loadVerifyImage toggles loadingBar and
        // verifyImageView.
        loadVerifyImage();

        // Keeps the delete icon in step with the field: hidden when it is empty, shown otherwise.
        verifyCodeEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    deleteImageView.setVisibility(View.GONE);
                }else{
                    deleteImageView.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Bundle.getString returns null for a missing key, so an absent extra leaves that field null
     * and the fallback in onCreate can take over.
     */
    private void getInitData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            loginTc = bundle.getString("code");
            userName = bundle.getString("userName");
            password = bundle.getString("password");
        } else {
            Logger2.warn("VerifyCodeActivity", "getData->mBundle is null");
        }
    }


    /**
     * Load graphic verification code
     */
    private void loadVerifyImage() {
        // The spinner shows and the image hides before the network check. With no network the
        // method only toasts and returns without sending a request.
        loadingBar.setVisibility(View.VISIBLE);
        verifyImageView.setVisibility(View.GONE);
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            showToast(R.string.load_image_fail_network_exception);
            return;
        }
        String tmpName;
        // The captcha key is userName alone, or loginTc followed by userName. For example, loginTc
        // "x1" and userName "user1" give "x1user1".
        if (TextUtils.isEmpty(loginTc)) {
            tmpName = userName;
        } else {
            tmpName = loginTc + userName;
        }
        // The request is asynchronous. onResult swaps the spinner for the image, while onError
        // only shows a toast and leaves the views as they are.
        CaptchaRequest.getCaptchaImage(tmpName).asyncRemote(new AsyncListener<Drawable, VideoGoNetSDKException>() {
            @Override
            public void onResult(Drawable drawable, From from) {
                loadingBar.setVisibility(View.GONE);
                verifyImageView.setImageDrawable(drawable);
                verifyImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                showToast(R.string.load_image_fail);
            }
        });
    }

    /**
     * Opens the login screen through ActivityUtils and finishes this activity. It is used by the
     * cancel button and by most login error branches.
     */
    private void closeAndReturn() {
        ActivityUtils.goToLogin((Context) this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                closeAndReturn();
                break;
            case R.id.certain_btn:
                // The code is trimmed, so input made only of spaces counts as empty and shows the
                // null-code toast without calling doLogin.
                inputCode = verifyCodeEditText.getText().toString().trim();
                if (inputCode.equals("")) {
                    showToast(R.string.login_captcha_code_is_null);
                    return;
                } else {
                    doLogin(inputCode);
                }
                break;
            case R.id.delete_image:
                // The delete icon is hidden here as well as by the TextWatcher.
                verifyCodeEditText.setText("");
                deleteImageView.setVisibility(View.GONE);
                break;
            case R.id.reset_tv:
                // Requests a fresh captcha image for the same user name.
                loadVerifyImage();
                break;

        }
    }


    /**
     * Click Confirm to login according to user input verification code
     *
     * @param pVCode captcha code
     */
    final void doLogin(String pVCode) {
        // Package-visible final method, also called with an empty code from the transfer dialog.
        // With no network it returns before the waiting dialog is shown.
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            showToast(R.string.login_fail_network_exception);
            return;
        }
        waitingDialog.show();
        LoginRequest.loginWithCaptcha(loginTc, userName, password, pVCode).asyncRemote(
                new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        VideoGoNetSDKException exception = e;
                        waitingDialog.dismiss();
                        int errCode = exception.getErrorCode();
                        waitingDialog.dismiss();
                        // Every error reloads the captcha image first, so a fresh image is on
                        // screen whichever branch below runs.
                        loadVerifyImage();

                        // Branches that call closeAndReturn leave this screen. The captcha-error,
                        // transfer, over-max and 106002 branches keep it open so the user can act
                        // on a dialog or retry.
                        switch (errCode) {
                            case 99991:
                                showToast(R.string.login_fail_network_exception);
                                closeAndReturn();
                                break;
                            // Both of these codes show the captcha-error toast and keep the screen
                            // open with the new image for another try.
                            case 101011:
                            case 101101:
                                showToast(R.string.login_captcha_code_error);
                                break;
                            case 101013:
                                showToast(R.string.user_name_error);
                                closeAndReturn();
                                break;
                            case 101014:
                                showToast(R.string.hc_public_password_error);
                                closeAndReturn();
                                break;
                            case 101015:
                                showToast(R.string.user_name_password_error);
                                closeAndReturn();
                                break;
                            case 99999:
                                showToast(R.string.login_fail_server_exception);
                                closeAndReturn();
                                break;
                            // Shows a transfer dialog. Finishing the transfer only shows a toast,
                            // while cancelling it sends the login again through doLogin.
                            case 89978:
                                waitingDialog.dismiss();
                                UserTransferringDialog.Launcher launcher = UserTransferringDialog.Launcher;
                                launcher.showDialog(VerifyCodeActivity.this,
                                        new UserTransferringDialog.TransferListener() {
                                            @Override
                                            public void onTransferDone() {
                                                showToast(R.string.user_transferring_error);
                                            }

                                            @Override
                                            public void onTransferCancel() {
                                                // Sends the same credentials again with an empty
                                                // captcha code.
                                                doLogin("");
                                            }
                                        });
                                break;
                            case 89979:
                                dismissWaitDialog();
                                // Passes loginTc, userName and password to the account router's
                                // migration screen. Then it applies the fade transition and
                                // finishes this activity.
                                accountRouterService.openMigration(
                                        VerifyCodeActivity.this,
                                        loginTc,
                                        userName,
                                        password);
                                overridePendingTransition(R.anim.fade_up,R.anim.alpha_fake_fade);
                                finish();

                                break;
                            case 101069:
                                // The exception's object payload is converted to a string and
                                // parsed as JSON. A payload of another shape would make Gson fail
                                // here.
                                final TerminalBIndOverMaxResp terminalBIndOverMaxResp =
                                        new Gson().fromJson(exception.getObject().toString(),
                                                TerminalBIndOverMaxResp.class);
                                Logger2.debug("VerifyCodeActivity", "terminalBIndOverMaxResp"+terminalBIndOverMaxResp);
                                new AlertDialog.Builder(VerifyCodeActivity.this)
                                        .setMessage(R.string.terminal_manage_dialog_delete_over_max_hint)
                                        .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming stores the count and parsed response in
                                                // the TerminalBindState singleton rather than as
                                                // extras, then opens TerminalListActivity.
                                                // Cancelling does nothing.
                                                TerminalBindState.getInstance().deviceCount = 4;
                                                TerminalBindState.getInstance().overMaxResp = terminalBIndOverMaxResp;
                                                intent2activity(TerminalListActivity.class);
                                            }
                                        }).setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();

                                break;
                            case 106002:
                                // Reads the contact from the JSON payload. Confirming stores its
                                // type and fuzzy contact in TerminalBindState with a device count
                                // of 1. Then it opens TerminalValidateCodeGetActivity with
                                // "validate_is_bind" set to true.
                                TerminalBindUserInfoResp terminalBindUserInfoResp = new Gson().fromJson(e.getObject().toString(), TerminalBindUserInfoResp.class);
                                final TerminalBindUserInfo contact = terminalBindUserInfoResp.contact;
                                new AlertDialog.Builder(VerifyCodeActivity.this)
                                        .setMessage(R.string.terminal_validate_dialog_confirm)
                                        .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                TerminalBindState.getInstance().deviceCount = 1;
                                                TerminalBindState.getInstance().bindAccount = contact.getType();
                                                TerminalBindState.getInstance().bindToken = contact.getFuzzyContact();
                                                Intent inten = new Intent(VerifyCodeActivity.this, TerminalValidateCodeGetActivity.class);
                                                inten.putExtra("validate_is_bind", true);
                                                startActivity(inten);
                                            }
                                        }).setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                                break;
                            default:
                                // Unknown codes show the generic failure toast with the code,
                                // return to login and log the code.
                                showToast(R.string.login_fail, errCode);
                                closeAndReturn();
                                Logger2.warn("VerifyCodeActivity",
                                        "handleLoginFail->unknown error, errCode:" + errCode);
                                break;
                        }
                    }

                    @Override
                    public void onResult(LoginRespV3 userInfo, From from) {
                        // LoginRespV3 is not read here; success only opens MainTabActivity and
                        // finishes this activity.
                        waitingDialog.dismiss();
                        waitingDialog.dismiss();
                        Intent intent = new Intent(VerifyCodeActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }
}
