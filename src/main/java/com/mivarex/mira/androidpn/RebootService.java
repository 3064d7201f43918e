/*
 * IntentService started after boot. When the network is available, it signs in through
 * LoginRequest and, if the cloud-login flag is then set, loads the camera list. onHandleIntent
 * runs on the service's worker thread, so these blocking remote calls stay off the main thread,
 * and the service stops itself once the intent is handled. Failures are only logged.
 */
package com.mivarex.mira.androidpn;

import android.app.IntentService;
import android.content.Intent;

import com.videogo.common.NetworkManager;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.CameraListManager;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.Logger2;

public class RebootService extends IntentService {

    private static final String logTag = Logger2.tagOf(RebootService.class);

    public RebootService() {
        super("RebootService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        //初始化localInfo
        LocalInfo localInfo = LocalInfo.getInstance();

        Logger2.debug(logTag, "reboot start push");
        // With no network nothing is attempted, and nothing here schedules a retry.
        boolean isNetWorkInfo = NetworkManager.getInstance().getNetworkInfo().isAvailable();
        if (isNetWorkInfo) {
            try {
                LoginRequest.getInstance().remote();

                // The camera list loads only when the login left the cloud-login flag set. Its own
                // failure is caught separately, so it never reaches the outer "login failed" log.
                if (LocalInfo.isCloudLogin()) {
                    try {
                        CameraListManager.getInstance().loadCameraList();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                    }
                    Logger2.debug(logTag, "reboot to start push  login OK");
                }

            } catch (VideoGoNetSDKException e) {
                Logger2.debug(logTag, "login failed");
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info(logTag, "RebootService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(logTag, "RebootService onDestroy");
    }
}
