/*
 * Account management screen that shows the signed-in user's name, phone, email and area, and links
 * to password, QR code and account cancellation screens. It also toggles fingerprint login, and in
 * two areas it queries and offers unbinding of a line account. User data is read from UserSession
 * into userInfo, and showUserInfo copies it into the views. Background work reports back through
 * the handler, whose message codes decide between refreshing, showing an error and only dismissing
 * the waiting dialog. The ButterKnife fields are filled by bind in onCreate, which must run after
 * setContentView.
 */
package com.mivarex.mira.accountmgt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.cancellation.AccountCancellationActivity;
import com.mivarex.mira.localmgt.deviceshare.DeviceQRCodeActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.constant.Config;
import com.videogo.pre.http.bean.device.option.LineBindStatusResp;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;

import unnamed.DeviceRepository;
import unnamed.FingerprintHelper;
import unnamed.AccountTypeHelper;
import unnamed.AppPrefs;
import unnamed.AreaManager;
import unnamed.FingerprintSupport;
import unnamed.LocalObjectStore;
import unnamed.LogEvent;
import unnamed.Logger2;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

public class AccountMgtActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * View fields stay null until the findViewById calls in onCreate fill them.
     */
    private LinearLayout familyUserLayout = null;
    private LinearLayout familyEmailLayout = null;
    private TextView userNameValue = null;
    private TextView familyEmailLabel = null;
    private TextView familyEmailValue = null;
    private LinearLayout modifyPswLayout = null;
    private TextView telphoneTv;
    private LinearLayout myQrcodeLayout = null;
    private LinearLayout telphoneLayout = null;


    private LinearLayout accountCancellationGroup = null;
    private LinearLayout accountCancellationLayout = null;

    /**
     * Built on the first tap of the unbind row and reused for every later tap.
     */
    private AlertDialog unbindLineDialog;
    /**
     * Created in onCreate; onNewIntent posts to it only when it is non-null.
     */
    private Handler handler = null;
    private Button cancelButton = null;
    /**
     * Snapshot of the session user; when null, showUserInfo does nothing and the password row will
     * not open.
     */
    private UserInfo userInfo = null;

    /**
     * Filled by ButterKnife.bind through AccountMgtActivity_ViewBinding, which also routes clicks
     * on the fingerprint button to onClick.
     */
    @BindView(R.id.fingerprint_verify_layout)
    ViewGroup mFingerprintVerifyLayout;
    @BindView(R.id.fingerprint_verify_button)
    ImageButton mFingerprintVerifyButton;

    @BindView(R.id.fingerprint_verify_prompt)
    TextView mFingerprintVerifyPrompt;
    @BindView(R.id.account_area_tv)
    TextView mAccountAreaTv;
    @BindView(R.id.unbind_line)
    LinearLayout mLyLine;//绑定line

    private TextView modifyTipsTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the base class sets up the activity.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_page);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Message codes: 3 dismisses the waiting dialog and redraws user info, 4 reports a failure
        // whose code is in arg1, and 5 only dismisses the dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //更新profile
                    case 3:
                        dismissWaitingDialog();
                        showUserInfo();
                        break;

                    // request failed, arg1 holds the error code
                    case 4: {
                        // Two codes hand over to ActivityUtils session handlers and two others get
                        // dedicated toasts; any other code gets a generic toast that includes the
                        // code, plus a log line.
                        int errCode = msg.arg1;
                        dismissWaitingDialog();
                        switch (errCode) {
                            case 99997:
                                ActivityUtils.handleSessionExpired(AccountMgtActivity.this);
                                break;
                            case 106002:
                                ActivityUtils.handleSessionInvalid((Context) AccountMgtActivity.this);
                                break;
                            case 99999:
                                showToast(R.string.set_user_info_fail_server_exception, msg.arg1);
                                break;
                            case 99991:
                                showToast(R.string.get_user_info_fail_network_exception);
                                break;
                            default:
                                showToast(R.string.set_user_info_fail, msg.arg1);
                                Logger2.logError("AccountMgtActivity", "addUnaddedCameraFail-> unkown error, errCode:" + errCode);
                                break;
                        }
                        break;
                    }

                    case 5:
                        dismissWaitingDialog();
                        break;

                    default:
                        break;
                }
            }
        };


        UserSession userSession = UserSession.instance;
        // Read once here; only onNewIntent reads it again.
        userInfo = userSession.getUserInfo();

        modifyPswLayout = (LinearLayout) findViewById(R.id.modify_psw_ryt);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        userNameValue = (TextView) findViewById(R.id.tv_userName_account_value);
        familyUserLayout = (LinearLayout) findViewById(R.id.familyUserLyt);

        familyEmailLayout = (LinearLayout) findViewById(R.id.familyEmailRyt);
        familyEmailLabel = (TextView) findViewById(R.id.familyEmailTv);
        familyEmailValue = (TextView) findViewById(R.id.familyEmailValueTv);
        telphoneTv = (TextView) findViewById(R.id.telphone_tv);
        // The email row is display-only: its arrow is hidden and, below, it gets no touch listener
        // and is not clickable.
        findViewById(R.id.familyEmailArrow).setVisibility(View.GONE);
        myQrcodeLayout = (LinearLayout) findViewById(R.id.my_qrcode_layout);
        telphoneLayout = (LinearLayout) findViewById(R.id.telphone_layout);
        modifyTipsTv = (TextView) findViewById(R.id.modify_email_or_mobile_tips);
        // FORCE_MODIFY_TIPS wins over HIDE_MODIFY_TIPS, so the tips hide only when HIDE is true
        // and FORCE is false.
        if (Config.HIDE_MODIFY_TIPS && !Config.FORCE_MODIFY_TIPS) {
            modifyTipsTv.setVisibility(View.GONE);
        } else {
            modifyTipsTv.setVisibility(View.VISIBLE);
        }
        accountCancellationGroup = (LinearLayout) findViewById(R.id.account_cancellation_group);
        accountCancellationLayout = (LinearLayout) findViewById(R.id.account_cancellation_layout);

        // The fingerprint row appears only when the stored login mode is 1 and the device supports
        // fingerprints; the button image mirrors the saved preference, with null counted as off.
        if (PreferenceKeys.LOGIN_MODE.getValue().intValue() == 1
                && FingerprintSupport.isSupported()) {
            mFingerprintVerifyLayout.setVisibility(View.VISIBLE);
            mFingerprintVerifyPrompt.setVisibility(View.VISIBLE);
            Boolean fingerprintsEnabled = AppPrefs.fingerprintsEnabled.getValue();
            mFingerprintVerifyButton.setBackgroundResource(Boolean.TRUE == fingerprintsEnabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else {
            mFingerprintVerifyLayout.setVisibility(View.GONE);
            mFingerprintVerifyPrompt.setVisibility(View.GONE);
        }
        //绑定line 事件
        mLyLine.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        familyEmailLayout.setOnTouchListener(null);
        familyEmailLayout.setClickable(false);
        myQrcodeLayout.setOnClickListener(this);
        accountCancellationLayout.setOnClickListener(this);

        // Without a username the user row is hidden and a failure toast shown; otherwise the views
        // are filled from userInfo.
        if (null == userInfo || TextUtils.isEmpty(userInfo.getUsername())) {
            familyUserLayout.setVisibility(View.GONE);
            showToast(R.string.get_user_info_fail);

        } else {
            showUserInfo();
        }
        // the line binding status is only queried for these two areas
        AreaManager areaManager = AreaManager.instance;
        // The waiting dialog is dismissed in both callbacks; the line row becomes visible only
        // when bind info exists with status 1, and any error hides it.
        if (areaManager.getAreaId() == 232
                || areaManager.getAreaId() == 250) {
            showWaitingDialog();
            DeviceRepository.getLineBindStatus()
                    .asyncRemote(new AsyncListener<LineBindStatusResp, VideoGoNetSDKException>() {
                        @Override
                        public void onResult(LineBindStatusResp lineBindStatusResp, From from) {
                            dismissWaitingDialog();
                            if (lineBindStatusResp.getLineBindInfo() != null && lineBindStatusResp.getLineBindInfo().getStatus() == 1) {
                                mLyLine.setVisibility(View.VISIBLE);
                            } else {
                                mLyLine.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(VideoGoNetSDKException exception) {
                            super.onError(exception);
                            dismissWaitingDialog();
                            mLyLine.setVisibility(View.GONE);
                        }
                    });

        }
    }

    @Override
    @OnClick(R.id.fingerprint_verify_button)
    public void onClick(View v) {
        // Handles the listeners set in onCreate as well as the fingerprint button, whose clicks
        // arrive through the ButterKnife binding.
        switch (v.getId()) {
            case R.id.cancel_btn: {
                finish();
                break;
            }
            case R.id.modify_psw_ryt: {
                // With no user loaded, the tap is ignored.
                if (userInfo == null) {

                } else {
                    pswIntent = new Intent(this, PswSecurityActivity.class);
                    startActivity(pswIntent);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }
                break;
            }
            case R.id.my_qrcode_layout: {
                startActivity(new Intent(this, DeviceQRCodeActivity.class));
                break;
            }

            case R.id.account_cancellation_layout: {
                startActivity(new Intent(this, AccountCancellationActivity.class));
                break;
            }

            case R.id.fingerprint_verify_button: {
                // Enabled: a confirmation dialog turns the preference off only on confirm.
                // Disabled: an authentication callback is registered and the preference turns on
                // only after a successful fingerprint match. Each branch and button logs its own
                // event.
                Boolean fingerprintsEnabled = AppPrefs.fingerprintsEnabled.getValue();
                if (Boolean.TRUE == fingerprintsEnabled) {
                    OblatixLog.log(new LogEvent(150024));
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.disable_fingerprints_verify_prompt)
                            .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OblatixLog.log(new LogEvent(150026));
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OblatixLog.log(new LogEvent(150025));
                                    AppPrefs.fingerprintsEnabled.setValue(Boolean.FALSE);
                                    // Updates the image right away, because it is otherwise set
                                    // only in onCreate.
                                    mFingerprintVerifyButton.setBackgroundResource(R.drawable.autologin_off);
                                }
                            })
                            .show();
                } else {
                    OblatixLog.log(new LogEvent(150021));
                    FingerprintHelper.registerAuthCallback(new FingerprintHelper.FingerprintAuthCallback(this, 2) {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            AppPrefs.fingerprintsEnabled.setValue(Boolean.TRUE);
                            mFingerprintVerifyButton.setBackgroundResource(R.drawable.autologin_on);
                        }
                    });
                }
                break;
            }
            case R.id.familyEmailRyt: {


                break;
            }
            case R.id.unbind_line: {
                // The message fills the app name into both placeholders; cancel has no listener
                // and simply closes the dialog, while confirm runs unbindLine.
                if (unbindLineDialog == null) {
                    unbindLineDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.unbind_line_tip_format,
                            getString(R.string.app_name), getString(R.string.app_name)))
                            .setNegativeButton(R.string.hc_public_cancel, null)
                            .setPositiveButton(R.string.hc_public_confirm, (dialog, which) -> unbindLine(dialog, which)).create();
                }
                unbindLineDialog.show();
                break;
            }
            default:
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.familyEmailRyt:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    familyEmailLabel.setTextColor(getResources().getColor(R.color.white));
                    familyEmailValue.setTextColor(getResources().getColor(R.color.white));

                    familyEmailLayout.setBackgroundResource(R.color.red);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    familyEmailLabel.setTextColor(getResources().getColor(R.color.black_text));
                    // The value goes back to the normal colour only for a real email, meaning
                    // non-empty and not the literal "null"; otherwise it turns gray. This branch
                    // needs userInfo to be non-null.
                    if (!TextUtils.isEmpty(userInfo.getEmail()) && !userInfo.getEmail().equals("null")) {
                        familyEmailValue.setTextColor(getResources().getColor(R.color.table_value));

                    } else {
                        familyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));

                    }
                    familyEmailLayout.setBackgroundResource(R.color.transparent);

                }

                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }

    /**
     * Blanks missing values: null, empty, or "null" in any case with surrounding spaces, so " NULL
     * " gives "", while any other string is returned unchanged, spaces included.
     */
    private static String valueOrEmpty(String s) {
        if (TextUtils.isEmpty(s) || "null".equals(s.trim().toLowerCase())) {
            return "";
        }
        return s;
    }

    private final String avatarFileName = "avater.jpg";
    private Intent pswIntent = null;

    /**
     * Runs from onCreate and from handler code 3, and does nothing while userInfo is null.
     */
    final void showUserInfo() {
        if (userInfo != null) {
            String phone = valueOrEmpty(userInfo.getPhone());
            this.telphoneTv.setText(phone);
            // The cancellation entry is shown only for accounts that AccountTypeHelper reports as
            // special.
            if (AccountTypeHelper.INSTANCE.isSpecialAccount()) {
                //需要显示注销按钮
                accountCancellationGroup.setVisibility(View.VISIBLE);
            } else {
                accountCancellationGroup.setVisibility(View.GONE);
            }
            // Uses the locally stored area domain; when none is stored, the area text keeps its
            // previous value.
            AreaDomain areaDomain = LocalObjectStore.getAreaDomain().local();
            if (areaDomain != null) {
                mAccountAreaTv.setText(areaDomain.areaName);
            }
            modifyPswLayout.setVisibility(View.VISIBLE);
            familyUserLayout.setVisibility(View.VISIBLE);
            userNameValue.setText(userInfo.getUsername());
            // An empty email only greys the value and leaves its text as it was; a non-empty one
            // still goes through valueOrEmpty, so "null" shows as blank.
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                familyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));

            } else {
                familyEmailValue.setText(valueOrEmpty(userInfo.getEmail()));
                familyEmailValue.setTextColor(getResources().getColor(R.color.table_value));
            }
            // Type 4 hides the email, phone, tips and password rows; this must stay after the
            // VISIBLE call on the password row above, or that call would undo the hiding.
            if (AccountTypeHelper.getAccountType() == 4) {
                familyEmailLayout.setVisibility(View.GONE);
                telphoneLayout.setVisibility(View.GONE);
                modifyTipsTv.setVisibility(View.GONE);
                modifyPswLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {

        // Refreshes only when the new intent carries extras and the session still has a user.
        if (null != newIntent.getExtras()) {
            UserSession userSession = UserSession.instance;
            userInfo = userSession.getUserInfo();
            if (userInfo != null) {
                showWaitingDialog();
                // The task does no loading itself: it posts code 3 with code 0 and no payload, and
                // the handler then dismisses the dialog and redraws from the userInfo already read
                // above.
                ThreadManager.getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        int errCode = 0;
                        UserInfo objs = null;

                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.arg1 = errCode;
                        msg.obj = objs;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        Logger2.logInfo("AccountMgtActivity", "success");
                    }
                });
            }
        }
    }

    /**
     * Called from the confirm button of the unbind dialog; on success it toasts and hides the line
     * row.
     */
    private void unbindLine(DialogInterface dialog, int which) {
        showWaitingDialog();
        DeviceRepository.unbindLine().asyncRemote(new AsyncListener() {
            @Override
            public void onResult(Object unbindResult, From from) {
                dismissWaitingDialog();
                showToast(R.string.unbind_success);
                mLyLine.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable error) {
                // The error is treated as a VideoGoNetSDKException so its error code can be read.
                VideoGoNetSDKException exception = (VideoGoNetSDKException) error;
                super.onError(exception);
                dismissWaitingDialog();
                // this error code means no line account is bound any more
                if (exception.getErrorCode() == 40000006) {
                    showToast(R.string.unbind_success);
                    mLyLine.setVisibility(View.GONE);
                } else {
                    // Any other error leaves the line row visible, so the user can try again.
                    showToast(R.string.unbind_error);
                }
            }
        });
    }


}
