/*
 * Keeps one preference store per name and source: either a locked in-memory map or an Android
 * preference file opened on first use. Reads go through readRaw, which returns the stored object
 * or null, and the typed readers convert that object or fall back to their default. Writes are
 * buffered in an Editor and applied in write(), which encrypts every value as text when the
 * editor's type asks for it. Readers must pass the same type to get the plain value back. The
 * MEMORY source never touches a file and ignores the type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.videogo.data.sharedpreference.EncryptType;
import com.videogo.data.sharedpreference.Source;
import com.videogo.util.AESUtils;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The preference stores of the main process, one per name and source. MEMORY keeps values in a
 * map, LOCAL in the preference file of that name, SECURITY in a separate "<name>_security" file.
 * Values written with an encrypting type are kept as AES text under the app key (SYSTEM_LEVEL) or
 * under a key of the current user (USER_LEVEL), and read back with the same type.
 */
public final class MainProcessPreferences {

    /**
     * Instances are keyed by name plus the source's enum name, for example "settings-LOCAL". One
     * name with two sources therefore gives two independent stores. The map is guarded by locking
     * on itself.
     */
    private static final Map<String, MainProcessPreferences> INSTANCES = new HashMap<>();

    private final String name;
    private final Source source;
    /**
     * Holds the values of the MEMORY source only, and is always read and written under its own
     * lock.
     */
    private final Map<String, Object> memory = new HashMap<>();
    private SharedPreferences prefs;

    private MainProcessPreferences(String name, Source source) {
        this.name = name;
        this.source = source;
    }

    public static MainProcessPreferences getInstance(String name, Source source) {
        String key = name + "-" + source.name();
        synchronized (INSTANCES) {
            MainProcessPreferences instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new MainProcessPreferences(name, source);
                INSTANCES.put(key, instance);
            }
            return instance;
        }
    }

    /**
     * The file is opened once per instance on first use, so AppManager's application must be set
     * by then. SECURITY stores use a file whose name adds "_security", so they never share entries
     * with LOCAL.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context context = AppManager.getInstance().application;
            String file = source == Source.SECURITY ? name + "_security" : name;
            prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * USER_LEVEL mixes in the current user id by hashing: app key "k" and user "42" give
     * md5Hex("k42"). With no user id, the hash of the app key alone is used, so a value written
     * before a user id exists is encrypted under a different key than one written after.
     */
    private static String keyOf(EncryptType type) {
        Context context = AppManager.getInstance().application;
        String appKey = Utils.getEncryptKey(context);
        if (type == EncryptType.USER_LEVEL) {
            String userId = Pref.getUserId();
            return MD5Util.md5Hex(appKey + (userId == null ? "" : userId));
        }
        return appKey;
    }

    private Object readRaw(String key, EncryptType type) {
        if (source == Source.MEMORY) {
            synchronized (memory) {
                return memory.get(key);
            }
        }
        SharedPreferences sp = prefs();
        // Checking contains first makes a missing key read as null, which the typed readers turn
        // into their default.
        if (!sp.contains(key)) {
            return null;
        }
        Object value = sp.getAll().get(key);
        // Only string values are decrypted, so a number or boolean stored without encryption comes
        // back as it is, even when an encrypting type is asked for.
        if (type != null && type != EncryptType.NO_ENCRYPT && value instanceof String) {
            return AESUtils.decrypt(keyOf(type), (String) value);
        }
        return value;
    }

    public boolean contains(String key) {
        if (source == Source.MEMORY) {
            synchronized (memory) {
                return memory.containsKey(key);
            }
        }
        return prefs().contains(key);
    }

    public String readString(String key, String defValue, EncryptType type) {
        Object value = readRaw(key, type);
        return value == null ? defValue : String.valueOf(value);
    }

    public Boolean readBoolean(String key, Boolean defValue, EncryptType type) {
        Object value = readRaw(key, type);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text is parsed with Boolean.valueOf: "true" in any letter case gives true, and every
        // other text, "1" included, gives false.
        return value == null ? defValue : Boolean.valueOf(String.valueOf(value));
    }

    public Integer readInt(String key, Integer defValue, EncryptType type) {
        Object value = readRaw(key, type);
        // Stored numbers of any type are narrowed, so a stored float 2.9 gives 2. Text that is not
        // an integer, such as "2.5", gives the default.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public Long readLong(String key, Long defValue, EncryptType type) {
        Object value = readRaw(key, type);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defValue : Long.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public Float readFloat(String key, Float defValue, EncryptType type) {
        Object value = readRaw(key, type);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? defValue : Float.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A null type means no encryption. The type chosen here applies to every value put through
     * this editor.
     */
    public SharedPreferences.Editor newEditor(EncryptType type) {
        return new Editor(type == null ? EncryptType.NO_ENCRYPT : type);
    }

    /** Collects the edits and writes them on apply or commit. */
    private final class Editor implements SharedPreferences.Editor {
        private final EncryptType type;
        /**
         * Holds the last value put for each key. Null marks a removal, so a later put of the same
         * key cancels it.
         */
        private final Map<String, Object> edits = new HashMap<>();
        private boolean clear;

        Editor(EncryptType type) {
            this.type = type;
        }

        private SharedPreferences.Editor put(String key, Object value) {
            edits.put(key, value);
            return this;
        }

        @Override public SharedPreferences.Editor putString(String key, String value) { return put(key, value); }
        @Override public SharedPreferences.Editor putStringSet(String key, java.util.Set<String> values) { throw new UnsupportedOperationException(); }
        @Override public SharedPreferences.Editor putInt(String key, int value) { return put(key, value); }
        @Override public SharedPreferences.Editor putLong(String key, long value) { return put(key, value); }
        @Override public SharedPreferences.Editor putFloat(String key, float value) { return put(key, value); }
        @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { return put(key, value); }
        @Override public SharedPreferences.Editor remove(String key) { return put(key, null); }

        @Override
        public SharedPreferences.Editor clear() {
            // The clear is applied before all puts in write(), whatever order the calls came in.
            clear = true;
            return this;
        }

        @Override
        public boolean commit() {
            // Reports true without waiting: write() ends in apply(), so the file write may still
            // be pending.
            write();
            return true;
        }

        @Override
        public void apply() {
            write();
        }

        private void write() {
            if (source == Source.MEMORY) {
                synchronized (memory) {
                    if (clear) {
                        memory.clear();
                    }
                    for (Map.Entry<String, Object> e : edits.entrySet()) {
                        if (e.getValue() == null) {
                            memory.remove(e.getKey());
                        } else {
                            memory.put(e.getKey(), e.getValue());
                        }
                    }
                }
                return;
            }
            SharedPreferences.Editor editor = prefs().edit();
            if (clear) {
                editor.clear();
            }
            // With encryption, every non-null value is stored as the AES text of String.valueOf.
            // So putInt(k, 42) stores an encrypted "42", which readInt with the same type parses
            // back to 42. readInt without a type finds unparsable text and returns the default.
            String cipherKey = type == EncryptType.NO_ENCRYPT ? null : keyOf(type);
            for (Map.Entry<String, Object> e : edits.entrySet()) {
                String key = e.getKey();
                Object value = e.getValue();
                if (value == null) {
                    editor.remove(key);
                } else if (cipherKey != null) {
                    editor.putString(key, AESUtils.encrypt(cipherKey, String.valueOf(value)));
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.apply();
        }
    }
}
