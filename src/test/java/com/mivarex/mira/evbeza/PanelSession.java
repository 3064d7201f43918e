/*
 * Shared fixture for the evbeza tests. The constructor logs the app user in, starts the local
 * EvbezaPanel cloud and adds one panel with a user, two areas, two inputs and two outputs. Tests
 * then call signIn, which fills VerifyUserOneActivity and builds the EvbezaMainActivity it starts,
 * and they must call close at the end. The session talks to the cloud on its own thread, so every
 * check that depends on it goes through await, which idles the main looper and polls. The static
 * current lets a timed-out await report what the active session's cloud received.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.test.Screens;
import com.videogo.util.EvbezaUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.EvbezaPanel;
import unnamed.EvbezaManager;
import unnamed.PyroManager;

/**
 * For the evbeza tests: the panel stand-in (cloud + panel on this machine, the app pointed at it by
 * its evbeza.cloud setting) with one panel, and the sign-in the app does: the app's log-in, the device
 * list's VerifyUserOneActivity, then the panel's main page that opens the session.
 */
final class PanelSession {
    /**
     * HomeControl loads the native panel library in its static block; Robolectric (the host) makes
     * System.loadLibrary a no-op in the packages it instruments (the binding is a stand-in).
     */
    static final String HOME_CONTROL = "com.evbeza.homecontrol.libhomecontrol";
    /**
     * PASSWORD is the panel password. CODE is the only user code the panel knows, and it belongs
     * to "Anna".
     */
    static final String PANEL = "PYRO00188";
    static final String PASSWORD = "panel-pw1";
    static final String CODE = "1234";

    /**
     * Tests read cloud.received and openConnections and change fields of panel directly, such as
     * inputs, outputs, history and status.
     */
    final EvbezaPanel cloud = new EvbezaPanel();
    final EvbezaPanel.Panel panel;
    /**
     * Holds the controller of the latest main page opened by signIn. close destroys it if set, so
     * tests that destroy it themselves set it to null.
     */
    ActivityController<EvbezaMainActivity> main;

    private static PanelSession current;

    /** The app's user, logged in on the app's log-in page: the panel cloud knows the app by that account. */
    final CloudLogIn user = new CloudLogIn();

    PanelSession() {
        // Set first, so an await that fails inside this constructor already reports this session's
        // cloud log.
        current = this;
        // Before logging in, waits for any client thread left from an earlier session to end.
        await(() -> !clientRunning());
        try {
            user.logIn();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        cloud.start();
        // Input 1, Front door, is located in Hall and belongs to area 1. Input 2, Garage window,
        // is located in Garage and belongs to areas 1 and 2, which the input page shows as
        // "Hall,Garage".
        panel = cloud.addPanel(PANEL, PASSWORD).user(CODE, "Anna")
                .area(1, "Hall").area(2, "Garage")
                .input(1, "Front door", "Hall", 1)
                .input(2, "Garage window", "Garage", 1, 2)
                .output(1, "Siren").output(2, "Gate");
    }

    /** Ends the sessions, forgets the panel and stops the stand-in. */
    void close() {
        // Runs in this order: the main page is torn down, then the app's connection and its stored
        // panel data are dropped, and quiet waits for the cloud to see no connection before the
        // cloud and the log-in are stopped.
        if (main != null) {
            main.pause().stop().destroy();
        }
        EvbezaManager.getInstance().closeConnection(PANEL);
        PyroManager.getInstance().removeDevice(PANEL);
        EvbezaUtils.removeDevice(PANEL);
        quiet();
        cloud.stop();
        user.stop();
    }

    /**
     * Waits until no session is open and every closed session's client thread has ended: HomeControl
     * keeps its connection state in static fields, so a closing session must be gone before the next opens.
     */
    void quiet() {
        await(() -> cloud.openConnections() == 0 && !clientRunning());
    }

    private static boolean clientRunning() {
        // Finds a live client by scanning every thread's stack for
        // unnamed.WebSocketClientBase.run, since the fixture holds no reference to that thread.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("unnamed.WebSocketClientBase") && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The panel sign-in page, opened as the device list's panel row opens it. */
    static VerifyUserOneActivity verifyPage() {
        // The route starts the page with the serial extra, as the device list's row does, and
        // Screens.start returns the running VerifyUserOneActivity.
        ARouter.getInstance().build("/device/evbeza/verifyUserOneActivity").withString("com.videogo.EXTRA_DEVICE_ID", PANEL)
                .navigation();
        try {
            return Screens.start(VerifyUserOneActivity.class);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills in code and password (remember: tick "save password"), logs in and opens the main page it starts. */
    EvbezaMainActivity signIn(VerifyUserOneActivity page, String code, String password, boolean remember) {
        ((EditText) page.findViewById(R.id.usercode_name_et)).setText(code);
        // A null password leaves the field as it is, so a remembered password already filled in is
        // kept.
        if (password != null) {
            ((EditText) page.findViewById(R.id.pwd_name_et)).setText(password);
        }
        if (remember) {
            page.findViewById(R.id.ly_save_pwd).performClick();
        }
        // Collects every Button under the title bar in layout order and keeps the last one. With
        // no Button there, login stays null and performClick throws NullPointerException.
        Button login = null;
        for (Button b : buttons((ViewGroup) page.findViewById(R.id.title_bar), new java.util.ArrayList<Button>())) {
            login = b; // the right (login) button comes after the back button
        }
        login.performClick();
        // The click has already started the main page, so its intent is taken from the sign-in
        // page's shadow and its class checked before the activity is built.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EvbezaMainActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume on the main page, and the controller is kept in
        // main so close can tear it down.
        main = Robolectric.buildActivity(EvbezaMainActivity.class, next).setup();
        return main.get();
    }

    /** Signs in with the right code and password and waits for the main page to show the panel's configuration. */
    EvbezaMainActivity signIn() {
        EvbezaMainActivity page = signIn(verifyPage(), CODE, PASSWORD, false);
        // The "reloaded" state is the point after which the tests read PyroManager and the page's
        // lists.
        await(() -> page.getString(R.string.evbeza_state_reloaded).equals(
                ((android.widget.TextView) page.findViewById(R.id.evbeza_state_tv)).getText().toString()));
        return page;
    }

    /**
     * Walks the view tree depth-first and appends buttons in child order. Nested groups are
     * searched too, so a Button inside a wrapper layout still counts.
     */
    private static java.util.List<Button> buttons(ViewGroup group, java.util.List<Button> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                out.add((Button) child);
            } else if (child instanceof ViewGroup) {
                buttons((ViewGroup) child, out);
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (the session runs on its own thread). */
    static void await(BooleanSupplier condition) {
        // The limit is 30 seconds. A condition that never holds fails after about 30000 ms, polled
        // roughly every 20 ms plus idle time. The message includes the client-thread state and the
        // cloud's received log.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first runs main-thread work posted from the session thread, so UI updates
            // land before the check. A condition already true returns after one idle, which
            // await(() -> true) relies on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("panel session: timed out (client thread running: " + clientRunning() + "); the stand-in got "
                        + (current == null ? "?" : current.cloud.received));
            }
            try {
                // The 20 ms sleep lets the session thread make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
