/*
 * Callbacks for quality and resolution changes, added to PtzFragmentListener.
 */
package unnamed

interface QualityControllerCallback : PtzFragmentListener {
    fun onQualityChanged()
    fun onResolutionChanged()
}
