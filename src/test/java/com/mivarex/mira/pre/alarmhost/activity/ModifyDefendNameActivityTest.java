/*
 * Checks renaming a zone of a legacy alarm host. setUp puts one zone named "Hall" on the host and
 * points LocalInfo's loginName at it. The test opens the rename page with that zone's id and
 * current name, types text and presses the title bar's last button. A non-empty name must reach
 * the host and close the page. An empty name must show a toast, leave "Hall" in place and keep the
 * page open.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.LocalInfo;
import unnamed.UserSession;

/**
 * Renaming a zone (detector) of the legacy alarm host: the new name is saved on the host; an empty
 * name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDefendNameActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0005";
    private CloudStandIn cloud;
    private LegacyAlarmHost host;
    private LegacyAlarmHost.Detector zone;
    /**
     * loginName from before the test, put back in tearDown.
     */
    private String hostBefore;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-19A08-BN", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        host = new LegacyAlarmHost(SERIAL);
        // The serial is added to the range first so that addDetector can create the zone with it.
        host.detectorsInRange.add("Q00000001");
        zone = host.addDetector("Q00000001", 1);
        zone.name = "Hall";
        LegacyAlarmHost.add(host);
        // the host's pages read the current host from here (the host's main page sets it)
        hostBefore = LocalInfo.getInstance().loginName;
        LocalInfo.getInstance().loginName = SERIAL;
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().loginName = hostBefore;
        LegacyAlarmHost.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The page gets the serial, edit mode 1, the zone id and the current name, and that id is the
     * one whose name the host must change.
     */
    private ModifyDefendNameActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDefendNameActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)
                .putExtra("key_modify_des_code", 1)
                .putExtra("key_defend_id", zone.id)
                .putExtra("key_origin_name", zone.name);
        return Robolectric.buildActivity(ModifyDefendNameActivity.class, intent).setup().get();
    }

    private static void confirm(ModifyDefendNameActivity page) {
        // the confirm button: the title bar's right button, added after the back button
        List<Button> buttons = new ArrayList<>();
        collect((ViewGroup) page.findViewById(R.id.title_bar), buttons);
        // Takes the last Button in the order collect finds them, which is the right-hand title bar
        // button.
        buttons.get(buttons.size() - 1).performClick();
    }

    /**
     * Depth-first walk that gathers Buttons in the order they are laid out and looks inside every
     * nested ViewGroup, so their order decides which button confirm presses.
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
    public void theZoneTakesTheNewName() throws Exception {
        ModifyDefendNameActivity page = open();
        ((EditText) page.findViewById(R.id.name_text)).setText("Front door");
        confirm(page);
        // The page finishes only after the host accepted the name, so finishing is the signal to
        // check the zone.
        await(() -> page.isFinishing());
        assertEquals("Front door", zone.name);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        ModifyDefendNameActivity page = open();
        ((EditText) page.findViewById(R.id.name_text)).setText("");
        confirm(page);
        // The refusal is shown only as a toast, so the test waits for any toast before checking
        // its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.company_addr_is_empty), ShadowToast.getTextOfLatestToast());
        // The name is unchanged, which shows nothing was sent to the host.
        assertEquals("Hall", zone.name);
        assertTrue(!page.isFinishing());
    }
}
