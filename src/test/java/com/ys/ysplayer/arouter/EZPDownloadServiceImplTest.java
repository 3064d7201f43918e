/*
 * Starts EZPDownloadServiceImpl on an album clip whose serial and channel match no device or
 * camera the app holds. It then reads back both the service status and the clip's task status.
 */
package com.ys.ysplayer.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.videogo.filesmgt.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The player's download service (/player/download) resumes an album clip's download; a clip whose
 * device and camera the app no longer knows is refused (400001) and reported as stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class EZPDownloadServiceImplTest {

    @Test
    public void clipOfAnUnknownCameraIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Image clip = new Image();
        clip.deviceSerial = "GONE0001";
        clip.channelNo = 1;
        clip.filePath = app.getFilesDir() + "/album/gone.mp4";
        EZPDownloadServiceImpl service = new EZPDownloadServiceImpl();

        service.startDownload(clip);
        // Drains the main looper so any work startDownload queued there has run before the status
        // is read.
        ShadowLooper.idleMainLooper();

        // Both the service and the clip's own task report the same status, 3.
        assertEquals(3, service.getStatus());
        assertEquals(3, service.getTaskStatus(clip));
    }
}
