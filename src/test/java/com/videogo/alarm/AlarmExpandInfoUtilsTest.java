/*
 * Checks the description getAlarmExpandDesc builds from an alarm's expand-data map. Each known key
 * becomes a labelled part, and the labels are read from the app's string resources, so the
 * expected text follows the current locale.
 */
package com.videogo.alarm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The extra line a push message's expand data gives an alarm: the thermal-imaging form. */
@RunWith(RobolectricTestRunner.class)
public class AlarmExpandInfoUtilsTest {

    @Test
    public void thermalAlarmSkipsNullSceneAndWritesTheTemperatureUnit() {
        Context c = RuntimeEnvironment.getApplication();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1006");
        map.put("channelNo", "2");
        map.put("senid", "null");
        map.put("preid", "3");
        map.put("ruleid", "1-4");
        map.put("temp", "36.5C");

        // Parts come in the order channel, preset, rules, temperature. The "null" senid adds
        // nothing, the dash-joined rule id "1-4" is listed as "1,4", and "36.5C" gets a degree
        // sign before its unit.
        assertEquals(c.getString(R.string.heat_image_channel) + ":2," + c.getString(R.string.heat_image_preid) + ":3; "
                        + c.getString(R.string.heat_image_rules) + ":1,4; "
                        + c.getString(R.string.heat_image_temperature) + ":36.5°C",
                AlarmExpandInfoUtils.getAlarmExpandDesc(c, map));
    }
}
