package com.mivarex.mira.localmgt.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocalInfo;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheInstalledVersion() throws Exception {
        // LocalInfo reads the version name on a worker thread.
        for (int i = 0; i < 100 && "".equals(LocalInfo.getInstance().versionName); i++) {
            Thread.sleep(50);
        }
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        TextView version = activity.findViewById(R.id.version_text);
        assertEquals("V1.0", version.getText().toString());
    }
}
