/*
 * Opens ResetIntroduceActivity with a serial and the from-settings flag, and checks that its
 * button reads as the generic Next. A click must start AutoWifiNetConfigActivity carrying both
 * extras unchanged. tearDown finishes the activities tagged in the static ActivityStack.
 */
package com.mivarex.mira.add.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mivarex.mira.R;
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityStack;

/** Reset introduction: opened from device settings for an offline device, Next goes on to Wi-Fi configuration for that serial. */
@RunWith(RobolectricTestRunner.class)
public class ResetIntroduceActivityTest {

    @After
    public void tearDown() {
        ActivityStack.getInstance().finishTaggedActivities(); // the page tags itself there
    }

    @Test
    public void fromDeviceSettingsNextOpensWifiConfigForTheDevice() {
        // The serial travels under "SerialNo" and the origin under key_is_from_device_setting; the
        // next page must receive both under the same keys.
        Intent intent = new Intent().putExtra("SerialNo", "623456789").putExtra("key_is_from_device_setting", true);
        ResetIntroduceActivity activity = Robolectric.buildActivity(ResetIntroduceActivity.class, intent).setup().get();
        Button next = activity.findViewById(R.id.btnReset);
        // When opened from settings, the button shows the generic Next text.
        assertEquals(activity.getString(R.string.hc_public_next_button_txt), next.getText().toString());

        next.performClick();

        Intent config = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoWifiNetConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("623456789", config.getStringExtra("SerialNo"));
        // The default passed is false, so this only passes if the flag was really forwarded.
        assertTrue(config.getBooleanExtra("key_is_from_device_setting", false));
    }
}
