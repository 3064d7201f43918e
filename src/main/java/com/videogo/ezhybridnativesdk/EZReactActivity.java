/*
 * Hosts one React Native screen for the component "EZHybrid" and forwards every lifecycle, key,
 * back, intent and permission callback to an EZReactActivityDelegate. onCreate builds the launch
 * bundle from intent extras plus cached parameters before it creates the delegate, which then
 * reads that bundle as its launch options. The activity listens on EventBus for refresh and
 * broadcast events whose biz matches its own "biz" extra. It emits viewShow and viewDisappear to
 * JavaScript on resume and pause.
 */
package com.videogo.ezhybridnativesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.videogo.ezhybridnativesdk.events.EZHybridBroadcastEvent;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;
import com.videogo.ezhybridnativesdk.jsmodules.EZEvent;
import com.videogo.ezhybridnativesdk.nativemodules.ParameterDataCache;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 业务Activity
 */
public class EZReactActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Created in onCreate, so the lifecycle and event methods below assume onCreate has already
     * run.
     */
    private EZReactActivityDelegate mDelegate;
    private Bundle mParams = new Bundle();
    private long timeStart = 0;
    private String address;
    /**
     * Global switch shared by all instances: when true, onPause skips the delegate's pause but
     * still emits viewDisappear.
     */
    public static boolean disableSendOnPause = false;
    private String mBiz = null;

    public Bundle getLaunchParams() {
        return mParams;
    }

    /**
     * Registers with EventBus at construction, before onCreate, so events can be delivered before
     * mDelegate exists; it is unregistered in onDestroy.
     */
    public EZReactActivity() {
        EventBus.getDefault().register(this);
        timeStart = System.currentTimeMillis();
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    protected String getMainComponentName() {
        return "EZHybrid";
    }

    protected EZReactActivityDelegate createReactActivityDelegate() {
        return new EZReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Identity tag for this instance, the hex form of its hash code, passed to JavaScript
        // under "EZAddress".
        address = Integer.toHexString(hashCode());
        // getExtras() can be null when the intent has no extras, so an empty bundle is used then.
        mParams = getIntent().getExtras();
        if (mParams == null) {
            mParams = new Bundle();
        }
        mParams.putLong("timeStart", timeStart);
        mParams.putString("EZAddress", address);

        // When the intent names a DATA_CACHE_KEY, the cached string map is copied in and
        // overwrites any extras with the same names. The cache entry is then removed, so a
        // recreated activity finds nothing there.
        if (mParams.containsKey("DATA_CACHE_KEY")) {
            String dataCacheKey = mParams.getString("DATA_CACHE_KEY");
            Map<String, String> map = ParameterDataCache.getInstance().get(dataCacheKey);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    mParams.putString(entry.getKey(), entry.getValue());
                }
            }
            //清空数据
            ParameterDataCache.getInstance().remove(dataCacheKey);
        }

        // mBiz may be null; both event handlers then ignore the event.
        mBiz = mParams.getString("biz");
        // The delegate must be created only after mParams is complete, because its
        // getLaunchOptions reads getLaunchParams when the app loads.
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!disableSendOnPause) {
            mDelegate.onPause();
        }
        //发送事件到js
        ReactContext reactContext= getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The React context may not exist yet while the bridge is starting; in that case no event
        // is sent.
        if (reactContext != null) {
            reactContext.getJSModule(EZEvent.class).emit("viewDisappear", mDelegate.getRootView().getRootViewTag(),null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
        EZReactContextManager.sendEvent("activityOnResume",null);
        EZReactContextManager.sendEvent("viewShow",null);
        //发送事件到js
        ReactContext reactContext= getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(EZEvent.class).emit("viewShow", mDelegate.getRootView().getRootViewTag(),null);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
        //解注册数据监听
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first; the platform handler runs only if the delegate did not
        // consume it.
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back behaviour only when the delegate reports that it did not
        // handle the press.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called back by React Native when JavaScript does not consume a back press. It calls the
        // platform handler directly, so the press does not loop through the delegate again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(
            String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected final ReactNativeHost getReactNativeHost() {
        return mDelegate.getReactNativeHost();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }

    protected final void loadApp(String appKey) {
        mDelegate.loadApp(appKey);
    }

    public String getAddress() {
        return address;
    }

    /**
     * When the event's biz matches, its params are merged into the root view's app properties,
     * replacing keys with the same names. The bundle is then set back so the component re-renders
     * with the new values; any failure is printed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EZHybridRefreshEvent event) {
        //通知对应的react根视图属性更新
        if (mBiz != null && mBiz.equals(event.biz)) {
            try {
                ReactRootView rootView = mDelegate.getRootView();
                ReadableMap readableMap = event.params;
                Bundle bundle = rootView.getAppProperties();
                Bundle addBundle = Arguments.toBundle(readableMap);
                bundle.putAll(addBundle);
                rootView.setAppProperties(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EZHybridBroadcastEvent event) {
        // Forwards the params to JavaScript as a "broadcast" device event. If no React context
        // exists, the resulting exception is caught and printed, and the event is lost.
        if (mBiz != null && mBiz.equals(event.biz)) {
            try {
                getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("broadcast", event.params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
