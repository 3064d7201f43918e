/*
 * Saves a session before the debug screen opens and checks that the screen shows its id. It then
 * clicks the clear button and checks that the text, the cached session id and the stored user
 * info's session id are all gone.
 */
package com.mivarex.mira.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSession;

/** The hidden debug screen of the Me tab: it shows the session and can drop it. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        UserSession.INSTANCE.saveSession("session-1", "refresh-1");
    }

    @After
    public void tearDown() {
        // Clearing in tearDown stops a failed test from leaving its session behind for later
        // tests.
        UserSession.INSTANCE.clearSession();
    }

    @Test
    public void clearSessionDropsTheShownSession() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView session = activity.findViewById(R.id.session_tv);
        assertEquals("session-1", session.getText().toString());

        activity.findViewById(R.id.clear_session).performClick();
        assertEquals("", session.getText().toString());
        assertNull(UserSession.getCachedSessionId());
        assertNull(UserSession.INSTANCE.getOrCreateUserInfo().getSessionid());
    }
}
