/*
 * Gives a login name, a password and a logged-in flag per key, with AppPrefs as the first store
 * and the "videoGo_device_info" preferences as the fallback. Getters look in AppPrefs first. On a
 * miss they read the preferences and copy the value into AppPrefs, so each key reads the
 * preferences only once. Saves go only to AppPrefs. init must run with the Application before
 * getInstance returns anything but null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.util.AESUtils;
import com.videogo.util.Utils;

public final class LoginPreferences {
    private static LoginPreferences instance;
    public SharedPreferences.Editor editor = null;
    private Context context = null;
    private SharedPreferences prefs = null;

    private LoginPreferences(Application application) {
        this.context = application.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("videoGo_device_info", 0);
        this.editor = this.prefs.edit();
    }

    public static void init(Application application) {
        // Only the first call creates the instance; later calls keep it.
        if (instance == null) {
            instance = new LoginPreferences(application);
        }
    }

    public static LoginPreferences getInstance() {
        return instance;
    }

    public static void saveLoginName(String key, String value) {
        AppPrefs.loginName.put(key, value);
    }

    /**
     * A key missing from both stores returns "" and stores "" in AppPrefs, so a value put in the
     * preferences later is not picked up.
     */
    public final String getLoginName(String key) {
        if (AppPrefs.loginName.contains(key)) {
            return AppPrefs.loginName.get(key);
        }
        String loginName = readLoginNameFromPrefs(key);
        AppPrefs.loginName.put(key, loginName);
        return loginName;
    }

    @Deprecated
    private String readLoginNameFromPrefs(String key) {
        return this.prefs.getString(key + "_login_name", "");
    }

    public static void savePassword(String key, String value) {
        AppPrefs.loginPassword.put(key, value);
    }

    public final String getPassword(String key) {
        if (AppPrefs.loginPassword.contains(key)) {
            return AppPrefs.loginPassword.get(key);
        }
        String password = readPasswordFromPrefs(key);
        AppPrefs.loginPassword.put(key, password);
        return password;
    }

    @Deprecated
    private String readPasswordFromPrefs(String key) {
        // An empty stored value returns "" without a decrypt; otherwise the value is decrypted
        // with the key Utils.getAesKey returns for this context.
        String string = this.prefs.getString(key + "_password", "");
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return AESUtils.decrypt(Utils.getAesKey(this.context), string);
    }

    public final boolean isLoggedIn(String key) {
        return this.prefs.getBoolean(key + "_login_status", false);
    }
}
