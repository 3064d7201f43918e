/*
 * Gives each registration step a RegisterPresenter, made in onCreate, and a set of empty callback
 * methods for the presenter's results. A step overrides only the results it handles and ignores
 * the rest. Screens pass data forward with intent2activity and the extra keys declared here: the
 * register bean, the contact the code went to and the typed code.
 */
package com.mivarex.mira.account.register.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.user.GetVercodeResp;

/**
 * Base of the three registration screens (account, verification code, password): holds their
 * RegisterPresenter, the extras they pass on, and the presenter's callbacks, each screen
 * overriding those of its step.
 */
public abstract class RegisterBaseActivity extends BaseActivity {

    public static final String phoneType = "PHONE";
    public static final String emailType = "EMAIL";
    /**
     * TYPE_PHONE, CONTACT_KEY and BEAN_KEY hold the same strings as phoneType, EXTRA_SENT_TO and
     * EXTRA_BEAN, so code using either name agrees on the value.
     */
    public static final String TYPE_PHONE = phoneType;

    /** Extra: where the code was sent (the masked contact of the answer). */
    public static final String EXTRA_SENT_TO = "com.videogo.EXTRA_SENT_TO";
    public static final String CONTACT_KEY = EXTRA_SENT_TO;
    /** Extra: the RegisterBean. */
    public static final String EXTRA_BEAN = "com.videogo.EXTRA_REGISTER_BEAN";
    public static final String BEAN_KEY = EXTRA_BEAN;
    /** Extra: the verification code the user typed. */
    public static final String EXTRA_VERIFY_CODE = "com.videogo.EXTRA_VERIFY_CODE";

    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MAX_PASSWORD_LENGTH = 16;

    protected RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate and is null before then, so getPresenter
        // returns null if it is called earlier.
        presenter = new RegisterPresenter(this);
    }

    public RegisterPresenter getPresenter() {
        return presenter;
    }

    /** Opens the next step with the given extras. */
    public void intent2activity(Class<? extends Activity> target, Bundle args) {
        Intent intent = new Intent(this, target);
        // A null bundle just starts the target with no extras.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    /** A code was sent for a new account (first step). */
    public void onVerCodeReceived(GetVercodeResp resp) {
    }

    /** Sending the first code failed. */
    public void onRegisterError(int errorCode) {
    }

    /** A code was sent again (second step). */
    public void onGetVercodeSuccess(GetVercodeResp resp) {
    }

    /** Sending the code again failed. */
    public void onSendCodeFail(int errCode) {
    }

    /** The typed code was accepted: go to the next step. */
    public void onNext() {
    }

    /** The typed code was refused. */
    public void onVerifyCodeFail(int errCode) {
    }

    /**
     * Empty by default, so a screen that does not override it ignores this result.
     */
    public void onRegisterSuccess() {
    }

    public void onRegisterFail(int errCode) {
    }

    /** The login that follows the registration succeeded. */
    public void onLoginSuccess() {
    }

    public void onLoginFail(int errCode) {
    }
}
