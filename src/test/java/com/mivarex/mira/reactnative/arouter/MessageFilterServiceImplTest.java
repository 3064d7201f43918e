/*
 * Passes one own device and one shared device, with a chosen serial and a date, to the message
 * filter service. It then parses the "deviceList" JSON that the service puts on the React host
 * intent and checks each device's selection flag and subtitle.
 */
package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.videogo.device.DeviceInfoEx;
import com.videogo.ezhybridnativesdk.EZReactActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message filter route service ("/reactnative/messagefilter") lists the devices to pick from. */
@RunWith(RobolectricTestRunner.class)
public class MessageFilterServiceImplTest {

    @Test
    public void devicesGoOutWithSharerAndSelection() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DeviceInfoEx own = new DeviceInfoEx();
        own.setDeviceSerial("S1");
        DeviceInfoEx shared = new DeviceInfoEx();
        shared.setDeviceSerial("S2");
        // Only the shared device has an owner. Its subtitle is "From " followed by the owner,
        // while the own device gets an empty subtitle.
        shared.setShared(true);
        shared.owner = "anna";
        List<DeviceInfoEx> devices = new ArrayList<>();
        devices.add(own);
        devices.add(shared);

        // The third argument is the serial to mark as chosen. "S2" matches the second device, so
        // that device gets selected "1" and the first gets "0"; both flags are strings, not
        // booleans.
        new MessageFilterServiceImpl().goToMessageFilter(activity, devices, "S2", "2026-12-14");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("messageSelect", started.getStringExtra("entry"));
        assertEquals("2026-12-14", started.getStringExtra("selectDate"));
        JSONArray list = new JSONArray(started.getStringExtra("deviceList"));
        // The list keeps the input order, so the own device comes first.
        JSONObject first = list.getJSONObject(0);
        JSONObject second = list.getJSONObject(1);
        assertEquals("0", first.getString("selected"));
        assertEquals("", first.getString("subTitle"));
        assertEquals("1", second.getString("selected"));
        assertEquals("From anna", second.getString("subTitle"));
    }
}
