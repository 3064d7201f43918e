package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.ConditionVariable;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The React Native bundle update (/reactnative/bundle/update) as the app runs it: bundles set up
 * at start, checked after log-in against the bundle server (the cloud stand-in); a newer bundle is
 * downloaded and installed, one that does not match its MD5 is not, and its failure is counted
 * and logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactBundleUpdateServiceImplTest {

    private static final String BID = "device_setting";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        // a new process: the bundle worker has no folders, threads or start state of an earlier run, polling is off
        BundleManager.stopCheckBundleInfo();
        ReflectionHelpers.setStaticField(BundleWorker.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BundleWorker.class, "sExecutor", Executors.newFixedThreadPool(5));
        ReflectionHelpers.setStaticField(BundleManager.class, "sInitCompleted", new ConditionVariable());
    }

    @After
    public void tearDown() {
        BundleManager.stopCheckBundleInfo();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void aNewerBundleIsDownloadedAndInstalled() throws Exception {
        cloud.offerRnBundle(BID, "2.0.0", "/* device setting page 2.0.0 */", true);
        ReactBundleUpdateServiceImpl service = new ReactBundleUpdateServiceImpl();
        service.initBundleInfo(app);
        service.checkBundleInfo(app);

        File js = new File(app.getFilesDir(), "bundle_android/" + BID + "/index.android.bundle");
        await(() -> "2.0.0".equals(BundleManager.getBundleInfo(app, BID) == null ? null
                : BundleManager.getBundleInfo(app, BID).version));
        assertEquals("2.0.0", BundleManager.getBundleInfo(app, BID).version);
        assertTrue(js.isFile());
        assertEquals("/* device setting page 2.0.0 */", new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, PreferenceUtil.getBidErrorCount(app, BID));
    }

    @Test
    public void aDamagedDownloadIsNotInstalled() throws Exception {
        cloud.offerRnBundle(BID, "2.0.0", "/* device setting page 2.0.0 */", false);
        // the cloud's event-recorder switch is on, as a session restored at start sets the recorder from it
        cloud.setGrayConfig(30, Collections.singletonMap("switchStatus", "1"));
        boolean recording = OblatixLog.isEnabled();
        OblatixLog.enable(true);
        try {
            ReactBundleUpdateServiceImpl service = new ReactBundleUpdateServiceImpl();
            service.initBundleInfo(app);
            service.checkBundleInfo(app);

            // the update's statistics reach the app's log through the SDK's log module (LogModuleImpl), after the count
            await(() -> PreferenceUtil.getBidErrorCount(app, BID) > 0 && badBundleLogged());
            assertEquals(1, PreferenceUtil.getBidErrorCount(app, BID));
            assertFalse(new File(app.getFilesDir(), "bundle_android/" + BID).exists());
            assertNotEquals("2.0.0", BundleManager.getBundleVersion(BID));
            assertTrue(badBundleLogged());
        } finally {
            OblatixLog.enable(recording);
        }
    }

    private static boolean badBundleLogged() {
        for (String event : OblatixLog.getEvents()) {
            if (event.contains("app_rn_bad_bundle") && event.contains("checkFileHash fail")) {
                return true;
            }
        }
        return false;
    }
}
