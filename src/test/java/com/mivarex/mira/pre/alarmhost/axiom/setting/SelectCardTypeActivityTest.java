/*
 * Walks the real navigation from CardManagementActivity's list to ExtDeviceSettingActivity and on
 * to SelectCardTypeActivity, building each activity from the intent the previous one started and
 * handing the picker's result back to the settings page by hand. The hub holds one operate card,
 * kept in the card field so the tests can read what the hub stored. Picking patrol must set
 * cardType to patrolCard and update the type row. Picking operate again must leave the card as it
 * was; there is nothing to wait for in that case, so the test idles for a fixed 500 ms and then
 * checks that armEnabled is absent.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.mivarex.mira.pre.alarmhost.axiom.view.CardManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * A card's type, changed from the card's settings page (card list row, then the card type row):
 * the type picked on the card type page is saved on the hub's card and shown; picking the type
 * the card already has sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCardTypeActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001703";

    private CloudStandIn cloud;
    private JsonObject card;

    @Before
    public void setUp() {
        // Both singletons are cleared by reflection so capability and hub data from earlier tests
        // do not carry over; tearDown clears them again.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        // One enabled card of type operateCard, so the list shows one row and the settings page
        // shows the operate card text.
        card = new JsonObject();
        card.addProperty("id", 1);
        card.addProperty("name", "Front door");
        card.addProperty("seq", "C001");
        card.addProperty("enabled", true);
        card.addProperty("cardType", "operateCard");
        hub.settings.cards.add(card);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and then sleeping 20 ms each round; on
     * timeout it returns silently and the following assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Card list row -> the card's settings page, once it shows the card's type. */
    private ExtDeviceSettingActivity openCardSettings() throws Exception {
        // Built without an intent; the list fills from the hub's card list.
        CardManagementActivity cards = Robolectric.buildActivity(CardManagementActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.lv_card);
        // Waits until the adapter exists and holds exactly the one card from setUp, because the
        // list fills asynchronously.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view comes from the adapter itself, so the click carries position 0, the only
        // card.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertNotNull(next);
        ExtDeviceSettingActivity settings = Robolectric.buildActivity(ExtDeviceSettingActivity.class, next).setup().get();
        TextView type = settings.findViewById(R.id.tv_card_type);
        // The settings page reads the card's type asynchronously; waiting for the operate card
        // text proves the page loaded the card before the type is changed.
        waitFor(() -> settings.getString(R.string.operate_card).contentEquals(type.getText()));
        assertEquals(settings.getString(R.string.operate_card), type.getText().toString());
        return settings;
    }

    /** Card type row -> the type page; the row picked there; its answer handed back to the settings page. */
    private void pickType(ExtDeviceSettingActivity settings, int row) throws Exception {
        // The type row starts the picker for a result, and the started intent is reused to build
        // the picker.
        settings.findViewById(R.id.ly_card_type).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("the card type page opens", picker);
        // The picker is built from the settings page's intent; the visible operate check mark
        // shows it received the card's current type.
        SelectCardTypeActivity types = Robolectric.buildActivity(SelectCardTypeActivity.class, picker.intent).setup().get();
        assertEquals(View.VISIBLE, types.findViewById(R.id.iv_check_operate).getVisibility());

        // A row click must finish the picker at once with RESULT_OK.
        types.findViewById(row).performClick();
        assertTrue(types.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // Robolectric does not deliver the result, so the picker's result intent is passed to the
        // settings page under the original request.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    @Test
    public void thePickedTypeIsSavedOnTheHubsCard() throws Exception {
        ExtDeviceSettingActivity settings = openCardSettings();
        pickType(settings, R.id.ly_patrol);
        // The hub's card changes only after the settings page sends the new type, so the test
        // waits for it.
        waitFor(() -> "patrolCard".equals(card.get("cardType").getAsString()));

        assertEquals("patrolCard", card.get("cardType").getAsString());
        TextView type = settings.findViewById(R.id.tv_card_type);
        // The row text is checked separately because it may update later than the hub's card.
        waitFor(() -> settings.getString(R.string.patrol_card).contentEquals(type.getText()));
        assertEquals(settings.getString(R.string.patrol_card), type.getText().toString());
    }

    @Test
    public void theTypeTheCardHasSendsNothing() throws Exception {
        ExtDeviceSettingActivity settings = openCardSettings();
        pickType(settings, R.id.ly_operate);
        // No condition marks "nothing sent", so the looper is idled for a fixed 500 ms window, and
        // any save made in that window would show on the card.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // a save of an operate card would have switched arming on
        assertFalse(card.has("armEnabled"));
        // The type must stay operateCard, along with the absent armEnabled.
        assertEquals("operateCard", card.get("cardType").getAsString());
    }
}
