/*
 * Exercises HcReactNativeBaseBizModule through a React context resumed on a plain activity, which
 * acts as the calling page. Activity results are fed through the context as the scanner would
 * return them. React pages are checked by the intent the page starts. The choose-page result is
 * checked by the sticky EventBus event and by the page finishing. tearDown removes sticky events
 * because EventBus is process-wide.
 */
package com.mivarex.mira.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.videogo.ezhybridnativesdk.EZReactActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectChooseCompleteEvent;

/**
 * The "OblatixRNBridge" module as the bridge calls it from a page: a scan asked for by the page is
 * answered through its callback when the scanner returns (a cancelled scan is not), a page opens
 * another React page with its parameters, and a finished choose page hands back the selection
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HcReactNativeBaseBizModuleTest {

    private ReactApplicationContext react;
    private Activity page;
    private HcReactNativeBaseBizModule module;

    @Before
    public void setUp() {
        react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The resumed activity becomes the module's current activity, and the tests read its
        // started intents and finishing state.
        react.onHostResume(page);
        // Index 0 is this module's position in the list HcReactPackage creates.
        module = (HcReactNativeBaseBizModule) new HcReactPackage().createNativeModules(react).get(0);
    }

    @After
    public void tearDown() {
        // The choose-page test leaves a sticky event behind; without this step, later tests would
        // receive it on register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aScanIsAnsweredThroughTheCallbackWhenTheScannerReturns() {
        List<Object> answers = new ArrayList<>();
        // The callback is kept until a scan result with this module's request code arrives.
        module.pushOtherPage("scan", args -> answers.add(args[0]));

        // A cancelled result must not use up or call the callback; the OK result that follows
        // still reaches it.
        react.onActivityResult(page, HcReactNativeBaseBizModule.REQUEST_QRCODE_SCAN_SHARE, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
        // The scanned text travels in the "data" extra and is passed to the callback unchanged.
        react.onActivityResult(page, HcReactNativeBaseBizModule.REQUEST_QRCODE_SCAN_SHARE, Activity.RESULT_OK,
                new Intent().putExtra("data", "share-code-42"));
        assertEquals(1, answers.size());
        assertEquals("share-code-42", answers.get(0));
    }

    @Test
    public void aPageOpensAnotherReactPageWithItsParameters() {
        module.startReactNative("device_setting", "DeviceSetting", JavaOnlyMap.of("deviceSerial", "C12345678"));
        // The start is posted to the main thread, so the looper is idled before the intent is
        // read.
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("device_setting", opened.getStringExtra("biz"));
        assertEquals("DeviceSetting", opened.getStringExtra("entry"));
        // Each entry of the parameter map becomes a string extra of its own, beside "biz" and
        // "entry".
        assertEquals("C12345678", opened.getStringExtra("deviceSerial"));
    }

    @Test
    public void aFinishedChoosePageHandsBackTheSelectionAndCloses() {
        // The arguments are a time string and a serial; both come back unchanged in the event.
        module.completeSelectChoosePage("2026-12-14 10:00:00", "C12345678");
        ShadowLooper.idleMainLooper();

        // Posted sticky, the event stays readable after the post, which is how the page that
        // opened the choose page receives it.
        SelectChooseCompleteEvent chosen = EventBus.getDefault().getStickyEvent(SelectChooseCompleteEvent.class);
        assertEquals("2026-12-14 10:00:00", chosen.selectTime);
        assertEquals("C12345678", chosen.serial);
        assertTrue(page.isFinishing());
    }
}
