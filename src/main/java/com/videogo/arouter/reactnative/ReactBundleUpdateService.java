/*
 * Two start-up calls that work on the React Native bundles; both receive the Application, one to
 * check the bundle info and one to initialise it.
 */
package com.videogo.arouter.reactnative;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Route service that checks and sets up the React Native bundles at start.
 */
public interface ReactBundleUpdateService extends IProvider {

    void checkBundleInfo(Application application);

    void initBundleInfo(Application application);
}
