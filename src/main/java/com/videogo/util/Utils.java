/*
 * Static helpers grouped by use: toasts that skip a null context or empty text, and dp-to-pixel
 * and play-view sizing. It also has RxJava scheduler shortcuts, regex and bit checks of number and
 * IPv4 text, and window, package and process facts. The last part links app-wide steps to other
 * classes. The encryption key hashes the package name with Installation's id through MD5Util, and
 * the logout and area calls clear session, device, preference and HTTP client caches. Many methods
 * are aliases of one shared implementation, so a change there reaches every alias.
 */
package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Small helpers shared by the screens: toasts, sizes, schedulers, checks of text input, window and
 * device facts.
 */
public final class Utils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * One or more ASCII digits only, with no sign, spaces or decimal point and no limit on length.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    private Utils() {
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // The int overload resolves the resource and then reuses the text overload's empty
            // check.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    /** Long toast of a string resource. */
    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            showLongToast(context, context.getString(resId));
        }
    }

    /** Long toast of a text. */
    public static void showLongToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /** Toast of a string resource followed by the error code. */
    public static void showErrorToast(Context context, int resId, int errorCode) {
        showToast(context, getErrorTip(context, resId, errorCode));
    }

    /** The message of a string resource, with the error code in brackets when there is one. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        if (context == null) {
            return "";
        }
        String text = context.getString(resId);
        // A message "Login failed" with code 400 gives "Login failed (400)"; code 0 gives the
        // message alone, and negative codes are shown too.
        return errorCode != 0 ? text + " (" + errorCode + ")" : text;
    }

    // ---------------------------------------------------------------- sizes

    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28. Without a
        // context, dp is returned as pixels.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Unlike most helpers here this one needs a non-null context; the width follows the
        // display's current orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The app has a screen in the foreground (kept by the player's activity lifecycle callbacks). */
    public static boolean isAppForeground() {
        return com.ys.ysplayer.common.GlobalHolder.INSTANCE.isAppForeground();
    }

    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        // The size bits of screenLayout are masked out: large and xlarge count as a pad, normal
        // and small do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Size of the play view: in portrait the full width at the given portrait height; otherwise the
     * largest size of the picture's ratio (height / width) that fits the available area.
     */
    public static RelativeLayout.LayoutParams getPlayViewLayoutParams(float ratio, int orientation, int screenWidth,
                                                                      int portraitHeight, int availableWidth, int availableHeight) {
        // Portrait ignores the ratio and the available area.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new RelativeLayout.LayoutParams(screenWidth, portraitHeight);
        }
        // A ratio of 0 or less fills the whole available area.
        if (ratio <= 0) {
            return new RelativeLayout.LayoutParams(availableWidth, availableHeight);
        }
        // Tries full height first and narrows only if the result is too wide. Ratio 0.5625 in a
        // 2000x1000 area gives width 1777, which fits. In a 1600x1000 area 1777 is too wide, so
        // the view becomes 1600 by 900.
        int height = availableHeight;
        int width = (int) (height / ratio);
        if (width > availableWidth) {
            width = availableWidth;
            height = (int) (width * ratio);
        }
        return new RelativeLayout.LayoutParams(width, height);
    }

    // ---------------------------------------------------------------- schedulers

    /** Work on the IO pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the upstream work on the io scheduler, and observeOn delivers
                // onNext, onError and onCompleted on the Android main thread; it is applied with
                // compose().
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> schedulersTransformer() {
        return applySchedulers();
    }

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    /**
     * The same io scheduler as getIoScheduler and ioScheduler, not a separate pool.
     */
    public static Scheduler backgroundScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }

    // ---------------------------------------------------------------- handler

    public static void sendMessage(Handler handler, int what) {
        if (handler != null) {
            // Sends an empty message carrying only what; a null handler is skipped.
            handler.sendEmptyMessage(what);
        }
    }

    // ---------------------------------------------------------------- text checks

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    public static boolean isValidIpAddress(String text) {
        // The all-zero and broadcast addresses match the pattern but are refused here.
        return isIpAddress(text) && !"0.0.0.0".equals(text) && !"255.255.255.255".equals(text);
    }

    /** A dotted mask whose ones all come before its zeros (255.255.255.0, not 255.0.255.0). */
    public static boolean isValidSubnetMask(String text) {
        if (!isIpAddress(text)) {
            return false;
        }
        String[] parts = text.split("\\.");
        long mask = 0;
        for (String part : parts) {
            mask = (mask << 8) | Integer.parseInt(part);
        }
        if (mask == 0) {
            return false;
        }
        long inverted = ~mask & 0xFFFFFFFFL;
        return (inverted & (inverted + 1)) == 0;
    }

    /** A seconds count as text: "45s", "2min", "2min 5s". */
    public static String secondsToText(int seconds) {
        // Negative counts also take this branch, so -5 gives "-5s".
        if (seconds < 60) {
            return seconds + "s";
        }
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return rest == 0 ? minutes + "min" : minutes + "min " + rest + "s";
    }

    /**
     * Short serial number of a full device serial: the last nine characters (a full serial ends
     * with the nine-character short one).
     */
    public static String getShortSerial(String fullSerial) {
        // Null and serials of nine characters or fewer come back unchanged; "ABCD123456789" gives
        // "123456789".
        if (fullSerial == null || fullSerial.length() <= 9) {
            return fullSerial;
        }
        return fullSerial.substring(fullSerial.length() - 9);
    }

    /** Debug hook of the login timing; does nothing in this build. */
    public static void debugLog() {
    }

    /** Trace hook of failed connections; does nothing in this build. */
    public static void logTrace() {
    }

    // ---------------------------------------------------------------- window and device

    public static void initWindow(Window window) {
        if (window != null) {
            // Resize the window for the keyboard, and keep the keyboard hidden when the window
            // opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static void setupWindow(Window window) {
        initWindow(window);
    }

    public static boolean hasFlash(PackageManager packageManager) {
        return packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** The language of the app's locale ("en", "zh" ...). */
    public static String getLanguage(Context context) {
        // Uses the app's configuration locale when a context is given, and otherwise the JVM
        // default.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * The app's language as the number the cloud's form parameter "lang" takes: 1 for Chinese,
     * 2 for every other language (English texts).
     */
    public static int getLanguageCode() {
        // Reads the JVM default locale, not a context's configuration, so it can differ from
        // getLanguage(context).
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 2;
    }

    /**
     * A file name for what the URL points at: its last path segment without the query, with every
     * character other than letters, digits, '.', '_' and '-' turned into '_'
     * ("https://h/certs/ca.cer?v=2" gives "ca.cer").
     */
    public static String urlToFileName(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    @SuppressWarnings("deprecation")
    public static String getLocalHardwareProperty() {
        return Build.SERIAL;
    }

    /** Name of the process with the given id, or null when it cannot be read. */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline separates arguments with NUL and usually has no line break, so readLine
            // returns all of it. trim strips trailing NULs because they are below space, and the
            // first remaining NUL ends the name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String name = reader.readLine();
            if (name != null) {
                name = name.trim();
                int end = name.indexOf('\0');
                return end >= 0 ? name.substring(0, end) : name;
            }
        } catch (Exception e) {
            // not readable
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /** Hash code of the first signing certificate of a package; 0 when it has none or is unknown. */
    @SuppressWarnings("deprecation")
    public static int getSignatureHashCode(Context context, String packageName) {
        // Any exception, including an unknown package or a null context, gives 0, the same as a
        // package without signatures.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].hashCode();
            }
        } catch (Exception e) {
            // unknown package
        }
        return 0;
    }

    // ---------------------------------------------------------------- keys

    /** The app's key for values it stores encrypted: from the package and the installation id. */
    public static String getEncryptKey(Context context) {
        // The key is the 32-character hex MD5 of "package:id". It differs per installation and
        // stays the same as long as the INSTALLATION file exists.
        return MD5Util.md5Hex(context.getPackageName() + ":" + Installation.id(context));
    }

    /** Same key as getEncryptKey. */
    public static String getAesKey(Context context) {
        return getEncryptKey(context);
    }

    /** This install's id (see Installation). */
    public static String getUuid(Context context) {
        return Installation.id(context);
    }

    /** Lets Firebase messaging start by itself when Google Play services are on the phone. */
    public static void initGoogleService(Context context) {
        // Only SUCCESS counts as available, so auto-init is turned off when Play services are
        // missing, out of date or disabled.
        boolean available = com.google.android.gms.common.GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
        com.google.firebase.messaging.FirebaseMessaging.getInstance().setAutoInitEnabled(available);
    }

    /** Whether a login session is held (the session id of the last login). */
    public static boolean hasLocalSession() {
        // A null or "" session id counts as no session.
        return !TextUtils.isEmpty(unnamed.UserSession.getSessionId());
    }

    /** Drops the session of a login that failed, so the next login starts anew. */
    public static void resetLoginState() {
        unnamed.UserSession.INSTANCE.clearSession();
    }

    /** Removes the notifications that the app has posted. */
    public static void clearNotifications(Context context) {
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Drops the device list of the account that was logged in. */
    public static void clearData() {
        unnamed.DeviceManager.getInstance().clearDeviceList(false);
        unnamed.CameraCacheManager.getInstance().clear();
    }

    /** Deletes the app's cached files (covers, pictures). */
    public static void clearCache(Context context) {
        // Only direct children of the cache folder are listed, and each is handed to
        // FileUtil.deleteFile. A null listing, when the folder cannot be read, deletes nothing.
        java.io.File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                FileUtil.deleteFile(file.getPath());
            }
        }
    }

    /** After a logout the per-user preferences are looked up again for the next user. */
    public static void onLogoutFinished() {
        unnamed.AppPrefs.clearAll();
    }

    /**
     * The account area (and so its server) was changed: requests are not sent through the clients
     * built for the previous area's server.
     */
    public static void onAreaChanged() {
        com.videogo.pre.http.core.RetrofitFactory.clearCache();
    }

    /**
     * Tells the phone's media store that an album file is gone (its gallery entry is removed).
     */
    public static void notifyMediaDeleted(android.content.Context context, com.videogo.filesmgt.Image image) {
        if (context == null || image == null) {
            return;
        }
        // filePath is preferred; path is the fallback only when filePath is null.
        String path = image.filePath != null ? image.filePath : image.path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Type 0 is looked up among images, and every other type among videos.
        android.net.Uri uri = image.type == 0
                ? android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            // The row is matched on the DATA column, which holds the file's path. Resolver errors
            // are logged and not thrown.
            context.getContentResolver().delete(uri, android.provider.MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path});
        } catch (Exception e) {
            unnamed.Logger2.error("Utils", "notifyMediaDeleted: " + e);
        }
    }
}
