/*
 * Writes a bundle.json under bundle_android/<id> in the app's files dir. It then gets the
 * application service from ARouter by path, calls initApp, and reads the version back through
 * BundleManager.getBundleVersion. BundleManager and BundleWorker keep static state and a thread
 * pool across tests. So setUp resets those statics by reflection, and tearDown stops checking,
 * clears both bundle maps and deletes the written files.
 */
package com.mivarex.mira.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.ConditionVariable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.ApplicaitonService;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;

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
import java.util.concurrent.Executors;

/**
 * /common/application/service: initApp sets up the app's services; the React Native bundles
 * already installed in the app's files are read back (with their versions) for the bundle pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicaitonServiceImplTest {

    /**
     * Used as the folder name, as the name field inside bundle.json, and as the key passed to
     * getBundleVersion, so all three must agree.
     */
    private static final String BID = "device_setting";
    private File bundleDir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: no bundle worker, its threads and its start state of an earlier test's app
        BundleManager.stopCheckBundleInfo();
        // ReflectionHelpers sets private statics by name, so these strings must match the field
        // names in BundleWorker and BundleManager or setUp throws.
        ReflectionHelpers.setStaticField(BundleWorker.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BundleWorker.class, "sExecutor", Executors.newFixedThreadPool(5));
        ReflectionHelpers.setStaticField(BundleManager.class, "sInitCompleted", new ConditionVariable());
        bundleDir = new File(app.getFilesDir(), "bundle_android/" + BID);
    }

    @After
    public void tearDown() {
        BundleManager.stopCheckBundleInfo();
        BundleManager.getBundleInfoMap().clear();
        BundleManager.getBundlAssetsMap().clear();
        // The file goes before its folder because File.delete removes a directory only when it is
        // empty.
        new File(bundleDir, "bundle.json").delete();
        bundleDir.delete();
    }

    @Test
    public void initAppReadsTheInstalledBundles() throws Exception {
        bundleDir.mkdirs();
        // A minimal manifest with just the name and version fields, written as UTF-8.
        Files.write(new File(bundleDir, "bundle.json").toPath(),
                ("{\"name\":\"" + BID + "\",\"version\":\"1.5.0\"}").getBytes(StandardCharsets.UTF_8));

        ApplicaitonService service = (ApplicaitonService) ARouter.getInstance()
                .build("/common/application/service").navigation();
        service.initApp();

        // Read right after initApp returns, with no waiting, so the installed bundle must already
        // be in BundleManager's map by then.
        assertEquals("1.5.0", BundleManager.getBundleVersion(BID));
    }
}
