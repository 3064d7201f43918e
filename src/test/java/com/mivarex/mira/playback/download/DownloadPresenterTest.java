package com.mivarex.mira.playback.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.videogo.app.BaseContract;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.ys.ysplayer.remoteplayback.MediaDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The download screen's presenter (built as PlaybackDownloadActivity builds it, after the playback
 * controls set its companion fields): its simulated progress, held as the presenter holds it at 80%
 * while the real download runs, goes on to 100 and reports the download finished once no real
 * download is running.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPresenterTest {
    private static final String SERIAL = "D55500002";

    private DownloadPresenter presenter;
    private final List<Integer> progress = new ArrayList<>();
    private boolean finished;

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.getTimer().stop();
        }
        PlaybackDownloadActivity.Companion.setDeviceInfo(null);
        PlaybackDownloadActivity.Companion.setCameraInfo(null);
    }

    @Test
    public void aHeldProgressFinishesOnceNoDownloadRuns() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-7608NI");
        CameraInfoEx camera = new CameraInfoEx();
        camera.setCameraId("cam-rec-2");
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        PlaybackDownloadActivity.Companion.setDeviceInfo(device);
        PlaybackDownloadActivity.Companion.setCameraInfo(camera);
        presenter = new DownloadPresenter(new View() {
            @Override
            public void onProgressUpdate(int percent) {
                // the presenter's own hold, at the first tick (on the main thread, as at 80%)
                if (progress.isEmpty()) {
                    presenter.getTimer().pause();
                }
                progress.add(percent);
            }

            @Override
            public void onDownloadFinished() {
                finished = true;
            }
        });
        assertFalse(MediaDownloadManager.INSTANCE.isDownloading());

        presenter.getTimer().start();
        for (int i = 0; i < 250 && !finished; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertFalse("the progress was held", progress.isEmpty());
        assertTrue("download finished reported (progress " + progress + ")", finished);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    /** A download screen that only records what the presenter tells it. */
    private abstract static class View implements DownloadContract.DownloadView {
        @Override
        public void onDownloadStart() {
        }

        @Override
        public void registerPresenter(BaseContract.Presenter presenter) {
        }

        @Override
        public void showWaitingDialog() {
        }

        @Override
        public void showWaitingDialog(String text) {
        }

        @Override
        public void dismissWaitingDialog() {
        }

        @Override
        public void showToast(String content) {
        }

        @Override
        public void showToast(int resId) {
        }
    }
}
