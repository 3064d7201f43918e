/*
 * Robolectric tests of AlarmHostSettingActivityPresenter against a running cloud and a
 * LegacyAlarmHost registered under the account's device serial. The presenter works asynchronously
 * and reports back through the contract's View2 interface. FakeView records those callbacks, and
 * await polls until the expected one has arrived. setUp opens a session in UserSession before any
 * presenter is built; tearDown clears the host list and the session and stops the cloud.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.UserSession;

/**
 * A legacy alarm host's settings screen logic: the voice prompt state is read from the host through
 * the cloud and switching it changes the host; a host that has no voice prompt refuses the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostSettingActivityPresenterTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0001";

    private CloudStandIn cloud;
    private LegacyAlarmHost host;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * FakeView and fresh counters.
     */
    private final FakeView view = new FakeView();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        // The host list is static; tearDown empties it with clear().
        LegacyAlarmHost.add(host);
    }

    @After
    public void tearDown() {
        LegacyAlarmHost.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void showsTheHostsVoiceStateAndSwitchingItChangesTheHost() throws Exception {
        AlarmHostSettingActivityPresenter presenter = new AlarmHostSettingActivityPresenter(view);

        presenter.loadVoiceState(SERIAL);
        await(() -> view.voiceState != null);
        // viewState starts at -1, so a value of 0 proves that the presenter called setViewState.
        assertEquals(0, view.viewState);
        assertEquals(1, view.voiceState.soundEnable);
        assertEquals(0, view.voiceState.soundStatus);

        // The presenter dismisses its waiting dialog when the update ends, so the dismissal count
        // is what the test waits for.
        presenter.updateVoiceState(SERIAL, 1);
        await(() -> view.dismissed > 0);
        assertEquals(1, host.soundStatus);
    }

    @Test
    public void aHostWithoutVoicePromptKeepsItsState() throws Exception {
        // With the voice prompt marked unsupported, the switch request must leave the host's
        // status at 0.
        host.soundEnable = 0;
        AlarmHostSettingActivityPresenter presenter = new AlarmHostSettingActivityPresenter(view);

        presenter.updateVoiceState(SERIAL, 1);
        await(() -> view.dismissed > 0);
        assertEquals(0, host.soundStatus);

        // The voice prompt is enabled again, but the host is removed from the list, so the next
        // load cannot reach it and must end in onLoadFailed.
        host.soundEnable = 1;
        LegacyAlarmHost.clear();
        presenter.loadVoiceState(SERIAL);
        await(() -> view.loadFailed);
        // await returns silently on timeout, so this assertion is what reports a load that never
        // failed.
        assertTrue(view.loadFailed);
    }

    /**
     * Polls at most 100 times at 50 ms, about 5 seconds, idling the main looper so callbacks
     * posted there reach FakeView.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static final class FakeView implements AlarmHostSettingActivityContract.View2 {
        /**
         * -1 marks "never set", so a state of 0 can be told apart from no call at all.
         */
        int viewState = -1;
        GetVoiceStateResp voiceState;
        boolean loadFailed;
        /**
         * A counter rather than a flag, so every dismissal is recorded.
         */
        int dismissed;

        @Override public void setViewState(int state) { viewState = state; }
        @Override public void showVoiceState(GetVoiceStateResp resp) { voiceState = resp; }
        @Override public void onLoadFailed() { loadFailed = true; }
        @Override public void registerPresenter(BaseContract.Presenter presenter) { }
        @Override public void showWaitingDialog() { }
        @Override public void showWaitingDialog(String text) { }
        @Override public void dismissWaitingDialog() { dismissed++; }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resId) { }
    }
}
