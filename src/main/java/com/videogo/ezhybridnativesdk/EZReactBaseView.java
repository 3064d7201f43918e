/*
 * A React root view that reloads its JavaScript app when an update event names its biz. After
 * startReactApplication it subscribes to EventBus and to the React context's lifecycle. Host pause
 * and resume events count only when the context's current activity is the one wrapping this view.
 * Update mode 2 reloads at once, mode 1 waits until the host is paused, and emitReloadEvent then
 * clears the pending state.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.videogo.ezhybridnativesdk.events.EZHybridUpdateEvent;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class EZReactBaseView extends RNGestureHandlerEnabledRootView {

    /**
     * Biz of a pending or just-sent reload; cleared after the reload event is emitted.
     */
    private String mReloadBiz = null;
    /**
     * Set when a mode-1 update arrives; the reload fires only once mOnPause is also true.
     */
    private Boolean mReceiveReload = false;
    private Boolean mOnPause = false;
    private LifecycleEventListener mLifecycleEventListener = null;

    public EZReactBaseView(Context context) {
        super(context);
        // Kept for getHostActivity, which the lifecycle listener uses to tell whether the resumed
        // or paused activity is this view's host.
        mContext = context;
    }

    @Override
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        super.startReactApplication(reactInstanceManager, moduleName, initialProperties);
        // Registration happens only after the app starts; it ends in onHostDestroy when the host
        // activity matches, or when the view is detached from its window.
        EventBus.getDefault().register(this);

        //生命周期监听
        final ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            mLifecycleEventListener = new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    // Lifecycle events from other activities that share the same React context are
                    // ignored here.
                    if (reactContext.getCurrentActivity() == getHostActivity(mContext)) {
                        mOnPause = false;
                    }

                }

                @Override
                public void onHostPause() {
                    if (reactContext.getCurrentActivity() == getHostActivity(mContext)) {
                        mOnPause = true;
                        //检测重新加载
                        checkReload();
                    }

                }

                @Override
                public void onHostDestroy() {
                    // On host destroy the view drops its EventBus subscription and its lifecycle
                    // listener. onAttachedToWindow can add both back if the view is attached
                    // again.
                    if (reactContext.getCurrentActivity() == getHostActivity(mContext)) {
                        mOnPause = false;
                        EventBus.getDefault().unregister(EZReactBaseView.this);
                        reactContext.removeLifecycleEventListener(mLifecycleEventListener);
                    }
                }
            };
            reactContext.addLifecycleEventListener(mLifecycleEventListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes after a detach, but only once a React instance manager is set. The
        // isRegistered check prevents a second EventBus registration, which EventBus rejects with
        // an exception.
        if (getReactInstanceManager() != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null && mLifecycleEventListener != null) {
                reactContext.addLifecycleEventListener(mLifecycleEventListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ReactContext reactContext = getReactInstanceManager() != null ? getReactInstanceManager().getCurrentReactContext() : null;
        if (reactContext != null && mLifecycleEventListener != null) {
            reactContext.removeLifecycleEventListener(mLifecycleEventListener);
        }
    }

    private Context mContext = null;
    private Activity mActivity = null;

    /**
     * Unwraps the context through getBaseContext until it finds an Activity, taking at most 31
     * steps, and caches the result. It returns null when no Activity is found, and each later call
     * then searches again.
     */
    public Activity getHostActivity(Context context) {
        if (!(mActivity instanceof Activity)) {
            int i = 0;
            for (; context instanceof ContextWrapper && i <= 30; i++) {
                if (context instanceof Activity) {
                    mActivity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return mActivity;
    }

    /**
     * Fires only when a mode-1 update is pending and the host is paused. It is called from both
     * onHostPause and the update handler, so the order in which those two arrive does not matter.
     */
    public void checkReload() {
        if (mReceiveReload && mOnPause) {
            emitReloadEvent();
        }
    }

    private void emitReloadEvent() {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit( "EZHybridReload", mReloadBiz);
        }
        // The state is reset even when no React context exists, so a reload attempted without a
        // context is dropped rather than retried.
        mReloadBiz = null;
        mReceiveReload = false;
        mOnPause = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EZHybridUpdateEvent event) {
        BidInfo bidInfo = event.bidInfo;

        String bid = bidInfo.getBid();

        Bundle bundle = getAppProperties();
        String biz = bundle.getString("biz");

        // Mode 2 reloads immediately. Mode 1 marks a pending reload: for example, one arriving
        // while the screen is visible waits and fires on the next host pause. Other modes only
        // record mReloadBiz.
        if (biz.equals(bid)) {
            int reloadMode = bidInfo.getReloadMode();
            mReloadBiz = biz;
            //立即生效
            if (reloadMode == 2) {
                emitReloadEvent();
                return;
            }

            if (reloadMode == 1) {
                mReceiveReload = true;
                //检测重新加载
                checkReload();
            }
        }
    }
}
