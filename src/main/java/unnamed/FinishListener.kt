/*
 * One callback with no arguments, called when a countdown reaches its end.
 */
package unnamed

/** Hears the end of a [TimeMeter] countdown. */
interface FinishListener {
    fun onFinish()
}
