/*
 * Runs FingerprintLoginActivity in two setups. The first persists a user with a password and
 * session through UserSession and taps the password link. The second has the package manager and
 * FingerprintManager shadows report hardware and an enrolled finger, then simulates a successful
 * authentication. The first test reads the persisted user and LAST_LOGIN_MODE back after the tap;
 * the second reads the page's result code.
 */
package com.mivarex.mira.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.pre.model.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * The fingerprint lock screen's "log in with password" link forgets the stored password and leaves; a recognised
 * finger ends the screen with RESULT_OK, also when it was opened with the flag of a caller awaiting its result.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest {


    @Test
    public void passwordLinkDropsTheStoredPassword() {
        UserInfo user = UserSession.INSTANCE.getOrCreateUserInfo();
        user.setPassword("5eb65d433a752f20d1da4eb86c784c8a");
        user.setSessionid("session-1");
        UserSession.INSTANCE.persistUserInfo(user);
        // A non-zero mode is stored first, so the reset to 0 after the tap can be seen.
        PreferenceKeys.LAST_LOGIN_MODE.setValue(2);

        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_by_password).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(UserSession.INSTANCE.getOrCreateUserInfo().getPassword()));
        assertEquals(Integer.valueOf(0), PreferenceKeys.LAST_LOGIN_MODE.getValue());
    }

    @Test
    public void aRecognisedFingerEndsWithResultOkForACallerAwaitingIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and both fingerprint shadow settings are in place before the page is
        // built, so it finds working, enrolled hardware when it starts.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        Intent open = new Intent(app, FingerprintLoginActivity.class).putExtra("com.videogo.EXTRA_FLAG", true);
        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class, open).setup().get();

        // Delivers success to the callback the page passed to authenticate. The callback runs at
        // once, so isFinishing and the result code can be checked without idling the looper.
        fingerprints.authenticationSucceeds();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
