/*
 * Checks SuggestionActivity two ways: a full submission after a real login against a CloudStandIn
 * server, and the 256-character cap with its remaining-count label. The submission path
 * initialises NetworkManager, starts and points the server, logs in, types text and presses the
 * title bar's last button. It then idles the looper until an alert dialog appears and asks the
 * server what feedback it holds.
 */
package com.mivarex.mira.localmgt.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.LoginRequest;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    /**
     * Appends c n times, so n of 0 gives a string with no characters.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Test
    public void submittedFeedbackReachesTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // NetworkManager is initialised before the login request below runs.
        com.videogo.common.NetworkManager.init(app);
        CloudStandIn cloud = AppServerAddress.startAndPoint(app);
        try {
            cloud.addAccount("feedback.user@example.com", "Secret123");
            // The login runs before the activity is built, so the page starts with the session
            // that login leaves.
            LoginRequest.login(null, "feedback.user@example.com", "Secret123", null).remote();
            SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.content_et)).setText("The live view could start faster.");
            lastButton(activity.findViewById(R.id.title_bar)).performClick(); // the title bar's confirm button

            // Polls up to 200 rounds, each idling one second of looper time and sleeping 25 ms so
            // the request thread can finish, until any alert dialog has been shown.
            for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(25);
            }
            // The dialog's title must equal the success string, so a dialog with any other title
            // fails here.
            assertEquals(app.getString(R.string.localmgt_success_txt),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Exactly one stored entry, the typed text, is expected for the account.
            assertEquals(Collections.singletonList("The live view could start faster."),
                    cloud.feedback("feedback.user@example.com"));
        } finally {
            // Runs even when an assert fails, so the session is cleared and the server stopped in
            // every case.
            UserSession.INSTANCE.clearSession();
            cloud.stop();
        }
    }

    /**
     * A depth-first walk that returns the last Button in tree order, or null if there is none.
     * Each non-null result from a child overwrites found, so a later button wins over an earlier
     * one and over the root itself.
     */
    private static Button lastButton(View root) {
        Button found = root instanceof Button ? (Button) root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) root).getChildAt(i));
                found = b != null ? b : found;
            }
        }
        return found;
    }

    @Test
    public void feedbackIsCutTo256Characters() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.content_et);
        TextView left = activity.findViewById(R.id.weibosdk_text_limit);

        content.setText(repeat('a', 200));
        // 200 of the 256 allowed characters leaves 56.
        assertEquals("56", left.getText().toString());

        content.setText(repeat('b', 300));
        // 300 characters are cut to 256, the cursor is placed at the end, and the counter shows 0
        // left.
        assertEquals(256, content.getText().length());
        assertEquals(256, content.getSelectionEnd());
        assertEquals("0", left.getText().toString());
    }
}
