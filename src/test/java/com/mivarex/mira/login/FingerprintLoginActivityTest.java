/*
 * Stores a user with a password and a session, sets the last login mode to 2, opens
 * FingerprintLoginActivity and clicks the password link. The asserts then read the same
 * UserSession and PreferenceKeys stores back.
 */
package com.mivarex.mira.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.pre.model.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceKeys;
import unnamed.UserSession;

/** The fingerprint lock screen's "log in with password" link forgets the stored password and leaves. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest {


    @Test
    public void passwordLinkDropsTheStoredPassword() {
        UserInfo user = UserSession.INSTANCE.getOrCreateUserInfo();
        user.setPassword("5eb65d433a752f20d1da4eb86c784c8a");
        user.setSessionid("session-1");
        // Persisted before the activity starts, so the page begins with a stored password to drop.
        UserSession.INSTANCE.persistUserInfo(user);
        PreferenceKeys.LAST_LOGIN_MODE.setValue(2);

        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_by_password).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(UserSession.INSTANCE.getOrCreateUserInfo().getPassword()));
        // The stored mode must be 0 after the click; Integer.valueOf matches the boxed value
        // getValue returns.
        assertEquals(Integer.valueOf(0), PreferenceKeys.LAST_LOGIN_MODE.getValue());
    }
}
