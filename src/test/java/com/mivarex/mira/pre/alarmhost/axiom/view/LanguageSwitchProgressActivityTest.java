/*
 * Follows a language switch recorded by the poller (English to French) while the hub already
 * reports French. A language page opened without extras finds the recorded switch and starts the
 * progress page for a result. The progress page, built from that intent, shows waiting, then
 * switching, then finishes with RESULT_OK and status 2. That result is then given back to the
 * language page, which shows success, finishes with RESULT_OK and clears the recorded switch. The
 * waits are long because the progress page moves on by polling the cloud.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.DeviceUpgradePoller;
import unnamed.UserSession;

/**
 * A hub language switch in progress, as the language page finds it (the switch it recorded when
 * the language was confirmed): the progress page follows the switch through the cloud (waiting,
 * switching, rebooting) until the hub is done, hands that back, and the language page then
 * reports the switch done with the new language on the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchProgressActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001708";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        AxiomHub hub = new AxiomHub(SERIAL);
        // The hub already reports French, the target of the recorded switch, so polling finds the
        // switch complete.
        hub.settings.language = "French";
        AxiomHub.add(hub);
        AxiomHubDataManager.getInstance().deviceId = SERIAL;
        // what confirming French on the language page recorded before the hub took it
        DeviceUpgradePoller.saveSwitchLanguageInfo(SERIAL, "English", "French", app);
    }

    @After
    public void tearDown() {
        // Clears the poller and the recorded switch even when the test fails before the language
        // page removes it.
        DeviceUpgradePoller.release();
        DeviceUpgradePoller.removeDeviceInfo(SERIAL);
        DeviceUpgradePoller.removeSwitchLanguageInfo(SERIAL, RuntimeEnvironment.getApplication());
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Takes its limit as an argument, because the stages of the switch take different times to
     * appear.
     */
    private static void waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theSwitchIsFollowedUntilTheHubIsDone() throws Exception {
        // Built without extras; the recorded switch alone makes it open the progress page.
        LanguageListActivity languages = Robolectric.buildActivity(LanguageListActivity.class).setup().get();
        // peek leaves the started intent in place, so the get below still returns it.
        waitFor(10000, () -> shadowOf(languages).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(languages).getNextStartedActivityForResult();
        assertNotNull("the progress page opens", next);
        assertEquals(LanguageSwitchProgressActivity.class.getName(), next.intent.getComponent().getClassName());

        LanguageSwitchProgressActivity progress = Robolectric.buildActivity(LanguageSwitchProgressActivity.class, next.intent).setup().get();
        TextView state = progress.findViewById(R.id.one_upgrade_status_progress_tv);
        // Waiting is shown before the first poll answer arrives.
        assertEquals(progress.getString(R.string.upgrade_status_waiting), state.getText().toString());
        waitFor(15000, () -> progress.getString(R.string.language_switching).contentEquals(state.getText()));
        assertEquals(progress.getString(R.string.language_switching), state.getText().toString());
        // The page finishes on its own once the cloud reports the hub done.
        waitFor(20000, progress::isFinishing);

        assertTrue(progress.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
        // Status 2 is the value handed back when the switch completed.
        assertEquals(2, shadowOf(progress).getResultIntent().getIntExtra("com.videogoEXTRA_UPGRADE_STATUS", 0));

        // Hands the progress page's result to the language page, since Robolectric does not
        // deliver it between the two activities.
        shadowOf(languages).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(progress).getResultIntent());
        waitFor(10000, languages::isFinishing);
        assertEquals(languages.getString(R.string.switch_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        // The language page removes the recorded switch once it reports success, so a later open
        // does not resume it.
        assertNull("the switch is no longer recorded",
                DeviceUpgradePoller.getSwitchLanguageInfo(SERIAL, RuntimeEnvironment.getApplication()));
    }
}
