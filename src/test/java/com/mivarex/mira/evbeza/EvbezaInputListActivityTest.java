/*
 * Each test signs in through PanelSession before opening EvbezaInputListActivity for an area, and
 * closes the session afterwards so the next test starts with no panel connection. Rows come from
 * the page's ListView after its items are populated. A bypass is checked in two places: on the
 * panel object the cloud holds and in the row's second state label. The refused case turns off the
 * panel's bypassable flag for input 1 before the page opens.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/**
 * An area's inputs on a signed-in panel (EvbezaInputListActivity): listed with their state, bypassed
 * on the panel from the row's bypass switch; an input the panel does not let bypass is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = PanelSession.HOME_CONTROL)
public class EvbezaInputListActivityTest {
    private PanelSession session;

    @Before
    public void setUp() {
        session = new PanelSession();
        session.signIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * The area goes in the defend-id extra. Area 1 lists two inputs, Front door and Garage window,
     * because PanelSession puts input 2 in both area 1 and area 2.
     */
    private static EvbezaInputListActivity open(int area) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaInputListActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PanelSession.PANEL)
                .putExtra("com.videogo.EXTRA_DEFEND_ID", area);
        return Robolectric.buildActivity(EvbezaInputListActivity.class, intent).setup().get();
    }

    /**
     * populateItems lays out the rows so getChildAt returns a view. It is called on every lookup,
     * including inside await, so a row read again after the panel answers shows the adapter's
     * current data.
     */
    private static View row(EvbezaInputListActivity page, int position) {
        ListView list = (ListView) page.findViewById(R.id.evbeza_input_lv);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void theAreaInputsAreListedAndOneIsBypassedOnThePanel() {
        EvbezaInputListActivity page = open(1);
        assertEquals("Front door", ((TextView) row(page, 0).findViewById(R.id.defend_name)).getText().toString());
        assertEquals("Garage window", ((TextView) row(page, 1).findViewById(R.id.defend_name)).getText().toString());

        // Row 1 is Garage window, which is panel input 2. The request is sent from the session's
        // thread, so the panel's state is awaited rather than asserted at once.
        row(page, 1).findViewById(R.id.bypass_iv).performClick();
        // The panel's inputs are looked up by input number, not by list position: get(2) is Garage
        // window.
        PanelSession.await(() -> session.panel.inputs.get(2).bypass == 1);
        // The panel change and the redrawn row arrive separately. The label's visibility is
        // awaited first, and only then is its text compared with the bypass string.
        PanelSession.await(() -> row(page, 1).findViewById(R.id.state_two_tv).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.host_bypass),
                ((TextView) row(page, 1).findViewById(R.id.state_two_tv)).getText().toString());
    }

    @Test
    public void anInputThePanelDoesNotLetBypassIsRefused() {
        // Input 1, Front door, is shown in row 0.
        session.panel.inputs.get(1).bypassable = false;
        EvbezaInputListActivity page = open(1);
        // the panel reported the input as one that can be bypassed when the session began
        row(page, 0).findViewById(R.id.bypass_iv).performClick();

        // The refusal shows up as a toast. Waiting for any toast first keeps the equality check
        // from racing the session thread.
        PanelSession.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.hc_public_operational_fail), ShadowToast.getTextOfLatestToast());
        // Bypass stays 0 on the panel, and the row's second state label stays hidden.
        assertEquals(0, session.panel.inputs.get(1).bypass);
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.state_two_tv).getVisibility());
    }
}
