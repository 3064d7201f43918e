/*
 * Holds a system name marked @Transient, which Gson skips by default when it serializes
 * subclasses.
 */
package unnamed

open class SystemNameHolder(
    @Transient private val systemName: String
)
