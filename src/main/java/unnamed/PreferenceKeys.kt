/*
 * Declares the app's named preference values as SharedPrefValue fields, each built from a key
 * string, a value class and a default through one of createLocalPlain, createLocalEncrypted,
 * createSecure or createMemory; the encrypted and secure ones also get EncryptType.SYSTEM_LEVEL.
 * Every default is evaluated once, when the object is first accessed, and several are read from
 * other state at that moment: GlobalVariable values, LocalInfo's user name, app name and legacy
 * prefs entries, external storage and the device type. LocalInfo, AppManager's application and
 * GlobalVariable must therefore be usable before any field here is first read. For example, an app
 * name of Foo gives the in-memory album folder name "Foo Album" and a path of the public Pictures
 * directory, a separator, then "Foo Album".
 */
package unnamed

import android.os.Environment
import android.text.TextUtils
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.util.AESUtils
import com.videogo.util.Utils
import java.io.File
import java.util.UUID

object PreferenceKeys {
    /**
     * This entry and APP_TIMESTAMP below take defaults computed at object initialization: a new
     * random UUID string and the current epoch milliseconds of that process.
     */
    @JvmField
    val APP_UUID: SharedPrefValue<String> =
        SharedPrefValue.createLocalPlain("APP_UUID", String::class.java,
            UUID.randomUUID().toString()
        )
    /** APP时间戳  */
    @JvmField
    val APP_TIMESTAMP: SharedPrefValue<Long> =
        SharedPrefValue.createLocalPlain("APP_TIMESTAMP", Long::class.java,
            System.currentTimeMillis()
        )
    /**
     * Like the other createMemory entries in this object, this one is typed nullable; its default
     * is false.
     */
    @JvmField
    val TERMINAL_BIND_ENABLE: SharedPrefValue<Boolean?> =
        SharedPrefValue.createMemory("TERMINAL_BIND_ENABLE", Boolean::class.java, false)
    @JvmField
    val SUPPORT_GUEST: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SUPPORT_GUEST", Boolean::class.java, false)
    @JvmField
    val SUPPORT_GUEST_GET_TIME: SharedPrefValue<Long> =
        SharedPrefValue.createLocalPlain("SUPPORT_GUEST_GET_TIME", Long::class.java, 0L)

    /**
     * 最后一次登录模式
     */
    @JvmField
    val LAST_LOGIN_MODE: SharedPrefValue<Int> =
        SharedPrefValue.createLocalPlain("LAST_LOGIN_MODE", Int::class.java, 0)
    /**
     * The default copies GlobalVariable.LOGIN_MODE at object initialization, so whatever that
     * global holds at that moment becomes this key's default.
     */
    @JvmField
    val LOGIN_MODE: SharedPrefValue<Int> = SharedPrefValue.createLocalPlain("LOGIN_MODE", Int::class.java,
        GlobalVariable.LOGIN_MODE.get()
    )
    /**
     * The field name is lowercase but the stored key is USER_ID; the default is
     * GlobalVariable.USER_ID, read once at initialization.
     */
    @JvmField
    val user_id: SharedPrefValue<String?> = SharedPrefValue.createLocalEncrypted(
        "USER_ID",
        String::class.java,
        GlobalVariable.USER_ID.get(),
        EncryptType.SYSTEM_LEVEL
    )

