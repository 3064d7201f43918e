package unnamed

import com.mivarex.mira.devicemgt.setting.holder.SettingType

/**
 * Marks a device-setting row holder with the row type it shows. HolderRegistry reads it at run
 * time to map each holder class to its SettingType.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SettingHolderBinding(val type: SettingType)
