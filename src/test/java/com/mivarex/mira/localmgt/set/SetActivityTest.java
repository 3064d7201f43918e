/*
 * Walks the limit flow across two activities. SetActivity's switch turns the warning on and shows
 * the limit row, and its button starts NetWarnActivity for a result. The test builds that activity
 * from the captured intent, confirms an empty value and then a valid one, and hands the result
 * back with receiveResult.
 */
package com.mivarex.mira.localmgt.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalInfo;

/** App settings: the mobile data warning limit, typed on NetWarnActivity, is kept and shown. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() {
        // The flag lives on the shared LocalInfo instance, so each test starts with the warning
        // off.
        LocalInfo.getInstance().isNetWarn = false;
    }

    @Test
    public void dataWarningLimitIsSetAndSaved() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.flow_set_rl).getVisibility());

        settings.findViewById(R.id.set_flow_limit_btn).performClick();
        assertTrue(LocalInfo.getInstance().isNetWarn);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flow_set_rl).getVisibility());

        settings.findViewById(R.id.flow_set_btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(settings);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(NetWarnActivity.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric does not launch started activities, so the test builds NetWarnActivity
        // itself from the requested intent.
        NetWarnActivity input = Robolectric.buildActivity(NetWarnActivity.class, request.intent).setup().get();
        EditText value = input.findViewById(R.id.flow_value_et);
        value.setText("");
        input.findViewById(R.id.flow_confirm_btn).performClick();
        // An empty value keeps the page open and shows the invalid-value toast.
        assertFalse(input.isFinishing());
        assertEquals(input.getString(R.string.set_flow_value_invalid), ShadowToast.getTextOfLatestToast());

        value.setText("500");
        input.findViewById(R.id.flow_confirm_btn).performClick();
        assertTrue(input.isFinishing());
        ShadowActivity inputShadow = Shadows.shadowOf(input);
        assertEquals(Activity.RESULT_OK, inputShadow.getResultCode());

        // receiveResult hands the captured result code and intent to SetActivity as if
        // NetWarnActivity had returned to it.
        shadow.receiveResult(request.intent, inputShadow.getResultCode(), inputShadow.getResultIntent());
        // The label is the value with MB appended (500 becomes 500MB), and limitFlow holds the
        // plain number.
        assertEquals("500MB", ((TextView) settings.findViewById(R.id.flow_tv)).getText().toString());
        assertEquals(500, LocalInfo.getInstance().limitFlow);
    }
}
