/*
 * Ties each device-setting row kind to its layout and holder class, and turns a list of holder
 * classes into the row kinds a settings list shows. The entries list is the single source for all
 * of this. defaultHolders filters it down to the classes an ordinary device uses. holderTable is
 * built from it on first use by reading each class's @SettingHolderBinding, and createHolders
 * reads that same annotation. A holder class therefore needs the annotation both to be found by
 * kind and to produce a row.
 */
package unnamed

import android.content.Context
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.setting.holder.AdvanceLanSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.AlarmDurationHolder
import com.mivarex.mira.devicemgt.setting.holder.AlarmRemindHolder
import com.mivarex.mira.devicemgt.setting.holder.ChimeTypeHolder
import com.mivarex.mira.devicemgt.setting.holder.DefencePlanHolder
import com.mivarex.mira.devicemgt.setting.holder.DoorOpenHolder
import com.mivarex.mira.devicemgt.setting.holder.EntrancePasswordHolder
import com.mivarex.mira.devicemgt.setting.holder.FuncKeyEnableHolder
import com.mivarex.mira.devicemgt.setting.holder.NetReconfigHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceNetRepairHolder
import com.mivarex.mira.devicemgt.setting.holder.DevicePortInfoHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceSleepHolder
import com.mivarex.mira.devicemgt.setting.holder.IndicatorLightHolder
import com.mivarex.mira.devicemgt.setting.holder.InfraredHolder
import com.mivarex.mira.devicemgt.setting.holder.OnlineTimeHolder
import com.mivarex.mira.devicemgt.setting.holder.AxiomSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.AxiomShareDeleteHolder
import com.mivarex.mira.devicemgt.setting.holder.BlankViewHolder
import com.mivarex.mira.devicemgt.setting.holder.DeleteHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceInfoHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceLanguageHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceTransferHolder
import com.mivarex.mira.devicemgt.setting.holder.DvrFaceManageHolder
import com.mivarex.mira.devicemgt.setting.holder.LineLinkHolder
import com.mivarex.mira.devicemgt.setting.holder.LinkCameraHolder
import com.mivarex.mira.devicemgt.setting.holder.SettingType
import com.mivarex.mira.devicemgt.setting.holder.VideoModelHolder
import com.videogo.device.DeviceInfoEx

/**
 * Which holder class and row layout show each kind of device-setting row. A holder class names
 * its row kind with @SettingHolderBinding; the layout given here is the one its getLayoutId()
 * returns (-1: a row with no layout, shown as a blank row). Only holders that are in the build are
 * listed; a holder class joins here when it comes in.
 */
object HolderRegistry {

    /**
     * The order counts twice: defaultHolders keeps it as the screen order, and holderTable keeps
     * it as its iteration order. Each pair is (layout id, holder class). The layout id is never
     * used as a key in this file, so the two delete holders can share one layout.
     */
    private val entries: List<Pair<Int, Class<*>>> = listOf(
        -1 to BlankViewHolder::class.java,
        R.layout.layout_device_setting_base_info to DeviceInfoHolder::class.java,
        R.layout.layout_device_setting_time to DeviceTimeHolder::class.java,
        R.layout.layout_device_setting_language to DeviceLanguageHolder::class.java,
        R.layout.layout_device_setting_video_mode to VideoModelHolder::class.java,
        R.layout.layout_device_setting_axiom to AxiomSettingHolder::class.java,
        R.layout.layout_device_setting_defence_plan to DefencePlanHolder::class.java,
        R.layout.layout_device_setting_alarm_remind to AlarmRemindHolder::class.java,
        R.layout.layout_device_setting_alarm_duration to AlarmDurationHolder::class.java,
        R.layout.layout_chime_type to ChimeTypeHolder::class.java,
        R.layout.layout_device_setting_door_open to DoorOpenHolder::class.java,
        R.layout.layout_device_setting_entrance_password to EntrancePasswordHolder::class.java,
        R.layout.layout_device_setting_funckey_enable to FuncKeyEnableHolder::class.java,
        R.layout.layout_indicator_light to IndicatorLightHolder::class.java,
        R.layout.layout_device_setting_infrared to InfraredHolder::class.java,
        R.layout.layout_device_sleep to DeviceSleepHolder::class.java,
        R.layout.layout_device_setting_online_time to OnlineTimeHolder::class.java,
        R.layout.layout_device_setting_ipc_link to LinkCameraHolder::class.java,
        R.layout.layout_device_setting_dvr_face to DvrFaceManageHolder::class.java,
        R.layout.layout_device_setting_port_info to DevicePortInfoHolder::class.java,
        R.layout.layout_device_setting_advance_lan to AdvanceLanSettingHolder::class.java,
        R.layout.layout_device_setting_net_reconfig to NetReconfigHolder::class.java,
        R.layout.layout_device_setting_repair to DeviceNetRepairHolder::class.java,
        R.layout.line_link_setting_layout to LineLinkHolder::class.java,
        R.layout.layout_device_setting_device_transfer to DeviceTransferHolder::class.java,
        R.layout.layout_device_setting_delete to DeleteHolder::class.java,
        R.layout.layout_device_setting_delete to AxiomShareDeleteHolder::class.java
    )

    /** The rows of an ordinary (not AXIOM) device, in the order the screen shows them. */
    @JvmStatic
    val defaultHolders: List<Class<*>> = entries.map { it.second }
        .filter { it != BlankViewHolder::class.java && it != AxiomSettingHolder::class.java && it != AxiomShareDeleteHolder::class.java }

    /**
     * The table is built on the first getHolderMap call, so the annotation reflection runs once,
     * and the lazy delegate's default mode computes it a single time even if several threads ask
     * together. When two classes carry the same SettingType, the later entry replaces the earlier
     * one's value. It keeps the earlier one's place in iteration order, because LinkedHashMap
     * keeps the first insertion position on a repeated put.
     */
    private val holderTable: Map<SettingType, Pair<Int, Class<*>>> by lazy {
        val map = LinkedHashMap<SettingType, Pair<Int, Class<*>>>()
        for (entry in entries) {
            // A class without @SettingHolderBinding is skipped and has no kind to be looked up by.
            // BlankViewHolder at -1 is in the table only if it carries the annotation.
            val binding = entry.second.getAnnotation(SettingHolderBinding::class.java) ?: continue
            map[binding.type] = entry
        }
        map
    }

    /** Row kind to (row layout, holder class). */
    @JvmStatic
    fun getHolderMap(): Map<SettingType, Pair<Int, Class<*>>> = holderTable

    /**
     * The row kinds of the given holder classes, in their order; a class without
     * @SettingHolderBinding is left out. Whether a row applies to the device is decided by the
     * row itself when it is shown.
     */
    @JvmStatic
    fun createHolders(ex: DeviceInfoEx?, context: Context?, holders: List<Class<*>>): ArrayList<SettingType> {
        // A new list is made on each call, so the caller may change it. Input order and duplicates
        // are kept. Passing defaultHolders gives an ordinary device's kinds in screen order, and
        // an empty list gives an empty result.
        val types = ArrayList<SettingType>()
        for (clazz in holders) {
            val binding = clazz.getAnnotation(SettingHolderBinding::class.java) ?: continue
            types.add(binding.type)
        }
        return types
    }
}
