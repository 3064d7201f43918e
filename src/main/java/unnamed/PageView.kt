package unnamed

import android.view.View

/**
 * Another name of Operation (the buttons a component puts on the live view's operation bar), as
 * the zoom button family names it.
 */
typealias PageView<V> = Operation<V>
