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
import com.mivarex.mira.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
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
 * subsystems shows on the all-subsystems page's tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomHubSessionTest {

    private static final String SERIAL = "AX0003501";

    private CloudLogIn user;
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        while (nextRouterStart() != null) {
        }
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        user = new CloudLogIn();
        user.cloud.addDeviceToAccount(CloudLogIn.ACCOUNT, SERIAL, "AXIOM", 1);
        hub = new AxiomHub(SERIAL);
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        for (int id = 1; id <= 3; id++) {
            AxiomHub.Zone z = new AxiomHub.Zone();
            z.id = id;
            z.name = "Zone " + id;
            z.subSystemNo = id == 3 ? 2 : 1;
            hub.zones.add(z);
        }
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
        hub.peripherals.put("keypad", new ArrayList<>());
        hub.peripherals.get("keypad").add(slot(1, "Hall keypad", "K1"));
        hub.peripherals.put("wirelessSiren", new ArrayList<>());
        hub.peripherals.get("wirelessSiren").add(slot(1, "Porch siren", "S1"));
        AxiomHub.add(hub);
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        user.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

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
        Activity deviceList = user.logIn(SERIAL);
        ARouter.getInstance().navigation(ControlPanelService.class)
                .openControlPanelRecord(deviceList, DeviceManager.getInstance().getDeviceBySerial(SERIAL));
        Intent start = awaitStart(deviceList);
        assertEquals(UserVerifyActivity.class.getName(), start.getComponent().getClassName());
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, start).setup().get();
        waitFor(() -> AxiomHubDataManager.getInstance().errorMessage != null);
        String refused = verify.getString(R.string.kNetDvrErrorPasswordError);
        enter(verify, "installer", "Wrong123");
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        enter(verify, "installer", "Hub12345");
        waitFor(verify::isFinishing);
        Intent main = shadowOf(verify).getNextStartedActivity();
        assertEquals(AxiomMainNewActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(AxiomMainNewActivity.class, main).setup().get();
    }

    private static void enter(UserVerifyActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.usercode_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.pwd_name_et)).setText(password);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.getRightLayout().getChildAt(titleBar.getRightLayout().getChildCount() - 1).performClick();
    }

    /** Subsystem 1's page of the main screen, on its device tab. */
    private static AxiomMainNewAdapter.ViewHolder deviceTab(AxiomMainNewActivity main) throws Exception {
        RecyclerView pages = main.findViewById(R.id.rv_content);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        pages.scrollToPosition(1);
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1)).getDeviceText().performClick();
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null
                && ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1)).getDeviceText().isSelected());
        return (AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(1);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theDeviceTabListsTheHubsKeypadAndSirenAndTheSirensPageOpens() throws Exception {
        AxiomMainNewActivity main = logIn();
        AxiomMainNewAdapter.ViewHolder page = deviceTab(main);
        waitFor(() -> rows(page.getDeviceRecycler()) == 2 && page.getDeviceRecycler().findViewHolderForAdapterPosition(0) != null);
        assertEquals("the siren and the keypad", 2, rows(page.getDeviceRecycler()));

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
        waitFor(() -> disarmed.equals(tile(pages, 0)) && disarmed.equals(tile(pages, 1)));
        assertEquals("the tiles as first read", disarmed, tile(pages, 1));

        ((AxiomMainNewAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(0)).getAwayText().performClick();
        waitFor(() -> away.equals(tile(pages, 0)) && away.equals(tile(pages, 1)));
        assertEquals(away, tile(pages, 0));
        assertEquals(away, tile(pages, 1));
    }

    /** The status text of the all-subsystems page's tile i (null until shown). */
    private static String tile(RecyclerView pages, int i) {
        RecyclerView.ViewHolder all = pages.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tile = all instanceof AxiomMainNewAdapter.ViewHolder
                ? ((AxiomMainNewAdapter.ViewHolder) all).getSubsysRecycler().findViewHolderForAdapterPosition(i) : null;
        return tile == null ? null : ((TextView) tile.itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void theHubSettingsOpenAfterTheUserCheck() throws Exception {
        AxiomMainNewActivity main = logIn();
        assertEquals("the checked user's level", "installer", AxiomHubDataManager.getInstance().getUserLevel());
        TitleBar titleBar = main.findViewById(R.id.title_bar);
        titleBar.getRightLayout().getChildAt(0).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), start.getComponent().getClassName());

        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        waitFor(() -> DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows) != null);
        AxiomSettingHolder holder = DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows);
        assertNotNull(holder);
        TextView language = holder.itemView.findViewById(R.id.tv_language);
        waitFor(() -> "English".contentEquals(language.getText()) || settings.isFinishing());
        assertFalse("no second user check", settings.isFinishing());
        assertEquals("English", language.getText().toString());
    }

    @Test
    public void theHubsLanguageIsShownInTheLanguageRow() throws Exception {
        hub.settings.language = "German";
        AxiomMainNewActivity main = logIn();
        ARouter.getInstance().build("/device/axiomSettingActivity").navigation(main);
        Intent start = awaitStart(main);
        assertEquals(AxiomDeviceSettingActivity.class.getName(), start.getComponent().getClassName());
        AxiomDeviceSettingActivity page = Robolectric.buildActivity(AxiomDeviceSettingActivity.class, start).setup().get();
        TextView language = page.findViewById(R.id.tv_language);
        waitFor(() -> "German".contentEquals(language.getText()));

        assertEquals("German", language.getText().toString());
        assertEquals(DeviceManager.getInstance().getDeviceBySerial(SERIAL).getName(),
                ((TextView) page.findViewById(R.id.device_name)).getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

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

    private static Intent nextRouterStart() throws Exception {
        Context routerContext = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        Object thread = ReflectionHelpers.getField(((ContextWrapper) routerContext).getBaseContext(), "mMainThread");
        ShadowInstrumentation instrumentation = Shadow.extract(((ActivityThread) thread).getInstrumentation());
        return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
    }
}
