/*
 * Builds the list of setting rows for a device as a Callable, so the work can run off the main
 * thread. call() chooses which holder classes apply and passes them, with the device and context,
 * to HolderRegistry.createHolders. Its result is returned untyped for the subscriber to cast.
 */
package com.mivarex.mira.devicemgt.setting.activity

import android.content.Context
import com.mivarex.mira.devicemgt.setting.holder.AxiomSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.AxiomShareDeleteHolder
import com.mivarex.mira.devicemgt.setting.holder.DeleteHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceInfoHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceTransferHolder
import com.mivarex.mira.devicemgt.setting.holder.LineLinkHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import unnamed.HolderRegistry
import java.util.ArrayList
import java.util.concurrent.Callable

class HolderListCallable(private val ex: DeviceInfoEx?, private val context: Context?) : Callable<Any?> {

    override fun call() : Any?{
        ex?.let {
            // SCP_AXIOM devices get a fixed list; a null device or any other model falls through
            // to the default holders below.
            if(it.deviceModel ==  DeviceModel.SCP_AXIOM){
                // AXIOM设备设置项
                val list = ArrayList<Class<*>>()
                list.add(DeviceInfoHolder::class.java)
                list.add(DeviceTimeHolder::class.java)
                list.add(AxiomSettingHolder::class.java)
                if( !it.isShared){ // 不是分享设备， 显示完整的列表
                    list.add(DeviceTransferHolder::class.java)
                    list.add(LineLinkHolder::class.java)
                    list.add(DeleteHolder::class.java)
                }else{  // 分享的apxiom 设备，显示简单的列表
                    list.add(AxiomShareDeleteHolder::class.java)
                }
                // Rows are passed to createHolders in the order they were added, so a shared AXIOM
                // device gets four classes and any other AXIOM device gets six.
                return HolderRegistry.createHolders(it, context, list)
            }

        }

        return HolderRegistry.createHolders(ex, context, HolderRegistry.defaultHolders)

    }

}
