/*
 * Contract for title parts that react through onOrientationChanged.
 */
package unnamed

interface TitleOrientation {
    fun onOrientationChanged()
}
