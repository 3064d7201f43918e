package com.videogo.arouter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.device.DeviceInfoEx;

/**
 * Route service ("/common/activity/service") through which the feature modules open the shell's
 * screens without naming them.
 */
public interface ActivityUtilsService extends IProvider {

    void startAddDeviceActivity(Activity activity);

    void startAddDeviceForWifi(Context context);

    void startAddDeviceByAlbum(Context context);

    void startEditDeviceActivity(Context context, DeviceInfoEx device, boolean isBack);

    void startPlayBackActivity(AppCompatActivity activity);

    void startSquareDetialActivity(Activity activity, boolean isAdded);

    void startVideoPlayActivity(Activity activity, boolean spacialCheck);

    void showOfflineActivity(Activity activity);

    boolean isInLiveVideoActivity();
}
