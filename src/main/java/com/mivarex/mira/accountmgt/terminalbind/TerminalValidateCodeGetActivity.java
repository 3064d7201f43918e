/*
 * Sends a verification code for binding or deleting a terminal, then opens
 * TerminalValidateCompleteActivity. onCreate reads the shared TerminalBindState to choose between
 * phone and mail validation and to fill the hint with the masked contact. Pressing next logs an
 * event and then requests the code through one of two paths: the terminal-bind business observable
 * for cloud logins, or a CaptchaRequest otherwise. Both paths show a wait dialog and turn error
 * 101041 into a code-limit toast. EventBus registration in onCreate and removal in onDestroy let
 * any TerminalBindEvent close the page.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.MD5Util;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountTypeHelper;
import unnamed.CaptchaRequest;
import unnamed.LocalInfo;
import unnamed.LogEvent;
import unnamed.Logger2;
import unnamed.TerminalBindEvent;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import unnamed.TerminalBindState;
import unnamed.UserSession;
import android.content.pm.ActivityInfo;

/**
 * Reached through ARouter at this path; callers set the validate_is_bind extra to choose bind or
 * delete mode.
 */
@Route(path = "/main/terminal/validate")
public class TerminalValidateCodeGetActivity extends BaseActivity {
    @BindView(2131298769)
    TitleBar mTitleBar;
    @BindView(2131298784)
    TextView terminalValidateHintTv;
    @BindView(2131298785)
    TextView validateNextTv;
    ITerminalBindBiz terminalBindBiz;
    /**
     * True only when the contact type is exactly PHONE; forwarded to the next page under the PHONE
     * extra.
     */
    boolean phoneValidate;
    /**
     * From the validate_is_bind extra, default false; picks the verify type or code type sent with
     * the request.
     */
    boolean isBindMode;
    private LocalInfo userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_terminal_vaildate_get_page);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, any TerminalBindEvent
        // finishes this page.
        EventBus.getDefault().register(this);
        this.mTitleBar.setTitle(R.string.terminal_bind_validate_account);
        this.mTitleBar.addBackButton(R.drawable.common_title_cancel, new View.OnClickListener() {
            public void onClick(View v) {
                TerminalValidateCodeGetActivity.this.finish();
            }
        });
        final TerminalBindState bindInfo = TerminalBindState.getInstance();
        // Both start empty, so a deviceCount outside 1 to 4, such as 5, leaves bindFrom empty and
        // falls through to the mail hint with an empty contact.
        String bindFrom = "";
        String accountValue = "";
        // Types 1-3 carry the contact directly; type 4 takes it from the response contact
        if (bindInfo.deviceCount != 1 && bindInfo.deviceCount != 2 && bindInfo.deviceCount != 3) {
            // Type 4 also needs overMaxResp; when it is null the empty defaults stay.
            if (bindInfo.deviceCount == 4 && bindInfo.overMaxResp != null) {
                bindFrom = bindInfo.overMaxResp.contact.getType();
                accountValue = bindInfo.overMaxResp.contact.getFuzzyContact();
            }
        } else {
            bindFrom = bindInfo.bindAccount;
            accountValue = bindInfo.bindToken;
        }

        this.isBindMode = this.getIntent().getBooleanExtra("validate_is_bind", false);
        this.terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
        this.userManager = LocalInfo.getInstance();
        // Only the exact string PHONE selects the phone hint and sets phoneValidate; anything
        // else, including empty, gets the mail hint.
        if (bindFrom.equals("PHONE")) {
            this.phoneValidate = true;
            this.terminalValidateHintTv.setText(String.format(Locale.US, this.getResources().getString(R.string.terminal_validate_dialog_phone_hint), accountValue));
        } else {
            this.terminalValidateHintTv.setText(String.format(Locale.US, this.getResources().getString(R.string.terminal_validate_dialog_mail_hint), accountValue));
        }

        this.validateNextTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The log event is chosen from bindInfo.bindAccount, not from bindFrom, so for
                // type 4 it can differ from the hint shown.
                if (bindInfo.bindAccount.equals("PHONE")) {
                    OblatixLog.log(new LogEvent(170027));
                } else {
                    OblatixLog.log(new LogEvent(170026));
                }

                UserInfo orCreateUserInfo = UserSession.INSTANCE.getOrCreateUserInfo();
                String countrycode;
                String account;
                String pw;
                String type;
                // Cloud logins send the full login account with an MD5 of the stored password;
                // other logins request a captcha by country code, login account and code type.
                if (LocalInfo.isCloudLogin()) {
                    // Here countrycode holds the full login account and account holds the
                    // password, which is hashed into pw below.
                    countrycode = orCreateUserInfo.getFullLoginAccount();
                    account = orCreateUserInfo.getPassword();
                    // Bind mode sends verifyType 0 and delete mode sends 1.
                    int verifyType = !TerminalValidateCodeGetActivity.this.isBindMode ? 1 : 0;
                    TerminalValidateCodeGetActivity.this.showWaitDialog();
                    pw = MD5Util.getMD5String(account);
                    AccountTypeHelper accountTypeHelper = AccountTypeHelper.INSTANCE;
                    rx.Observable result = TerminalValidateCodeGetActivity.this.terminalBindBiz.terminalBindValidateByPhoneOrEmail(countrycode, pw, verifyType, AccountTypeHelper.isPrivateAccount()).observeOn(Utils.getMainScheduler());
                    result.subscribe(new Subscriber() {
                        // Completion does nothing because onNext and onError already close the
                        // dialog.
                        public void onCompleted() {
                        }

                        public void onError(Throwable e) {
                            Logger2.d("TerminalValidateCodeGet", "e" + e);
                            TerminalValidateCodeGetActivity.this.dismissWaitDialog();
                            if (e instanceof VideoGoNetSDKException) {
                                VideoGoNetSDKException ee = (VideoGoNetSDKException) e;
                                // 101041 shows the check-code limit toast and any other SDK code a
                                // generic failure; a non-SDK error only closes the dialog.
                                if (ee.getErrorCode() != 101041) {
                                    TerminalValidateCodeGetActivity.this.showToast(R.string.hc_public_operational_fail);
                                } else {
                                    TerminalValidateCodeGetActivity.this.showToast(R.string.check_code_limit);
                                }

                            }
                        }

                        public void onNext(Object nodata) {
                            TerminalValidateCodeGetActivity.this.dismissWaitDialog();
                            // This page is not finished on success; it stays behind the completion
                            // page until a TerminalBindEvent arrives.
                            Intent nextpage = new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class);
                            nextpage.putExtra("PHONE", TerminalValidateCodeGetActivity.this.phoneValidate);
                            TerminalValidateCodeGetActivity.this.startActivity(nextpage);
                        }
                    });
                } else {
                    countrycode = orCreateUserInfo.getLogintc();
                    account = orCreateUserInfo.getLoginaccount();
                    pw = orCreateUserInfo.getPassword();
                    // The code type name follows the mode: TERMINAL_BIND when binding,
                    // TERMINAL_DELETE when deleting.
                    type = TerminalValidateCodeGetActivity.this.isBindMode ? VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name() : VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_DELETE.name();
                    TerminalValidateCodeGetActivity.this.showWaitDialog();
                    unnamed.CaptchaRequest.create(countrycode, account, type).asyncRemote(new AsyncListener() {
                        public void onError(Throwable error) {
                            VideoGoNetSDKException e = (VideoGoNetSDKException) error;
                            Logger2.d("TerminalValidateCodeGet", "e" + e);
                            TerminalValidateCodeGetActivity.this.dismissWaitDialog();
                            // Same error mapping as the cloud path: 101041 gives the code-limit
                            // toast, anything else the generic failure.
                            if (e.getErrorCode() != 101041) {
                                TerminalValidateCodeGetActivity.this.showToast(R.string.hc_public_operational_fail);
                            } else {
                                TerminalValidateCodeGetActivity.this.showToast(R.string.check_code_limit);
                            }

                        }

                        public void onResult(Object data, From from) {
                            TerminalValidateCodeGetActivity.this.dismissWaitDialog();
                            Intent nextpage = new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class);
                            // Same hand-off as the cloud path, carrying the phoneValidate flag
                            // worked out in onCreate.
                            nextpage.putExtra("PHONE", TerminalValidateCodeGetActivity.this.phoneValidate);
                            TerminalValidateCodeGetActivity.this.startActivity(nextpage);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription taken in onCreate so that no further TerminalBindEvent
        // reaches the destroyed page.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any TerminalBindEvent closes this page, on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(TerminalBindEvent ev) {
        this.finish();
    }
}
