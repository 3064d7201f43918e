/*
 * Checks the time zone picker used by the device time page. It opens on the zone whose code comes
 * in the "tzcoce" extra. A tap puts the chosen TimeZoneData in the result under "timeZone" and
 * finishes the page. The zone code is one more than its list position: code 28 is checked at index
 * 27, and index 0 returns code 1.
 */
package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The time zone page of the device time setting: it opens on the device's zone (the code under
 * "tzcoce") and hands the tapped zone back under "timeZone".
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseTimeZoneActivityTest {

    private static ChooseTimeZoneActivity open(int tzCode) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChooseTimeZoneActivity.class).putExtra("tzcoce", tzCode);
        return Robolectric.buildActivity(ChooseTimeZoneActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheDeviceZoneAndReturnsTheTappedOne() {
        ChooseTimeZoneActivity activity = open(28);
        ListView list = activity.findViewById(R.id.listView);
        // getView builds the row for position 27 directly, so the check does not depend on which
        // rows the ListView has laid out.
        CheckedTextView current = (CheckedTextView) list.getAdapter().getView(27, null, list);
        assertTrue(current.isChecked());
        assertTrue(current.getText().toString().contains("GMT+08:00"));

        shadowOf(list).performItemClick(0);

        TimeZoneData chosen = (TimeZoneData) shadowOf(activity).getResultIntent().getSerializableExtra("timeZone");
        // Tapping index 0 is expected to return code 1, GMT-12:00, the first zone.
        assertEquals(1, chosen.getTzCode());
        assertEquals("GMT-12:00", chosen.getTzValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownZoneCodeOpensOnTheFirstZone() {
        // Code 99 matches no zone, and the page falls back to checking position 0.
        ChooseTimeZoneActivity activity = open(99);
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(((CheckedTextView) list.getAdapter().getView(0, null, list)).isChecked());
    }
}
