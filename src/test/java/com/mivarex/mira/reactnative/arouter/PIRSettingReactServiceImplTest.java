/*
 * Calls the PIR setting service for a camera serial and reads back the intent. It expects bundle
 * "ModulePIRSetting", the serial as "subSerial", the channel number, and "showSkip" set to 0.
 */
package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivarex.mira.reactnative.HcReactNativeBaseBizModule;
import com.videogo.ezhybridnativesdk.EZReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PIR settings route service opens the ModulePIRSetting React page for a camera. */
@RunWith(RobolectricTestRunner.class)
public class PIRSettingReactServiceImplTest {

    @Test
    public void opensPirPageForTheCamera() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new PIRSettingReactServiceImpl().startRnModulePIRSetting(activity, "C12345678", 2, "pirArea", 2);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ModulePIRSetting", started.getStringExtra("biz"));
        assertEquals("C12345678", started.getStringExtra("subSerial"));
        assertEquals(2, started.getIntExtra("channelNo", -1));
        assertEquals(0, started.getIntExtra("showSkip", -1));
        // The page-from value is kept in a static of the base biz module, not in an intent extra.
        // Because it is static, it stays set for later tests in the same JVM.
        assertEquals(2, HcReactNativeBaseBizModule.Companion.getPirSettingPageFrom());
    }
}
