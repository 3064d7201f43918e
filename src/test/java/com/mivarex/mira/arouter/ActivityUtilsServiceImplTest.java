/*
 * Drives ActivityUtilsServiceImpl.startPlayBackActivity, which shows a dialog fragment tagged
 * "show protocols" on the host activity. Agreeing starts GuestUpgradeActivity for result with
 * request code 1 and removes the dialog. The started intent is then built into a real activity to
 * check the layout it opens with. Cancelling removes the dialog and starts nothing.
 */
package com.mivarex.mira.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.guest.GuestUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsServiceImplTest {

    /**
     * A bare AppCompatActivity serves as host. The app theme is set on it so the dialog is shown
     * under the app's styles.
     */
    private AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    /**
     * Shows the dialog and returns its content view. Executing pending transactions and idling the
     * main looper are both needed before the fragment can be found by its tag and its Dialog
     * reports showing.
     */
    private View showProtocols(AppCompatActivity activity) {
        new ActivityUtilsServiceImpl().startPlayBackActivity(activity);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("show protocols");
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
        return dialog.getView();
    }

    @Test
    public void agreeingToTheProtocolsOpensTheGuestUpgrade() {
        AppCompatActivity activity = host();
        View dialog = showProtocols(activity);
        String tips = ((TextView) dialog.findViewById(R.id.protocol_tips)).getText().toString();
        // The tips text goes in as the failure message, so a mismatch prints what the dialog
        // actually showed.
        assertTrue(tips, tips.contains(activity.getString(R.string.about_page_privacy_statement)));

        dialog.findViewById(R.id.agreee_btn).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GuestUpgradeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
        // The dismissal is queued as a fragment transaction, so it is executed before checking
        // that the tag is gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("show protocols"));

        // Building the page from the very intent that was started checks its opening state: phone
        // entry visible, email entry hidden, complete button disabled.
        GuestUpgradeActivity upgrade = Robolectric.buildActivity(GuestUpgradeActivity.class, next.intent).setup().get();
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.email_layout).getVisibility());
        assertFalse(upgrade.findViewById(R.id.complete_btn).isEnabled());
    }

    @Test
    public void cancelOnlyClosesTheDialog() {
        AppCompatActivity activity = host();
        showProtocols(activity).findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();

        // A null next start shows that cancel launched no activity of any kind.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("show protocols"));
    }
}
