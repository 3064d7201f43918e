/*
 * Signs in with panel input 2 set to status 2, opens area 2's input list, and follows the first
 * row's setting control to PyroDefendSetting. The page is built from the intent the list started.
 * Its labels must match what PanelSession set for input 2: name Garage window, location Garage,
 * areas Hall and Garage.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An input's page (PyroDefendSetting) from the area's input list of a signed-in panel: the panel's
 * name, location, areas and state of the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = PanelSession.HOME_CONTROL)
public class PyroDefendSettingTest {
    private PanelSession session;

    @Before
    public void setUp() {
        session = new PanelSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theInputSettingsShowWhatThePanelReported() {
        // Set before signIn so the panel already reports status 2 when the session loads, and
        // status 2 must show as the host_break_down string.
        session.panel.inputs.get(2).status = 2;
        session.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaInputListActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PanelSession.PANEL)
                .putExtra("com.videogo.EXTRA_DEFEND_ID", 2);
        // Area 2, Garage, holds only input 2, so row 0 is Garage window.
        EvbezaInputListActivity list = Robolectric.buildActivity(EvbezaInputListActivity.class, intent).setup().get();
        ListView inputs = (ListView) list.findViewById(R.id.evbeza_input_lv);
        shadowOf(inputs).populateItems();
        // defend_setting is a view inside the row, clicked directly rather than through a list
        // item click.
        inputs.getChildAt(0).findViewById(R.id.defend_setting).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        PyroDefendSetting page = Robolectric.buildActivity(PyroDefendSetting.class, next).setup().get();
        assertEquals("Garage window", ((TextView) page.findViewById(R.id.defend_name)).getText().toString());
        assertEquals("Garage", ((TextView) page.findViewById(R.id.defend_locate)).getText().toString());
        // The areas are joined by a comma with no space, Hall (area 1) before Garage (area 2).
        assertEquals("Hall,Garage", ((TextView) page.findViewById(R.id.defend_belong_system)).getText().toString());
        assertEquals(page.getString(R.string.host_break_down),
                ((TextView) page.findViewById(R.id.defend_status)).getText().toString());
    }
}
