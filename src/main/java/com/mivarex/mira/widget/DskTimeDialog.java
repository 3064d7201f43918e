/*
 * A Dialog built in onCreate around a NumberPicker limited to MIN_SECONDS..MAX_SECONDS and seeded
 * from the door-open duration in the device's extended status. The device and listener are fixed
 * at construction. The picker exists only after onCreate, so the Confirm handler that reads it can
 * run only once the dialog has been shown. Confirm never dismisses, so closing the dialog after a
 * successful set is up to the caller.
 */
package com.mivarex.mira.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

/**
 * Picks how many seconds a door station's door stays open (1 to 255 s, the device's range),
 * starting at the device's current value. Confirm hands the value to the listener and leaves the
 * dialog open: the caller dismisses it once the device took the value; Cancel closes it.
 */
public class DskTimeDialog extends Dialog {

    public static final int MIN_SECONDS = 1;
    public static final int MAX_SECONDS = 255;

    /** Told the picked door-open time in seconds. */
    public interface OnTimeSetListener {
        void onTimeSet(int seconds);
    }

    private final DeviceInfoEx device;
    private final OnTimeSetListener listener;
    private NumberPicker picker;

    public DskTimeDialog(Context context, DeviceInfoEx device, OnTimeSetListener listener) {
        super(context);
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.door_open_time_title);
        setContentView(R.layout.dialog_dsk_time);
        picker = findViewById(R.id.dsk_time_picker);
        picker.setMinValue(MIN_SECONDS);
        picker.setMaxValue(MAX_SECONDS);
        // With no device or no extended status, the picker starts at the minimum of 1 s.
        int current = device != null && device.getDeviceExtStatus() != null
                ? device.getDeviceExtStatus().doorOpenDuration : MIN_SECONDS;
        // The device value is clamped before setValue: a stored 0 shows as 1 and 300 shows as 255.
        picker.setValue(Math.max(MIN_SECONDS, Math.min(MAX_SECONDS, current)));
        findViewById(R.id.dsk_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dsk_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a null listener, Confirm does nothing at all and the dialog stays open
                    // until Cancel.
                    listener.onTimeSet(picker.getValue());
                }
            }
        });
    }
}
