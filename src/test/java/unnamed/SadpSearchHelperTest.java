/*
 * Robolectric tests for SadpSearchHelper searching the LAN for devices held in DeviceRegistry.
 * search installs a listener that keeps the device found, sets the keyword and starts the search.
 * It then polls up to 100 times, 10 ms apart, idling the main looper, and gives null if nothing is
 * found. The helper is a shared singleton, so tearDown stops the search, resets its state and
 * clears the registry before the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceRegistry;
import standin.StandInDevice;

/** Before activation the device is looked for on the LAN by SADP, by a part of its serial number. */
@RunWith(RobolectricTestRunner.class)
public class SadpSearchHelperTest {

    @After
    public void tearDown() {
        SadpSearchHelper.INSTANCE.stopSadpSearch();
        SadpSearchHelper.INSTANCE.resetSearchState();
        DeviceRegistry.clear();
    }

    private SadpDeviceInfo search(String keyword) throws InterruptedException {
        AtomicReference<SadpDeviceInfo> found = new AtomicReference<>();
        SadpSearchHelper.INSTANCE.setListener(new SadpSearchListener() {
            @Override public void onTick() { }
            // Only onDeviceFound is acted on; ticks and the finish call are ignored, so the result
            // is whatever device arrived before polling stopped.
            @Override public void onDeviceFound(SadpDeviceInfo deviceInfo) { found.set(deviceInfo); }
            @Override public void onFinish() { }
        });
        SadpSearchHelper.INSTANCE.setSearchKeyword(keyword);
        SadpSearchHelper.INSTANCE.startSadp();
        for (int i = 0; i < 100 && found.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found.get();
    }

    @Test
    public void deviceWithTheSerialIsFoundWithItsAddress() throws Exception {
        // The keyword used below is the last nine characters of this serial, so a match on part of
        // the serial is enough.
        StandInDevice device = new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", null);
        // The device is marked as not activated, matching the state in which the search is used.
        device.activated = false;
        DeviceRegistry.add(device);

        SadpDeviceInfo info = search("123456789");

        assertEquals("DS-2CD2143G0-I20190101AAWR123456789", info.fullSerialNo);
        assertEquals("192.168.1.64", info.ipV4Address);
    }

    @Test
    public void blankKeywordFindsNothing() throws Exception {
        DeviceRegistry.add(new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", null));
        // A device is registered, so the null result comes from the empty keyword itself, after
        // about one second of polling.
        assertNull(search(""));
    }
}
