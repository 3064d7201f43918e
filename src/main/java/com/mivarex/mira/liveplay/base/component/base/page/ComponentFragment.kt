/*
 * Fragment version of the same page binding: it registers with a ComponentPage, moves the
 * listeners in items to the controller's current page on each change, and forwards view creation
 * and destruction to pageView. Listeners added through addItem are stored and attached to the
 * current page at once, so later page switches carry them over.
 */
package com.mivarex.mira.liveplay.base.component.base.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.videogo.app.BaseFragment
import unnamed.BaseComponent
import unnamed.ComponentBase
import unnamed.ComponentPage
import unnamed.DeviceChannelPair
import unnamed.Displayable
import unnamed.PtzFragmentListener

open class ComponentFragment: BaseFragment(),Displayable {
    var controller: ComponentPage? = null
    var pageView:ComponentBase? = null
    protected  var visible = false;
    protected val handler by lazy { Handler(Looper.getMainLooper()) }
    private var items : ArrayList<PtzFragmentListener> = ArrayList()

    /**
     * The cast throws if the parent is a different fragment type, and gives null when there is no
     * parent.
     */
    open fun getLivePlayFragment(): LivePlayFragment?{
        return this.parentFragment as LivePlayFragment?;
    }

    final override fun bindController(controller: ComponentPage?) {
        this.controller = controller
        this.controller?.let { it.addPageHostListener(object : BaseComponent.PageHostListener<ComponentBase?> {
            override fun onPageAdded(unuse: ComponentBase?) {}
            override fun onPageChanged(old: ComponentBase?, cur: ComponentBase?) {
                for (item in items){
                    old?.removeCallback(item)
                }
                for (item in items){
                    cur?.addCallback(item)
                }
                pageView = cur
            }
            override fun onPageRemoved(unuse: ComponentBase?) {}
        }
        )
        }
        pageView = this.controller?.currentPage
    }

    final override fun setPageVisible(show: Boolean) {
        visible = show
    }

    final override fun isAttached(): Boolean {
        return isAdded
    }

    override fun onPageShow() {

    }

    override fun onPageHide() {

    }

    /**
     * Needs a bound controller; hiding is handed to ComponentPage.hideDefault.
     */
    final override fun hide() {
        ComponentPage.hideDefault(controller!!)

    }

    /**
     * Storing the item lets onPageChanged and onDestroyView reach it later; if no page is current
     * yet, it is attached at the next page change.
     */
    fun addItem(item: PtzFragmentListener){
        items.add(item)
        pageView?.addCallback(item)
    }

    override fun addChild(displayable: Displayable) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageView?.let {
            it.onViewCreated()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        pageView?.let {
            it.onDestroyView()
        }
        for (item in items){
            pageView?.removeCallback(item)
        }

    }

    fun getDataSource(): DeviceChannelPair?{
        return  controller?.dataSource
    }

}
