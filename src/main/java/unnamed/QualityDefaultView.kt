/*
 * Quality-mode controller that adds no behaviour; initCallbacks only calls the parent's version.
 */
package unnamed

/**
 * 画质，默认Controller
 */
class QualityDefaultView(context: ComponentContext) : QualityModeController(context) {
    override fun initCallbacks() {
        super.initCallbacks()
    }
}
