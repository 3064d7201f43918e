/*
 * Static helpers with no state; each one reads the system through the Context passed in.
 * getLanguage and isIPv6Address shape values for the push server, and isNetworkAvalible answers
 * the connectivity checks. checkDevice gates Google push, and createNotification builds a
 * minimum-priority notification, creating its channel first on API 26 and later.
 */
package com.mivarex.mira.push.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Locale;

/**
 * Small helpers of the push library: device and network checks, the address form and language
 * sent to the push server, and the notification a foreground push service shows.
 */
public class Utils {

    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private Utils() {
    }

    /**
     * Language sent to the push server, such as "en-US" (language, then country when known).
     */
    public static String getLanguage(Context context) {
        Locale locale;
        // From API 24 the first locale configured for the context's resources is used. Below API
        // 24, or with a null context, the JVM's default locale is used.
        if (context != null && Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        // Locale("en", "US") gives "en-US", and a locale with no country gives just "en".
        return country == null || country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * True for an IPv6 literal such as "::1" or "fe80::1"; host names and IPv4 addresses are
     * false. No name lookup is made: text without a colon is never IPv6.
     */
    public static boolean isIPv6Address(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String a = address;
        // Brackets, as in "[::1]", are removed before the text is parsed.
        if (a.startsWith("[") && a.endsWith("]")) {
            a = a.substring(1, a.length() - 1);
        }
        if (!a.matches("[0-9A-Fa-f:.%a-zA-Z0-9]+")) {
            return false;
        }
        try {
            return InetAddress.getByName(a) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvalible(Context context) {
        if (context == null) {
            return false;
        }
        // A missing ConnectivityManager and no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks that the device can take Google push: throws when neither the Google services
     * framework nor Play services is installed.
     */
    public static void checkDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Either package is enough. The services framework is checked first, and finding it
            // returns at once.
            pm.getPackageInfo(GSF_PACKAGE, 0);
            return;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            pm.getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /**
     * The notification shown while a push service runs in the foreground, on channel channelId
     * (made on first use).
     */
    public static Notification createNotification(String channelId, Context context) {
        // Notification channels exist only from API 26. Looking the id up first means a channel is
        // created only when none exists yet.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(channelId) == null) {
                // The channel id is also used as the channel's visible name.
                nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_MIN));
            }
        }
        // A notification needs a small icon, so the system sync icon is used when the app's icon
        // resource is 0.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }
}
