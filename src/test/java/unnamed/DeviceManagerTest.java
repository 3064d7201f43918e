package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.videogo.device.DeviceInfoEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The first commit's DeviceManager: the account's device list, merged with each list the cloud
 * sends (a known serial, in any case, refreshes the kept device) and kept sorted by kind
 * (recorders before cameras).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    private static DeviceInfoEx device(String serial, String category) {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        device.setDeviceCategory(category);
        return device;
    }

    @Test
    public void cloudListIsMergedWithRecordersBeforeCameras() {
        DeviceManager manager = DeviceManager.getInstance();
        manager.clearDevicePlayType();
        DeviceInfoEx camera = device("CAM001", "IPC");
        manager.setDeviceList(new ArrayList<>(Collections.singletonList(camera)));

        // the next list names the camera again and a recorder: the recorder is sorted first and
        // the camera is refreshed in place, not added twice
        DeviceInfoEx cameraAgain = device("cam001", "IPC");
        cameraAgain.setName("Porch");
        manager.setDeviceList(new ArrayList<>(Arrays.asList(cameraAgain, device("NVR001", "NVR"))));

        List<DeviceInfoEx> devices = manager.getDeviceListCopy();
        assertEquals(2, devices.size());
        assertEquals("NVR001", devices.get(0).getSerialNumber());
        assertSame(camera, devices.get(1));
        assertEquals("Porch", camera.getDeviceName());
        assertSame(camera, manager.getDeviceBySerial(" Cam001 "));
        assertNull(manager.getDeviceBySerial("DVR999"));
    }
}
