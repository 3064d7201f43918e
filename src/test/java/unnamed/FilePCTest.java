package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local file playback (FilePC) on the PlayM4 stand-in: a recorded file plays and shows its first
 * frame; a file that is not there fails with the player's open-file error (8000 + 7).
 */
@RunWith(RobolectricTestRunner.class)
public class FilePCTest {

    private static TextureView surface() {
        TextureView view = new TextureView(RuntimeEnvironment.getApplication());
        view.setSurfaceTexture(new SurfaceTexture(0));
        return view;
    }

    @Test
    public void recordedFilePlays() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 1, (byte) 0xba, 1, 2, 3, 4});
        }
        FilePC player = new FilePC(new FilePlayParam(surface(), file.getPath()));

        assertTrue(player.play());
        assertTrue("played time while playing", player.getStatus() >= 0);
        player.stop();
        assertEquals(-1, player.getStatus());
    }

    @Test
    public void missingFileFails() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
        FilePC player = new FilePC(new FilePlayParam(surface(), file.getPath()));

        assertFalse(player.play());
        assertEquals(8007, player.getErrorCode());
    }
}
