/*
 * A Robolectric test of AlarmHostDelayActivity and AlarmTimeSettingActivity together. The delay
 * screen is started with a SubSystemInfo holding a 30 s entry delay and a 60 s exit delay. A tap
 * on the entry row opens the setting screen, which the test builds itself from the recorded
 * intent. There the test picks the first preset and confirms it. No activity result is delivered
 * back, so the delay screen must pick up the new value by other means when it is resumed.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The legacy alarm host's delay screen: a tap on the entry delay opens the time setting screen for
 * the entry delay; saving a preset there posts the new delays and the delay screen shows them when
 * it comes back, the exit delay unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostDelayActivityTest {

    /**
     * A depth-first search for the first Button whose text equals the given label; it returns null
     * if none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedEntryDelayIsShownOnReturn() {
        SubSystemInfo info = new SubSystemInfo();
        info.setInDelayTime(30);
        info.setOutDelayTime(60);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AlarmHostDelayActivity.class)
                .putExtra("com.videogo.EXTRA_SYSTEM_INFO", info);
        ActivityController<AlarmHostDelayActivity> delay =
                Robolectric.buildActivity(AlarmHostDelayActivity.class, start).setup();
        TextView enter = delay.get().findViewById(R.id.enter_delay_value_tv);
        TextView exit = delay.get().findViewById(R.id.exit_delay_value_tv);
        assertEquals("30s", enter.getText().toString());

        delay.get().findViewById(R.id.enter_delay_layout).performClick();
        Intent opened = shadowOf(delay.get()).getNextStartedActivity();
        assertEquals(AlarmTimeSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The setting screen is told which delay it edits through key_des_type. It is read with a
        // default of 0, so a missing extra fails this check.
        assertEquals(1, opened.getIntExtra("key_des_type", 0));

        // Pauses the delay screen as the system would while another screen covers it, so the later
        // resume shows the updated values.
        delay.pause();
        AlarmTimeSettingActivity setting =
                Robolectric.buildActivity(AlarmTimeSettingActivity.class, opened).setup().get();
        ListView list = setting.findViewById(R.id.time_list);
        // Clicks list position 0 with no view passed; the assertions below expect this first
        // preset to mean 10 s.
        list.performItemClick(null, 0, 0);
        // The confirm button is found by its label anywhere in the setting screen's window.
        findButton(setting.getWindow().getDecorView(), setting.getString(R.string.hc_public_confirm)).performClick();
        assertTrue(setting.isFinishing());

        delay.resume();
        // Only the entry delay changes from 30s to 10s; the exit delay must stay at 60s.
        assertEquals("10s", enter.getText().toString());
        assertEquals("60s", exit.getText().toString());
        delay.pause().stop().destroy();
    }
}
