/*
 * Turns a list of SettingType values into RecyclerView rows, using each type's ordinal as the view
 * type. For each view type it builds a holder by reflection from HolderRegistry's layout-and-class
 * pair, with a blank holder as the fallback. Every holder gets the same host and one shared
 * CompositeSubscription, which the owner unsubscribes.
 */
package com.mivarex.mira.devicemgt.setting.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.BlankViewHolder
import com.mivarex.mira.devicemgt.setting.holder.SettingType

import java.util.ArrayList

import rx.subscriptions.CompositeSubscription

import unnamed.DeviceHost
import unnamed.HolderRegistry
import unnamed.Logger2

class DeviceSettingAdapter(context: Context, private val host: DeviceHost?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<SettingType> = ArrayList()
    /**
     * Handed to every holder created here, so one unsubscribe call ends them all.
     */
    val subscriptions = CompositeSubscription()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only returns AbstractSettingHolder instances.
        val settingHolder = holder as AbstractSettingHolder
        Logger2.log("DeviceSettingAdapter", "onCreateViewHolder()$position")
        settingHolder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger2.log("DeviceSettingAdapter", "onCreateViewHolder()$viewType")
        // Maps the view type back to a SettingType. SettingType.values() is cached in
        // SettingType.cacheValues on first use. A view type of 3 picks values[3], and one beyond
        // the array's size gives null, which yields a blank holder.
        val typeData = SettingType.cacheValues.let { cacheValues ->
            val values = if (cacheValues.isEmpty()) SettingType.values().also { SettingType.cacheValues = it } else cacheValues
            if (viewType < values.size) values[viewType] else null
        }
        return createHolder(typeData, parent)
    }

    override fun getItemViewType(position: Int) = items[position].ordinal

    override fun getItemCount() = items.size

    /**
     * Wraps a bare View, so the row has no layout.
     */
    private fun createBlankHolder() = BlankViewHolder(View(host?.activity), host, subscriptions)

    private fun createHolder(type: SettingType?, parent: ViewGroup): AbstractSettingHolder {
        type ?: return createBlankHolder()
        val holderMap = HolderRegistry.getHolderMap()
        // Each entry pairs a layout resource ID (first) with a holder class (second). A type with
        // no entry or a non-positive ID gets a blank holder.
        val holderInfo = holderMap[type]
        return holderInfo?.takeIf { it.first > 0 }?.let { info ->
            val clazz = info.second as Class<AbstractSettingHolder>
            try {
                val view = inflater.inflate(info.first, parent, false)
                // Holder classes must declare a (View, DeviceHost, CompositeSubscription)
                // constructor. A missing constructor, an inflate failure or any other exception
                // falls back to a blank row.
                val cst = clazz.getDeclaredConstructor(View::class.java, DeviceHost::class.java, CompositeSubscription::class.java)
                cst.newInstance(view, host, subscriptions)
            } catch (e: Exception) {
                createBlankHolder()
            }
        } ?: createBlankHolder()
    }
}
