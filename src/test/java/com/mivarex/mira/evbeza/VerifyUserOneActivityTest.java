/*
 * Drives the panel sign-in page. open() starts the page with the device id and name extras, and
 * the tests fill the user-code and password fields. login() presses the last Button found in the
 * title bar's view tree. A sign-in is checked through the intent the page starts for
 * EvbezaMainActivity and through the local info that EvbezaUtils keeps. tearDown deletes that
 * stored entry so the "remember" choice does not carry over to other tests.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.videogo.util.EvbezaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The evbeza panel sign-in page (route /device/evbeza/verifyUserOneActivity from the device list):
 * user code and password open the panel's main page and the "remember" choice is kept; a missing
 * password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyUserOneActivityTest {
    private static final String PANEL = "PYRO00077";

    @After
    public void tearDown() {
        // the page keeps the panel's "remember password" choice in the app's preferences
        EvbezaUtils.removeDevice(PANEL);
    }

    private VerifyUserOneActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyUserOneActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL)
                .putExtra("com.videogoEXTRA_DEVICE_NAME", "Home panel");
        // setup() runs the page through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(VerifyUserOneActivity.class, intent).setup().get();
    }

    /** The title bar's right (login) button: added after the back button. */
    private static void login(VerifyUserOneActivity page) {
        // collect gathers the title bar's Buttons in child order and the last one is clicked. If
        // another Button came after the login button, the wrong one would be pressed. With no
        // Button, get(-1) throws IndexOutOfBoundsException.
        List<Button> buttons = new ArrayList<>();
        collect((ViewGroup) page.findViewById(R.id.title_bar), buttons);
        buttons.get(buttons.size() - 1).performClick();
    }

    /**
     * Searches depth-first in child order. A Button is added and not searched inside; any other
     * ViewGroup is searched. For a bar holding [back, login], the list is [back, login] and
     * login() takes index 1.
     */
    private static void collect(ViewGroup group, List<Button> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                out.add((Button) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }

    @Test
    public void codeAndPasswordOpenThePanelAndTheChoiceIsKept() {
        VerifyUserOneActivity page = open();
        ((EditText) page.findViewById(R.id.usercode_name_et)).setText("1234");
        ((EditText) page.findViewById(R.id.pwd_name_et)).setText("panel-pw1");
        // Clicking the save-password row turns "remember" on; both the intent extra and the stored
        // local info are checked below.
        page.findViewById(R.id.ly_save_pwd).performClick();
        login(page);

        // getNextStartedActivity returns the oldest intent the page started and removes it from
        // the record; it is null when nothing was started, which aMissingPasswordIsRefused relies
        // on.
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(EvbezaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PANEL, main.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals("1234", main.getStringExtra("com.videogo.EXTRA_USER_CODE"));
        assertEquals("panel-pw1", main.getStringExtra("com.videogo.EXTRA_PYRO_PWD"));
        assertTrue(main.getBooleanExtra("com.videogoEXTRA_SAVE_PWD", false));
        assertTrue(EvbezaUtils.getLocalInfo(PANEL).savePassword);
        // After starting the main page, the sign-in page finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingPasswordIsRefused() {
        VerifyUserOneActivity page = open();
        ((EditText) page.findViewById(R.id.usercode_name_et)).setText("1234");
        // The password field is left empty.
        login(page);

        assertNull(shadowOf(page).getNextStartedActivity());
        // The refusal is shown as a toast with the string company_addr_is_empty.
        assertEquals(page.getString(R.string.company_addr_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
