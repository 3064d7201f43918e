package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.ChooseTimeZoneActivity;
import com.mivarex.mira.devicelist.TimeZoneData;
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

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

import unnamed.AppManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.TimeFormatter;
import unnamed.UserSession;

/**
 * The device settings page (route /hikConnectModule/device/setting, key_device_id = serial) lists
 * the device's setting rows; the time row opens the time-zone chooser and the zone picked there is
 * set on the device through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D12345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        AppManager.getInstance().application = app;
        LocalInfo.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        device.setSupportValue("support_timezone", 1);
    }

    @After
    public void tearDown() {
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
    public void timeZonePickedOnTheTimeRowIsSetOnTheDevice() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, rows) != null);
        DeviceTimeHolder timeRow = DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, rows);
        assertNotNull(timeRow);

        timeRow.itemView.findViewById(R.id.timeZoneLly).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseTimeZoneActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(1001, chooser.requestCode);

        TimeZoneData zone = TimeFormatter.getInstance().getTimeZoneData(3);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("timeZone", zone));
        await(() -> String.valueOf(zone.getTzCode()).equals(device.timeZoneCode));

        assertEquals(zone.getTzCode(), cloud.timeZone(SERIAL)[0]);
        assertEquals(String.valueOf(zone.getTzCode()), device.timeZoneCode);
        assertEquals(zone.getTzValue(), ((TextView) timeRow.itemView.findViewById(R.id.timeZone)).getText().toString());
    }
}
