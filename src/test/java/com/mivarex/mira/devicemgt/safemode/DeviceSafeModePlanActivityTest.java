package com.mivarex.mira.devicemgt.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingPresenter;
import com.mivarex.mira.devicemgt.setting.holder.DefencePlanHolder;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * Settings page's defence plan row: shows the device's plan switch (cloud switch type 6) and opens
 * the safe-mode schedule; an entry edited there is saved on the cloud and listed with its new mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSafeModePlanActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D22345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-KH6320", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Without this capability the defence plan row and its schedule would not be shown for the
        // device.
        cloud.setCapabilities(SERIAL, "{\"support_safe_mode_plan\":1}");
        CameraMgtCtrl.refreshDevice(SERIAL);
        // Fetches the loaded device object itself. Plans put on it here are the ones the schedule
        // page reads.
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        DeviceSafeModePlan plan = new DeviceSafeModePlan();
        plan.id = 1;
        plan.time = "07:30";
        plan.days = "1,2,3,4,5";
        // The plan starts in AT_HOME mode, so a saved OUT_DOOR value can only come from the edit.
        plan.safeMode = "AT_HOME";
        device.safeModePlans = new ArrayList<>();
        device.safeModePlans.add(plan);
    }

    @After
    public void tearDown() {
        device.safeModePlans = new ArrayList<>();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void planRowOpensScheduleAndAnEditedEntryIsSaved() throws Exception {
        // Sets switch type 6 on the cloud; the row should then show it as on.
        cloud.setSwitchStatus(SERIAL, 6, 0, 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(DefencePlanHolder.class, rows) != null);
        DefencePlanHolder row = DeviceSettingPresenter.findHolder(DefencePlanHolder.class, rows);
        assertNotNull(row);
        TextView state = row.itemView.findViewById(R.id.defence_plan_state);
        // Both conditions are needed: the text becomes visible and the device object records plan
        // status 1 once the cloud's reply has been applied.
        await(() -> state.getVisibility() == View.VISIBLE && device.getDefencePlanStatus() == 1);
        assertEquals(settings.getString(R.string.hc_public_on), state.getText().toString());

        row.itemView.findViewById(R.id.defence_plan_set_layout).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeviceSafeModePlanActivity.class.getName(), open.getComponent().getClassName());
        DeviceSafeModePlanActivity schedule = Robolectric.buildActivity(DeviceSafeModePlanActivity.class, open).setup().get();
        LinearLayout list = schedule.findViewById(R.id.safemode_plan_list);
        // One child per plan, so the single plan from setUp gives one row.
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(schedule).getNextStartedActivityForResult();
        // Tapping the first row opens the set page with that plan's index, 0.
        assertEquals(0, edit.intent.getIntExtra("com.videogo.EXTRA_INDEX", -1));
        DeviceSafeModePlanSetActivity setPage = Robolectric.buildActivity(DeviceSafeModePlanSetActivity.class, edit.intent).setup().get();
        setPage.findViewById(R.id.out_door_layout).performClick();
        ((TitleBar) setPage.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        await(setPage::isFinishing);
        assertTrue(setPage.isFinishing());
        // The cloud's stored plans now name OUT_DOOR; the message shows them if the check fails.
        assertTrue(cloud.safeModePlans(SERIAL), cloud.safeModePlans(SERIAL).contains("OUT_DOOR"));

        // Delivers the set page's result to the schedule as its activity result, which redraws the
        // edited entry.
        shadowOf(schedule).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(setPage).getResultIntent());
        String shown = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains(schedule.getString(R.string.safemode_out_door)));
        // The edit replaced the entry rather than adding one, so there is still one row.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void unknownDeviceClosesTheSchedule() {
        // A serial not in the device list makes the schedule finish straight away during setup.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceSafeModePlanActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "NOTADDED1");
        DeviceSafeModePlanActivity schedule = Robolectric.buildActivity(DeviceSafeModePlanActivity.class, open).setup().get();
        assertTrue(schedule.isFinishing());
    }
}
