/*
 * The contract every dispatcher keeps: it reports the login-state bits it accepts, checks one
 * state against them, and runs its action from the scanning activity.
 */
package com.videogo.scan.dispatch;

import android.app.Activity;

/**
 * What a scanned code of the app's own kind (JSON with a "path", or an app link) leads to: the
 * login states it may run in (bit flags) and the action it starts from the scanning screen.
 */
public interface IDispatcher {

    int getMatchedLoginStates();

    boolean isLoginStateMatched(int state);

    void execute(Activity activity, boolean returnAfterSuccess);
}
