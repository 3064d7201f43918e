/*
 * Handles a scanned profile code by putting the code's user id into the result Intent and
 * finishing the activity, so the screen that started the scan receives the id in onActivityResult.
 */
package com.videogo.scan.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.videogo.pre.model.qrcode.QRDeviceShare;

/**
 * A scanned profile code ("share" path, DispatcherRegister): another user's temporary user id
 * (u), which devices can be shared or handed over to. The scanning screen returns the id to the
 * screen that started it (extra "data", RESULT_OK) and closes.
 */
public class DeviceShareDispatcher extends AbstractDispatcher<QRDeviceShare> {

    @Override
    public void execute(Activity activity, boolean returnAfterSuccess) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // With no parsed data the extra is still set, to null, and the result is still RESULT_OK.
        data.putExtra("data", mData != null ? mData.u : null);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
