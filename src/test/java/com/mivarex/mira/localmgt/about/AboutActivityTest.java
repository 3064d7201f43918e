/*
 * Builds AboutActivity and checks its version label and the two rows that open CommonWebActivity.
 * The version test first waits for LocalInfo to fill in its version name. The rows test reads the
 * application's started-activity queue after each click, one intent per click, in click order.
 */
package com.mivarex.mira.localmgt.about;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.discovery.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import unnamed.LocalInfo;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheInstalledVersion() throws Exception {
        // LocalInfo reads the version name on a worker thread.
        for (int i = 0; i < 100 && "".equals(LocalInfo.getInstance().versionName); i++) {
            // Waits up to 100 rounds of 50 ms, five seconds in all, for the worker to set
            // versionName. After that the activity is built anyway and the assert decides.
            Thread.sleep(50);
        }
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        TextView version = activity.findViewById(R.id.version_text);
        assertEquals("V1.0", version.getText().toString());
    }

    @Test
    public void serviceTermsAndPrivacyRowsOpenTheirPages() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

        activity.findViewById(R.id.service_terms_layout).performClick();
        Intent terms = app.getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        // Each expected url is the server address LocalInfo holds followed by a fixed path, so the
        // check follows whatever address is configured.
        assertEquals(LocalInfo.getServerAddress() + "/views/terms/service.html", terms.getStringExtra("url"));

        // The privacy intent is read second because getNextStartedActivity already removed the
        // terms intent.
        activity.findViewById(R.id.privacy_statement_layout).performClick();
        Intent privacy = app.getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(LocalInfo.getServerAddress() + "/views/terms/privacy.html", privacy.getStringExtra("url"));
    }
}
