/*
 * Fills a LivePlayAdapter with five one-channel cameras S1 to S5, pads them to four-window pages,
 * then removes one. It checks that the count, view types and remaining positions hold.
 */
package com.mivarex.mira.liveplay.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceChannelPair;

/**
 * The live view grid keeps whole pages: empty windows pad the cameras up to a multiple of the
 * window mode, and a removed camera leaves an empty window so the others keep their places.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayAdapterTest {
    @Test
    public void padsToWholePagesAndBlanksARemovedWindow() {
        LivePlayAdapter adapter = new LivePlayAdapter(RuntimeEnvironment.getApplication());
        // Clears whatever the constructor put in, so the items are exactly the five added below.
        adapter.getItems().clear();
        for (int i = 1; i <= 5; i++) {
            DeviceInfoEx device = new DeviceInfoEx();
            device.setDeviceSerial("S" + i);
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceSerial("S" + i);
            camera.setChannelNo(1);
            adapter.getItems().add(DeviceChannelPair.Companion.create(device, camera));
        }
        // Five cameras in FOUR mode make 2 pages of 4, so 8 items. Position 4 holds the fifth
        // camera (type 2) and positions 5 to 7 are padding (type 0).
        adapter.setWindowMode(WindowMode.FOUR);
        adapter.padItems(false);
        assertEquals(8, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(4));
        assertEquals(0, adapter.getItemViewType(5));

        // Removing index 1 (S2) leaves null in its place instead of shifting, so the count stays 8
        // and S3 remains at index 2.
        adapter.removeItem(1);
        assertNull(adapter.getItems().get(1));
        assertEquals(8, adapter.getItemCount());
        assertEquals("S3", adapter.getItems().get(2).getDevice().getDeviceId());
    }
}
