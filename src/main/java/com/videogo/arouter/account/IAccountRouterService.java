/*
 * ARouter provider whose methods each open one account screen. The area-selection variants differ
 * in their arguments; currentId is a nullable Integer, so a caller may pass no area to preselect.
 */
package com.videogo.arouter.account;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Route service ("/account/arouter") that opens the account screens: migration, agreement and
 * area selection.
 */
public interface IAccountRouterService extends IProvider {

    void openMigration(Activity activity, String str, String account, String password);

    void openAgreement(Context context);

    void openAreaSelection(Activity activity);

    void openAreaSelectionWithOptions(Activity activity, boolean needReloading, Integer currentId);

    void openAreaSelectionForResult(Activity activity);

    void openAreaSelectionWithFlag(Activity activity);
}
