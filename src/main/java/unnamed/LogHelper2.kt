/*
 * Forwards tagged messages to Logger2 at debug, info, warning or error level, one method per
 * level.
 */
package unnamed

object LogHelper2 {

    fun logDebug(tag: String, message: String) {
        Logger2.debug(tag, message)
    }

    fun logInfo(tag: String, message: String) {
        Logger2.info(tag, message)
    }

    fun logWarning(tag: String, message: String) {
        Logger2.warn(tag, message)
    }

    fun logError(tag: String, message: String) {
        Logger2.error(tag, message)
    }
}
