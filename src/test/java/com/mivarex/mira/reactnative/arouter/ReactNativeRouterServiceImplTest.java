/*
 * Registers one device in the device manager with known defence, alarm sound mode and door state,
 * and stores a session. It then calls the router for two pages and checks each started intent: the
 * React host, the bundle and entry, the session, and the device's state as JSON. tearDown removes
 * the device and clears the session, so later tests see neither.
 */
package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.videogo.device.DeviceInfoEx;
import com.videogo.ezhybridnativesdk.EZReactActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The React page router (/reactnative/router/service) as the device settings and the door station
 * card call it: it opens the React host on the page's bundle and entry with the session and the
 * device's state the page starts from.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeRouterServiceImplTest {

    private static final String SERIAL = "N12345678";
    private DeviceInfoEx device;
    private Activity screen;

    @Before
    public void setUp() {
        // The router must copy the session id stored here into the "sessionId" extra.
        UserSession.INSTANCE.saveSession("session-rn", "");
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setDefence(1);
        device.setAlarmSoundMode(2);
        // Door status is set on the device's extended status. The door station page is expected to
        // take it from there as "doorStatus".
        device.getDeviceExtStatus().doorStatus = 1;
        // The router finds the device by serial in the manager, so the device must be registered
        // before any call.
        DeviceManager.getInstance().addDeviceInfo(device, false);
        // setup takes the plain Activity through its start-up so it can start another screen.
        // Robolectric records that start instead of launching the screen.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        UserSession.INSTANCE.clearSession();
    }

    @Test
    public void theAlarmRemindPageOpensWithTheDevicesSettings() throws Exception {
        new ReactNativeRouterServiceImpl().toAlarmRemindPage(screen, SERIAL);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HCAlarmRemind", opened.getStringExtra("biz"));
        assertEquals("DeviceAlarmRemind", opened.getStringExtra("entry"));
        assertEquals(SERIAL, opened.getStringExtra("subSerial"));
        assertEquals("session-rn", opened.getStringExtra("sessionId"));
        JSONObject info = new JSONObject(opened.getStringExtra("deviceInfo"));
        assertEquals(1, info.getInt("defence"));
        assertEquals(2, info.getInt("alarmSoundMode"));
        // The device has no defence plan set, so the page gets a plan with enable 0. With no
        // switches, the switch list is an empty JSON array.
        assertEquals(0, new JSONObject(opened.getStringExtra("defencePlan")).getInt("enable"));
        assertEquals("[]", opened.getStringExtra("switches"));
    }

    @Test
    public void theDoorStationPageOpensWithTheDoorState() throws Exception {
        new ReactNativeRouterServiceImpl().gotoDoorGuardPage(screen, SERIAL);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("HCDoorGuard", opened.getStringExtra("biz"));
        JSONObject info = new JSONObject(opened.getStringExtra("deviceInfo"));
        assertEquals(SERIAL, info.getString("deviceNo"));
        assertEquals(1, info.getInt("doorStatus"));
        // Only the start of the host is checked; the rest of it is not fixed by this test.
        assertTrue(opened.getStringExtra("host").startsWith("http"));
    }
}
