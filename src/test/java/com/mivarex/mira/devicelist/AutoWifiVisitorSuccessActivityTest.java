/*
 * Checks the screen that ends a guest's Wi-Fi add when the device already has users. Its button
 * shows the user count from the extras. Tapping it opens the device's user list with the serial
 * and password forwarded from the same extras.
 */
package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.guest.TerminalBingingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A guest's Wi-Fi add ends here when others already use the device: the button opens their list. */
@RunWith(RobolectricTestRunner.class)
public class AutoWifiVisitorSuccessActivityTest {

    @Before
    public void setUp() {
    }

    @Test
    public void usersButtonOpensTheDevicesUserList() {
        Intent start = new Intent().putExtra("deviceUserCount", 3).putExtra("password", "Abcd1234")
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "W12345678");
        AutoWifiVisitorSuccessActivity screen = Robolectric.buildActivity(AutoWifiVisitorSuccessActivity.class, start)
                .setup().get();
        Button users = screen.findViewById(R.id.add_device_btn);
        // The count 3 from the extra is formatted into the button's hint text.
        assertEquals(screen.getString(R.string.hc_terminal_added_amount_hint, 3), users.getText().toString());

        users.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TerminalBingingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("W12345678", next.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // Both values come straight from this screen's start extras, so the list page is expected
        // to get exactly what this screen got.
        assertEquals("Abcd1234", next.getStringExtra("password"));
    }
}
