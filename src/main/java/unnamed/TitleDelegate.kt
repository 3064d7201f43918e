/*
 * Contract for title delegates exposing a single release() hook.
 */
package unnamed

interface TitleDelegate {
    fun release()
}
