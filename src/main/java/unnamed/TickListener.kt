/*
 * Single-method callback; TimeMeter's secondary constructor forwards its ticks here.
 */
package unnamed

/** Hears each second of a [TimeMeter] countdown: the seconds left (0 last). */
interface TickListener {
    fun onTick(seconds: Long)
}
