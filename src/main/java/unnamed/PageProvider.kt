/*
 * Default members let a component declare only what it needs. getOperation falls back to
 * operationView, which is null by default, so a component overriding neither adds no buttons.
 */
package unnamed

import android.view.View

/**
 * A component that puts buttons on the live view's operation bar: getOperation gives them.
 * The window-mode and traffic components name the same things as properties (operationView ...)
 * and say where their page stands among the pages of each orientation and whether it shows there.
 */
interface PageProvider {
    fun getOperation(): Operation<out View>? = operationView

    /** the operation, as the window-mode and traffic components name it (getOperation's default) */
    val operationView: Operation<out View>? get() = null

    /** whether the operation's button shows as selected */
    val isOperationSelected: Boolean get() = false

    /** whether the operation's button can be used */
    val isOperationEnabled: Boolean get() = true

    /** position of the page among the portrait pages (-1: none) and whether it shows in portrait */
    val portraitIndex: Int get() = -1
    /**
     * With the defaults, a page is in neither orientation: index -1 and not shown.
     */
    val isPortraitShown: Boolean get() = false

    /** position of the page among the landscape pages (-1: none) and whether it shows in landscape */
    val landscapeIndex: Int get() = -1
    val isLandscapeShown: Boolean get() = false

    /** whether the page shows in the full-screen view too */
    val isFullScreenShown: Boolean get() = false
}
