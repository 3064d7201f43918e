/*
 * Broadcast receiver that starts RebootService on the system boot-completed broadcast, but only
 * when the LocalInfo singleton exists and its isBootReceivePush flag is set. Any other action is
 * read and then ignored. A null LocalInfo ends the call with a warning log.
 */
package com.mivarex.mira.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LocalInfo;
import unnamed.Logger2;

/**
 * This broadcast receiver is for Android Push Notification.
 *
 */
public class AndroidpnReceiver extends BroadcastReceiver {

    public AndroidpnReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        //初始化localInfo
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo == null) {
            Logger2.warn(AndroidpnReceiver.class.getSimpleName(), "onReceive: localInfo == null ,return");
            return;
        }

        String action = intent.getAction();



        if (localInfo.isBootReceivePush) {
            // Compares the raw action string, so every other broadcast passes through with no
            // effect.
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                String logTag = AndroidpnReceiver.class.getSimpleName();
                Logger2.info(logTag, "system boot commplete action=" + action);
                // An explicit intent, so only RebootService in this app receives it.
                Intent intent2 = new Intent(context, RebootService.class);
                context.startService(intent2);

            }
        }

    }

}
