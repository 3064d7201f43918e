/*
 * Checks the legacy alarm host's settings page when it is reached from the host's main page. setUp
 * registers an account and one host with the cloud, saves a session for that account, registers a
 * LegacyAlarmHost under the same serial and refreshes the device so the pages can find it. The
 * test clicks the main page's settings button, builds the started page from the captured intent,
 * then waits for the page to load before pressing the voice prompt button. Each test polls with
 * await between background replies and main looper work, and tearDown undoes every global
 * registration that setUp made.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.widget.TitleBar;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The legacy alarm host's settings page, opened from the host's main page: it shows the host and its
 * voice prompt, and the voice prompt button switches the prompt on the host.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostSettingActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0003";
    /**
     * Cloud server started fresh in every setUp and stopped in tearDown; the pages talk to it
     * through the address that startAndPoint sets.
     */
    private CloudStandIn cloud;
    /**
     * Host object that the pages act on; the test reads soundStatus from it to see what the voice
     * prompt button sent.
     */
    private LegacyAlarmHost host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        // Stores an open session for the account so the pages make their requests as that user.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        LegacyAlarmHost.add(host);
        // Runs after the host is registered so the device refresh can see it; the settings page
        // later reads the host's name from DeviceManager.
        CameraMgtCtrl.refreshDevice(SERIAL);
    }

    @After
    public void tearDown() {
        // Removes every global registration setUp made (host, device list, session) before
        // stopping the cloud, so the next test starts from nothing.
        LegacyAlarmHost.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls the condition up to 100 times, sleeping 50 ms and then running pending main looper
     * work each round (about 5 s in all). It returns quietly on timeout, so the assertion that
     * follows is what reports a timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The right-hand title bar button whose text is the given one. */
    private static View titleButton(ViewGroup group, String text) {
        // Depth-first search of all nested ViewGroups that returns the first TextView whose text
        // matches. It returns null when nothing matches, so a missing button shows up as a
        // NullPointerException at the click.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = titleButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsFromTheMainPageShowTheHostAndSwitchItsVoicePrompt() throws Exception {
        Intent main = new Intent(RuntimeEnvironment.getApplication(), AlarmMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        AlarmMainActivity mainPage = Robolectric.buildActivity(AlarmMainActivity.class, main).setup().get();
        TitleBar bar = (TitleBar) mainPage.findViewById(R.id.title_bar);
        // Matches the button by the localized "setting" string, so the search does not depend on
        // the view id.
        titleButton(bar, mainPage.getString(R.string.setting)).performClick();
        // The click only records the start intent; the settings page is built from that intent on
        // the next line, so it gets exactly the extras the main page passed.
        Intent opened = shadowOf(mainPage).getNextStartedActivity();
        assertEquals(AlarmHostSettingActivity.class.getName(), opened.getComponent().getClassName());

        AlarmHostSettingActivity page = Robolectric.buildActivity(AlarmHostSettingActivity.class, opened).setup().get();
        // The name shown must be the one DeviceManager holds for the serial, which is the device
        // refreshed in setUp.
        assertEquals(DeviceManager.getInstance().getDeviceBySerial(SERIAL).getName(),
                ((TextView) page.findViewById(R.id.alarmhost_name)).getText().toString());
        Button voice = (Button) page.findViewById(R.id.voice_prompt_btn);
        // Waits until the content layout is shown and the button has a background, taken here as
        // the sign that the current prompt state has loaded; a click before that could act on a
        // state that is not yet known.
        await(() -> page.findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE
                && voice.getBackground() != null);
        voice.performClick();
        // The host starts with soundStatus unset, and after one click it must be 1.
        await(() -> host.soundStatus == 1);
        assertEquals(1, host.soundStatus);
    }
}
