/*
 * Tests the panel history page by giving PyroManager's singleton a panel connection that answers a
 * history request at once with fixed entries. The test then opens the page through Robolectric and
 * reads the adapter of its pinned-section list. The connection must be registered before open(),
 * because the page asks for history while it is set up. tearDown removes the device so that no
 * connection is left for the next test. With no connection registered the page shows its failure
 * view instead of the list.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.pyronix.bean.PyroHistoryInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import unnamed.PyroManager;

/**
 * A panel's operation history (PyroHistoryActivity): the panel's answer is listed under one header
 * per day; a panel the app has no connection to shows the failure page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PyroHistoryActivityTest {
    /**
     * The device id sent to the page in the intent; PyroManager's connection is registered under
     * the same id.
     */
    private static final String PANEL = "PX0000001";


    @After
    public void tearDown() {
        // PyroManager is a process-wide singleton, so a connection left from an earlier test would
        // answer here; the unreachable-panel test would then see entries instead of the failure
        // page.
        PyroManager.getInstance().removeDevice(PANEL);
    }

    /**
     * Only time and content are set; time may be null, as in anEntryWithoutATimeIsListed.
     */
    private static PyroHistoryInfo entry(String time, String content) {
        PyroHistoryInfo info = new PyroHistoryInfo();
        info.time = time;
        info.content = content;
        return info;
    }

    /** The panel answers a history request with these entries. */
    private static void panelAnswers(PyroHistoryInfo... entries) {
        // requestHistory hands the entries to onHistoryResult before it returns true, so the
        // result is already in when the page's request call returns.
        PyroManager.getInstance().setConnection(PANEL, new PyroManager.PanelConnection() {
            @Override
            public boolean requestHistory() {
                PyroManager.getInstance().onHistoryResult(true, Arrays.asList(entries));
                return true;
            }

            @Override
            public boolean setBypass(int inputId, int state) {
                return false;
            }
        });
    }

    private static PyroHistoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyroHistoryActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL);
        // setup() takes the page through create, start and resume; idling the main looper then
        // runs the work it posted, so the list is filled before any assertion.
        PyroHistoryActivity activity = Robolectric.buildActivity(PyroHistoryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void panelHistoryIsListedByDay() {
        // Two entries fall on one day and one on another, so the list has 2 headers plus 3
        // entries, 5 rows: a header at 0, "Area 1 armed" at 1, the second entry at 2, the next
        // day's header at 3 and its entry at 4.
        panelAnswers(
                entry("02/03/24 10:15:00", "Area 1 armed"),
                entry("02/03/24 18:40:00", "Area 1 disarmed"),
                entry("01/03/24 09:00:00", "Input 3 bypassed"));
        PyroHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        ListAdapter adapter = ((PullToRefreshPinnedSectionListView) activity.findViewById(R.id.history_lv))
                .getRefreshableView().getAdapter();
        // two day headers, three entries
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof Calendar);
        assertEquals("Area 1 armed", ((PyroHistoryInfo) adapter.getItem(1)).content);
        assertTrue(adapter.getItem(3) instanceof Calendar);
    }

    @Test
    public void anEntryWithoutATimeIsListed() {
        // One timed entry and one with a null time give 3 rows: one header and both entries. The
        // untimed entry adds no header of its own and sits at position 2.
        panelAnswers(entry("02/03/24 10:15:00", "Area 1 armed"), entry(null, "Mains failure"));
        PyroHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        ListView list = ((PullToRefreshPinnedSectionListView) activity.findViewById(R.id.history_lv)).getRefreshableView();
        // the list draws the entry's row: its text, with no time
        assertEquals(3, list.getAdapter().getCount());
        // getChildAt counts laid-out rows from the top of the list, so index 2 matches adapter
        // position 2 only while the list is not scrolled.
        View row = list.getChildAt(2);
        assertEquals("Mains failure", ((TextView) row.findViewById(R.id.information_tv)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
    }

    @Test
    public void unreachablePanelShowsTheFailurePage() {
        // panelAnswers is not called here, so PyroManager holds no connection for PANEL.
        PyroHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_fail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
    }
}
