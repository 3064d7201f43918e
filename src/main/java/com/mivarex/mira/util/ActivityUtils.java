/*
 * Static navigation helpers built on ARouter routes and explicit intents. They form groups, each
 * with one method that does the work and many aliases that only forward to it. goToLogin clears
 * the whole task and opens the login route. handleTerminalException pushes the verification route
 * over the current screen. goToMain brings the main tabs forward, and the add-device and settings
 * helpers open their pages. Every entry point returns quietly on a null context or activity. When
 * given a Context that is not an Activity, each adds FLAG_ACTIVITY_NEW_TASK, which Android
 * requires to start an activity from outside one.
 */
package com.mivarex.mira.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.ActivityStack;

/**
 * Moves between the app's main places: the login page (when the server says the session is no
 * longer valid, error 99997), the terminal check (when the server wants this phone verified, error
 * 106002), the main tabs and adding a device. Several callers use their own name for the same move;
 * each name is kept.
 */
public final class ActivityUtils {

    /** Route of the login page. */
    public static final String LOGIN_PATH = "/account/login";
    /** Route of the terminal (phone) verification. */
    public static final String TERMINAL_VALIDATE_PATH = "/main/terminal/validate";
    /** Route of the add-device scan page. */
    public static final String ADD_DEVICE_PATH = "/device/add/qrCodeCaptureActivity";
    /** Route of the page that configures the network of a device again. */
    public static final String NET_CONFIG_PATH = "/addModule/device/reNetConfig";
    /** The main (tabs) page. */
    public static final String MAIN_ACTIVITY = "com.mivarex.mira.main.MainTabActivity";

    private ActivityUtils() {
    }

    // ---- session no longer valid: log in again ----

