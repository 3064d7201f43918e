/*
 * Launches the app inside Robolectric the way a launcher would. It resolves the package's launcher
 * activity and starts a CloudStandIn that the app is pointed at. It then builds each activity the
 * previous one started, for up to five hops, idling the main looper five seconds after each. The
 * last screen built has its view tree printed. When the graphics mode property is NATIVE, that
 * screen is also laid out and drawn at 1080 by 1920 into a PNG. The cloud is stopped in the
 * finally block whatever happens.
 */
package com.mivarex.mira;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: surefire runs it only when named, see the README). Robolectric plays the host: it
 * creates the manifest's Application, starts the launcher activity with the cloud stand-in on this machine, follows
 * the screens that the app opens by itself, and prints the first screen's views. With
 * -Drobolectric.graphicsMode=NATIVE it also saves a picture of that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // With no launcher entry there is nothing to start, so the method returns before any cloud
        // is started.
        if (found.isEmpty()) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        CloudStandIn cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        try {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            // The first match is used; the package-only intent gets an explicit class so its
            // component names the activity to build.
            launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
            Activity screen = null;
            // Each hop builds the activity the intent names, runs five seconds of posted work,
            // then takes the next recorded start. The loop stops after five hops, when nothing
            // else was started, or when the intent names no component. screen always ends as the
            // last activity built.
            for (int hop = 0; hop < 5 && launcher != null; hop++) {
                screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                        .asSubclass(Activity.class), launcher).setup().get();
                System.out.println("Screen: " + screen.getClass().getName());
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
                launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (launcher != null && launcher.getComponent() == null) {
                    launcher = null;
                }
            }
            // print walks the whole decor view, so the window's own frame views appear above the
            // layout.
            View root = screen.getWindow().getDecorView();
            print(root, "");
            if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"))) {
                // Exact specs force a 1080 by 1920 layout, and the bitmap has the same size, so
                // draw covers all of it.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(picture));
                File file = new File("target/start-screen.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Picture: " + file.getAbsolutePath());
            }
        } finally {
            cloud.stop();
        }
    }

    /**
     * Prints one line per view: its class, its id as a resource entry name (or the raw number),
     * its text if any, and (gone) or (invisible). Children follow, indented two more spaces per
     * level.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
