/*
 * Keeps the app's global settings and login state as typed static Value entries. Each entry holds
 * its value in memory and loads it lazily on first get. A persistent entry is read from, and
 * written to, the SharedPreferences that init opens. A memory-only entry never touches them and
 * starts as null after each launch. Until init has run, persistent entries behave like memory-only
 * ones, except that a later get still reads the stored value. The small factory methods fix each
 * entry's type, default and persistence.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's global settings and login state. Each entry keeps its value in memory; once init(context)
 * has run, the persistent entries are also kept in the "global_variable" preferences, so they
 * survive a restart. Entries marked as memory-only (secrets, session handles) never reach disk.
 */
public final class GlobalVariable {

    private static final String PREFS_NAME = "global_variable";
    /**
     * Set by init and read from any thread. read and write copy it into a local, so a single null
     * check covers the whole call.
     */
    private static volatile SharedPreferences prefs;

    private GlobalVariable() {
    }

    /**
     * A null context is ignored. The application context is used, so the preferences never hold on
     * to an Activity.
     */
    public static void init(Context context) {
        if (context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /** One entry: key, type, default, and whether it is persisted. */
    public static class Value<T> {
        private final String key;
        private final Class<T> type;
        private final T defaultValue;
        private final boolean persistent;
        /**
         * Marks that value now holds the real current value, so get does not read again.
         */
        private boolean loaded;
        private T value;

        Value(String key, Class<T> type, T defaultValue, boolean persistent) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
            this.persistent = persistent;
        }

        /**
         * For a persistent entry, loaded stays false while prefs is null, so the default shown
         * before init is read again afterwards. For example, if LOGIN_MODE returns 0 before init
         * and 2 is stored, the first get after init returns 2.
         */
        public synchronized T get() {
            if (!loaded) {
                value = read();
                loaded = prefs != null || !persistent;
            }
            return value;
        }

        public T getValue() {
            return get();
        }

        /**
         * The value is marked loaded even when nothing is written. A value set before init
         * therefore stays in memory only, and init does not write it later.
         */
        public synchronized void set(T newValue) {
            value = newValue;
            loaded = true;
            write(newValue);
        }

        public void setValue(T newValue) {
            set(newValue);
        }

        /** Same as set. */
        public void update(T newValue) {
            set(newValue);
        }

        public String getKey() {
            return key;
        }

        private T read() {
            SharedPreferences sp = prefs;
            // The contains check means the 0, false and null fallbacks below never reach the
            // caller. A missing key gives the default instead.
            if (!persistent || sp == null || !sp.contains(key)) {
                return loaded ? value : defaultValue;
            }
            Object stored;
            if (type == Integer.class) {
                stored = sp.getInt(key, 0);
            } else if (type == Boolean.class) {
                stored = sp.getBoolean(key, false);
            } else if (type == Long.class) {
                stored = sp.getLong(key, 0L);
            } else {
                // Any type other than Integer, Boolean or Long is read as a string. In this class,
                // that covers only the String entries.
                stored = sp.getString(key, null);
            }
            return type.cast(stored);
        }

        private void write(T newValue) {
            SharedPreferences sp = prefs;
            if (!persistent || sp == null) {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            // Removing the key makes the default return after a restart. For example,
            // loginCountryName.set(null) reads back as "" after a relaunch.
            if (newValue == null) {
                editor.remove(key);
            } else if (type == Integer.class) {
                editor.putInt(key, (Integer) newValue);
            } else if (type == Boolean.class) {
                editor.putBoolean(key, (Boolean) newValue);
            } else if (type == Long.class) {
                editor.putLong(key, (Long) newValue);
            } else {
                editor.putString(key, String.valueOf(newValue));
            }
            // apply writes in the background. The in-memory value was already updated by set, so
            // readers in this process see it at once.
            editor.apply();
        }
    }

    /** The notification sound the user picked (sound mode 3). */
    public static final class NoticeSound {
        /**
         * Package-private, so the single shared noticeSound below is the only instance.
         */
        NoticeSound() {
        }

        public String getNoticeUri() {
            return customSoundUri.get();
        }
    }

    private static Value<Integer> intValue(String key, int def) {
        return new Value<>(key, Integer.class, def, true);
    }

    private static Value<Boolean> boolValue(String key, boolean def) {
        return new Value<>(key, Boolean.class, def, true);
    }

    private static Value<String> stringValue(String key, String def) {
        return new Value<>(key, String.class, def, true);
    }

    /**
     * The only factory that makes non-persistent entries, each with a null default.
     */
    private static Value<String> memoryString(String key) {
        return new Value<>(key, String.class, null, false);
    }

    // login and session
    public static final Value<Integer> LOGIN_MODE = intValue("LOGIN_MODE", 0);
    public static final Value<Integer> REFRESH_MODE = intValue("REFRESH_MODE", 0);
    public static final Value<String> USER_ID = stringValue("USER_ID", null);
    /**
     * Memory-only entries like this one start as null on every launch and must be set again after
     * login.
     */
    public static final Value<String> SESSION_ID = memoryString("SESSION_ID");
    public static final Value<String> USER_TOKEN = memoryString("USER_TOKEN");
    public static final Value<String> loginAccount = stringValue("loginAccount", null);
    public static final Value<String> loginToken = memoryString("loginToken");
    public static final Value<String> sessionHolder = memoryString("sessionHolder");
    public static final Value<String> weakTicket = memoryString("weakTicket");
    public static final Value<String> currentSessionId = memoryString("currentSessionId");
    public static final Value<String> currentRefreshSessionId = memoryString("currentRefreshSessionId");
    public static final Value<Boolean> IS_BOUND_TO_LOGIN = boolValue("IS_BOUND_TO_LOGIN", false);

    // area
    public static final Value<Integer> loginCountryId = intValue("loginCountryId", 0);
    public static final Value<String> loginCountryName = stringValue("loginCountryName", "");
    public static final Value<Boolean> areaSupported = boolValue("areaSupported", true);

    // guest and quick add
    public static final Value<String> GUEST_NAME = stringValue("GUEST_NAME", "");
    public static final Value<Boolean> SUPPORT_QUICK_ADD = boolValue("SUPPORT_QUICK_ADD", false);
    /**
     * This is the same object as SUPPORT_QUICK_ADD, under the same key, so a change through either
     * name shows in both.
     */
    public static final Value<Boolean> supportQuickAdd = SUPPORT_QUICK_ADD;
    public static final Value<String> quickAddCode = stringValue("quickAddCode", "");
    public static final Value<Boolean> bindingFlag = boolValue("bindingFlag", false);
    public static final Value<Boolean> guestBindingFlag = boolValue("guestBindingFlag", false);
    public static final Value<String> bindingSerial = stringValue("bindingSerial", null);
    public static final Value<String> bindingPassword = memoryString("bindingPassword");

    // notification sounds: 2 the app's own sound, 3 the user's pick, others the system default
    public static final Value<Integer> noticeVoiceMode = intValue("noticeVoiceMode", 1);
    public static final Value<Integer> alarmSoundMode = intValue("alarmSoundMode", 1);
    public static final Value<Integer> ALARM_NOTICE_MODE = intValue("ALARM_NOTICE_MODE", 1);
    public static final Value<String> customNoticeVoice = stringValue("customNoticeVoice", "");
    public static final Value<String> customSoundUri = stringValue("customSoundUri", "");
    /**
     * Reads customSoundUri each time it is asked, so it always reflects the latest pick.
     */
    public static final NoticeSound noticeSound = new NoticeSound();

    // screens and features
    public static final Value<Integer> homeListMode = intValue("homeListMode", 1);
    public static final Value<Boolean> homeDialogAutoPop = boolValue("homeDialogAutoPop", true);
    /**
     * A fresh install with nothing stored opens on "HOME".
     */
    public static final Value<String> startPage = stringValue("startPage", "HOME");
    public static final Value<Boolean> zeroChannel = boolValue("zeroChannel", false);
    public static final Value<Boolean> updateDownload = boolValue("updateDownload", false);
    public static final Value<Boolean> captureTipShown = boolValue("captureTipShown", false);
    public static final Value<Boolean> FLOATING_LIVE_PLAYED = boolValue("FLOATING_LIVE_PLAYED", false);
    /** True until the one-time doorbell state update has run. */
    public static final Value<Boolean> DOORBELL_STATE_UPDATE = boolValue("DOORBELL_STATE_UPDATE", true);
}
