/*
 * Binds one AxiomMainNewAdapter view holder first to a subsystem page and then to the
 * all-subsystems page, and records every listener callback as a string in the shared calls list.
 * On the subsystem page the test checks which arm button is selected, and that the add-device hint
 * changes from the no-zone text to the no-device text after the device text is clicked. On the
 * overview page it checks that the tabs are hidden and that a grid holds one cell per subsystem.
 * Because the listener appends in click order, the closing assertion proves that only the two
 * disarm clicks reached it.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AxiomHubDataManager;

/**
 * The hub main screen's pages: a subsystem page highlights its arm state and sends its buttons for
 * that subsystem; the "all subsystems" page (id -1) sends them for the whole hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomMainNewAdapterTest {

    /**
     * Ordered log filled by the listener from listener() and compared once at the end, so any
     * extra callback, such as a tab click reaching the listener, breaks the equality.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void subsystemPageActsOnItsSubsystemAndOverviewOnAll() {
        Context context = RuntimeEnvironment.getApplication();
        // Set on the shared singleton before the adapter is built or bound; nothing in this class
        // resets it afterwards.
        AxiomHubDataManager.getInstance().deviceModel = "DS-PWA32-HG";
        // The second argument goes into setName, and the test expects it to decide which arm
        // button is selected: "away" selects the away text for subsystem 1.
        SubsysStatusInfo away = page(1, "away");
        SubsysStatusInfo disarmed = page(2, "disarm");
        // The overview item has id -1 and holds both pages as its subsystems; the grid count of 2
        // checked at the end comes from this list.
        SubsysStatusInfo all = new SubsysStatusInfo();
        all.setSubsysId(-1);
        all.setSubsystems(Arrays.asList(away, disarmed));
        // List order fixes the adapter positions: 0 is the overview, 1 is subsystem 1 (away) and 2
        // is subsystem 2 (disarm).
        AxiomMainNewAdapter adapter = new AxiomMainNewAdapter(context, Arrays.asList(all, away, disarmed), listener(), 800);
        FrameLayout parent = new FrameLayout(context);

        // One holder is reused for positions 1 and 0, so binding position 0 afterwards must switch
        // the same views from the subsystem layout to the overview layout.
        AxiomMainNewAdapter.ViewHolder holder = (AxiomMainNewAdapter.ViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.getAwayText().isSelected());
        assertFalse(holder.getDisarmText().isSelected());
        assertEquals(View.VISIBLE, holder.getAddDeviceText().getVisibility());
        // Before any tab click, the hint shows the no-zone text for the empty zone list that
        // page() sets.
        assertEquals(context.getString(R.string.no_zone), holder.getAddDeviceText().getText().toString());
        holder.getDisarmText().performClick();
        // This click changes the hint but adds no entry to calls, as the final list shows.
        holder.getDeviceText().performClick();
        // The same position is bound again before the hint is read, and it then shows the
        // no-device text for the empty device list.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(context.getString(R.string.no_device), holder.getAddDeviceText().getText().toString());

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getAllStatusLayout().getVisibility());
        assertEquals(View.GONE, holder.getTabLayout().getVisibility());
        // On the overview the disarm button reports disarmAll, not a disarm with an id.
        holder.getDisarmText().performClick();
        RecyclerView grid = holder.getSubsysRecycler();
        assertEquals(2, grid.getAdapter().getItemCount());

        assertEquals(Arrays.asList("disarm 1", "disarmAll"), calls);
    }

    /**
     * Builds a subsystem page with empty zone and device lists, which is why the hint shows the
     * "none" texts.
     */
    private static SubsysStatusInfo page(int id, String armState) {
        SubsysStatusInfo info = new SubsysStatusInfo();
        info.setSubsysId(id);
        info.setName(armState);
        info.setZones(Collections.emptyList());
        info.setExtDevices(Collections.emptyList());
        return info;
    }

    /**
     * Each callback logs its name, followed by the id for the per-subsystem ones, so the order and
     * the scope of the clicks can be compared as plain strings.
     */
    private AxiomMainNewAdapter.OnSubsysActionListener listener() {
        return new AxiomMainNewAdapter.OnSubsysActionListener() {
            @Override public void onStayAllClick() { calls.add("stayAll"); }
            @Override public void onAwayAllClick() { calls.add("awayAll"); }
            @Override public void onDisarmAllClick() { calls.add("disarmAll"); }
            @Override public void onClearAllClick() { calls.add("clearAll"); }
            @Override public void onStayClick(int subsysId) { calls.add("stay " + subsysId); }
            @Override public void onAwayClick(int subsysId) { calls.add("away " + subsysId); }
            @Override public void onDisarmClick(int subsysId) { calls.add("disarm " + subsysId); }
            @Override public void onClearClick(int subsysId) { calls.add("clear " + subsysId); }
            @Override public void onMoreClick() { calls.add("more"); }
            @Override public void onSubsysSelected(int subsysId) { calls.add("select " + subsysId); }
            @Override public void onZoneTabClick() { calls.add("zoneTab"); }
            @Override public void onDeviceTabClick() { calls.add("deviceTab"); }
            @Override public void onZoneStatusChanged(int id) { calls.add("zoneStatus " + id); }
            @Override public void onDeviceStatusChanged(int id) { calls.add("deviceStatus " + id); }
            @Override public void onAddDeviceClick() { calls.add("add"); }
            @Override public void onZoneItemClick(int zoneId) { calls.add("zone " + zoneId); }
        };
    }
}
