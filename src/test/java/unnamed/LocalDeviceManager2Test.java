package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Devices added by address (LocalDeviceManager2): an address already in the list is refused with
 * its message, and the list with each device's channels is kept between runs (add, update, remove).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceManager2Test {

    @Before
    public void setUp() throws Exception {
        restart();
    }

    /** A new run of the app: the manager is made again and reads what was stored. */
    private static LocalDeviceManager2 restart() throws Exception {
        Field f = LocalDeviceManager2.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return LocalDeviceManager2.getInstance();
    }

    private static LocalDevice device(String name, String address, int port) {
        LocalDevice d = new LocalDevice();
        d.setDeviceName(name);
        d.address = address;
        d.setPort(port);
        d.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        d.setUserName("admin");
        d.setPassword("pw12345");
        return d;
    }

    @Test
    public void sameAddressIsAddedOnce() {
        LocalDeviceManager2 manager = LocalDeviceManager2.getInstance();
        ArrayList<LocalDevice> saved = manager.addDevices(Arrays.asList(
                device("gate", "192.168.1.64", 8000),
                device("gate again", "192.168.1.64", 8000),
                device("yard", "192.168.1.64", 8001)));

        assertEquals(2, saved.size());
        assertEquals(2, manager.getDeviceCount());
        assertTrue(saved.get(0).getId() != saved.get(1).getId());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.mivarex.mira.R.string.kErrorDeviceExist),
                AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
    }

    @Test
    public void devicesAreKeptBetweenRuns() throws Exception {
        LocalDevice gate = LocalDeviceManager2.getInstance()
                .addDevices(Arrays.asList(device("gate", "cam.example.org", 8000))).get(0);
        gate.channelList.add(new LocalChannel(gate.id, 1, 0, "Front"));
        gate.ptzSpeed = 3;
        LocalDeviceManager2.getInstance().updateDevice(gate);

        LocalDevice stored = restart().getDeviceById(gate.getId());
        assertEquals("gate", stored.getDeviceName());
        assertEquals("cam.example.org", stored.getAddress());
        assertEquals(3, stored.ptzSpeed);
        assertEquals("Front", stored.getChannel(1, 0).getChannelName());

        assertTrue(LocalDeviceManager2.getInstance().removeDevice(gate.getId()));
        assertNull(restart().getDevice(gate.getId()));
    }
}
