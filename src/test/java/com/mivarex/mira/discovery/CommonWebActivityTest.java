/*
 * Checks that CommonWebActivity, started with a URL extra and the go-back flag, loads that URL
 * into its WebView and closes when its title bar's back button is clicked. setUp runs before the
 * test and prepares the package info the activity's start reads.
 */
package com.mivarex.mira.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /** ARouter needs the app's versionName to start (its dex scan finds nothing on a JVM). */
    @Before
    public void setUp() throws Exception {
        // @Before runs ahead of every test, and each test gets a fresh application, so the
        // versionName has to be written again each time.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Writing into the internal mutable package info changes what later package-info lookups
        // for this app return.
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    @Test
    public void opensTheGivenPageWithABackButton() {
        // setup() below drives the activity through create, start and resume, so the page has been
        // asked to load before any assertion.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("com.videogo.EXTRA_URL", "http://localhost/help.html")
                .putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();

        // ShadowWebView records the last URL passed to the WebView, so this checks the requested
        // URL and fetches nothing.
        ShadowWebView webView = Shadows.shadowOf(activity.getWebView());
        assertEquals("http://localhost/help.html", webView.getLastLoadedUrl());
        Button back = activity.findViewById(R.id.title_back_button);
        assertNotNull(back);
        // performClick runs the listener synchronously, so isFinishing can be checked at once
        // without idling the looper.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
