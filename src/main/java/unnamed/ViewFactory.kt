/*
 * Creates, binds and counts views for DeviceChannelPair items by position and view type, and
 * releases them through recycle.
 */
package unnamed

import android.content.Context
import android.view.View

interface ViewFactory<T : View> {
    fun createView(context: Context, viewType: Int): T

    fun bindView(position: Int, view: T, item: DeviceChannelPair)

    fun getItemViewType(position: Int): Int

    fun getCount(): Int

    fun recycle()
}
