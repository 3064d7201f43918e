/*
 * Defines the alarm types an entrance-door device's alarm filter can offer, each tying a major and
 * minor log code to a string resource for its name and a drawable resource for its icon. Two
 * static arrays fix which types are offered, and in what order: one for the K1T8003MF model and
 * one default list. getFilterTypeByModel picks between them from a device model string. Nothing
 * here holds state beyond these constant tables.
 */
package com.videogo.pre.model.device.entracedoor;

import com.videogo.device.UniqueDeviceModel;

import com.mivarex.mira.R;
/**
 * 告警
 *
 */
public enum EntraceSelectMainAlarmType {

    /**
     * logMajor:5
     * LogMinjor: 0x00000015
     */
    OPEN_DOOR(5, 21, R.string.open_door, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor:0x00000016
     */
    CLOSE_DOOR(5, 22, R.string.close_door, R.drawable.close_alarm),

    /**
     * logMajor:2
     * LogMinjor: 0x400                 上电
     * typeName: device_power_on
     */
    POWER_ON(2, 1024, R.string.device_power_on, R.drawable.electrify_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000404            防拆报警
     */
    TAMPER_ALARM(1, 1028, R.string.tamper_alarm, R.drawable.tamper_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x9                     非法卡片
     */
    ILLEGAL_CARD(5, 9, R.string.illegal_card, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x27                    非法指纹
     */
    ILLEGAL_FINGERPRINT(5, 39, R.string.illegal_fingerprint, R.drawable.fingerprint_alarm),

    /**
     * logMajor:1
     * LogMinjor: 0x00000408            输入报警
     */
    INPUT_ALARM(1, 1032, R.string.alarm_input, R.drawable.input_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x1b
     * typeName: device_set_door_open_error
     */
    OPEN_DOOR_ERROR(5, 27, R.string.device_set_door_open_error, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x1c
     * typeName: device_set_door_open_timeout
     */
    OPEN_DOOR_TIMEOUT(5, 28, R.string.device_set_door_open_timeout, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x31                    指纹不存在
     * typeName: device_set_fingerprint_not_exist
     */
    FINGERPRINT_NOT_EXIST(5, 49, R.string.device_set_fingerprint_not_exist, R.drawable.fingerprint_alarm),

    /**
     * This semicolon closes the constant list; it is required because fields, a constructor and
     * methods follow.
     */
    ;

    /**
     * 报警主类型
     */
    public int logMajor;
    /**
     * 报警从类型
     */
    public int logMinjor;
    /**
     * 类型名称字符串资源
     */
    public int typeName;
    /**
     * 报警类型图标资源
     */
    public int resId;

    /**
     * Stores the four constructor arguments in order, so each constant's (logMajor, logMinjor)
     * pair comes from its declaration. For example, OPEN_DOOR_ERROR stores 5 and 27, and 27 is the
     * 0x1b in its doc comment.
     */
    EntraceSelectMainAlarmType(int logMajor, int logMinjor, int typeName, int resId) {
        this.logMajor = logMajor;
        this.logMinjor = logMinjor;
        this.typeName = typeName;
        this.resId = resId;
    }

    /**
     * K1T8003MF 型号筛选列表类型
     */
    public static EntraceSelectMainAlarmType[] k1t8003mf = {
            EntraceSelectMainAlarmType.OPEN_DOOR,
            EntraceSelectMainAlarmType.OPEN_DOOR_TIMEOUT,
            EntraceSelectMainAlarmType.OPEN_DOOR_ERROR,
            EntraceSelectMainAlarmType.CLOSE_DOOR,
            EntraceSelectMainAlarmType.POWER_ON,
            EntraceSelectMainAlarmType.TAMPER_ALARM,
            EntraceSelectMainAlarmType.ILLEGAL_CARD,
            EntraceSelectMainAlarmType.ILLEGAL_FINGERPRINT,
            EntraceSelectMainAlarmType.FINGERPRINT_NOT_EXIST,
    };

    /**
     * 默认筛选列表类型
     */
    public static EntraceSelectMainAlarmType[] defaults = {
            EntraceSelectMainAlarmType.OPEN_DOOR,
            EntraceSelectMainAlarmType.CLOSE_DOOR,
            EntraceSelectMainAlarmType.POWER_ON,
            EntraceSelectMainAlarmType.TAMPER_ALARM,
            EntraceSelectMainAlarmType.ILLEGAL_CARD,
            EntraceSelectMainAlarmType.ILLEGAL_FINGERPRINT,
            EntraceSelectMainAlarmType.INPUT_ALARM
    };

    /**
     * 根据设备型号取筛选列表类型
     *
     * @param model 设备型号
     * @return 筛选列表类型
     */
    public static EntraceSelectMainAlarmType[] getFilterTypeByModel(String model) {
        // The model check is done by UniqueDeviceModel.Companion. A match yields nine types: the
        // K1T8003MF list adds the timeout, open-error and fingerprint-not-exist entries and leaves
        // out INPUT_ALARM.
        if (UniqueDeviceModel.Companion.isK1t8003mf(model)) {
            // Returns the shared static array itself, so a caller that writes into it changes what
            // later calls return.
            return k1t8003mf;
        } else {
            // Any other model gets the seven-type default list, which ends with INPUT_ALARM.
            return defaults;
        }
    }

}
