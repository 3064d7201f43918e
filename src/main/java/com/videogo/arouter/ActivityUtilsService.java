/*
 * Defines the ARouter provider that feature modules use to reach the shell app's screens. The
 * abstract methods are left to the implementing provider, while the default methods do their work
 * here through ActivityStack, ActivityUtils and EventBus. quitAddDevice walks the activity stack
 * and can post a refresh event; the other defaults forward to ActivityUtils or start the
 * completion page directly.
 */
package com.videogo.arouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.mivarex.mira.util.ActivityUtils;

import unnamed.ActivityStack;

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

    /**
     * Leaves the add-device flow: closes the open screens of the flow (package
     * com.mivarex.mira.add) and the given one; refreshList asks the device list to reload.
     */
    default void quitAddDevice(Activity activity, boolean refreshList) {
        // Iterates over a copy of activityStack, so changes to the stack while screens are
        // finished cannot disturb the loop.
        for (Activity open : new ArrayList<>(ActivityStack.getInstance().activityStack)) {
            // Matching uses the class name prefix, so every activity in the add package and its
            // subpackages is finished; the trailing dot keeps out a sibling package whose name
            // merely begins with add.
            if (open.getClass().getName().startsWith("com.mivarex.mira.add.")) {
                open.finish();
            }
        }
        // The given activity is finished separately so that a screen outside the add package
        // closes too; a null activity is allowed and skipped.
        if (activity != null) {
            activity.finish();
        }
        // The event is posted only after the screens are finished, and only when refreshList is
        // true.
        if (refreshList) {
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
        }
    }

    /** Whether the main page is running (a login then only goes back to it). */
    default boolean hasLaunched() {
        // True exactly when ActivityStack holds a main activity reference; nothing in this
        // interface sets or clears that reference.
        return ActivityStack.getInstance().mainActivity != null;
    }

    /** Opens the main page; with finish the given activity is closed. */
    default void openMainPage(Activity activity, boolean finish) {
        ActivityUtils.goToMainPage(activity, finish);
    }

    /** Goes back to the main page; with finish the given activity is closed. */
    default void navigateBack(Activity activity, boolean finish) {
        ActivityUtils.navigateBack(activity, finish);
    }

    /** A session that the cloud refused: the user logs in again. */
    default void handleSessionError(Activity activity) {
        ActivityUtils.handleSessionError(activity);
    }

    /** A token that the cloud refused: the user logs in again. */
    default void handleTokenError(Activity activity) {
        // A token error goes to handleSessionExpired, which is a different ActivityUtils path from
        // the one handleSessionError uses.
        ActivityUtils.handleSessionExpired(activity);
    }

    /**
     * After a device was added: opens the add flow's completion page for it (its follow-up setup
     * steps); finishCurrent also closes the calling screen.
     */
    default void startDeviceAddedPage(Activity activity, DeviceInfoEx device, boolean finishCurrent) {
        // The completion page receives only the device serial, under the extra
        // com.videogo.EXTRA_DEVICE_ID, so device must not be null. finish runs after
        // startActivity, so the new page is launched before the calling one closes.
        Intent intent = new Intent(activity, AddDeviceCompleteActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