    /**
     * 通知关闭时间点
     */
    @JvmField
    val NOTIFY_CLOSE_TIME_POINT: SharedPrefValue<Long> =
        SharedPrefValue.createLocalPlain("NOTIFY_CLOSE_TIME_POINT", Long::class.java, 0L)
    /**
     * The default is LocalInfo's current user name, read once when the object initializes.
     */
    @JvmField
    val USER_LOGIN_NAME: SharedPrefValue<String?> = SharedPrefValue.createLocalEncrypted(
        "USER_LOGIN_NAME",
        String::class.java,
        LocalInfo.getInstance().userName,
        EncryptType.SYSTEM_LEVEL
    )
    /**
     * The default is derived from the legacy user_pwd entry in LocalInfo's prefs: an empty or
     * missing entry (TextUtils.isEmpty also covers null) gives null, otherwise the stored text is
     * decrypted with AESUtils using the key that Utils.getEncryptKey returns for LocalInfo's
     * context.
     */
    @JvmField
    val USER_LOGIN_PASSWORD: SharedPrefValue<String?> =
        SharedPrefValue.createSecure(
            "USER_LOGIN_PASSWORD",
            String::class.java,
            LocalInfo.getInstance()
                .prefs
                .getString("user_pwd", "").let { pwd ->
                        if (TextUtils.isEmpty(pwd)) {
                            null
                        } else {
                            AESUtils.decrypt(Utils.getEncryptKey(LocalInfo.getInstance().context), pwd)
                        }

                },
            EncryptType.SYSTEM_LEVEL)
    /**
     * The default is the legacy tourist_username entry from LocalInfo's prefs, or an empty string
     * when that entry is absent.
     */
    @JvmField
    val GUEST_USERNAME: SharedPrefValue<String?> = SharedPrefValue.createLocalEncrypted(
        "GUEST_USERNAME",
        String::class.java,
        LocalInfo.getInstance().prefs
            .getString("tourist_username", ""),
        EncryptType.SYSTEM_LEVEL
    )
    /**
     * The guest password starts empty and, unlike the user password above, has no legacy entry to
     * migrate from.
     */
    @JvmField
    val GUEST_LOGIN_PASSWORD: SharedPrefValue<String?> =
        SharedPrefValue.createSecure(
            "GUEST_LOGIN_PASSWORD", String::class.java,
            "", EncryptType.SYSTEM_LEVEL
        )
    @JvmField
    val GUEST_API_DOMAIN: SharedPrefValue<String?> = SharedPrefValue.createLocalEncrypted(
        "GUEST_API_DOMAIN",
        String::class.java, "", EncryptType.SYSTEM_LEVEL
    )
    /**
     * The default negates GlobalVariable.FLOATING_LIVE_PLAYED: if that global is false this
     * default is true, and if it is true this default is false.
     */
    @JvmField
    val FIRST_FLOATING_LIVE_PLAY: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("FIRST_FLOATING_LIVE_PLAY",
            Boolean::class.java, !GlobalVariable.FLOATING_LIVE_PLAYED.get()
        )
    /**
     * Unlike the other createSecure string entries, which default to an empty string, this one
     * defaults to null.
     */
    @JvmField
    val SESSION_ID: SharedPrefValue<String?> = SharedPrefValue.createSecure(
        "SESSION_ID",
        String::class.java, null, EncryptType.SYSTEM_LEVEL
    )
    @JvmField
    val SUPPORT_APP_UNBIND_DEVICE: SharedPrefValue<Boolean?> =
        SharedPrefValue.createMemory("SUPPORT_APP_UNBIND_DEVICE", Boolean::class.java, true)
    /**
     * The default is -1, not 0 or false.
     */
    @JvmField
    val SHARE_DEVICE_DIALOG_BLOCK_FLAG: SharedPrefValue<Int?> =
        SharedPrefValue.createMemory("SHARE_DEVICE_DIALOG_BLOCK_FLAG", Int::class.java, -1)
    @JvmField
    val SCANED_LOCAL_ALBUM: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SCANED_LOCAL_ALBUM",
            Boolean::class.java, false
        )
    @JvmField
    val LIVE_CAPTURE_TIP: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("LIVE_CAPTURE_TIP",
            Boolean::class.java, true
        )
    /** 新建相册文件夹名称  */
    @JvmField
    val NEW_ALBUM_FOLDER_NAME: SharedPrefValue<String?> =
        SharedPrefValue.createMemory("NEW_ALBUM_FOLDER_NAME", String::class.java, LocalInfo.getInstance().appName + " Album")
    /** 新建相册文件夹路径  */
    @JvmField
    val NEW_ALBUM_FOLDER_PATH: SharedPrefValue<String?> = SharedPrefValue.createMemory(
        "NEW_ALBUM_FOLDER_PATH",
        String::class.java, (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString() + File.separator + LocalInfo.getInstance().appName + " Album")
    )
    /**
     * The default comes from Utils.isPad on AppManager's application, evaluated once at
     * initialization.
     */
    @JvmField
    val PAD_VERSION: SharedPrefValue<Boolean> = SharedPrefValue.createLocalPlain("PAD_VERSION",
        Boolean::class.java, Utils.isPad(
            AppManager.getInstance().application))
    @JvmField
    val FAQ_CLICKED: SharedPrefValue<Boolean> = SharedPrefValue.createLocalPlain("FAQ_CLICKED",
        Boolean::class.java, false)
    @JvmField
    val FINGERPRINTS_PROMPT: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("FINGERPRINTS_PROMPT",
            Boolean::class.java, true
        )
    /** 是否恢复最近的直播  */
    @JvmField
    val RECOVERY_RECENT_LIVE: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("RECOVERY_RECENT_LIVE",
            Boolean::class.java, false
        )
    /** 首页当前正在显示页  */
    @JvmField
    val HOME_SOURCE: SharedPrefValue<Int?> = SharedPrefValue.createMemory("HOME_SOURCE", Int::class.javaObjectType, 0)
    /** 上次网络更新时间  */
    @JvmField
    val PING_NET_TIME: SharedPrefValue<Long> =
        SharedPrefValue.createLocalPlain("PING_NET_TIME", Long::class.java, 0L)
    @JvmField
    val RING_LIVEPLAY_INTO_BACKGROUND: SharedPrefValue<Boolean?> =
        SharedPrefValue.createMemory("RING_LIVEPLAY_INTO_BACKGROUND", Boolean::class.java, false)
    @JvmField
    val INTERCEP_HANGUP_SWITCH: SharedPrefValue<Boolean?> =
        SharedPrefValue.createMemory("INTERCEP_HANGUP_SWITCH", Boolean::class.java, false)
    @JvmField
    val IS_SUPPORT_GOOGLE_SERVICE: SharedPrefValue<Boolean?> =
        SharedPrefValue.createMemory("IS_SUPPORT_GOOGLE_SERVICE", Boolean::class.java, true)
    /**
     * Declared as nullable Boolean? although it is a createLocalPlain entry; its default is true.
     */
    @JvmField
    val FCM_RUNNING: SharedPrefValue<Boolean?> =
        SharedPrefValue.createLocalPlain("FCM_RUNNING", Boolean::class.java, true)
    @JvmField
    val PUSH_CONFIGURATION: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("PUSH_CONFIGURATION",
            Boolean::class.java, false
        )
    @JvmField
    val QUESTION_SURVEY: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("QUESTION_SURVEY",
            Boolean::class.java, false
        )
    @JvmField
    val SHOW_TRACKING_TIP: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SHOW_TRACKING_TIP", Boolean::class.java, true)
    @JvmField
    val SHOW_DOWNLOAD_GUIDE_TIP: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SHOW_DOWNLOAD_GUIDE_TIP", Boolean::class.java, true)
    @JvmField
    val SHOW_DOWNLOAD_NEW_TIP: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SHOW_DOWNLOAD_NEW_TIP", Boolean::class.java, true)
    @JvmField
    val SHOW_PLAYBACK_SPEED_NEW_TIP: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("SHOW_PLAYBACK_SPEED_NEW_TIP", Boolean::class.java, true)
    /**
     * The V2 login fields below are all createSecure string entries defaulting to an empty string;
     * they are separate keys from USER_LOGIN_NAME and USER_LOGIN_PASSWORD above.
     */
    @JvmField
    val USER_LOGIN_NAME_V2: SharedPrefValue<String?> = SharedPrefValue.createSecure(
        "USER_LOGIN_NAME_V2",
        String::class.java, "", EncryptType.SYSTEM_LEVEL
    )
    @JvmField
    val USER_LOGIN_PASSWORD_V2: SharedPrefValue<String?> =
        SharedPrefValue.createSecure(
            "USER_LOGIN_PASSWORD_V2", String::class.java,
            "", EncryptType.SYSTEM_LEVEL
        )
    @JvmField
    val USER_LOGIN_PHONE_V2: SharedPrefValue<String?> = SharedPrefValue.createSecure(
        "USER_LOGIN_PHONE_V2",
        String::class.java, "", EncryptType.SYSTEM_LEVEL
    )
    @JvmField
    val USER_LOGIN_EMAIL_V2: SharedPrefValue<String?> = SharedPrefValue.createSecure(
        "USER_LOGIN_EMAIL_V2",
        String::class.java, "", EncryptType.SYSTEM_LEVEL
    )
    @JvmField
    val USER_LOGIN_ACCOUNT_V2: SharedPrefValue<String?> = SharedPrefValue.createSecure(
        "USER_LOGIN_ACCOUNT_V2",
        String::class.java, "", EncryptType.SYSTEM_LEVEL
    )
}
