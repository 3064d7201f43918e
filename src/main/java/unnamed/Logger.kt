/*
 * Forwards Kotlin callers' debug and info calls, with their tag and nullable text, to Logger2.
 */
package unnamed

/**
 * Log calls of the alarm hub code, written through Logger2.
 */
object Logger {

    @JvmStatic
    fun debug(tag: String, message: String?) {
        Logger2.debug(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String?) {
        Logger2.log(tag, message)
    }
}
