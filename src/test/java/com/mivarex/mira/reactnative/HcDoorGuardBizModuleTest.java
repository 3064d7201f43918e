/*
 * Exercises the door-open flow of HcDoorGuardBizModule with a phone-side device whose stored
 * password is set in setUp. An EntranceTerminal with that serial decides whether the password
 * matches. openDoorAndConfirm asks the module for the dialog, presses its confirm button, then
 * waits until the page's callback answers or a toast appears. Each test sets the terminal's
 * password first and then reads the callback answers, the terminal's last command and the device's
 * door status.
 */
package com.mivarex.mira.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.EntranceTerminal;
import unnamed.DeviceManager;

/**
 * The "DoorGuardBridge" module as the door station page calls it: the page asks to open the door,
 * the user confirms, the terminal opens it and the page's callback hears true; a terminal that
 * refuses the stored password leaves the door shut, shows the error and does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HcDoorGuardBizModuleTest {

    private static final String SERIAL = "G12345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;
    private EntranceTerminal terminal;
    private HcDoorGuardBizModule module;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // This is the password the module sends to the terminal; each test decides by the
        // terminal's own password whether it matches.
        device.getDeviceExtStatus().password = "1234";
        DeviceManager.getInstance().addDeviceInfo(device, false);
        terminal = new EntranceTerminal(SERIAL);
        EntranceTerminal.add(terminal);
        ReactApplicationContext react = new ReactApplicationContext(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming with a real activity gives the module a current activity to show its confirm
        // dialog on.
        react.onHostResume(page);
        // Index 3 is this module's position in the list HcReactPackage creates.
        module = (HcDoorGuardBizModule) new HcReactPackage().createNativeModules(react).get(3);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        // Empties the terminal registry so no terminal outlives its test.
        EntranceTerminal.clear();
        cloud.stop();
    }

    private List<Object> openDoorAndConfirm() throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        // The callback records only its first argument, so a successful open shows up as a single
        // true.
        module.showDoorOperateDialog(SERIAL, 1, args -> answers.add(args[0]));
        // Runs the posted work that shows the dialog so the latest-dialog lookup finds it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Opening happens off the main thread. The loop stops at the first answer or toast, or
        // after 100 rounds of 25 ms (2.5 s), idling the main looper each round so results posted
        // back to it run.
        for (int i = 0; i < 100 && answers.isEmpty() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return answers;
    }

    @Test
    public void theDoorOpensAndThePageHearsIt() throws Exception {
        terminal.doorPassword = "1234";
        List<Object> answers = openDoorAndConfirm();

        assertEquals(Collections.singletonList((Object) true), answers);
        assertEquals("open", terminal.lastDoorCommand);
        // The device's status is updated on success; 1 is the value the open sets.
        assertEquals(1, device.getDeviceExtStatus().doorStatus);
    }

    @Test
    public void aRefusedPasswordLeavesTheDoorShut() throws Exception {
        terminal.doorPassword = "9999";
        List<Object> answers = openDoorAndConfirm();

        assertTrue(answers.isEmpty());
        // A refused password must leave no command at all on the terminal, not a failed "open".
        assertNull(terminal.lastDoorCommand);
        assertTrue(ShadowToast.getLatestToast() != null);
    }
}
