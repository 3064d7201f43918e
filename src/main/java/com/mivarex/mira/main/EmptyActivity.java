/*
 * Handles a notification tap for a device call: it reads the call details from the launching
 * intent, opens the ring screen through ARouter and finishes at once. Flag 1 fetches caller info
 * for the device first and, on error code 99997, logs in automatically and retries the fetch once.
 * Flag 2 builds a small CallerInfo locally, and any other flag just finishes. Each route posts
 * StopPreviewEvent before navigating, and because finish runs right after the switch, the
 * asynchronous fetches may navigate after the activity has finished.
 */
package com.mivarex.mira.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import unnamed.CallerRepository;
import unnamed.LoginRequest;
import unnamed.Logger2;
import unnamed.ServiceRegistry;
import unnamed.InitializableService;
import unnamed.CallerInfoErrorEvent;

public class EmptyActivity extends BaseActivity {

    private int channelNo;
    private String notificationId = null;
    private String alarmOccurTime;
    String deviceId;
    String callId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is locked on every version except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0);
        // flag defaults to 0 when the extra is missing; that matches no case, so the activity only
        // finishes.
        int flag = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 0);
        notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        alarmOccurTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");
        // 设备呼叫Id
        callId = getIntent().getStringExtra("com.videogo.CALL_ID");
        switch (flag) {
            case 1:
                if (!TextUtils.isEmpty(deviceId)) {
                    // A successful caller-info fetch goes straight to startIntercom, which uses
                    // the extras stored in this activity's fields.
                    CallerRepository.getCallerInfo(deviceId).asyncGet(new AsyncListener<CallerInfo, VideoGoNetSDKException>() {
                        @Override
                        public void onResult(CallerInfo data, From from) {
                            startIntercom(data);
                        }

                        @Override
                        public void onError(VideoGoNetSDKException error) {
                            super.onError(error);
                            // The error event carries the callId and is posted for every failed
                            // fetch, before any retry is decided.
                            EventBus.getDefault().post(new CallerInfoErrorEvent(callId));
                            Logger2.info("EmptyActivity", "获取信息失败 错误码errorCode: " + error.getErrorCode());
                            // session失效时自动登录后重新获取
                            if (error.getErrorCode() == 99997) {
                                LoginRequest.autoLogin()
                                        .asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
                                            @Override
                                            public void onError(VideoGoNetSDKException error) {
                                                error.printStackTrace();
                                                Logger2.info("EmptyActivity", "session失效后 推送登录帐户自动登录失败");
                                            }

                                            @Override
                                            public void onResult(LoginRespV3 data, From from) {
                                                // A null result means no login was attempted, so the
                                                // caller-info fetch is not retried.
                                                if (data == null) {
                                                    Logger2.info("EmptyActivity", "不满足自动登录要求，不登录； 消息推送不做登录..");
                                                    return;
                                                }
                                                Logger2.info("EmptyActivity", "session失效后 推送登录帐户成功");
                                                // The single retry after login; if it fails too, the
                                                // error is only logged, with no error event and no
                                                // further retry.
                                                CallerRepository.getCallerInfo(deviceId).asyncGet(new AsyncListener<CallerInfo, VideoGoNetSDKException>() {
                                                    @Override
                                                    public void onResult(CallerInfo data, From from) {
                                                        startIntercom(data);
                                                    }

                                                    @Override
                                                    public void onError(VideoGoNetSDKException error) {
                                                        super.onError(error);
                                                        Logger2.info("EmptyActivity", "获取信息失败 错误码errorCode: " + error.getErrorCode());
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    });
                }
                break;
            case 2:
                Logger2.info("EmptyActivity", "start video intercom");
                EventBus.getDefault().post(new StopPreviewEvent());
                // Flag 2 skips the network fetch and sends a CallerInfo holding only devType 11
                // and the call id.
                CallerInfo info = new CallerInfo();
                info.devType = 11;
                info.callId = callId;
                ARouter.getInstance().build("/liveplay/ring").withString("com.videogo.EXTRA_DEVICE_ID", deviceId).withString("NOTIFICATION_ID", notificationId).withInt("com.videogo.EXTRA_CHANNEL_NO", channelNo)
                        .withSerializable("com.videogo.EXTRA_CALLER_INFO", info)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                break;
        }
        // Runs straight after the switch; the callbacks above still use this object's fields,
        // which stay set after finish.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from InitializableService when such a service is registered.
        InitializableService registry = ServiceRegistry.getService(InitializableService.class);
        if (registry != null) {
            registry.unregister(this);
        }
    }

    public final void startIntercom(CallerInfo info) {
        Logger2.info("EmptyActivity", "start video intercom");
        EventBus.getDefault().post(new StopPreviewEvent());
        // alarmOccurTime is set on fetched caller info here, while the CallerInfo built for flag 2
        // never receives it.
        info.alarmOccurTime = alarmOccurTime;
        ARouter.getInstance().build("/liveplay/ring").withString("com.videogo.EXTRA_DEVICE_ID", deviceId).withString("NOTIFICATION_ID", notificationId).withInt("com.videogo.EXTRA_CHANNEL_NO", channelNo)
                .withSerializable("com.videogo.EXTRA_CALLER_INFO", info)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }
}
