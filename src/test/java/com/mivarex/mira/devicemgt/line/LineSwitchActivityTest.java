package com.mivarex.mira.devicemgt.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingPresenter;
import com.mivarex.mira.devicemgt.setting.holder.LineLinkHolder;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AreaManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device settings page's LINE row (areas 232 and 250): it shows the cloud's LINE alarm state,
 * opens LineSwitchActivity (request 1009), whose switch turns LINE alarms on through the cloud and
 * hands the state back to the row; an account without LINE Notify is sent to LINE's authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class LineSwitchActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D67890123";
    private CloudStandIn cloud;
    /**
     * Holds the area id found in setUp so tearDown can put the shared AreaManager back; later
     * tests would otherwise run in area 232.
     */
    private int areaBefore;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Loads the device through CameraMgtCtrl before any page opens. tearDown clears
        // DeviceManager's list afterwards.
        CameraMgtCtrl.refreshDevice(SERIAL);
        areaBefore = AreaManager.INSTANCE.getAreaDomain2().getAreaId();
        // Area 232 is one of the two areas in which the settings page shows the LINE row.
        AreaManager.INSTANCE.getAreaDomain2().setAreaId(232);
    }

    @After
    public void tearDown() {
        AreaManager.INSTANCE.getAreaDomain2().setAreaId(areaBefore);
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 400 times, each sleeping 25 ms and then running 20 ms of main-looper time, so
     * background replies reach the UI. It returns quietly on timeout, which is why callers assert
     * the condition again afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private DeviceSettingActivity settings;
    private LineLinkHolder row;

    /** The settings page's LINE row once it shows the cloud's state, tapped: the page it opens. */
    private ShadowActivity.IntentForResult openLinePage() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The row exists only once the settings list has been bound, so the test waits for it
        // before looking it up.
        await(() -> DeviceSettingPresenter.findHolder(LineLinkHolder.class, rows) != null);
        row = DeviceSettingPresenter.findHolder(LineLinkHolder.class, rows);
        assertNotNull(row);
        TextView state = row.itemView.findViewById(R.id.tv_line_status);
        // A new account's device starts with LINE alarms off, so the text turning to "disabled"
        // shows the cloud's state has been applied.
        await(() -> settings.getString(R.string.disabled).equals(state.getText().toString()));
        assertEquals(settings.getString(R.string.disabled), state.getText().toString());

        row.itemView.findViewById(R.id.ly_line).performClick();
        // Robolectric records the start instead of launching it. The request code must match so
        // the result can later be routed back to this row.
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LineSwitchActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1009, page.requestCode);
        return page;
    }

    @Test
    public void switchTurnsLineAlarmsOnAndTheRowShowsIt() throws Exception {
        // Authorizing LINE Notify first is the only setup difference from the second test. Without
        // it, the switch goes to authorization instead of enabling alarms.
        cloud.authorizeLineNotify(OWNER);
        ShadowActivity.IntentForResult start = openLinePage();
        // The switch page is built by hand from the captured intent, so it sees the same extras
        // the settings page put in.
        LineSwitchActivity page = Robolectric.buildActivity(LineSwitchActivity.class, start.intent).setup().get();
        HikSwitchButton sw = page.findViewById(R.id.sw_btn);
        assertFalse(sw.isChecked());

        sw.performClick();
        // The switch turns checked only after the cloud call completes. The next line confirms the
        // cloud now records 1 for this device.
        await(sw::isChecked);
        assertEquals(1, cloud.lineAlarmStatus(SERIAL));

        page.onBackPressed();
        // onBackPressed must run first, because it sets the result that this line hands to the
        // settings page as its activity result; that updates the row.
        shadowOf(settings).receiveResult(start.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(settings.getString(R.string.enabled),
                ((TextView) row.itemView.findViewById(R.id.tv_line_status)).getText().toString());
    }

    @Test
    public void withoutLineNotifyTheSwitchOpensLinesAuthorization() throws Exception {
        ShadowActivity.IntentForResult start = openLinePage();
        LineSwitchActivity page = Robolectric.buildActivity(LineSwitchActivity.class, start.intent).setup().get();
        HikSwitchButton sw = page.findViewById(R.id.sw_btn);

        sw.performClick();
        Intent authorize = null;
        // getNextStartedActivity consumes each started intent, so any non-VIEW start is skipped.
        // Polling stops at the first ACTION_VIEW intent or after 400 tries.
        for (int i = 0; i < 400 && (authorize == null || !Intent.ACTION_VIEW.equals(authorize.getAction())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            authorize = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull(authorize);
        assertEquals(Intent.ACTION_VIEW, authorize.getAction());
        assertTrue(authorize.getDataString().startsWith("https://notify-bot.line.me/oauth/authorize"));
        // The authorization address carries the serial wrapped in underscores, which is how the
        // request is tied to this device.
        assertTrue(authorize.getDataString().contains("_" + SERIAL + "_"));
        assertFalse(sw.isChecked());
        // Going to authorization must leave both the switch and the cloud's alarm state off.
        assertEquals(0, cloud.lineAlarmStatus(SERIAL));
    }
}
