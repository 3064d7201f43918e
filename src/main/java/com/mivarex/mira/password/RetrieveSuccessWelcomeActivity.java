/*
 * Welcome screen that logs the user in automatically. onCreate injects accountService through
 * ARouter. getScreenParams then records the display size in LocalInfo and copies the session
 * UserInfo's account, password and login tc into fields, and autoLogin sends these asynchronously.
 * Success posts UpdateMyTabEvent and opens MainTabActivity. Failures are routed by error code to a
 * transfer dialog, the migration screen, the verify-code screen, ActivityUtils.handleLoginError,
 * or a toast followed by a return to login.
 */
package com.mivarex.mira.password;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.mivarex.mira.login.VerifyCodeActivity;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.Logger2;
import unnamed.UserSession;

/**
 * 找回密码返回/注册成功到欢迎界面
 *
 */
public class RetrieveSuccessWelcomeActivity extends BaseActivity
{
    private static String logTag = RetrieveSuccessWelcomeActivity.class.getSimpleName();
    /**
     * Null until ARouter injection in onCreate; the migration branch of the login error handler
     * calls it.
     */
    @Autowired
    IAccountRouterService accountService;

    private LocalInfo screenHelper = null;
    String loginAccount = null;
    String loginPassword = null;
    String loginTc = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Must come before autoLogin, whose error handling may use accountService.
        ARouter.getInstance().inject(this);
        Utils.setupWindow(getWindow());
        setContentView(R.layout.retrieve_success_welcome_page);
        // Fills loginAccount, loginPassword and loginTc, so it must run before autoLogin. If
        // LocalInfo.getInstance() returns null, the three fields stay null and are passed on as
        // such.
        getScreenParams();
        autoLogin(loginAccount, loginPassword, loginTc);
    }

    private void getScreenParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        screenHelper = LocalInfo.getInstance();
        if (null != screenHelper) {
            screenHelper.setDisplayIndex(screenWidth, screenHeight);
            // Rounds up 25 density-independent pixels; for example, density 2.75 gives 68.75,
            // stored as 69.
            screenHelper.titleBarHeight = (int) Math.ceil(metrics.density * 25.0F);
            UserInfo userInfo = UserSession.INSTANCE.getOrCreateUserInfo();
            loginAccount = userInfo.getLoginaccount();
            loginPassword = userInfo.getPassword();
            loginTc = userInfo.getLogintc();
        }
    }

    /*
* 未验证，则跳转到验证页面
* */
    final void autoLogin(final String account,
                         final String password,
                         final String code) {
        // Arguments are passed as tc, account, password; the listener receives either the login
        // result or the SDK exception.
        LoginRequest.login(code, account, password,null).asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            public final void onResult(LoginRespV3 result, From from) {
                EventBus.getDefault().post(new UpdateMyTabEvent());
                Logger2.debug("tag","handleAuto注册完自动登录后成功");
                Intent launchIntent = new Intent(RetrieveSuccessWelcomeActivity.this, MainTabActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainTabActivity
                // in the task, so the user lands on it without the retrieval screens behind.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
                finish();
            }

            public final void onError(final VideoGoNetSDKException t) {
                Logger2.debug("tag","handleAuto注册完自动登录后失败");
                int error = t.getErrorCode();
                switch (error) {
                    case 89978:
                        // On transfer done, a toast is shown and the user returns to login. Cancel
                        // retries autoLogin with the same stored fields, which can reopen this
                        // dialog if the server answers 89978 again.
                        UserTransferringDialog.Launcher.showDialog(RetrieveSuccessWelcomeActivity.this, new UserTransferringDialog.TransferListener() {
                            @Override
                            public void onTransferDone() {
                                showToast(R.string.user_transferring_error);
                                leaveActivity();
                            }

                            @Override
                            public void onTransferCancel() {
                                autoLogin(loginAccount, loginPassword, loginTc);
                            }
                        });
                        return;
                    case 89979:
                        dismissWaitDialog();
                        // Hands the stored credentials to the migration screen and finishes this
                        // activity, using a custom enter/exit animation.
                        accountService.openMigration(RetrieveSuccessWelcomeActivity.this,
                                loginTc,
                                loginAccount,loginPassword);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        finish();
                        return;
                    case 99991:
                        showToast(R.string.auto_login_fail_network_exception);
                        leaveActivity();
                        return;
                    case 99999:
                        showToast(R.string.auto_login_fail_server_exception);
                        leaveActivity();
                        return;
                    case 101015:
                        // account needs verification: go to the verify code page
                        Bundle bundle = new Bundle();
                        // The verify screen reads these keys; the OAuth extra is forwarded
                        // unchanged from this activity's launching intent.
                        bundle.putString("code", loginTc);
                        bundle.putString("userName", loginAccount);
                        bundle.putString("password", loginPassword);
                        bundle.putString("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                        Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, VerifyCodeActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        return;
                    case 106002:
                        // Unlike most other branches, this one leaves finishing or navigation to
                        // ActivityUtils.handleLoginError and does not call finish here.
                        ActivityUtils.handleLoginError((Context) RetrieveSuccessWelcomeActivity.this);
                        return;
                    case 109103:
                        Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
                        leaveActivity();
                        return;
                    case 109104:
                        Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
                        leaveActivity();
                        return;
                    default:
                        // Unlisted codes are shown in the toast and logged before returning to
                        // login.
                        showToast(R.string.auto_login_fail, error);
                        leaveActivity();
                        Logger2.error(logTag, "handleLoginFail->unknown error, errCode:" + error);
                        return;
                }
            }
        });
    }

    /**
     * Common exit for failures: opens the login screen, then finishes this activity so it is not
     * left in the back stack.
     */
    private void leaveActivity(){
        ActivityUtils.goToLogin((Context) this);
        finish();
    }
}
