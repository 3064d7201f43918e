/*
 * Tests the card list page as it is reached from the hub's settings page. setUp puts two cards on
 * the hub, one named and one without a name, adds the hub's device record, and resets the
 * CapabilityCache and AxiomHubDataManager singletons by reflection; tearDown repeats that reset.
 * openCards taps the settings page's card row and builds CardManagementActivity from the intent
 * that row started. Tests then wait on the list adapter or the retry button. Entries in the hub's
 * refused set make the card read fail, which drives the retry path.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The hub's card list, opened from the hub's settings page (card row): the cards the hub keeps
 * are listed by name (an unnamed card by its place); a hub that does not answer shows the load
 * failure with a retry that lists them once the hub answers; a user without the permission may
 * not add cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardManagementActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001701";

    private CloudStandIn cloud;
    private AxiomHub hub;
    private DeviceInfoEx device;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        hub.settings.cards.add(card(1, "Front door"));
        hub.settings.cards.add(card(2, null));
        AxiomHub.add(hub);
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setName("Hub");
        device.setStatus(1);
        DeviceManager.getInstance().addDeviceInfo(device, false);
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Builds one card entry. A null name leaves the name key out entirely, so the list has to fall
     * back to its place label. seq is "C00" plus the id, for example "C001" for id 1.
     */
    private static JsonObject card(int id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        if (name != null) {
            c.addProperty("name", name);
        }
        c.addProperty("seq", "C00" + id);
        c.addProperty("enabled", true);
        return c;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The hub's settings page, its card row tapped: the page it opens. */
    private CardManagementActivity openCards() throws Exception {
        AxiomDeviceSettingActivity settings = Robolectric.buildActivity(AxiomDeviceSettingActivity.class).setup().get();
        settings.findViewById(R.id.ly_card).performClick();
        // The intent comes from the settings page's card row; a tap that started nothing gives
        // null, which assertNotNull reports.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CardManagementActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardManagementActivity.class, next).setup().get();
    }

    private static String row(ListView list, int position) {
        // Passing null as the convertView makes the adapter build a fresh row for that position,
        // whose text is then read.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.tv_card)).getText().toString();
    }

    @Test
    public void theHubsCardsAreListed() throws Exception {
        CardManagementActivity activity = openCards();
        ListView list = activity.findViewById(R.id.lv_card);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Front door", row(list, 0));
        // The unnamed card with id 2 shows the card label string followed by "2".
        assertEquals(activity.getString(R.string.card) + "2", row(list, 1));
        // After a successful load the tip stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());
    }

    @Test
    public void aListTheHubCannotGiveOffersRetry() throws Exception {
        // The hub refuses the card list read, so the page shows its load failure.
        hub.settings.refused.add("GET /ISAPI/SecurityCP/Configuration/card");
        CardManagementActivity activity = openCards();
        View retry = activity.findViewById(R.id.btn_load);
        TextView tip = activity.findViewById(R.id.tv_tip);
        // the retry button shows from the start; the hub's refusal fills the tip
        waitFor(() -> retry.getVisibility() == View.VISIBLE && tip.getText().length() > 0);

        assertEquals(activity.getString(R.string.load_fail), tip.getText().toString());

        // Clearing the refusals before the retry tap lets the second read succeed. After it the
        // list has both cards and the retry button is hidden.
        hub.settings.refused.clear();
        retry.performClick();
        ListView list = activity.findViewById(R.id.lv_card);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aUserWithoutThePermissionCannotAddCards() throws Exception {
        // a hub user whose permissions are limited and exclude parameter settings (AxiomSettingHolder's flags)
        AxiomHubDataManager.getInstance().permissionLimited = true;
        AxiomHubDataManager.getInstance().hasPermission = false;
        // The page is built directly, without the settings page's intent, because the test only
        // uses its add row.
        CardManagementActivity activity = Robolectric.buildActivity(CardManagementActivity.class).setup().get();

        activity.findViewById(R.id.rly_add_card).performClick();

        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no screen is started, so the add is stopped before any navigation.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
