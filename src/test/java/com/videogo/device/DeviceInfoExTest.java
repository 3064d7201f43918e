/*
 * Checks how DeviceInfoEx derives three things from plain setter values: its kind, its support
 * flags and its ownership state. The kind comes from the category and, when the category names
 * none, from the model name. Support flags are parsed from a JSON text, and online and shared
 * state come from the status and the shared flag.
 */
package com.videogo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExTest {

    @Test
    public void kindComesFromCategoryFirstThenModelName() {
        DeviceInfoEx hub = new DeviceInfoEx();
        hub.setDeviceCategory("SCP");
        hub.setModel("DS-7608NI-K2");
        // An SCP category gives SCP whatever the model text is.
        assertEquals(DeviceModel.SCP, hub.getDeviceModel());

        DeviceInfoEx recorder = new DeviceInfoEx();
        recorder.setDeviceCategory("COMMON");
        recorder.setModel("DS-7608NI-K2 NVR");
        // COMMON names no kind, so the NVR in the model name decides.
        assertEquals(DeviceModel.NVR, recorder.getDeviceModel());

        DeviceInfoEx unknown = new DeviceInfoEx();
        unknown.setModel("XYZ-1");
        // With no category and a model that names no kind, the result falls back to OTHER.
        assertEquals(DeviceModel.OTHER, unknown.getDeviceModel());
        // a changed category is seen on the next read
        unknown.setDeviceCategory("VIS");
        assertEquals(DeviceModel.VIS, unknown.getDeviceModel());
    }

    @Test
    public void supportFlagsAreReadFromSupportText() {
        DeviceInfoEx device = new DeviceInfoEx();
        // Values may be JSON strings or numbers: the string "3" is read as the number 3, while "x"
        // cannot be read as a number.
        device.setSupportExt("{\"support_talk\":\"3\",\"support_defence\":1,\"support_language\":\"ENGLISH,GERMAN\",\"bad\":\"x\"}");
        assertEquals(3, device.getSupportValue("support_talk"));
        assertEquals(1, device.getSupportValue("support_defence"));
        assertEquals("ENGLISH,GERMAN", device.getSupportString("support_language"));
        // A value that cannot be read and a key that is absent both read as 0.
        assertEquals(0, device.getSupportInt("bad"));
        assertEquals(0, device.getIntAttr("support_absent"));
        assertTrue(device.isTalkSupported());

        device.setSupportExt("not json");
        // Text that is not JSON leaves every flag at 0, so talk reads as unsupported.
        assertEquals(0, device.getSupportValue("support_talk"));
        assertFalse(device.isTalkSupported());
    }

    @Test
    public void onlineAndSharedDecideOwnership() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setStatus(1);
        assertTrue(device.isOnline());
        assertTrue(device.isShareable());
        device.setShared(true);
        // A shared device is not the user's own, and a device that is not owned cannot be shared
        // onward.
        assertFalse(device.isOwner());
        assertFalse(device.isShareable());
        // Status 1 reads as online and 2 as offline.
        device.setStatus(2);
        assertFalse(device.isOnline());
    }
}
