/*
 * Runs the batch add screen on a two-device batch where the cloud knows only the first serial.
 * setUp adds that device to the cloud, then opens and saves a session for the account. The test
 * passes the batch under key_raw_data and waits until the adapter reports its bottom button shown.
 * It then checks that both rows are selected, that only the known one is checked, that the batch
 * is not all done, and that the known serial is on the account.
 */
package com.mivarex.mira.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.entity.BatchModel;
import com.videogo.scan.dispatch.BatchAddModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import unnamed.UserSession;

/**
 * Batch add (route /addModule/batch/add): the devices of a batch code are added to the account one
 * after the other; a device the cloud does not know is marked failed and the others go on.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchAddActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // Only this serial and code exist on the cloud. The second item's serial is absent, so the
        // test expects that row unchecked.
        cloud.addCloudDevice("123456789", "DS-2CD2143G0-I", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds, which is longer than other waits in these
        // tests because the devices are added one after the other.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void addsTheKnownDeviceAndMarksTheUnknownOneFailed() throws Exception {
        BatchAddModel batch = new BatchAddModel();
        batch.devices.add(new BatchAddModel.Item("123456789", "ABCDEF", "DS-2CD2143G0-I"));
        batch.devices.add(new BatchAddModel.Item("987654321", "QWERTY", "DS-2CD2143G0-I"));
        // key_raw_data is the extra the batch is handed to the activity under.
        Intent intent = new Intent().putExtra("key_raw_data", batch);

        BatchAddActivity activity = Robolectric.buildActivity(BatchAddActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BatchAddAdapter adapter = (BatchAddAdapter) list.getAdapter();
        // The wait ends when the adapter reports its bottom button shown, and the assertions below
        // then read the rows.
        await(adapter::getBottomButtonShown);

        assertTrue(adapter.getBottomButtonShown());
        assertEquals(2, adapter.getModels().size());
        BatchModel known = adapter.getModels().get(0);
        BatchModel unknown = adapter.getModels().get(1);
        // Both rows stay selected, but only the known device is checked. With one row unchecked,
        // getAllDone is false.
        assertTrue(known.selected && known.checked);
        assertTrue(unknown.selected);
        assertFalse(unknown.checked);
        assertFalse(adapter.getAllDone());
        assertTrue(cloud.deviceSerials(ACCOUNT).contains("123456789"));
    }
}
