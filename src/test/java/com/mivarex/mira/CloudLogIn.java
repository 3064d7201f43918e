/*
 * A helper shared by cloud tests, used in a fixed order: construct, add devices, logIn, then stop.
 * The constructor starts a CloudStandIn, points the app at it and creates two accounts. own and
 * sharedAndAccepted each add a device on the cloud side and register a matching StandInDevice.
 * logIn drives LoginActivity to MainTabActivity and waits until the device and camera managers
 * hold every given serial. stop clears per-process singletons and shuts the cloud down, since
 * those caches outlive the activities.
 */
package com.mivarex.mira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.account.login.LoginActivity;
import com.mivarex.mira.main.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.CameraListHelper;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A user of the cloud stand-in as the app meets one: the account and its devices are seeded on the cloud stand-in and
 * the stand-in devices (DeviceRegistry), then the user logs in on LoginActivity and the home tab (MainTabActivity)
 * loads the device list; the app's devices and cameras are what that list gave.
 */
public final class CloudLogIn {
    public static final String ACCOUNT = "viewer@example.com";
    public static final String OWNER = "owner@example.com";
    private static final String PASSWORD = "Secret123";
    /**
     * Public so tests can add cloud behaviour or read the request log.
     */
    public final CloudStandIn cloud;

    public CloudLogIn() {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(ACCOUNT, PASSWORD);
        cloud.addAccount(OWNER, PASSWORD);
    }

    /** A device of the account (channels cameras), known to the stand-in devices at a LAN address; its stand-in. */
    public StandInDevice own(String serial, String model, int channels) {
        cloud.addDeviceToAccount(ACCOUNT, serial, model, channels);
        return standIn(serial, channels);
    }

    /** A device of another account that shared it with this one, and this one accepted; its stand-in. */
    public StandInDevice sharedAndAccepted(String serial, String model, int channels) {
        cloud.addDeviceToAccount(OWNER, serial, model, channels);
        // acceptShare receives exactly the share that shareDevice just created, so the viewer
        // account ends up holding the owner's device.
        cloud.acceptShare(ACCOUNT, cloud.shareDevice(OWNER, serial, ACCOUNT));
        return standIn(serial, channels);
    }

    private static StandInDevice standIn(String serial, int channels) {
        // Host numbers follow the registry's current size: the first device gets host 10, the
        // second 11, so devices within one test never share an address. After
        // DeviceRegistry.clear, numbering restarts at 10.
        StandInDevice device = new StandInDevice(serial, "192.168.1." + (10 + DeviceRegistry.all().size()), "admin", "pw");
        device.channels = channels;
        // Every device gets the same login and verification code, so callers never pass them.
        device.verificationCode = "ABCDEF";
        DeviceRegistry.add(device);
        return device;
    }

    /** Logs in on LoginActivity and opens the home tab it leads to, until its list holds the serials' cameras. */
    public MainTabActivity logIn(String... serials) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        Intent home = null;
        // Up to 400 passes, each idling 100 ms of looper time and then sleeping 25 ms. Recorded
        // starts of any other class, or with no component, are consumed and skipped.
        for (int i = 0; i < 400 && home == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && MainTabActivity.class.getName().equals(next.getComponent().getClassName())) {
                home = next;
            }
            Thread.sleep(25);
        }
        if (home == null) {
            throw new AssertionError("the log-in did not open the home tab");
        }
        // Robolectric only records the start, so the home tab is built from that intent here.
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class, home).setup().get();
        // The same bounded wait, now for the device list. The check runs once more afterwards, so
        // a timeout reports the cloud's request log.
        for (int i = 0; i < 400 && !listed(serials); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        if (!listed(serials)) {
            throw new AssertionError("the home tab did not load the devices " + cloud.requests());
        }
        return tab;
    }

    private static boolean listed(String... serials) {
        for (String serial : serials) {
            // A serial counts as listed only when both its device and its channel-1 camera are
            // present. With no serials given, the method returns true at once.
            if (DeviceManager.getInstance().getDeviceBySerial(serial) == null
                    || CameraManager.getInstance().getCamera(serial, 1) == null) {
                return false;
            }
        }
        return true;
    }

    /** Logs out what the app keeps per process and stops the stand-ins. */
    public void stop() {
        // Each of these holds state for the process rather than for an activity. Without this, a
        // later test would start with this user's devices, cameras and session still in place.
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        CameraManager.getInstance().release();
        UserSession.INSTANCE.clearSession();
        EventBus.getDefault().removeAllStickyEvents();
        DeviceRegistry.clear();
        cloud.stop();
    }
}
