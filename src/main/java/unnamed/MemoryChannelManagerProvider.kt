/*
 * Gives Kotlin callers static access to the single MemoryChannelManager, whose list is kept in
 * preferences.
 */
package unnamed

/**
 * Hands out the app's MemoryChannelManager (the in-memory list of channels shown in the lists), so
 * a screen that drops a device can clear its channels there too.
 */
object MemoryChannelManagerProvider {
    @JvmStatic
    fun getManager(): MemoryChannelManager = MemoryChannelManager.getInstance()
}
