/*
 * RecyclerView adapter that shows each AddDeviceType as an image and a name. A click is posted to
 * the default EventBus as an ItemClickEvent holding the clicked position and the clazzName given
 * at construction; subscribers use that name to tell which screen sent it. Assigning items does
 * not notify the view, so the list is set before the adapter is attached.
 */
package com.mivarex.mira.add.choose

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.videogo.devicemgt.add.AddDeviceType
import org.greenrobot.eventbus.EventBus
import com.mivarex.mira.R as ResourceIds

/**
 * 设备类型选择适配器
 */
class DeviceTypeChooseAdapter(val clazzName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AddDeviceType> = ArrayList()

    private var inflater: LayoutInflater? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates VH.
        var vh = holder as VH
        val type = items[position]


        // The listener is replaced on every bind. It reads adapterPosition when clicked, not the
        // bind-time position.
        vh.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                EventBus.getDefault().post(ItemClickEvent(vh.adapterPosition, clazzName))
            }
        })

        vh.imageView?.setImageResource(type.smallDeviceImage)

        vh.nameView?.setText(type.deviceTypeName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (inflater == null) {
            // The inflater is created from the first parent's context and reused for all later
            // holders.
            inflater = LayoutInflater.from(parent.context)
        }
        return VH(inflater!!.inflate(ResourceIds.layout.item_device_sub_type_choose, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class ItemClickEvent(val position: Int, val simpleClassName:String){
    }


    inner class VH(itemView: View?) : RecyclerView.ViewHolder(itemView!!){
        /**
         * The views are nullable, so a layout without these ids leaves them null and the binds
         * above skip them.
         */
        val imageView: ImageView? = itemView?.findViewById(ResourceIds.id.device_image_iv)
        val  nameView : TextView? = itemView?.findViewById(ResourceIds.id.device_name_tv)
    }
}
