/*
 * Base view holder that gives every subclass the shared AlarmOutputListener as binder.
 */
package com.mivarex.mira.devicemgt.dndmode

import android.support.v7.widget.RecyclerView
import android.view.View
import unnamed.AlarmOutputListener

abstract class RecyclerViewHolder<T>(view : View, val binder : AlarmOutputListener): RecyclerView.ViewHolder(view) {

}
