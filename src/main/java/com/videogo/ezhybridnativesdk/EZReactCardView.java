/*
 * A card-sized React root view that starts the "EZHybrid" component for one device inside a host
 * layout. initCard copies a card bean into fields, and init then builds the initial props bundle
 * from them plus common session values. Native callers update the running card by sending device
 * events tagged with this card's address, retrying until the React context exists. Touch
 * interception turns a held, nearly still press into a call of the long-press runnable and then
 * takes over the rest of the gesture.
 */
package com.videogo.ezhybridnativesdk;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.videogo.ezhybridnativesdk.jsmodules.EZEvent;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;

public class EZReactCardView extends EZReactBaseView {

    private String biz;
    private String entry;
    private String deviceSerial; //子serial
    private String deviceName; //设备名称
    private String host;
    private String sessionId;
    private String clientVersion;
    private String netType;
    private Context mContext;
    private Bundle otherParameter;
   
    /**
     * Hex hash code of this view, sent in the initial props and in every reloadDevice payload so
     * JavaScript can tell cards apart.
     */
    private String address;
    /**
     * Long-press callback set through setRunnable; while it is null, the view never intercepts a
     * gesture on its account.
     */
    private Runnable runnable;
    
    public EZReactCardView(Context context) {
        super(context);
    }

    /**
     * Movement in pixels, on either axis, beyond which a press counts as a drag and the long press
     * is cancelled.
     */
    private static final int TOUCH_SLOP = 20;
    
    // 上次触摸的坐标
    private float lastX;
    private float lastY;

    private boolean isMove;
    private boolean isCalled;
    private float lastTime;
    private float longPressX;
	private float longPressY;
    
    /**
     * Long press is checked only on move events. Once a move arrives after the long-press timeout
     * with the finger still within TOUCH_SLOP of the down point, the runnable is posted once per
     * gesture. For example, a down at (100,100) and a move to (110,105) after 600 ms with a 500 ms
     * timeout give offsets of 10 and 5, so it fires. A larger move marks the gesture as a drag for
     * the rest of it and cancels the posted callback.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	final float x = ev.getX();
		final float y = ev.getY();
    	switch(ev.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		isMove = false;
    		lastX = x;
    		lastY = y;
    		lastTime = ev.getDownTime();
    		isCalled = false;
    		break;
    	case MotionEvent.ACTION_MOVE:
    		if (!isMove) {
				final boolean moved = Math.abs(lastX - x) > TOUCH_SLOP
						|| Math.abs(lastY - y) > TOUCH_SLOP;
				if (!moved) {
					if (!isCalled
							&& ev.getEventTime() - ev.getDownTime() > ViewConfiguration.getLongPressTimeout()) {
						isCalled = true;
						postDelayed(runnable, 0);
					}
					break;
				}
				isMove = true;
				removeCallbacks(runnable);
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		// A release before the timeout removes any callback still queued.
    		if (ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
				removeCallbacks(runnable);
			}
    		break;
    	default:
    			
    	}
    	// After the long press fires, the rest of the gesture is intercepted, so child views stop
    	// receiving it.
    	if (isCalled && runnable != null) {
    		return true;
    	}
    	
    	return super.onInterceptTouchEvent(ev);
    }
    
    
    /**
     * The setters must run before init, because init reads these fields and starts the React app
     * at once.
     */
    public static EZReactCardView initCard(Context context, EZReactCardBean cardBean) {
        EZReactCardView cardView = new EZReactCardView(context);
        
        cardView.setBiz(cardBean.getBiz());
        cardView.setEntry(cardBean.getEntry());
        cardView.setDeviceSerial(cardBean.getDeviceSerial());
        cardView.setDeviceName(cardBean.getDeviceName());
        cardView.setNetType(cardBean.getNetType());
        cardView.setHost(cardBean.getHost());
        cardView.setSessionId(cardBean.getSessionId());
        cardView.setClientVersion(cardBean.getClientVersion());
        cardView.setOtherParameter(cardBean.getOtherParameter());
        cardView.setmContext(context);
        
        cardView.init();
        
        return cardView;
    }

