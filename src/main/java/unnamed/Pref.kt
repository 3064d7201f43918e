package unnamed

/**
 * The current user, as the per-user preference stores need it.
 */
object Pref {
    /** Id of the logged-in user, or null when nobody is logged in. */
    @JvmStatic
    val userId: String?
        get() = PreferenceKeys.user_id.value
}
