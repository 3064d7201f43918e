/*
 * Tests capture from the main live view, using MainLivePlayTestBase's openLiveView, activity and
 * page(). Before each test, external storage is marked mounted, and each test sets the card's free
 * space with ShadowStatFs. The test waits until the capture button is enabled, which it takes as
 * the camera playing, and then clicks it. It then polls either for the CaptureFragment or for the
 * out-of-memory toast.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.capture.page.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

/**
 * Capture from the main live view: once the cloud camera plays, the capture button has the player
 * write a picture of it (a JPEG from the stream stand-in) and the capture page shows that picture;
 * with less than 10 MB free on the memory card nothing is captured.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCaptureTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000008";

    public MainCaptureTest() {
        super(SERIAL, null, 1, null);
    }

    @Before
    public void memoryCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** the memory card with that many 4 KB blocks free */
    private static void freeBlocks(int blocks) {
        // Arguments are path, total, free and available blocks: the total is 1 << 20 = 1,048,576
        // blocks, which is 4 GB at 4 KB per block.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, blocks, blocks);
    }

    private View playingCaptureButton() throws InterruptedException {
        openLiveView();
        View button = activity.findViewById(R.id.main_live_capture_operation_id);
        // Waits up to 50 rounds of 100 ms sleep plus 100 ms of looper time for the button to
        // become enabled.
        for (int i = 0; i < 50 && !button.isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the camera plays", button.isEnabled());
        return button;
    }

    @Test
    public void captureButtonSavesAPictureOfThePlayingCameraAndShowsIt() throws Exception {
        // 1 << 16 = 65,536 blocks × 4 KB = 256 MB free, well above the 10 MB limit.
        freeBlocks(1 << 16);
        playingCaptureButton().performClick();
        for (int i = 0; i < 50 && page(CaptureFragment.class) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        CaptureFragment page = page(CaptureFragment.class);
        assertNotNull(page);
        // The page keeps the saved file's path as the tag of its capture_picture view.
        String path = (String) page.getView().findViewById(R.id.capture_picture).getTag();
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(path))) {
            // The read must return both bytes, so the file holds at least 2 bytes.
            assertEquals(2, in.read(head));
        }
        // The file must begin with 0xFF 0xD8, the start marker of a JPEG file.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void aMemoryCardWithoutTenMegabytesFreeTakesNoPicture() throws Exception {
        // 100 blocks × 4 KB = 400 KB free; 10 MB would need 2,560 blocks.
        freeBlocks(100);
        playingCaptureButton().performClick();
        String full = activity.getString(R.string.remoteplayback_capture_fail_for_memory);
        // Polls up to 200 rounds of a 25 ms sleep plus 20 ms of looper time until the
        // out-of-memory toast appears.
        for (int i = 0; i < 200 && !full.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(activity.getString(R.string.remoteplayback_capture_fail_for_memory), ShadowToast.getTextOfLatestToast());
        // The capture page was never opened.
        assertNull(page(CaptureFragment.class));
    }
}
