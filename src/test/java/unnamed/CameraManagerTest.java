/*
 * Checks CameraManager's bookkeeping by device serial and channel on its singleton. Cameras of two
 * serials are added and one is re-added under the same key. The test then checks lookups, lists
 * with and without hidden cameras, refusal of a duplicate, and removal by serial. tearDown
 * releases the singleton so that no camera carries into other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.videogo.camera.CameraInfoEx;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    private static CameraInfoEx camera(String serial, int channel, String name) {
        CameraInfoEx c = new CameraInfoEx();
        c.setDeviceSerial(serial);
        c.setChannelNo(channel);
        c.setCameraName(name);
        return c;
    }

    @After
    public void tearDown() {
        CameraManager.getInstance().release();
    }

    @Test
    public void camerasAreKeptPerDeviceAndChannel() {
        CameraManager manager = CameraManager.getInstance();
        CameraInfoEx second = camera("S1", 2, "two");
        CameraInfoEx hidden = camera("S1", 3, "three");
        hidden.setShown(false);
        manager.addCameras(Arrays.asList(second, camera("S1", 1, "one"), hidden, camera("S2", 1, "other")));
        CameraInfoEx renamed = camera("S1", 1, "one again");
        // This camera has the same serial and channel as "one", so it replaces that camera rather
        // than adding a fifth entry.
        manager.addCameras(Arrays.asList(renamed));

        assertSame(renamed, manager.getCamera("S1", 1));
        // With false, hidden channel 3 is left out, giving 2. Channel 1 comes first although
        // channel 2 was added first, so the list is ordered by channel.
        List<CameraInfoEx> shown = manager.getCameraList("S1", false);
        assertEquals(2, shown.size());
        assertEquals(1, shown.get(0).getChannelNo());
        // With true, the hidden camera is included: channels 1, 2 and 3.
        assertEquals(3, manager.getCameraList("S1", true).size());
        // S1 channel 2 is already held, so adding it again returns false.
        assertFalse(manager.addAddedCamera(camera("S1", 2, "dup")));

        manager.removeCameras("S1");
        // After S1 is removed its camera info is gone, while S2's camera stays.
        assertNull(manager.getCameraInfo("S1"));
        assertEquals("other", manager.getCameraInfo("S2").getName());
    }
}
