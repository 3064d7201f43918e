/*
 * Checks the subsystem picker with no cloud at all. The picker reads its subsystems from
 * AxiomHubDataManager.subSysStatusList, which setUp fills directly. row builds a row by asking the
 * adapter to create and bind a view holder, so the test gets a bound row with its click handler
 * without relying on the list's own layout pass. Each test clicks one row and reads the finish
 * state and the result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AxiomHubDataManager;

/**
 * The subsystem picker of a keypad or card reader (its settings' "related subsystem" row): it lists "not related",
 * "all subsystems" and the hub's subsystems as last read, and returns the subsystem tapped; tapping the one the
 * device is already related to closes the picker without a result.
 */
@RunWith(RobolectricTestRunner.class)
public class RelateSubsysActivityTest {

    @Before
    public void setUp() {
        // Clearing first keeps subsystems left by another test out of the list. After the loop the
        // list holds enabled subsystems 1 and 2, and tearDown clears it again.
        AxiomHubDataManager.getInstance().subSysStatusList.clear();
        for (int id = 1; id <= 2; id++) {
            SubSysStatusResp s = new SubSysStatusResp();
            s.id = id;
            s.enabled = true;
            AxiomHubDataManager.getInstance().subSysStatusList.add(s);
        }
    }

    @After
    public void tearDown() {
        AxiomHubDataManager.getInstance().subSysStatusList.clear();
    }

    /** As KeypadSettingFragment opens it for a keypad related to subsystem 1. */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelateSubsysActivity.class)
                .putExtra("select_sub_key", 1)
                .putExtra("add_type_key", 3)
                .putExtra("support_not_relate_key", true);
        return Robolectric.buildActivity(RelateSubsysActivity.class, intent).setup().get();
    }

    /** The list's row at position, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_subsystem);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The view type comes from the adapter for that position, so the header rows and the
        // subsystem rows each get their own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void returnsTheTappedSubsystem() {
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_subsystem);
        // Rows are: 0 not related, 1 all subsystems, 2 subsystem 1, 3 subsystem 2.
        assertEquals("not related, all, subsystems 1 and 2", 4, list.getAdapter().getItemCount());
        View second = row(activity, 3);
        assertEquals(activity.getString(R.string.subsystem_name_format, 2),
                ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        second.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen subsystem's id comes back under the same select_sub_key extra the picker was
        // opened with.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("select_sub_key", 0));
    }

    @Test
    public void tappingTheRelatedSubsystemReturnsNothing() {
        Activity activity = open();
        // Row 2 is subsystem 1, the one passed in as already related, so the picker closes with
        // RESULT_CANCELED instead of returning it.
        row(activity, 2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
