/*
 * Keeps the alarm-sound notification channels in step with the app language. The language they
 * were last built for is stored in a private preference file, and deleteChannels removes every
 * channel id found in the per-language sound lists. The lists are unmodifiable, so the set of
 * channel ids is fixed when the class loads.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notification channels of the alarm-panel (AXIOM) alarm sounds, one channel per sound, and
 * the language they were made for. Each sound name is a channel id and names the raw resource
 * played. The lists are per language; this build ships no alarm sound resources, so they are
 * empty and no such channel is made.
 */
public final class NotificationChannelHelper {

    private static final String PREFS = "notification_channels";
    private static final String KEY_LANGUAGE = "language";

    /**
     * Each entry is a channel id; an empty list adds nothing to delete.
     */
    public static final List<String> defaultSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> spanishSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> frenchSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> italianSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> dutchSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> polishSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> portugueseSounds = Collections.unmodifiableList(new ArrayList<String>());
    public static final List<String> russianSounds = Collections.unmodifiableList(new ArrayList<String>());

    private NotificationChannelHelper() {
    }

    /** The language the sound channels were last made for; null before the first time. */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, null);
    }

    public static void saveLanguage(Context context, String language) {
        // apply() writes to disk in the background; a read straight after already returns the new
        // value from memory.
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Deletes the channels of every sound list (before they are made again for a new language). */
    public static void deleteChannels(Context context) {
        // Notification channels exist only from API 26 (Android 8.0), so on older systems there is
        // nothing to delete.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If no notification service is returned, nothing is deleted.
        if (manager == null) {
            return;
        }
        // All eight lists are gathered, so the previous language's channels are removed whichever
        // language that was.
        List<List<String>> all = new ArrayList<>();
        Collections.addAll(all, defaultSounds, spanishSounds, frenchSounds, italianSounds, dutchSounds,
                polishSounds, portugueseSounds, russianSounds);
        for (List<String> sounds : all) {
            for (String sound : sounds) {
                manager.deleteNotificationChannel(sound);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