    /**
     * Builds the initial props. When the bean carried a Bundle, it is written into directly, so
     * the caller's bundle gains these keys. The device name goes under both "devName" and
     * "deviceName".
     */
    private void init() {
        address = Integer.toHexString(hashCode());
        //传递参数
        
        Bundle bundle;
        
        PubParamsInterface pubParamsInterface = EZReactContextManager.getPubParamsInterface();
        if (otherParameter != null) {
        	bundle = otherParameter;
        } else {
        	bundle = new Bundle();
        }
        bundle.putString("biz", biz);
        bundle.putString("entry", entry);
        bundle.putString("subSerial", deviceSerial);
        bundle.putString("devName", deviceName);
        bundle.putString("deviceName", deviceName);

        bundle.putString("host", pubParamsInterface.getHost());

        bundle.putString("clientType", pubParamsInterface.getClientType());
        bundle.putString("clientVersion", pubParamsInterface.getClientVersion());
        bundle.putString("netType", pubParamsInterface.getNetType());
        bundle.putString("widget", "1");
        bundle.putString("sessionId", pubParamsInterface.getSessionId());
        bundle.putString("address", address);
        bundle.putLong("timeStart", System.currentTimeMillis());
        // Starting the app also subscribes this view to EventBus and lifecycle events through
        // EZReactBaseView.
        startReactApplication(EZReactContextManager.getReactNativeHost().getReactInstanceManager(), "EZHybrid", bundle);
    }

    /**
     * The new values are wrapped as {data: {...}} with this card's address added, then sent as a
     * notifyPropertyChanged device event.
     */
    public void reloadDevice(String biz, String entry, String subSerial, String devName) {
        WritableMap params = Arguments.createMap();
        params.putString("biz", biz);
        params.putString("entry", entry);
        params.putString("subSerial", subSerial);
        params.putString("devName", devName);
        params.putString("deviceName", devName);
        params.putString("address", address);
        WritableMap data = Arguments.createMap();
        data.putMap("data", params);
        String event = "notifyPropertyChanged";
        sendEvent(event, data);
    }

    /**
     * Adds the address into the caller's own map before wrapping it.
     */
    public void reloadDevice(WritableMap params) {
        params.putString("address", address);
        WritableMap data = Arguments.createMap();
        data.putMap("data", params);
        String event = "notifyPropertyChanged";
        sendEvent(event, data);
    }
    
    /**
     * 发送指定事件
     */
    public void reloadDevice(WritableMap params, String eventName) {
        // Same wrapping as above, but sent under the caller's event name.
        params.putString("address", address);
        WritableMap data = Arguments.createMap();
        data.putMap("data", params);
        sendEvent(eventName, data);
    }

    /**
     * With no React context yet, it retries on this view's handler every 1000 ms, with no limit,
     * until a context exists.
     */
    private void sendEvent(final String eventName, final WritableMap params) {
        final ReactContext reactContext = EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendEvent(eventName,params);
                }
            },1000);
        }
    }

    /**
     * VISIBLE emits viewShow and GONE emits viewDisappear, each with this root view's tag;
     * INVISIBLE sends nothing.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //发送事件到js
        if(visibility == View.VISIBLE){
            ReactContext reactContext= EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(EZEvent.class).emit("viewShow", getRootViewTag(),null);
            }
        }else if(visibility == View.GONE){
            ReactContext reactContext= EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(EZEvent.class).emit("viewDisappear", getRootViewTag(),null);
            }
        }
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }
    
    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
    
    public Bundle getOtherParameter() {
		return otherParameter;
	}

	public void setOtherParameter(Bundle otherParameter) {
		this.otherParameter = otherParameter;
	}


	public void setRunnable(Runnable onLongTouchListener) {
		this.runnable = onLongTouchListener;
	}

	public Runnable getRunnable() {
		return runnable;
	}
	
	/**
	 * The card is its own React root view, so this returns this.
	 */
	public ReactRootView getmReactRootView() {
		return this;
	}

	/**
	 * Returning false means the card itself never consumes a touch; anything its children leave
	 * unhandled goes back to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
