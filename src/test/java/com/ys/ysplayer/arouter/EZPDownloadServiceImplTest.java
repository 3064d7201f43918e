package com.ys.ysplayer.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.filesmgt.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppManager;
import unnamed.LocalInfo;
import unnamed.PlayerInitializer;

/**
 * The player's download service (/player/download) resumes an album clip's download; a clip whose
 * device and camera the app no longer knows is refused (400001) and reported as stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elvoro.iVMS.app.CustomApplication.class)
public class EZPDownloadServiceImplTest {

    @Test
    public void clipOfAnUnknownCameraIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        AppManager.getInstance().application = app;
        LocalInfo.init(app);
        // a connected Wi-Fi network (Robolectric's default mobile network has no subtype name)
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PlayerInitializer.initPlayer(app);
        Image clip = new Image();
        clip.deviceSerial = "GONE0001";
        clip.channelNo = 1;
        clip.filePath = app.getFilesDir() + "/album/gone.mp4";
        EZPDownloadServiceImpl service = new EZPDownloadServiceImpl();

        service.startDownload(clip);
        ShadowLooper.idleMainLooper();

        assertEquals(3, service.getStatus());
        assertEquals(3, service.getTaskStatus(clip));
    }
}
