/*
 * Builds a WheelTimePicker whose columns are zero-padded number strings. The range calls record
 * whether hours are shown and the maximum in seconds, and create builds the picker from them. The
 * selection and cyclic calls act on that picker, so they must come after create. A listener may be
 * set before or after create, because it is stored and applied in both cases.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.WheelTimePicker;

/**
 * Builds the alarm screens' duration picker (a WheelTimePicker of "00".."59" entries) for a
 * maximum duration in seconds: under an hour as minutes and seconds, otherwise as hours, minutes
 * and seconds. The minute column (or the hour column) only goes as far as the maximum allows.
 * Callers read the result from {@link #picker}.
 */
public class AlarmTimePickerBuilder {

    /**
     * Null until create runs.
     */
    public WheelTimePicker<String> picker;

    private Context context;
    private boolean withHours;
    private int maxSeconds;
    private WheelTimePicker.OnPickListener listener;

    public AlarmTimePickerBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /** Minutes and seconds, up to maxSeconds. */
    public AlarmTimePickerBuilder setMinuteSecondMax(int maxSeconds) {
        this.withHours = false;
        this.maxSeconds = maxSeconds;
        return this;
    }

    public AlarmTimePickerBuilder minuteSecondRange(int maxSeconds) {
        return setMinuteSecondMax(maxSeconds);
    }

    /** Hours, minutes and seconds, up to maxSeconds. */
    public AlarmTimePickerBuilder setHourMinuteSecondMax(int maxSeconds) {
        this.withHours = true;
        this.maxSeconds = maxSeconds;
        return this;
    }

    public AlarmTimePickerBuilder hourMinuteSecondRange(int maxSeconds) {
        return setHourMinuteSecondMax(maxSeconds);
    }

    /** Makes the picker; setContext and one of the range calls come first. */
    public AlarmTimePickerBuilder create() {
        picker = new WheelTimePicker<>(context);
        if (withHours) {
            // The hour column is 00 to maxSeconds/3600; for example, 7200 s gives 00 to 02.
            // Minutes and seconds always run 00 to 59.
            picker.setPicker(numbers(maxSeconds / 3600), numbers(59), numbers(59));
        } else {
            // The minute column is 00 to min(59, maxSeconds/60); for example, 150 s gives 00 to
            // 02, and 4000 s is held at 00 to 59. Seconds always run 00 to 59.
            picker.setPicker(numbers(Math.min(59, maxSeconds / 60)), numbers(59), false);
        }
        if (listener != null) {
            picker.setOnPickListener(listener);
        }
        picker.prepare();
        return this;
    }

    public AlarmTimePickerBuilder init() {
        return create();
    }

    /** Which columns wrap around (1 = wraps), one flag a column. */
    public AlarmTimePickerBuilder setColumnFlags(int... flags) {
        // Needs create first, since picker is null before it.
        picker.setCyclic(flags);
        return this;
    }

    public AlarmTimePickerBuilder setOnPickListener(WheelTimePicker.OnPickListener listener) {
        this.listener = listener;
        if (picker != null) {
            picker.setOnPickListener(listener);
        }
        return this;
    }

    public AlarmTimePickerBuilder setMinuteSecond(int minute, int second) {
        // Needs create first, as does setHourMinuteSecond.
        picker.setSelection(minute, second);
        return this;
    }

    public AlarmTimePickerBuilder setHourMinuteSecond(int hour, int minute, int second) {
        picker.setSelection(hour, minute, second);
        return this;
    }

    private static List<String> numbers(int last) {
        List<String> list = new ArrayList<>();
        // A negative last still yields the single entry 00. A last of 2 gives 00, 01, 02.
        for (int i = 0; i <= Math.max(0, last); i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }
}
