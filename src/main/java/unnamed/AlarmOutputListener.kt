/*
 * Callback for a tap on an alarm output row, given by its adapter position.
 */
package unnamed

/** Hears a tap on a row of the alarm output list (its adapter position). */
interface AlarmOutputListener {
    fun onItemClick(position: Int)
}
