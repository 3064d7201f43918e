/*
 * Drives the whole sign-in through PanelSession, then checks what the app keeps and shows: the
 * PyronixInfo stored in PyroManager, the main page's state label, and the pages that settings and
 * the main page start. The settings page is opened by its ARouter route, as the device list opens
 * it. Started intents are taken from Robolectric's shadow application or activity. The failure
 * tests inspect what the cloud received and require that it holds no open connections. setUp only
 * creates the session; each test chooses how to sign in.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyronixInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PyroManager;

/**
 * The evbeza panel session: after the app's log-in, the device list's sign-in page (VerifyUserOneActivity) opens
 * the panel's main page, which signs in to the panel (stand-in) through the panel cloud (a wrong panel password first
 * and then the right one, too); the panel settings page
 * (EvbezaSetting, route /device/evbezaSettingActivity) then offers the panel's history and last arming; the main
 * page leads to each area's inputs, the outputs and the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = PanelSession.HOME_CONTROL)
public class EvbezaPanelSessionTest {
    private PanelSession session;

    @Before
    public void setUp() {
        session = new PanelSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The panel's settings, opened as the device list opens them (route /device/evbezaSettingActivity). */
    private static EvbezaSetting settings() {
        // Drains intents left from earlier navigation, such as the sign-in and main pages, so the
        // next one read is the settings page. The loop body is empty because
        // getNextStartedActivity itself removes each intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The route is navigated in the "hikconnect" group. The intent is awaited with peek, which
        // does not consume it, and then taken with get.
        ARouter.getInstance().build("/device/evbezaSettingActivity", "hikconnect")
                .withString("com.videogo.EXTRA_DEVICE_ID", PanelSession.PANEL).navigation();
        PanelSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is checked before the activity is built from that same intent, extras
        // included.
        assertEquals(EvbezaSetting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EvbezaSetting.class, intent).setup().get();
    }

    @Test
    public void signInLoadsThePanelAndItsHistoryOpensFromTheSettings() {
        session.signIn(); // the main page shows the panel reloaded

        // After signIn the panel data is in PyroManager. Code 1234 maps to Anna, and area 1 holds
        // two inputs because input 2 belongs to areas 1 and 2.
        PyronixInfo info = PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL);
        assertEquals("Anna", info.evbezaUserInfo.userName);
        assertEquals(2, info.getArea(1).inputs.size());
        // This entry is added after sign-in, so it can reach the history page only if the history
        // is fetched after the session began.
        session.panel.history.add("2026-12-14 08:00:00|Hall set by Ben");

        EvbezaSetting settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.history_layout).getVisibility());
        settings.findViewById(R.id.history_layout).performClick();
        // The history page starts only after an await, and the log arrives as the "mutarrLogList"
        // string extra.
        PanelSession.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        String history = shadowOf(settings).getNextStartedActivity().getStringExtra("mutarrLogList");
        assertTrue(history, history.contains("Hall set by Ben"));
    }

    /** The panel is not one of the app's cloud devices: its name row opens the rename page with its serial. */
    @Test
    public void theNameRowOpensTheRenamePageForThePanel() {
        // There is no signIn here. The rename page gets the serial as both the device id and the
        // name.
        EvbezaSetting settings = settings();
        settings.findViewById(R.id.device_info_layout).performClick();

        Intent rename = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyEvbezaName.class.getName(), rename.getComponent().getClassName());
        assertEquals(PanelSession.PANEL, rename.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(PanelSession.PANEL, rename.getStringExtra("com.videogo.EXTRA_NAME"));
    }

    @Test
    public void afterAWrongPasswordTheRightOneLeadsToAnAreasInputsTheOutputsAndTheHistory() {
        // The first attempt uses a wrong password and waits for the connection-changed state
        // before that main page is torn down.
        EvbezaMainActivity wrong = session.signIn(PanelSession.verifyPage(), PanelSession.CODE, "not-the-pw", false);
        PanelSession.await(() -> wrong.getString(R.string.evbeza_state_connection_changed).equals(
                ((TextView) wrong.findViewById(R.id.evbeza_state_tv)).getText().toString()));
        session.main.pause().stop().destroy(); // back to the device list

        // This signIn replaces session.main with the new controller, so close() tears down only
        // this one; the first was already destroyed.
        EvbezaMainActivity main = session.signIn();
        ListView areas = (ListView) main.findViewById(R.id.evbeza_area_lv);
        // The adapter items are the area names, Hall then Garage.
        assertEquals(2, areas.getAdapter().getCount());
        assertEquals("Garage", areas.getAdapter().getItem(1));

        // Clicking Garage at position 1 opens its input list. Garage holds only input 2, so the
        // list has one row, Garage window.
        shadowOf(areas).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EvbezaInputListActivity.class.getName(), next.getComponent().getClassName());
        EvbezaInputListActivity inputs = Robolectric.buildActivity(EvbezaInputListActivity.class, next).setup().get();
        ListView inputList = (ListView) inputs.findViewById(R.id.evbeza_input_lv);
        shadowOf(inputList).populateItems();
        assertEquals(1, inputList.getAdapter().getCount());
        assertEquals("Garage window",
                ((TextView) inputList.getChildAt(0).findViewById(R.id.defend_name)).getText().toString());

        // The output and history rows start their pages without an await. The history intent must
        // carry the panel serial.
        main.findViewById(R.id.evbeza_output_tv).performClick();
        assertEquals(EvbezaOutputListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.evbeza_history_tv).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PyroHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PanelSession.PANEL, next.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void anArmingAtThePanelReachesTheMainPageAndTheLastArming() throws Exception {
        EvbezaMainActivity main = session.signIn();

        // The arming is made at the panel, not in the app, for area 2. The second argument, 1, is
        // the status later read back for area 2 from PyroManager.
        session.panel.arm(2, 1, "Keypad");
        PanelSession.await(() -> main.getString(R.string.evbeza_state_arm_changed).equals(
                ((TextView) main.findViewById(R.id.evbeza_state_tv)).getText().toString()));
        assertEquals(1, PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL).getArea(2).status);

        // The last-arming page receives the areas as the JSON string extra "areaList", read from
        // settings' started intent.
        EvbezaSetting settings = settings();
        settings.findViewById(R.id.last_arm_layout).performClick();
        JSONArray areas = new JSONArray(shadowOf(settings).getNextStartedActivity().getStringExtra("areaList"));
        JSONObject garage = areas.getJSONObject(1);
        assertEquals("Garage", garage.getString("name"));
        assertEquals("Keypad", garage.getString("armName"));
        // Garage, just armed by Keypad, reports armPermission false and disarmPermission true.
        // Hall, at index 0, keeps armPermission true.
        assertFalse(garage.getBoolean("armPermission"));
        assertTrue(garage.getBoolean("disarmPermission"));
        assertTrue(areas.getJSONObject(0).getBoolean("armPermission"));
    }

    @Test
    public void aRememberedPasswordComesBackFromThePanelCloud() {
        // remember set to true ticks save password. The stored info appearing shows the sign-in
        // finished before the page is torn down.
        session.signIn(PanelSession.verifyPage(), PanelSession.CODE, PanelSession.PASSWORD, true);
        PanelSession.await(() -> PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL) != null);
        session.main.pause().stop().destroy();
        session.main = null;
        // Quiet before opening the sign-in page again, so the next session cannot overlap the one
        // that is closing.
        session.quiet();

        VerifyUserOneActivity again = PanelSession.verifyPage();
        EditText password = (EditText) again.findViewById(R.id.pwd_name_et);
        // The saved password is filled in without a click, so the field is awaited. It is compared
        // with panel.savedKey, the value the cloud side holds, rather than with PASSWORD.
        PanelSession.await(() -> password.getText().length() > 0);
        assertEquals(session.panel.savedKey, password.getText().toString());
        session.quiet();

        // A null password leaves the prefilled field untouched, so this sign-in uses only the
        // remembered value.
        session.signIn(again, PanelSession.CODE, null, false);
        PanelSession.await(() -> PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL) != null);
    }

    @Test
    public void aWrongPanelPasswordFailsTheKeyExchange() {
        EvbezaMainActivity main = session.signIn(PanelSession.verifyPage(), PanelSession.CODE, "not-the-pw", false);

        // The cloud logs every message it receives. "KEY|not-the-pw" shows the wrong password
        // reached the key exchange, and zero open connections shows the connection was then
        // closed.
        PanelSession.await(() -> session.cloud.received.contains("KEY|not-the-pw") && session.cloud.openConnections() == 0);
        PanelSession.await(() -> main.getString(R.string.evbeza_state_connection_changed).equals(
                ((TextView) main.findViewById(R.id.evbeza_state_tv)).getText().toString()));
        // The user-code message ends in ",<code>\n", as the wrong-code test shows. Without
        // ",1234\n" the sign-in stopped at the key step and never sent the code.
        assertFalse(session.cloud.received.contains(",1234\n"));
        assertNull(PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL));
    }

    @Test
    public void aWrongUserCodeIsRefusedByThePanel() {
        // The password is right, but code 9999 is not a panel user; only 1234, Anna, was added.
        // The code still reaches the cloud, and the connection is then closed.
        EvbezaMainActivity main = session.signIn(PanelSession.verifyPage(), "9999", PanelSession.PASSWORD, false);

        PanelSession.await(() -> session.cloud.received.contains(",9999\n") && session.cloud.openConnections() == 0);
        PanelSession.await(() -> main.getString(R.string.evbeza_state_connection_changed).equals(
                ((TextView) main.findViewById(R.id.evbeza_state_tv)).getText().toString()));
        assertNull(PyroManager.getInstance().getEvbezaInfo(PanelSession.PANEL));
    }
}
