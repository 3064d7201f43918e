/*
 * Drives ModifyPortInfoActivity under Robolectric as the server-port editor. openServerPort builds
 * the start intent with modify type 0 and the current port. confirm types a value into name_text
 * and clicks the title bar's last button, which it finds with TitleBars.lastButton. Each test then
 * checks one of two outcomes: the page finishes with the port in the "modify_name" result extra,
 * or it stays open and shows the port-range toast.
 */
package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The port page of the ports-and-domain settings: the device's server (command) port must be at
 * least 2000; an accepted port goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPortInfoActivityTest {

    private ModifyPortInfoActivity openServerPort(String port) {
        Application app = RuntimeEnvironment.getApplication();
        // Modify type 0 selects the server-port case, and the port extra seeds the text field, as
        // the first test's "8000" check shows.
        Intent intent = new Intent(app, ModifyPortInfoActivity.class)
                .putExtra("com.videogo.EXTRA_UPNP_MODIFY_TYPE", 0)
                .putExtra("com.videogo.EXTRA_SERVER_PORT", port);
        // setup() takes the activity through create, start and resume, so its views are inflated
        // before the test reads or clicks them.
        return Robolectric.buildActivity(ModifyPortInfoActivity.class, intent).setup().get();
    }

    private static void confirm(ModifyPortInfoActivity activity, String port) {
        ((EditText) activity.findViewById(R.id.name_text)).setText(port);
        TitleBars.lastButton(activity.findViewById(R.id.title_bar)).performClick();
    }

    @Test
    public void anAcceptedServerPortGoesBackToTheCaller() {
        ModifyPortInfoActivity activity = openServerPort("8000");
        assertEquals("8000", ((EditText) activity.findViewById(R.id.name_text)).getText().toString());
        confirm(activity, "8010");

        assertTrue(activity.isFinishing());
        assertEquals("8010", shadowOf(activity).getResultIntent().getStringExtra("modify_name"));
    }

    @Test
    public void aServerPortBelow2000IsRefused() {
        ModifyPortInfoActivity activity = openServerPort("8000");
        // 1999 is one below the 2000 floor, so the page must stay open and show the range error.
        confirm(activity, "1999");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.kErrorSADPDevicePortRange), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPastedPortThatIsNoNumberIsRefusedAndOneBeyondIntRangeIsCapped() {
        ModifyPortInfoActivity activity = openServerPort("8000");
        // A value that is not a number gets the same range message as a low port, not a separate
        // error.
        confirm(activity, "80a0");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.kErrorSADPDevicePortRange), ShadowToast.getTextOfLatestToast());

        // Eleven digits overflow an int, yet the page caps the field at 65535 and accepts that
        // value. The same activity that refused "80a0" now finishes.
        confirm(activity, "99999999999");

        assertEquals("65535", ((EditText) activity.findViewById(R.id.name_text)).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals("65535", shadowOf(activity).getResultIntent().getStringExtra("modify_name"));
    }
}
