/*
 * Walks the add-by-type flow: it clicks the W2S tile in SelectDeviceTypeActivity's grid, then
 * builds the model page from the intent that click started and clicks its wired option. Both
 * screens write to the shared AddDeviceData singleton, which the assertions read and tearDown
 * clears.
 */
package com.mivarex.mira.add.choose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivarex.mira.R;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AddDeviceData;

/** Add by type: the type grid -> the W2S model page -> its wired path. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceTypeActivityTest {

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    @Test
    public void pickingW2sThenWiredOpensTheW2sLinePreparePage() {
        SelectDeviceTypeActivity select = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        // The tile's adapter position is the W2S index in getGeneralDeviceList, so the grid has to
        // list that list in the same order.
        int w2s = AddDeviceType.getGeneralDeviceList().indexOf(AddDeviceType.W2S);
        grid.scrollToPosition(w2s); // items are match_parent high: bring the second row in
        // RecyclerView only creates view holders during layout. A fixed 1080x1920 measure and
        // layout is needed here, or findViewHolderForAdapterPosition below finds no holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(w2s).itemView.performClick();
        // Runs the click handling that was posted to the main looper, so the type and the next
        // intent are set before they are asserted.
        ShadowLooper.idleMainLooper();

        assertEquals(AddDeviceType.W2S, AddDeviceData.getInstance().deviceType);
        Intent model = shadowOf(select).getNextStartedActivity();
        assertEquals(DeviceModelChooseActivity.class.getName(), model.getComponent().getClassName());

        DeviceModelChooseActivity chooser = Robolectric.buildActivity(DeviceModelChooseActivity.class, model).setup().get();
        chooser.findViewById(R.id.lineConnect).performClick();

        assertEquals(NetConfigType.LINE_CONNECT, AddDeviceData.getInstance().netConfigType);
        assertEquals("com.mivarex.mira.add.w2s.W2sLinePrepareActivity",
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
