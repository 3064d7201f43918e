/*
 * Calls the share route service on a plain activity. The my-share call must start the React host
 * on bundle "HCShareDevice" with entry "myShare". A share call with an empty channel argument must
 * start nothing and only show a toast.
 */
package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.videogo.ezhybridnativesdk.EZReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share route service ("/reactnative/share/service") opens the HCShareDevice React pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareReactServiceImplTest {

    @Test
    public void myShareOpensTheShareBundle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new ShareReactServiceImpl().gotoMyShare(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("HCShareDevice", started.getStringExtra("biz"));
        assertEquals("myShare", started.getStringExtra("entry"));
    }

    @Test
    public void emptySharesOnlyToast() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An empty string gives no channel to share, so no intent is built, and
        // getNextStartedActivity returns null.
        new ShareReactServiceImpl().gotoShareDevice(activity, "");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No channel to share", ShadowToast.getTextOfLatestToast());
    }
}
