/*
 * Drives ModifyNameActivity on its own, with no hub or cloud behind it. Each test builds the page
 * through start, finds the save control with saveButton and clicks it. It then reads the outcome
 * from the activity's shadow or from the latest toast. The two tests share no state.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The hub's rename screen: the name field drops a character the hub rejects, and save returns the name. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest {

    private static ModifyNameActivity start(String name) {
        // The name goes in and comes back under the same extra key, so the result check below
        // reads the key the page was started with. setup() takes the activity through create,
        // start and resume, so its views exist when the test looks them up.
        Intent intent = new Intent().putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", name);
        return Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
    }

    /** The save button is the title bar's button drawn with the save icon. */
    private static Button saveButton(View view) {
        // The save button has no id of its own to match on, so it is recognised by the resource
        // its background drawable was created from, which Robolectric's drawable shadow records.
        // The search is depth-first and returns the first match.
        if (view instanceof Button && view.getBackground() != null
                && Shadows.shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.common_title_save_selector) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = saveButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no button in this subtree matched. The tests click the result without a
        // check, so a missing save button shows up as a NullPointerException.
        return null;
    }

    @Test
    public void rejectedCharacterIsDroppedAndSaveReturnsTheName() {
        ModifyNameActivity activity = start("Hall<");
        EditText name = activity.findViewById(R.id.et_name);
        // The '<' in the starting name is already gone from the field, so the filtering also
        // applies to the name the page is opened with, not only to typing.
        assertEquals("Hall", name.getText().toString());

        saveButton(activity.findViewById(R.id.titleBar)).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Save finishes the page with RESULT_OK and puts the filtered name, not the raw one, under
        // the key it came in on.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Hall", shadow.getResultIntent().getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME"));
    }

    @Test
    public void blankNameIsNotSaved() {
        ModifyNameActivity activity = start("Hall");
        EditText name = activity.findViewById(R.id.et_name);
        // Three spaces make a name that is blank but not empty. The page must still refuse it,
        // stay open and show the kErrorDeviceNameNull toast.
        name.setText("   ");

        saveButton(activity.findViewById(R.id.titleBar)).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
    }
}
