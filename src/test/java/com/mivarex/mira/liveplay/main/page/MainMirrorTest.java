/*
 * Checks picture flipping through the window's MIRROR component. openMirror opens the live view
 * and sets the device's verification code in DeviceRegistry, which the CAS lookup hands out. Each
 * test runs a FlipTask on the test thread, so it finishes before the next line, then idles the
 * main looper so the resulting toast is posted. The first test checks the display command the
 * device recorded and the success toast. The second clears the registry after opening, so the CAS
 * lookup fails and the toast carries the CAS error code.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.common.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.DeviceRegistry;
import unnamed.MirrorController;

/**
 * Flipping the picture of a cloud camera in the main live view: the window's mirror controller
 * gets the device's operation code from the CAS stand-in and sends it the display command, which
 * the device takes; a device the CAS server does not know gives the failure notice with the
 * CAS error code.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMirrorTest extends MainLivePlayTestBase {
    /**
     * Serial both of the account's device and of the DeviceRegistry entry that the flip tests read
     * and clear.
     */
    private static final String SERIAL = "LV0000009";

    public MainMirrorTest() {
        super(SERIAL, null, 1, null);
    }

    private MirrorController openMirror() {
        // No capability JSON is needed; the mirror component is present on a plain cloud camera.
        LivePlayView window = openLiveView();
        // the device's verification code: the CAS server hands it out as the device's key
        DeviceRegistry.bySerial(SERIAL).verificationCode = "ABCDEF";
        // assertNotNull makes a missing component fail here, instead of as a null pointer inside
        // FlipTask.
        MirrorController mirror = window.getPlayController().getComponent(ComponentKey.MIRROR);
        assertNotNull(mirror);
        return mirror;
    }

    @Test
    public void flipSendsTheDisplayCommandToTheDevice() {
        MirrorController mirror = openMirror();

        // run is called directly instead of submitting the task to an executor, so the whole flip
        // happens on the test thread.
        new MirrorController.FlipTask(mirror, "CENTER").run();
        // Runs the main-thread work the task posted, including the toast that ShadowToast reads
        // next.
        ShadowLooper.idleMainLooper();

        // The registry must hold exactly one command, formatted as shown; any extra command or
        // retry would fail this assert.
        assertEquals(Collections.singletonList("1:CENTER"), DeviceRegistry.bySerial(SERIAL).displayCommands);
        assertEquals("Picture flipped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flipOfADeviceUnknownToTheCasServerFailsWithItsCode() {
        MirrorController mirror = openMirror();
        // Clearing the registry after the view is open leaves playback unaffected but makes the
        // serial unknown at flip time.
        DeviceRegistry.clear();

        new MirrorController.FlipTask(mirror, "CENTER").run();
        ShadowLooper.idleMainLooper();

        // The expected toast text includes the CAS error code in parentheses.
        assertEquals("Flipping the picture failed (380012)", ShadowToast.getTextOfLatestToast());
    }
}
