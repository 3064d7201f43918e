/*
 * Base for operations with one button by default. It remembers each button the bar adds, binds it
 * at once, and binds every remembered button again on refresh() or when the owner's page changes.
 * It also moves the callback onto the current page when the page changes, and takes it off pages
 * that are removed.
 */
package unnamed

import android.util.SparseArray
import android.view.View

/**
 * Operation of one component (page): its buttons are bound to the component's selected camera and
 * window mode. The callback set with setCallback (the operation itself, implementing the
 * component's *Callback interface) is registered on the controller of the selected camera and
 * follows it when the selection changes, so controller events reach the operation and it can
 * refresh its buttons.
 */
abstract class OperationBase(private val owner: BaseComponent) : Operation<View> {
    /**
     * Buttons keyed by the index they were added with. refresh() walks only this, so a button
     * never added is never bound again.
     */
    private val views = SparseArray<View>()

    /** the listener registered on the selected camera's controller */
    @set:JvmName("assignCallback")
    var callback: PtzFragmentListener? = null

    init {
        owner.addPageHostListener(object : BaseComponent.PageHostListener<ComponentBase?> {
            override fun onPageAdded(page: ComponentBase?) {}

            // The callback leaves the old page and joins the new one before the buttons are bound
            // to the new page's camera.
            override fun onPageChanged(old: ComponentBase?, cur: ComponentBase?) {
                callback?.let {
                    old?.removeCallback(it)
                    cur?.addCallback(it)
                }
                refresh()
            }

            override fun onPageRemoved(page: ComponentBase?) {
                callback?.let { page?.removeCallback(it) }
            }
        })
    }

    /**
     * The property setter is renamed assignCallback for Java because this function has the same
     * JVM signature. Assigning the property directly skips the page registration done here.
     */
    fun setCallback(listener: PtzFragmentListener?) {
        val current = owner.currentPage
        // Removed from the current page before the swap, so that page does not keep the old
        // listener.
        callback?.let { current?.removeCallback(it) }
        callback = listener
        listener?.let { current?.addCallback(it) }
    }

    override fun getViewCount(): Int = 1

    override fun addView(index: Int, view: View) {
        views.put(index, view)
        // Bound at once, so a button shows the current camera and mode as soon as it is added.
        bindView(index, view, owner.dataSource, owner.windowMode)
    }

    override fun refresh() {
        for (i in 0 until views.size()) {
            bindView(views.keyAt(i), views.valueAt(i), owner.dataSource, owner.windowMode)
        }
    }

    override fun onLandscape() {}

    override fun onPortrait() {}
}
