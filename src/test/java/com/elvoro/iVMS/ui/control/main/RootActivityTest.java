/*
 * Starts RootActivity with "switch_to_fragment" set to 1. It then checks that onKeyDown hands the
 * back key to the navigator, which reports the key handled and finishes the screen because no page
 * takes it.
 */
package com.elvoro.iVMS.ui.control.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local-device screen as app settings opens it ("switch_to_fragment" 1): the back key goes to
 * the navigator, which closes the screen when no page takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Test
    public void backKeyGoesThroughTheNavigator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("switch_to_fragment", 1);
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        // A non-null title bar container shows that setup has already built the navigator before
        // the key is sent.
        assertNotNull(activity.navigator.titleBarContainer);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
