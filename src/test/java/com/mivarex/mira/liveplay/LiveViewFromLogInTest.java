package com.mivarex.mira.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.arouter.LivePlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Streams;
import unnamed.CameraInfo2;
import unnamed.CameraManager;

/**
 * Live view as a user reaches it: after log-in the home tab lists an own camera and a recorder whose two channels
 * another account shared; the three open in four windows and each plays on the stream stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewFromLogInTest {
    private CloudLogIn user;

    @Before
    public void setUp() {
        user = new CloudLogIn();
        user.own("LVA190001", "DS-2CD2043", 1);
        user.sharedAndAccepted("LVB190002", "DS-7608NI", 2);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void anOwnCameraAndASharedRecordersChannelsPlay() throws Exception {
        MainTabActivity tab = user.logIn("LVA190001", "LVB190002");
        List<CameraInfo2> cameras = new ArrayList<>();
        cameras.add(CameraManager.getInstance().getCamera("LVA190001", 1));
        cameras.add(CameraManager.getInstance().getCamera("LVB190002", 1));
        cameras.add(CameraManager.getInstance().getCamera("LVB190002", 2));
        ARouter.getInstance().navigation(LivePlayService.class).openLiveCameraList(tab, cameras, 4);
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LivePlayActivity.class, started).setup();
        for (int i = 0; i < 200 && !(playing("LVA190001", 1) && playing("LVB190002", 1) && playing("LVB190002", 2)); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("own camera", playing("LVA190001", 1));
        assertTrue("shared channel 1", playing("LVB190002", 1));
        assertTrue("shared channel 2", playing("LVB190002", 2));
    }

    private static boolean playing(String serial, int channel) {
        return Streams.clientType(serial, channel) != -1;
    }
}
