/*
 * Drives a whole Robolectric session against an AxiomHub registered under SERIAL. setUp builds the
 * hub's subsystems, zones, users and peripherals and resets the CapabilityCache and
 * AxiomHubDataManager singletons. Each test starts with logIn, which goes from the cloud log-in
 * through the user check to the hub main screen. The helpers page, row, names and tile read the
 * main screen's nested RecyclerViews after running the main looper, and armProcess runs the arm
 * process screen until it closes. All waiting is by polling: waitFor returns silently on timeout,
 * so the assertion that follows it reports the failure.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingPresenter;
import com.mivarex.mira.devicemgt.setting.holder.AxiomSettingHolder;
import com.mivarex.mira.pre.alarmhost.axiom.setting.ExtDeviceSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.ArmProcessActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.DefendZoneSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.UserVerifyActivity;
import com.videogo.arouter.ControlPanelService;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.DeviceManager;

/**
 * A hub opened as a new user opens it: after the log-in, the device list's record entry (control panel service) asks
 * for the hub user (a wrong password first, then the right one) and opens the hub main screen. Its device tab lists the hub's keypad
 * and siren, the siren's row opens the siren's page, and the settings button opens the hub's settings, which the user
 * check's answer lets through; the hub's own settings page shows its language in the language row. Away on all
 * subsystems shows on the all-subsystems page's tiles; after arms and a zone rename a subsystem's zone list and device
 * tab read what the hub holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomHubSessionTest {

    /**
     * The account gets this serial in setUp and the hub is registered under it, so the device
     * list, DeviceManager lookups and the hub's answers all refer to the same device.
     */
    private static final String SERIAL = "AX0003501";

    /**
     * A fresh log-in for each test; its cloud answers the app's requests, and tearDown stops it.
     */
    private CloudLogIn user;
    /**
     * Tests change this hub's fields before logIn to shape what the app reads, and they assert on
     * its fields after an action to see what the app sent.
     */
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        // Each call pops one intent recorded by ARouter's instrumentation, so this empty loop
        // drains starts left by an earlier test and awaitStart cannot return a stale one.
        while (nextRouterStart() != null) {
        }
        // Nulling the static instance fields makes the next getInstance build new singletons, so a
        // user level or error message from another test cannot carry over; tearDown does the same.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        user = new CloudLogIn();
        user.cloud.addDeviceToAccount(CloudLogIn.ACCOUNT, SERIAL, "AXIOM", 1);
        hub = new AxiomHub(SERIAL);
        // Two subsystems give the main screen three pages (all subsystems, then one per
        // subsystem), which is the count deviceTab and the arm test wait for.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        for (int id = 1; id <= 3; id++) {
            AxiomHub.Zone z = new AxiomHub.Zone();
            z.id = id;
            z.name = "Zone " + id;
            // Zones 1 and 2 belong to subsystem 1 and zone 3 to subsystem 2.
            z.subSystemNo = id == 3 ? 2 : 1;
            hub.zones.add(z);
        }
        // Each row is name, password and level, and a user's id is its index plus one, so
        // installer is id 2; logIn checks in as installer, and the settings test expects the level
        // "installer".
        String[][] users = {{"admin", "Admin123", "Administrator"}, {"installer", "Hub12345", "installer"},
                {"guest", "Guest123", "operator"}};
        for (int i = 0; i < users.length; i++) {
            AxiomHub.User u = new AxiomHub.User();
            u.id = i + 1;
            u.userName = users[i][0];
            u.password = users[i][1];
            u.userLevel = users[i][2];
            hub.users.add(u);
        }
        // Peripherals are keyed by type, each holding JSON slots from slot(); one keypad and one
        // siren give the device tab its two rows.
        hub.peripherals.put("keypad", new ArrayList<>());
        hub.peripherals.get("keypad").add(slot(1, "Hall keypad", "K1"));
        hub.peripherals.put("wirelessSiren", new ArrayList<>());
        hub.peripherals.get("wirelessSiren").add(slot(1, "Porch siren", "S1"));
        // Registering the hub lets requests for SERIAL reach it; tearDown's AxiomHub.clear undoes
        // this.
        AxiomHub.add(hub);
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        user.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Every slot built here has related set to true; a slot with related false is not listed, as
     * the other test's free keypad slot shows. seq is what a device's page shows as its serial.
     */
    private static JsonObject slot(int id, String name, String seq) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("related", true);
        o.addProperty("name", name);
        o.addProperty("seq", seq);
        return o;
    }

    /** The app's log-in, the hub row's user check, a wrong password, then the right one: the hub main screen. */
    private AxiomMainNewActivity logIn() throws Exception {
        // logIn returns the device list activity, from which the record entry is opened.
        Activity deviceList = user.logIn(SERIAL);
        // The control panel service is reached through ARouter, so the resulting start may be
        // recorded either on the device list or on ARouter's own context; awaitStart checks both.
        ARouter.getInstance().navigation(ControlPanelService.class)
                .openControlPanelRecord(deviceList, DeviceManager.getInstance().getDeviceBySerial(SERIAL));
        Intent start = awaitStart(deviceList);
        assertEquals(UserVerifyActivity.class.getName(), start.getComponent().getClassName());
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, start).setup().get();
        // Credentials are typed only once AxiomHubDataManager's errorMessage is set by the user
        // check screen's opening exchange.
        waitFor(() -> AxiomHubDataManager.getInstance().errorMessage != null);
        String refused = verify.getString(R.string.kNetDvrErrorPasswordError);
        // Installer's real password is Hub12345, so this attempt must leave the password-error
        // toast and keep the screen open.
        enter(verify, "installer", "Wrong123");
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        enter(verify, "installer", "Hub12345");
        // The right password finishes the screen; its next started intent must be the main screen,
        // built from that intent so it keeps the extras.
        waitFor(verify::isFinishing);
        Intent main = shadowOf(verify).getNextStartedActivity();
        assertEquals(AxiomMainNewActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(AxiomMainNewActivity.class, main).setup().get();
    }

    /**
     * The confirm button is found only by position: it is the last child of the title bar's right
     * layout, so a change to that layout's order breaks this helper.
     */
    private static void enter(UserVerifyActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.usercode_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.pwd_name_et)).setText(password);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.getRightLayout().getChildAt(titleBar.getRightLayout().getChildCount() - 1).performClick();
    }

    /** Subsystem 1's page of the main screen, on its device tab. */
    private static AxiomMainNewAdapter.ViewHolder deviceTab(AxiomMainNewActivity main) throws Exception {
        // Position 0 is the all-subsystems page, and positions 1 and 2 are subsystems 1 and 2.
        RecyclerView pages = main.findViewById(R.id.rv_content);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        pages.scrollToPosition(1);
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1)).getDeviceText().performClick();
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null
                && ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1)).getDeviceText().isSelected());
        return (AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1);
    }

    /**
     * Returning -1 when there is no adapter means a wait for a row count of 2 cannot match before
     * the list exists.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theDeviceTabListsTheHubsKeypadAndSirenAndTheSirensPageOpens() throws Exception {
        AxiomMainNewActivity main = logIn();
        AxiomMainNewAdapter.ViewHolder page = deviceTab(main);
        // Both rows and a laid-out first row are needed, because the click below requires row 0's
        // holder.
        waitFor(() -> rows(page.getDeviceRecycler()) == 2 && page.getDeviceRecycler().findViewHolderForAdapterPosition(0) != null);
        assertEquals("the siren and the keypad", 2, rows(page.getDeviceRecycler()));

        // Row 0 is the siren: its page must show S1 (the siren slot's seq) rather than the
        // keypad's K1.
        page.getDeviceRecycler().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sirenPage = shadowOf(main).getNextStartedActivity();
        assertEquals(ExtDeviceSettingActivity.class.getName(), sirenPage.getComponent().getClassName());
        ExtDeviceSettingActivity siren = Robolectric.buildActivity(ExtDeviceSettingActivity.class, sirenPage).setup().get();
        TextView serial = siren.findViewById(R.id.serial_text);
        waitFor(() -> "S1".contentEquals(serial.getText()));
        assertEquals("S1", serial.getText().toString());
    }

    @Test
    public void awayOnAllSubsystemsReachesTheAllSubsystemsTiles() throws Exception {
        AxiomMainNewActivity main = logIn();
        RecyclerView pages = main.findViewById(R.id.rv_content);
        String disarmed = main.getString(R.string.host_disarming);
        String away = main.getString(R.string.host_out_organizedefence);
        // Both tiles must first read host_disarming, so the later change to away can only come
        // from the click.
        waitFor(() -> disarmed.equals(tile(pages, 0)) && disarmed.equals(tile(pages, 1)));
        assertEquals("the tiles as first read", disarmed, tile(pages, 1));

        ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(0)).getAwayText().performClick();
        waitFor(() -> away.equals(tile(pages, 0)) && away.equals(tile(pages, 1)));
        assertEquals(away, tile(pages, 0));
        assertEquals(away, tile(pages, 1));
    }

    /**
     * Stay on subsystem 1, away and disarm on all, zone 5 renamed from its row, subsystem 2 armed through the fault
     * warning: subsystem 1's zone list and device tab, and the all-subsystems tiles, read what the hub holds. Page 1 is
     * first drawn in the first load, while the device list is still the empty cached one.
     */
    @Test
    public void subsystemOnesListsFollowTheHubAfterArmsAndAZoneRename() throws Exception {
        // With armProcess set on the hub, each arm below is followed by armProcess(main), which
        // waits for the arm process screen and runs it until it closes.
        hub.armProcess = true;
        // The zones become 4 and 5 on subsystem 1 and 6 on subsystem 2, so subsystem 1's list
        // reads "Front door, Hall PIR" and its row 1 is zone 5.
        hub.zones.clear();
        hub.zones.add(zone(4, "Front door", 1));
        hub.zones.add(zone(5, "Hall PIR", 1));
        AxiomHub.Zone window = zone(6, "Back window", 2);
        hub.zones.add(window);
        // The hub answers its device lists (the remote controls first) only once subsystem 1 is armed: the first load
        // and the arm's refresh show the empty cached list. The handler runs under the stand-in's lock; waiting on it
        // lets the stand-in answer the other requests meanwhile.
        boolean[] devicesHeld = {true};
        // Every UserDeviceApi.isapi call carries the request line in apiData; it goes to
        // hub.handle, and the answer is returned under "data".
        user.cloud.on("UserDeviceApi.isapi", call -> {
            String request = call.param("apiData");
            synchronized (user.cloud) {
                // A remote control list request is held until devicesHeld is cleared or 30 seconds
                // pass; wait(100) gives up the lock on each round, so other requests and the
                // release below can proceed.
                long end = System.currentTimeMillis() + 30000;
                while (devicesHeld[0] && request.startsWith("GET /ISAPI/SecurityCP/Configuration/remoteCtrl")
                        && System.currentTimeMillis() < end) {
                    try {
                        user.cloud.wait(100);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return Collections.singletonMap("data", hub.handle(request));
        });
        AxiomMainNewActivity main = logIn();
        RecyclerView pages = main.findViewById(R.id.rv_content);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        // page() swipes to the page before each click so its holder is bound and visible.
        page(pages, 1).getStayText().performClick();
        armProcess(main);
        waitFor(() -> page(pages, 1).getStayText().isSelected());
        assertEquals("stay", hub.subSystem(1).arming);
        // The flag is cleared and notifyAll is called under the same lock the handler waits on;
        // this wakes the held request, so the device lists get answered from here on.
        synchronized (user.cloud) {
            devicesHeld[0] = false;
            user.cloud.notifyAll();
        }

        String away = main.getString(R.string.host_out_organizedefence);
        String disarmed = main.getString(R.string.host_disarming);
        // Away on all is followed by the arm process screen, while the disarm below is not, so
        // only the away click is followed by armProcess.
        page(pages, 0).getAwayText().performClick();
        armProcess(main);
        waitFor(() -> away.equals(tile(pages, 0)) && away.equals(tile(pages, 1)));
        page(pages, 0).getDisarmText().performClick();
        waitFor(() -> disarmed.equals(tile(pages, 0)) && disarmed.equals(tile(pages, 1)));
        assertEquals("disarm", hub.subSystem(1).arming);

        // Row 1 of subsystem 1's zone list is zone 5, "Hall PIR".
        RecyclerView zones = page(pages, 1).getZoneRecycler();
        waitFor(() -> "Front door, Hall PIR".equals(names(zones, R.id.tv_zone_name)));
        // The click goes to the row's rly_container, which opens DefendZoneSettingActivity for
        // that zone.
        row(zones, 1).itemView.findViewById(R.id.rly_container).performClick();
        Intent zonePage = shadowOf(main).getNextStartedActivity();
        assertEquals(DefendZoneSettingActivity.class.getName(), zonePage.getComponent().getClassName());
        DefendZoneSettingActivity zone = Robolectric.buildActivity(DefendZoneSettingActivity.class, zonePage).setup().get();
        TextView zoneName = zone.findViewById(R.id.defend_name);
        waitFor(() -> "Hall PIR".contentEquals(zoneName.getText()));
        zone.findViewById(R.id.device_info_layout).performClick();
        // The name row starts a screen for a result; receiveResult hands back RESULT_OK with the
        // new name extra, and the zone page must send it to the hub, where index 1 of hub.zones is
        // zone 5.
        Intent rename = shadowOf(zone).getNextStartedActivityForResult().intent;
        shadowOf(zone).receiveResult(rename, Activity.RESULT_OK,
                new Intent().putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", "Stairs PIR"));
        waitFor(() -> "Stairs PIR".equals(hub.zones.get(1).name));
        zone.finish();

        // A fault on zone 6 (subsystem 2) makes the stay on page 2 show an alert whose message
        // ends with continue_arm_tip; its positive button continues the arm.
        window.fault = "zoneOpen";
        page(pages, 2).getStayText().performClick();
        String tip = main.getString(R.string.continue_arm_tip);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(tip));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        armProcess(main);
        waitFor(() -> "stay".equals(hub.subSystem(2).arming) && page(pages, 2).getStayText().isSelected());

        // page() is called on every poll because swiping and refreshes rebind the page, which
        // would leave a saved holder showing stale rows.
        waitFor(() -> "Front door, Stairs PIR".equals(names(page(pages, 1).getZoneRecycler(), R.id.tv_zone_name)));
        assertEquals("Front door, Stairs PIR", names(page(pages, 1).getZoneRecycler(), R.id.tv_zone_name));
        page(pages, 1).getDeviceText().performClick();
        // Now that the device lists are answered, the order is the siren and then the keypad.
        waitFor(() -> "Porch siren, Hall keypad".equals(names(page(pages, 1).getDeviceRecycler(), R.id.tv_device_name)));
        assertEquals("Porch siren, Hall keypad", names(page(pages, 1).getDeviceRecycler(), R.id.tv_device_name));
        String stay = main.getString(R.string.host_home_organizedefence);
        // Swiping back to page 0 binds its tiles; tile 0 must show subsystem 1 disarmed and tile 1
        // subsystem 2 at stay.
        page(pages, 0);
        waitFor(() -> disarmed.equals(tile(pages, 0)) && stay.equals(tile(pages, 1)));
        assertEquals(disarmed, tile(pages, 0));
        assertEquals(stay, tile(pages, 1));
    }

    private static AxiomHub.Zone zone(int id, String name, int subSystemNo) {
        AxiomHub.Zone z = new AxiomHub.Zone();
        z.id = id;
        z.name = name;
        z.subSystemNo = subSystemNo;
        return z;
    }

    /** The main screen's page at position (0: all subsystems), swiped to as a user does, until it settles. */
    private static AxiomMainNewAdapter.ViewHolder page(RecyclerView pages, int position) {
        // The main looper runs in 20 ms steps, at most 100 times, until the scroll is idle and the
        // position has a holder; after that the result may still be null.
        pages.smoothScrollToPosition(position);
        for (int i = 0; i < 100 && (pages.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || pages.findViewHolderForAdapterPosition(position) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return (AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(position);
    }

    /** The arm process screen the main screen opened, run until it closes (it refreshes the main screen). */
    private static void armProcess(AxiomMainNewActivity main) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. Each poll pops one start,
        // so starts of other screens are dropped until the arm process screen's start is found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
                && ArmProcessActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(ArmProcessActivity.class.getName(), started[0].getComponent().getClassName());
        ArmProcessActivity process = Robolectric.buildActivity(ArmProcessActivity.class, started[0]).setup().get();
        // The loop allows at most 150 rounds of 100 ms of looper time plus a 20 ms real sleep, so
        // replies from background threads can arrive between rounds.
        for (int i = 0; i < 150 && !process.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the arm process screen closes", process.isFinishing());
    }

    /** Row i of a list, scrolled to and laid out (a zone row fills the list). */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // Scroll, idle, then up to ten more 20 ms looper steps; the result is null if the row
        // still has no holder.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        // a refresh's notify leaves the list without holders until its next layout frame
        for (int k = 0; k < 10 && list.findViewHolderForAdapterPosition(i) == null; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list.findViewHolderForAdapterPosition(i);
    }

    /** The names (text view nameId of each row) a page's zone or device list shows, in order. */
    private static String names(RecyclerView list, int nameId) {
        StringBuilder names = new StringBuilder();
        // With no adapter the result is an empty string; a row without a holder is appended as
        // "null", so the expected text cannot match. For example, two rows give "Front door, Hall
        // PIR".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            names.append(i > 0 ? ", " : "").append(row == null ? null : ((TextView) row.itemView.findViewById(nameId)).getText());
        }
        return names.toString();
    }

    /** The status text of the all-subsystems page's tile i (null until shown). */
    private static String tile(RecyclerView pages, int i) {
        // Page 0's inner list holds one tile per subsystem, so tile 0 is subsystem 1. A page or
        // tile that is not laid out yields null, and waitFor's equals checks keep polling.
        RecyclerView.ViewHolder all = pages.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tile = all instanceof AxiomMainNewAdapter.ViewHolder
                ? ((AxiomMainNewAdapter.ViewHolder) all).getSubsysRecycler().findViewHolderForAdapterPosition(i) : null;
        return tile == null ? null : ((TextView) tile.itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void theHubSettingsOpenAfterTheUserCheck() throws Exception {
        AxiomMainNewActivity main = logIn();
        // The level is the one of the user who passed the check in logIn, which is installer.
        assertEquals("the checked user's level", "installer", AxiomHubDataManager.getInstance().getUserLevel());
        TitleBar titleBar = main.findViewById(R.id.title_bar);
        // On the main screen the settings button is child 0 of the title bar's right layout, while
        // on the check screen enter uses the last child.
        titleBar.getRightLayout().getChildAt(0).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), start.getComponent().getClassName());

        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // findHolder searches the rows for an AxiomSettingHolder, which may be absent until the
        // settings list is loaded and laid out.
        waitFor(() -> DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows) != null);
        AxiomSettingHolder holder = DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows);
        assertNotNull(holder);
        TextView language = holder.itemView.findViewById(R.id.tv_language);
        // The wait also ends if the settings screen finishes, so that case fails at once on the
        // next assertion instead of after ten seconds.
        waitFor(() -> "English".contentEquals(language.getText()) || settings.isFinishing());
        assertFalse("no second user check", settings.isFinishing());
        assertEquals("English", language.getText().toString());
    }

    @Test
    public void theHubsLanguageIsShownInTheLanguageRow() throws Exception {
        // The language is set before logIn so every read of the hub's settings carries it.
        hub.settings.language = "German";
        AxiomMainNewActivity main = logIn();
        // This start is made through ARouter with main as the context; awaitStart looks on both
        // the activity and ARouter's context.
        ARouter.getInstance().build("/device/axiomSettingActivity").navigation(main);
        Intent start = awaitStart(main);
        assertEquals(AxiomDeviceSettingActivity.class.getName(), start.getComponent().getClassName());
        AxiomDeviceSettingActivity page = Robolectric.buildActivity(AxiomDeviceSettingActivity.class, start).setup().get();
        TextView language = page.findViewById(R.id.tv_language);
        waitFor(() -> "German".contentEquals(language.getText()));

        assertEquals("German", language.getText().toString());
        // The name row must show the device's name as DeviceManager holds it for SERIAL.
        assertEquals(DeviceManager.getInstance().getDeviceBySerial(SERIAL).getName(),
                ((TextView) page.findViewById(R.id.device_name)).getText().toString());
    }

    /**
     * The wait lasts ten seconds of real time, running the main looper and sleeping 20 ms per
     * round, and returns without failing when time runs out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * There are up to 200 rounds of idle, check and 25 ms sleep; the activity's own record is
     * checked before ARouter's, and null is returned after the last round.
     */
    private static Intent awaitStart(Activity from) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = nextRouterStart();
            }
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * _ARouter's static mContext is read by reflection; from its base context's main thread this
     * gets the thread's instrumentation and pops the next start recorded on its Robolectric
     * ShadowInstrumentation.
     */
    private static Intent nextRouterStart() throws Exception {
        Context routerContext = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        Object thread = ReflectionHelpers.getField(((ContextWrapper) routerContext).getBaseContext(), "mMainThread");
        ShadowInstrumentation instrumentation = Shadow.extract(((ActivityThread) thread).getInstrumentation());
        return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
    }
}
