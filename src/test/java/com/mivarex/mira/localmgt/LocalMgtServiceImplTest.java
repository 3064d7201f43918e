/*
 * Starts the CloudStandIn server and points the app at it, gets LocalMgtService through ARouter
 * and calls openLocalManagement. It then polls the application's started-activity queue until the
 * web page intent appears. The @Before drain and the nextRouterStart helper read the same queue,
 * so the order is: drain, then act, then poll.
 */
package com.mivarex.mira.localmgt;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.discovery.CommonWebActivity;
import com.videogo.arouter.localmgt.LocalMgtService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocalInfo;

/** The local-management route service other parts call: it opens the service terms on the app's web page. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgtServiceImplTest {

    /** Pages the router started for earlier tests (it keeps the first test's application) are not this test's. */
    @Before
    public void dropEarlierRouterStarts() throws Exception {
        // Takes intents until none are left, so the first intent taken later belongs to this test.
        while (nextRouterStart() != null) {
        }
    }

    /**
     * Assigned inside the test; tearDown stops whatever server startAndPoint returned there.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void opensTheServiceTermsOnTheServersWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        LocalMgtService service = ARouter.getInstance().navigation(LocalMgtService.class);
        service.openLocalManagement();

        Intent web = nextRouterStart();
        // Tries up to 200 times, 25 ms apart (about five seconds), idling the main looper each
        // round so the router's posted start can run. If nothing arrives, web stays null and the
        // next assert fails.
        for (int i = 0; i < 200 && web == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            web = nextRouterStart();
        }
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The url doubles as the failure message, and only its prefix, the server address the app
        // was pointed at, is checked.
        assertTrue(url, url.startsWith(LocalInfo.getServerAddress()));
        // Because false is the default, the assert also fails when the cangoBack extra is missing.
        assertTrue(web.getBooleanExtra("cangoBack", false));
    }

    /** The next page the router started. */
    private static Intent nextRouterStart() {
        // Removes and returns the head of the application's started-activity queue, or null when
        // the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
