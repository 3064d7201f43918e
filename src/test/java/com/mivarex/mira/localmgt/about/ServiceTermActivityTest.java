/*
 * Starts ServiceTermActivity with the flag extra set to false. It checks that the heading shows
 * the privacy statement text and that the WebView last loaded the privacy page under the server
 * address.
 */
package com.mivarex.mira.localmgt.about;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.LocalInfo;

@RunWith(RobolectricTestRunner.class)
public class ServiceTermActivityTest {

    @Test
    public void privacyFlagShowsThePrivacyPageOnTheConfiguredServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTermActivity.class)
                .putExtra("com.videogo.EXTRA_FLAG", false);
        ServiceTermActivity activity = Robolectric.buildActivity(ServiceTermActivity.class, intent).setup().get();

        TextView heading = activity.findViewById(R.id.register_tv);
        assertEquals(activity.getString(R.string.about_page_privacy_statement), heading.getText().toString());
        // The Robolectric WebView shadow records the last url given to loadUrl without fetching
        // it.
        String url = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.provisiont_wv)).getLastLoadedUrl();
        assertEquals(LocalInfo.getServerAddress() + "/views/terms/privacy.html", url);
    }
}
