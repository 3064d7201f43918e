/*
 * Wraps four SharedPrefValue entries in small typed handles that Java code reaches as static
 * fields.
 */
package unnamed

/**
 * Account settings read and written with get()/set(); each one is kept in its PreferenceKeys
 * entry.
 */
object ConfigKeys {

    /**
     * get may return null; set writes through the same SharedPrefValue.
     */
    class Key<T>(private val pref: SharedPrefValue<T>) {
        fun get(): T? = pref.value
        fun set(value: T?) = pref.setValue(value)
    }

    @JvmField
    val loginMode: Key<Int> = Key(PreferenceKeys.LOGIN_MODE)

    @JvmField
    val userId: Key<String?> = Key(PreferenceKeys.user_id)

    @JvmField
    val supportGuest: Key<Boolean> = Key(PreferenceKeys.SUPPORT_GUEST)

    @JvmField
    val guestApiDomain: Key<String?> = Key(PreferenceKeys.GUEST_API_DOMAIN)
}
