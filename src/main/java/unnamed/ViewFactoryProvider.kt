/*
 * Exposes a view factory for any subtype of View.
 */
package unnamed

import android.view.View

interface ViewFactoryProvider {
    val viewFactory: ViewFactory<out View>
}
