/*
 * Checks that a BaseSkinAppCompatActivity gets onSkinChanged from SkinManager while it is alive,
 * and no more once it is destroyed. The manager is a singleton, and init runs before any activity
 * is built.
 */
package com.ys.changeskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ys.changeskin.base.BaseSkinAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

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
        // The manager is set up without a skin, so no change is pending yet.
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), "com.mivarex.mira.skin", false);
        assertFalse(SkinManager.getInstance().needChangeSkin());

        ActivityController<SkinnedActivity> controller = Robolectric.buildActivity(SkinnedActivity.class).setup();
        SkinnedActivity activity = controller.get();
        // Removing the skin notifies each live skinned activity once.
        SkinManager.getInstance().removeAnySkin();
        assertEquals(1, activity.skinChanges);
        assertEquals("", SkinManager.getInstance().getPluginVer());

        // Destroying the activity is expected to take it off the manager's listeners, so the
        // second removal leaves the count at 1.
        controller.pause().stop().destroy();
        SkinManager.getInstance().removeAnySkin();
        assertEquals(1, activity.skinChanges);
    }
}
