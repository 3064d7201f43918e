/*
 * Opens EvbezaOutputListActivity for the panel that PanelSession signs into, then reads and taps
 * cells of its output grid. It compares the grid's state text with the on flags in the panel
 * object's outputs map. A new PanelSession is signed in before each test and closed after it.
 * @Config has Robolectric instrument the package named by PanelSession.HOME_CONTROL.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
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
 * A signed-in panel's outputs (EvbezaOutputListActivity): a tapped output is switched on the panel and
 * shows its new state; with the session gone the request fails and the output keeps its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = PanelSession.HOME_CONTROL)
public class EvbezaOutputListActivityTest {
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

    private static EvbezaOutputListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaOutputListActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PanelSession.PANEL);
        return Robolectric.buildActivity(EvbezaOutputListActivity.class, intent).setup().get();
    }

    /**
     * populateItems makes the shadow create the grid's child views, so getChildAt(position) has a
     * cell whose state text can be read.
     */
    private static String state(EvbezaOutputListActivity page, int position) {
        GridView grid = (GridView) page.findViewById(R.id.evbeza_output_gv);
        shadowOf(grid).populateItems();
        return ((TextView) grid.getChildAt(position).findViewById(R.id.evbeza_io_state)).getText().toString();
    }

    private static void tap(EvbezaOutputListActivity page, int position) {
        GridView grid = (GridView) page.findViewById(R.id.evbeza_output_gv);
        shadowOf(grid).populateItems();
        // The position is passed as both the item position and the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void aTappedOutputIsSwitchedOnThePanel() {
        EvbezaOutputListActivity page = open();
        assertEquals("Off", state(page, 1));

        tap(page, 1);
        PanelSession.await(() -> "On".equals(state(page, 1)));
        // Grid position p maps to output number p + 1 in the panel's map. Tapping position 1
        // switches output 2 on, and output 1 stays off.
        assertTrue(session.panel.outputs.get(2).on);
        assertFalse(session.panel.outputs.get(1).on);
    }

    @Test
    public void withTheSessionGoneTheOutputKeepsItsState() {
        EvbezaOutputListActivity page = open();
        // Destroying the session's main activity and nulling the field leaves no session for the
        // tap's request to go through.
        session.main.pause().stop().destroy();
        session.main = null;

        tap(page, 0);
        PanelSession.await(() -> true);
        // The cell still reads "Off" and output 1, the one behind position 0, is still off on the
        // panel.
        assertEquals("Off", state(page, 0));
        assertFalse(session.panel.outputs.get(1).on);
    }

    /** Restored by the system with no panel info cached for the device: the outputs and the about page close at once. */
    @Test
    public void withoutThePanelsInfoThePagesClose() {
        // The device id names a panel nobody signed into, so the page finishes during setup().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaOutputListActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "not-signed-in-panel");
        assertTrue(Robolectric.buildActivity(EvbezaOutputListActivity.class, intent).setup().get().isFinishing());
        // The same intent is reused with only its target class changed, so the about page gets the
        // same unknown device id.
        intent.setClass(RuntimeEnvironment.getApplication(), EvbezaAboutActivity.class);
        assertTrue(Robolectric.buildActivity(EvbezaAboutActivity.class, intent).setup().get().isFinishing());
    }
}
