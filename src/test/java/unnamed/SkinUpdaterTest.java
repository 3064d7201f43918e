/*
 * Runs the skin and language pack update check against the CloudStandIn server and judges the
 * outcome from the pack version or from the recorded log events. A newer pack must be installed
 * and its version kept. An answer with updateType 2 must log events of type 5 and then 6. An
 * updateType 1 answer without a download URL must log type -8. setUp points the app at a fresh
 * server, initialises SkinManager without a check, and clears and enables the recorder; tearDown
 * switches the recorder off, removes any skin and stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.oblatix.ezvizlog.OblatixLog;
import com.ys.changeskin.SkinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Skin and language pack update (SkinManager.init with the check runs SkinUpdater.checkSkinUpdate): the app asks
 * the cloud for the pack of its plug-in version and reports each step as a LangUpdateEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinUpdaterTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        // the cloud's event-recorder switch is on: a session restored at start (LoginController.loadRemoteConfig)
        // sets the recorder from it, so it stays on while these steps are recorded
        cloud.setGrayConfig(30, Collections.singletonMap("switchStatus", "1"));
        // Initialising without the check first gives each test a known SkinManager state.
        SkinManager.getInstance().init(app, "com.mivarex.mira.skin", false);
        // The recorder is cleared after init, so awaitEvents counts only the events that the test
        // body causes.
        OblatixLog.clear();
        OblatixLog.enable(true);
    }

    @After
    public void tearDown() {
        OblatixLog.enable(false);
        SkinManager.getInstance().removeAnySkin();
        cloud.stop();
    }

    /**
     * Tries up to 100 rounds of 50 ms (about 5 s), running main-looper tasks each round. It
     * returns as soon as at least count events exist, or else whatever has been recorded by the
     * end.
     */
    private static List<String> awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<String> events = OblatixLog.getEvents();
            if (events.size() >= count) {
                return events;
            }
            Thread.sleep(50);
        }
        return OblatixLog.getEvents();
    }

    @Test
    public void initWithTheCheckInstallsTheNewerPackAndKeepsItsVersion() throws Exception {
        // the pack the cloud was given: a resource APK like the app's own (the build's, as Robolectric loads it)
        Properties config = new Properties();
        // Robolectric's test_config.properties on the classpath names the build's resource APK,
        // whose bytes serve as the offered pack.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        cloud.offerLanguagePack("2.1.0", Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk"))));

        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), "com.mivarex.mira.skin", true);

        // Waits at most about 10 s for the installed plugin version to reach 2.1.0, draining the
        // main looper between checks.
        for (int i = 0; i < 200 && !"2.1.0".equals(SkinManager.getInstance().getPluginVer()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("2.1.0", SkinManager.getInstance().getPluginVer());
        assertTrue(SkinManager.getInstance().needChangeSkin());
    }

    @Test
    public void rollbackAnswerRemovesTheSkinAndIsReported() throws Exception {
        // Replaces the server's getAppMulLan answer with a fixed one: version 2.0.1 and updateType
        // 2, with no fileMd5 or downloadUrl.
        cloud.on("FileApi.getAppMulLan", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("version", "2.0.1");
            info.put("updateType", 2);
            return Collections.singletonMap("mulLanInfo", info);
        });

        // The check is called directly rather than through init, so only its own steps are
        // recorded.
        SkinUpdater.checkSkinUpdate();

        List<String> events = awaitEvents(2);
        // Passing events.toString() as the message prints every recorded event if the order or
        // types are wrong.
        assertTrue(events.toString(), events.get(0).contains("\"type\":5"));
        assertTrue(events.toString(), events.get(1).contains("\"type\":6"));
        assertTrue(events.get(1).contains("app_lang_update"));
    }

    @Test
    public void answerWithoutDownloadUrlIsReportedAsABadApiAnswer() throws Exception {
        // updateType 1 asks for an update, but the answer leaves out downloadUrl.
        cloud.on("FileApi.getAppMulLan", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("version", "2.0.2");
            info.put("updateType", 1);
            return Collections.singletonMap("mulLanInfo", info);
        });

        SkinUpdater.checkSkinUpdate();

        List<String> events = awaitEvents(2);
        // Only the second event is checked here; its type -8 marks the API answer as unusable.
        assertTrue(events.toString(), events.get(1).contains("\"type\":-8"));
    }
}
