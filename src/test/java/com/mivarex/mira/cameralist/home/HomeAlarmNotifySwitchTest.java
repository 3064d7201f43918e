package com.mivarex.mira.cameralist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.reactnative.HcDeviceSettingBizModule;
import com.videogo.constant.Constant;
import com.videogo.restful.bean.resp.DeviceSwitchInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceManager;

/**
 * The alarm-notify (do-not-disturb) icon of a device card on the tablet's home list, for a camera that has only the
 * new disturb mode: after the device settings page synced the device's switches, a tap turns the cloud's switch 37
 * on, and the list takes the answer on the main thread (the waiting dialog goes, no failure, no crash).
 * The tablet card is the list form that shows this icon: the phone's card and line rows show it for such a device
 * only once its disturbModeStatus is known, which nothing in the app fills.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlarmNotifySwitchTest {
    private static final String SERIAL = "ANS190001";
    private CloudLogIn user;
    private final List<String> crashes = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            StringBuilder chain = new StringBuilder(t.getName());
            boolean fromTheList = false;
            for (Throwable c = e; c != null; c = c.getCause()) {
                chain.append(" <- ").append(c);
                for (StackTraceElement at : c.getStackTrace()) {
                    fromTheList |= at.getClassName().startsWith("com.mivarex.mira.cameralist.");
                }
            }
            // only what the list's own code threw (the app's other background work is not this job)
            if (fromTheList) {
                crashes.add(chain.toString());
            }
        });
        Constant.isPad = true;
        user = new CloudLogIn();
        user.own(SERIAL, "DS-2CD2043", 1);
        user.cloud.setCapabilities(SERIAL, "{\"support_distrub_new_mode\":1,\"support_talk\":1}");
        user.cloud.setSwitchStatus(SERIAL, 37, 1, 0);
    }

    @After
    public void tearDown() {
        Constant.isPad = false;
        user.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void theDisturbIconTurnsTheAlarmNotifySwitchOn() throws Exception {
        MainTabActivity tab = user.logIn(SERIAL);
        // the device settings page (React Native) hands the device's switches back to the app
        new HcDeviceSettingBizModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .syncDeviceSwitches(SERIAL, "[{\"type\":37,\"enable\":false}]");
        ShadowLooper.idleMainLooper();
        Fragment pad = tab.getSupportFragmentManager().findFragmentByTag("main_tab_0")
                .getChildFragmentManager().findFragmentByTag("PAD");
        RecyclerView rv = ((PullToRefreshRecyclerView) pad.getView().findViewById(R.id.cameralist_rv)).getRefreshableView();
        View icon = null;
        for (int i = 0; i < rv.getChildCount() && icon == null; i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.pad_name_tv);
            if (name != null && name.getText().toString().contains(SERIAL)) {
                icon = rv.getChildAt(i).findViewById(R.id.pad_disturb_iv);
            }
        }
        assertNotNull("the device card's disturb icon", icon);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        for (int i = 0; i < 200 && !Integer.valueOf(1).equals(user.cloud.switchStatus(SERIAL, 37, 1)); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Integer.valueOf(1), user.cloud.switchStatus(SERIAL, 37, 1));
        DeviceSwitchInfo notify = DeviceManager.getInstance().getDeviceBySerial(SERIAL).switchInfoList.get(0);
        assertTrue(notify.isEnable());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertFalse("the waiting dialog is gone", waiting != null && waiting.isShowing());
        assertNull("no failure toast", ShadowToast.getTextOfLatestToast());
        assertTrue("no crash: " + crashes, crashes.isEmpty());
    }
}
