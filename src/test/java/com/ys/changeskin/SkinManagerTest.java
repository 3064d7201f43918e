/*
 * Checks two things about SkinManager through a small activity that counts skin-change callbacks.
 * First, a resumed BaseSkinAppCompatActivity gets one notice when the skin is removed, and it gets
 * none once it is destroyed. Second, a skin pack built at run time with aapt and served by the
 * CloudStandIn server is installed, and its colour then overrides the app's own resource. The
 * second test needs an aapt binary on the path and the framework resource APK at the path given to
 * it.
 */
package com.ys.changeskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.ys.changeskin.base.BaseSkinAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    /**
     * Counts onSkinChanged calls after the base class has handled each one, so a test can tell how
     * many notices reached this activity.
     */
    public static class SkinnedActivity extends BaseSkinAppCompatActivity {
        int skinChanges;

        @Override
        public void onSkinChanged() {
            super.onSkinChanged();
            skinChanges++;
        }
    }

    @Test
    public void skinnedActivityHearsSkinChangesWhileAlive() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), "com.mivarex.mira.skin", false);
        // With the last argument false no update check runs, and the test expects no skin in use
        // before any activity exists.
        assertFalse(SkinManager.getInstance().needChangeSkin());

        ActivityController<SkinnedActivity> controller = Robolectric.buildActivity(SkinnedActivity.class).setup();
        SkinnedActivity activity = controller.get();
        // Removing the skin while the activity is resumed must notify it exactly once and leave
        // the plugin version empty.
        SkinManager.getInstance().removeAnySkin();
        assertEquals(1, activity.skinChanges);
        assertEquals("", SkinManager.getInstance().getPluginVer());

        // After pause, stop and destroy, a second removal must not reach the activity, so the
        // count stays at 1.
        controller.pause().stop().destroy();
        SkinManager.getInstance().removeAnySkin();
        assertEquals(1, activity.skinChanges);
    }

    @Test
    public void skinColorOfOpaqueWhiteIsShown() throws Exception {
        // a skin pack whose c4 (grey in the app) is opaque white, as the cloud offers it
        File dir = Files.createTempDirectory("skin").toFile();
        // aapt needs a res/values folder and a manifest whose package matches the skin package
        // name later passed to init.
        new File(dir, "res/values").mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.mivarex.mira.skin\"/>"
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "res/values/colors.xml").toPath(),
                "<resources><color name=\"c4\">#FFFFFFFF</color></resources>".getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "skin.apk");
        // Builds a resource-only APK linked against the framework resources; the assertion below
        // fails the test if aapt exits with anything but 0.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        CloudStandIn cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        try {
            // The APK is offered as language pack 2.1.0, and init with true then runs the check
            // that downloads and loads it.
            cloud.offerLanguagePack("2.1.0", Files.readAllBytes(apk.toPath()));
            SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), "com.mivarex.mira.skin", true);
            // Polls at most 200 times, 50 ms apart (about 10 s), draining the main looper each
            // round so posted work runs.
            for (int i = 0; i < 200 && !SkinManager.getInstance().needChangeSkin(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }

            SkinnedActivity activity = Robolectric.buildActivity(SkinnedActivity.class).setup().get();
            // c4 must resolve through the skin to opaque white, and Color.WHITE is 0xFFFFFFFF.
            assertEquals(Color.WHITE, activity.getResources().getColor(R.color.c4));
        } finally {
            // Removing the skin in finally keeps the singleton from carrying it into later tests.
            SkinManager.getInstance().removeAnySkin();
            cloud.stop();
        }
    }
}
