package unnamed

/**
 * Flags of the account flows kept in the app's preferences.
 */
object DefaultValues {
    /** Set while a region migration of the account is waiting to be confirmed by a new login. */
    @JvmField
    val migrationPending: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("MIGRATION_PENDING", Boolean::class.java, false)
}
