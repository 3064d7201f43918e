/*
 * Adapts ReactActivityDelegate for EZReactActivity. Launch options are the activity's parameter
 * bundle plus common session values, and the root view is an EZReactBaseView kept for later
 * access. The React host comes from EZReactContextManager.
 */
package com.videogo.ezhybridnativesdk;

import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;

public class EZReactActivityDelegate extends ReactActivityDelegate {

    private EZReactActivity mEZReactActivity = null;
    private ReactRootView mRootView = null;

    public EZReactActivityDelegate(EZReactActivity activity, String mainComponentName) {
       super(activity, mainComponentName);
       mEZReactActivity = activity;
    }

    public ReactRootView getRootView() {
        return mRootView;
    }

    @Override
    public Bundle getLaunchOptions() {
        // Writes into the activity's own bundle rather than a copy. The common keys therefore
        // override any same-named intent extras and stay visible through getLaunchParams.
        Bundle bundle = mEZReactActivity.getLaunchParams();
        //把公参发给业务js
        PubParamsInterface pubParamsInterface = EZReactContextManager.getPubParamsInterface();
        //将公参加入bundle
        bundle.putString("host", pubParamsInterface.getHost());
        bundle.putString("sessionId", pubParamsInterface.getSessionId());
        bundle.putString("clientType", pubParamsInterface.getClientType());
        bundle.putString("clientVersion", pubParamsInterface.getClientVersion());
        bundle.putString("netType", pubParamsInterface.getNetType());
        bundle.putString("userId", pubParamsInterface.getUserId());
        return bundle;
    }

    @Override
    public ReactRootView createRootView() {
        // Stored so getRootView can reach it; getRootView returns null until React asks for the
        // root view during loadApp.
        mRootView = new EZReactBaseView(mEZReactActivity);
        return mRootView;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return EZReactContextManager.getReactNativeHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadApp(String appKey) {
        super.loadApp(appKey);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
