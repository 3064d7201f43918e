/*
 * Lists the kinds of alarm-host extension device. Each constant holds a string resource for its
 * label, an integer type code from FLAG, drawables for the online and offline states, and a
 * maxNum. getDeviceType turns a code back into its constant by scanning values(). The setters
 * write to the shared enum constant, so a change is seen by every user of that constant for the
 * rest of the process.
 */
package com.videogo.pre.model.device.alarmhost;

import java.io.Serializable;

import com.mivarex.mira.R;

/**
 * Functional describe: 扩展设备类型
 */
public enum ExtDeviceType implements Serializable {
    /**
     * The arguments, in order, are the label resource, the FLAG code, the online drawable, the
     * offline drawable and maxNum. Only the first five constants set a positive maxNum (32, 8, 2,
     * 2, 4). The rest pass -1, and no code here reads that value.
     */
    Detector(R.string.detetor, 
            FLAG.TYPE_DETECTOR, R.drawable.alarm_detector_icon_normal,
            R.drawable.alarm_detector_icon_off, 32),
    RemoteControl(R.string.remote_control,
            FLAG.TYPE_REMOTE_CONTROL, R.drawable.alarm_remote_control_icon_normal,
            R.drawable.alarm_remote_control_icon_off, 8),
    OutputModule(R.string.output_module,
            FLAG.TYPE_OUTPUT_MODULE, R.drawable.alarm_output_module_icon_normal,
            R.drawable.alarm_output_module_icon_off, 2),
    Repeaters(R.string.repeaters,
            FLAG.TYPE_REPEATERS, R.drawable.alarm_repeaters_icon_normal,
            R.drawable.alarm_repeaters_icon_off, 2),
    RadioAlarm(R.string.radio_alarm,
            FLAG.TYPE_RADIO_ALARM, R.drawable.alarm_radio_alarm_icon_normal,
            R.drawable.alarm_radio_alarm_icon_off, 4),
            /**
             * Trigger and Card use the same drawable for both states, so the offline look can't
             * differ from the online one.
             */
            Trigger(R.string.trigger,
                    FLAG.TYPE_TRIGGER, R.drawable.alarm_trigger_icon,
                    R.drawable.alarm_trigger_icon, -1),

    CardReader(R.string.wireless_card_reader,
            FLAG.TYPE_WIRELESS_CARD_READER, R.drawable.card_reader_normal,
            R.drawable.card_reader_off, -1),
    KeyPad(R.string.wireless_key_pad,
            FLAG.TYPE_WIRELESS_KEY_PAD, R.drawable.keypad_normal,
            R.drawable.keypad_off, -1),
    /**
     * WiredSiren reuses the radio alarm drawables, and WiredOutputModule and WirelessReceiver
     * reuse the output module ones. Changing those drawables changes how all of these types look.
     */
    WiredSiren(R.string.wired_siren,
            FLAG.TYPE_WIRED_SIREN, R.drawable.alarm_radio_alarm_icon_normal,
            R.drawable.alarm_radio_alarm_icon_off, -1),
    WiredOutputModule(R.string.wired_output_module,
            FLAG.TYPE_WIRED_OUTPUT_MODULE, R.drawable.alarm_output_module_icon_normal,
            R.drawable.alarm_output_module_icon_off, -1),

    WirelessReceiver(R.string.wireless_receiver,
            FLAG.TYPE_WIRELESS_RECEIVER, R.drawable.alarm_output_module_icon_normal,
            R.drawable.alarm_output_module_icon_off, -1),
    WiredKeyPad(R.string.wired_key_pad,
            FLAG.TYPE_WIRED_KEY_PAD, R.drawable.keypad_normal,
            R.drawable.keypad_off, -1),
    Card(R.string.card, 
            FLAG.TYPE_CARD, R.drawable.ic_card,
            R.drawable.ic_card, -1);

    /**
     * Holds a string resource id, not the display text. It must be resolved through Android
     * resources before it is shown.
     */
    private int name;
    private int type;
    private int drawableId;
    private int drawableOffLineId;
    private int maxNum;

    /**
     * The codes run from 1 to 13 with no repeats, and each is used by exactly one constant, so a
     * lookup by code matches at most one constant.
     */
    public interface FLAG{
        int TYPE_DETECTOR = 1;
        int TYPE_REMOTE_CONTROL = 2;
        int TYPE_OUTPUT_MODULE = 3;
        int TYPE_REPEATERS = 4;
        int TYPE_RADIO_ALARM = 5;
        int TYPE_TRIGGER = 6;

        int TYPE_WIRELESS_CARD_READER = 7;
        int TYPE_WIRELESS_KEY_PAD = 8;
        int TYPE_WIRED_SIREN = 9;
        int TYPE_WIRED_OUTPUT_MODULE = 10;

        int TYPE_WIRELESS_RECEIVER = 11;
        int TYPE_WIRED_KEY_PAD = 12;
        int TYPE_CARD = 13;
    }

    private ExtDeviceType(int name, int type, int drawableId, int drawableOffLineId, int maxNum){
        this.name = name;
        this.type = type;
        this.drawableId = drawableId;
        this.drawableOffLineId = drawableOffLineId;
        this.maxNum = maxNum;
    }

    public final int getName() {
        return name;
    }

    /**
     * Changing a field here changes the enum constant itself for every caller, not a copy.
     */
    public final void setName(int name) {
        this.name = name;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getDrawableId() {
        return drawableId;
    }

    public final void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public final int getDrawableOffLineId() {
        return drawableOffLineId;
    }

    public final void setDrawableOffLineId(int drawableOffLineId) {
        this.drawableOffLineId = drawableOffLineId;
    }

    public final int getMaxNum() {
        return maxNum;
    }

    public final void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches. For
     * example, 9 gives WiredSiren, and 0 or 14 give null, which callers must handle.
     */
    public static ExtDeviceType getDeviceType(int type) {
        for (ExtDeviceType deviceType : ExtDeviceType.values()) {
            if (deviceType.getType() == type) {
                return deviceType;
            }
        }
        return null;
    }
}