    /**
     * Closes every open screen and opens the login page in a new task.
     */
    public static void goToLogin(Context context) {
        // With a null context nothing opens and no screen is finished.
        if (context == null) {
            return;
        }
        // NEW_TASK together with CLEAR_TASK makes the login page the only activity of a fresh
        // task, and also lets a non-Activity context start it.
        ARouter.getInstance().build(LOGIN_PATH)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
        // Runs after the navigation request, so login is started from a context that has not yet
        // been finished.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Alias of goToLogin; it and the five handle methods below it all behave exactly like
     * goToLogin.
     */
    public static void goToLoginPage(Context context) {
        goToLogin(context);
    }

    public static void backToLocalLogin(Context context) {
        goToLogin(context);
    }

    public static void handleSessionException(Context context) {
        goToLogin(context);
    }

    public static void handleSessionError(Context context) {
        goToLogin(context);
    }

    public static void handleSessionExpired(Context context) {
        goToLogin(context);
    }

    public static void handleUserError(Context context) {
        goToLogin(context);
    }

    // ---- this phone must be verified (terminal binding) ----

    /** Opens the terminal verification page over the current screen. */
    public static void handleTerminalException(Context context) {
        if (context == null) {
            return;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(TERMINAL_VALIDATE_PATH);
        // Only a non-Activity context gets NEW_TASK; from an Activity the page joins the caller's
        // task, so going back returns to the caller.
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }

    /**
     * Alias of handleTerminalException, as are handleFlowException, handleAccountError and
     * handleAccountException below.
     */
    public static void handleHardwareError(Context context) {
        handleTerminalException(context);
    }

    public static void handleFlowException(Context context) {
        handleTerminalException(context);
    }

    public static void handleAccountError(Context context) {
        handleTerminalException(context);
    }

    public static void handleAccountException(Context context) {
        handleTerminalException(context);
    }

    /** How the ports of the port/domain page are set up on the router (a dialog over activity). */
    public static void showPortSettingHelp(android.app.Activity activity) {
        // Skips a finishing activity, where adding the dialog window could fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(com.mivarex.mira.R.string.port_setting_help)
                .setPositiveButton(com.mivarex.mira.R.string.hc_public_confirm, null)
                .show();
    }

    /**
     * Same as handleTerminalException, as are the five handle methods that follow, up to
     * handleSessionInvalid.
     */
    public static void handleDeviceError(Context context) {
        handleTerminalException(context);
    }

    public static void handleDeviceException(Context context) {
        handleTerminalException(context);
    }

    public static void handleAuthenticationError(Context context) {
        handleTerminalException(context);
    }

    public static void handleLoginError(Context context) {
        handleTerminalException(context);
    }

    public static void handleReloginRequired(Context context) {
        handleTerminalException(context);
    }

    public static void handleSessionInvalid(Context context) {
        handleTerminalException(context);
    }

    // ---- main page ----

    /** Brings the main page to the front, closing the screens above it. */
    public static void goToMain(Context context) {
        goToMain(context, false);
    }

    /**
     * Brings the main page to the front, closing the screens above it; with finish the calling
     * activity is closed too.
     */
    public static void goToMain(Context context, boolean finish) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // setClassName resolves the main activity by its full class name in this app's package; if
        // that class is renamed, this string must change too or startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(context, MAIN_ACTIVITY);
        // CLEAR_TOP finishes the activities above an existing main page, and SINGLE_TOP hands the
        // intent to that instance through onNewIntent instead of recreating it; with no main page
        // in the task, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The caller is finished only after the main page has been requested, and only when the
        // caller is an Activity; for other contexts finish has no effect.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Aliases of goToMain follow. The Activity-typed ones pass finish on; the Context ones without
     * a finish parameter never close the caller.
     */
    public static void goToMainPage(Context context) {
        goToMain(context, false);
    }

    public static void goToMainPage(Context context, boolean finish) {
        goToMain(context, finish);
    }

    public static void startMainActivity(Context context) {
        goToMain(context, false);
    }

    public static void navigateToRoot(Context context) {
        goToMain(context, false);
    }

    public static void backToMain(Activity activity, boolean finish) {
        goToMain(activity, finish);
    }

    public static void exitToMain(Activity activity, boolean finish) {
        goToMain(activity, finish);
    }

    public static void navigateBack(Activity activity, boolean finish) {
        goToMain(activity, finish);
    }

    // ---- adding devices ----

    /** Opens the add-device scan page; with finish the calling activity is closed. */
    public static void goToAddDevice(Activity activity, boolean finish) {
        // Goes through startAddDeviceActivity, so a null activity opens nothing and, by the check
        // below, finishes nothing.
        startAddDeviceActivity(activity);
        if (finish && activity != null) {
            activity.finish();
        }
    }

    public static void startAddDeviceActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // No NEW_TASK flag is added, since the parameter here is always an Activity.
        ARouter.getInstance().build(ADD_DEVICE_PATH).navigation(activity);
    }

    /** Shows the page that brings an offline device back onto the network. */
    public static void showOfflineActivity(Context context) {
        if (context == null) {
            return;
        }
        // Same Context handling as handleTerminalException: NEW_TASK is added only when the caller
        // is not an Activity.
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(NET_CONFIG_PATH);
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }

    /** Opens the add-device scan page, whose gallery button reads a QR code from a picture. */
    public static void startAddDeviceByAlbum(Context context) {
        if (context == null) {
            return;
        }
        // Uses the same route as startAddDeviceActivity; the choice of the gallery is made on that
        // page, not by anything passed here.
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(ADD_DEVICE_PATH);
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }

    /**
     * Opens the settings of a (just added or repaired) device; with isBack the main page is put
     * under it first, so that going back from the settings lands on the main page.
     */
    public static void startEditDeviceActivity(Context context, com.videogo.device.DeviceInfoEx device, boolean isBack) {
        // Both context and device must be set; if either is null, nothing opens, not even the main
        // page.
        if (context == null || device == null) {
            return;
        }
        // goToMain is started first so that the settings page opens above it; with isBack false
        // the task is left as it is.
        if (isBack) {
            goToMain(context, false);
        }
        // The settings screen is reached through an ARouter service looked up by interface; if
        // none is registered, the lookup returns null and nothing opens.
        com.videogo.arouter.DeviceSettingService settings =
                ARouter.getInstance().navigation(com.videogo.arouter.DeviceSettingService.class);
        if (settings != null) {
            settings.openSettings(context, device);
        }
    }

    /** Opens the live view; this app has no extra check before it (spacialCheck is not used). */
    public static void startVideoPlayActivity(Activity activity, boolean spacialCheck) {
        if (activity == null) {
            return;
        }
        // No flags are added, so the live page joins the calling activity's task.
        ARouter.getInstance().build("/liveplay/main").navigation(activity);
    }

    /**
     * The video square of the shared platform: this app has no square page (no route, no screen),
     * so nothing opens.
     */
    public static void startSquareDetialActivity(Activity activity, boolean isAdded) {
    }
}
