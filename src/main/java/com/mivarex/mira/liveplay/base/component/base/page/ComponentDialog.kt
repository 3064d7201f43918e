/*
 * A dialog that serves as a Displayable view for a ComponentPage controller. Binding registers a
 * page host listener: whenever the current page changes, every listener in items moves from the
 * old page to the new one, and pageView follows. onViewCreated and onDestroyView are forwarded to
 * the current pageView, and dismissal goes back through the controller instead of closing the
 * dialog directly.
 */
package com.mivarex.mira.liveplay.base.component.base.page

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.videogo.app.BaseDialog
import unnamed.BaseComponent
import unnamed.ComponentBase
import unnamed.ComponentPage
import unnamed.DeviceChannelPair
import unnamed.Displayable
import unnamed.PtzFragmentListener

open class ComponentDialog:BaseDialog(),Displayable {
    var controller: ComponentPage? = null
    var visible =false
    protected  var pageView: ComponentBase? = null
    protected var items : ArrayList<PtzFragmentListener> = ArrayList()
    val handler by lazy { Handler(Looper.getMainLooper()) }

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
        // Set after registering, so pageView starts at the controller's current page before any
        // change is reported.
        pageView = this.controller?.currentPage
    }

    final override fun setPageVisible(show: Boolean) {
        visible = show
    }

    final override fun isAttached(): Boolean {
        return isAdded
    }

    final override fun onPageHide() {

    }

    /**
     * Hiding goes through ComponentPage.hideDefault, so the controller decides how the dialog
     * closes; with no controller nothing happens.
     */
    override fun dismiss() {
        controller?.let { ComponentPage.hideDefault(it) }
    }

    /**
     * If the dialog closes while the controller still reports it displayed, the controller is told
     * to hide too, keeping both in step.
     */
    override fun onDismiss(dialog: DialogInterface) {
        controller?.let { if (it.isDisplayed) {dismiss()
        }}
    }

    final override fun addChild(displayable: Displayable) {

    }

    final override fun onPageShow() {

    }

    /**
     * Each transaction or FragmentManager based show overload always throws
     * IllegalAccessException, so the dialog cannot be opened that way.
     */
    override fun show(
        transaction: FragmentTransaction?,
        tag: String?
    ): Int {
        throw IllegalAccessException(" Please use show() ")

    }

    override fun show(manager: FragmentManager?, tag: String?)  {
        throw IllegalAccessException(" Please use show() ")


    }

    override fun showNow(manager: FragmentManager?, tag: String?) {
        throw IllegalAccessException(" Please use show() ")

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
        // After the view is destroyed, the current page keeps no listener from items.
        for (item in items){
            pageView?.removeCallback(item)
        }
    }

    fun getDataSource(): DeviceChannelPair?{
        return  controller?.dataSource
    }


}
