/*
 * Checks that the API button on the region screen opens the API selection page, and that a domain
 * typed there is saved without its surrounding spaces before the page closes. setUp gives the
 * app's package a version name before any screen is built.
 */
package com.mivarex.mira.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.mira.test.platform.TestSelectApiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.LocalInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginSelectCountryActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The version name is written straight into the package info that the shadow package
        // manager reports, so every test in this class sees it.
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    /** The API button opens the API selection page; the domain saved there becomes the app's domain setting. */
    @Test
    public void apiDomainChosenOnTheTestPageIsSaved() {
        LoginSelectCountryActivity activity = Robolectric.buildActivity(LoginSelectCountryActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.select_api_domain)).performClick();
        // getNextStartedActivity pops the intent the button click queued, and its component names
        // the page that was requested.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TestSelectApiActivity.class.getName(), next.getComponent().getClassName());

        // The selection page is built from the captured intent so it gets the extras the region
        // screen sent.
        TestSelectApiActivity page = Robolectric.buildActivity(TestSelectApiActivity.class, next).setup().get();
        // The page's views are reached by position: child 0 of the content root is the text field
        // and child 1 is the save control, so reordering that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(" localhost:8089 ");
        root.getChildAt(1).performClick();

        // The text was typed with a space on each side, so this match shows the page trims the
        // input before it is stored.
        assertEquals("localhost:8089", LocalInfo.getInstance().getDomainAddress());
        assertTrue(page.isFinishing());
    }
}
