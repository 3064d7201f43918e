/*
 * Declares per-user preference values, mostly maps, each backed by storage named after
 * Pref.userId. Each entry passes a lambda rather than the id itself, so the id is read only when
 * an entry first opens its storage, and again after clearAll drops that handle. The
 * security-source maps use USER_LEVEL encryption except vtduCache, while loginName,
 * fingerprintsEnabled and preVideoLevel live in local storage.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType

object AppPrefs {
    /**
     * Map of string to string kept in security storage but written with NO_ENCRYPT, unlike the
     * other security maps here.
     */
    @JvmField
    val vtduCache: PrefMap<String, String> = PrefMap.Factory.createSecurity(
        "VTDU_CACHE",
        { Pref.userId },
        EncryptType.NO_ENCRYPT,
        object : TypeToken<HashMap<String?, String?>?>() {
        }.type
    )


    /**
     * 防盗模式密码
     */
    @JvmField
    val safeModePassword: PrefMap<String, String> = PrefMap.Factory.createSecurity(
        "DEVICE_SAFE_MODE_PWD",
        { Pref.userId },
        EncryptType.USER_LEVEL,
        object : TypeToken<HashMap<String?, String?>?>() {
        }.type
    )

    /**
     * 设备验证码
     */
    @JvmField
    val verifyCode: PrefMap<String, String> = PrefMap.Factory.createSecurity(
        "DEVICE_VERIFY_CODE",
        { Pref.userId },
        EncryptType.USER_LEVEL,
        object : TypeToken<HashMap<String?, String?>?>() {
        }.type
    )

    /**
     * 设备上次登录的账户
     */
    @JvmField
    val loginName: PrefMap<String, String> = PrefMap.Factory.createLocal(
        "DEVICE_LOGIN_NAME",
        { Pref.userId },
        EncryptType.USER_LEVEL, object : TypeToken<HashMap<String?, String?>?>() {
        }.type
    )

    /**
     * 设备上次登录的密码
     */
    @JvmField
    val loginPassword: PrefMap<String?, String?> = PrefMap.Factory.createSecurity(
        "DEVICE_LOGIN_PASSWORD",
        { Pref.userId },
        EncryptType.USER_LEVEL, object : TypeToken<HashMap<String?, String?>?>() {
        }.type
    )


    /**
     * A single Boolean rather than a map; it has no default, so its value reads null until
     * something is stored.
     */
    @JvmField
    val fingerprintsEnabled: SharedPrefValue<Boolean> = SharedPrefValue.createLocalWithSpName(
        "FINGERPRINTS_ENABLE",
        Boolean::class.java
    ) { Pref.userId }

    /**
     * 预览清晰度
     */
    @JvmField
    val preVideoLevel: PrefMap<String, Int> = PrefMap.Factory.createLocal(
        "PRE_VIDEO_LEVEL",
        { Pref.userId },
        EncryptType.NO_ENCRYPT, object : TypeToken<HashMap<String?, Int?>?>() {
        }.type
    )


    /**
     * Forgets the opened storage of the six values listed below, so their next access calls
     * Pref.userId again; stored data is left as it is.
     */
    @JvmStatic
    fun clearAll() {
        vtduCache.clearCache()
        safeModePassword.clearCache()
        verifyCode.clearCache()
        loginName.clearCache()
        loginPassword.clearCache()
        fingerprintsEnabled.clearCache()
    }

}
