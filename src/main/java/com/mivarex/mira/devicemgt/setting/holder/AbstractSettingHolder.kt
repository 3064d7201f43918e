/*
 * Base for one row of the device settings list. It wraps the row view, keeps the device host for
 * dialogs, toasts and navigation, and runs async work through a shared subscription set.
 * Subclasses look up child views in findViews and decide per device in isSupported. Their
 * refreshUi usually calls updateVisibility and then setItemVisible.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.videogo.device.DeviceInfoEx
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import unnamed.SettingHolder
import rx.Subscriber
/**
 * view must be non-null, or the constructor throws.
 */
abstract class AbstractSettingHolder(view: View?, var host: DeviceHost?, private val subscriptions: CompositeSubscription?)
    : RecyclerView.ViewHolder(view!!), View.OnClickListener, SettingHolder{

    /** The row's view (the holder's itemView). */
    val view: View
        get() = itemView


    abstract fun getLayoutId():Int

    abstract fun findViews()

    /**
     * findViews runs inside the base constructor, before any property initializers of the subclass
     * have run.
     */
    init {
        findViews()
    }

    @CallSuper
    open fun release(){
        // Unsubscribing cancels every task added through subscribeAsync; after host is cleared,
        // showLoading, hideLoading and showToast must not be called, since they require a non-null
        // host.
        subscriptions?.unsubscribe()
        if(host != null) host = null
    }

    /**
     * 是否支持本设备项
     */
    abstract fun isSupported(ex: DeviceInfoEx?): Boolean


    protected fun showLoading(){
        host!!.activity.showWaitingDialog()
    }

    protected fun  <T : View?> findView(id : Int): T?{

        // -1 means no view; null is returned without searching.
        if(id  == -1) return null
        return view.findViewById<T>(id)
    }



    fun hideLoading(){
        host!!.activity.dismissWaitingDialog()
    }

    fun showToast(@StringRes resId: Int) {
        host!!.activity.showToast(resId)
    }

    fun<T> subscribeAsync(call: Observable<T>, subscriber: Subscriber<in T>) {
        // Does nothing when no subscription set was given; otherwise the work runs on the io
        // scheduler and results arrive on the main thread.
        subscriptions?.let {
            val scheduled = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            it.add(scheduled.subscribe(subscriber))
        }
    }

   fun setItemVisible(isSupported : Boolean){
       val lp = itemView.layoutParams
       // A hidden row gets zero size plus GONE, so it leaves no gap in the list.
       if(isSupported){
           lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
           lp.width = ViewGroup.LayoutParams.MATCH_PARENT
           itemView.visibility = View.VISIBLE
       }else{
           itemView.visibility = View.GONE
           lp.height = 0
           lp.width = 0
       }
       itemView.layoutParams = lp
   }

    companion object{
        @JvmStatic
        fun updateVisibility(holder : AbstractSettingHolder): Boolean {
            val isSupported = holder.isSupported(holder.host?.device)
            return isSupported
        }
    }

}
