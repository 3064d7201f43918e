package com.mivarex.mira.devicemgt.setting.holder

/**
 * The kinds of rows on the device-setting screen. The ordinal is the RecyclerView view type, so
 * the adapter maps a view type back through [values] (kept in [cacheValues] after first use).
 */
enum class SettingType {
    TYPE_BLANK,
    TYPE_DEVICE_INFO,
    TYPE_DEVICE_TIME,
    TYPE_LANGUAGE,
    TYPE_VIDEO_MODE,
    TYPE_AXIOM,
    TYPE_DEFENCE_PLAN,
    TYPE_ALARM_REMIND,
    TYPE_ALARM_DURATION,
    TYPE_CHIME_TYPE,
    TYPE_DOOR_OPEN,
    TYPE_ENTRANCE_MODIFY_PASSWORD,
    TYPE_FUNCKEY_ENABLE,
    TYPE_INDICATOR_LIGHT,
    TYPE_INFRARED,
    TYPE_DEVICE_SLEEP,
    TYPE_ONLINE_TIME,
    TYPE_IPC_LINK,
    TYPE_DVR_FACE_MANAGE,
    TYPE_PORT_INFO,
    TYPE_ADVANCE_LAN_SETTING,
    TYPE_NET_RECONFIG,
    TYPE_DEVICE_REPAIR,
    TYPE_LINE,
    TYPE_DEVICE_TRANSFER,
    TYPE_DELETE_DEVICE,
    TYPE_AXIOM_SHARE_DELETE;

    companion object {
        @JvmStatic
        var cacheValues: Array<SettingType> = emptyArray()
    }
}
