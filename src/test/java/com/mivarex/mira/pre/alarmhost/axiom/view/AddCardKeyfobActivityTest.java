/*
 * Starts from CardManagementActivity's add button and builds AddCardKeyfobActivity from the intent
 * it starts, against an AxiomHub whose settings.heldCardSeq is the card number the page must show.
 * Saving a name must add one card object to hub.settings.cards, show the add_card_success toast
 * and finish the page. With asyncCardAdd set, the hub's cardModes log must read enter and then
 * exit once the page has the card. A name of blanks must give the kErrorDeviceNameNull toast, keep
 * the page open and leave the list empty. Asynchronous steps are polled with waitFor.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * Adding a card from the hub's card list (add button): the card held to the hub's reader is shown
 * with its number, named and saved on the hub, and the page closes (a hub that learns cards in an
 * add mode has it opened for the card and closed again); a name of blanks is refused and nothing is
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardKeyfobActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001702";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        // Both singletons are cleared by reflection so earlier tests' capability and hub data do
        // not leak in; tearDown clears them again.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // The card number the hub reports as held to its reader; the page must show it and save it
        // as seq.
        hub.settings.heldCardSeq = "C0000099";
        AxiomHub.add(hub);
        // Only the serial is set on the data manager here; no device id is given.
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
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
     * timeout it returns silently and the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The card list's add button: the add page it opens, once it shows the card held to the reader. */
    private AddCardKeyfobActivity addCard() throws Exception {
        CardManagementActivity cards = Robolectric.buildActivity(CardManagementActivity.class).setup().get();
        View add = cards.findViewById(R.id.btn_add);
        // the button shows from the start: wait for the hub's (empty) card list to reach the page
        waitFor(() -> ((android.widget.ListView) cards.findViewById(R.id.lv_card)).getAdapter() != null);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The add button starts the add page with a plain intent, which is used to build it.
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertNotNull(next);
        AddCardKeyfobActivity activity = Robolectric.buildActivity(AddCardKeyfobActivity.class, next).setup().get();
        TextView seq = activity.findViewById(R.id.tv_seq);
        // The held card number arrives asynchronously; every test starts only after it is shown.
        waitFor(() -> "C0000099".contentEquals(seq.getText()));
        return activity;
    }

    @Test
    public void theHeldCardIsNamedAndSavedOnTheHub() throws Exception {
        AddCardKeyfobActivity activity = addCard();
        // The name row must be visible once a card is held, since the name is typed there.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_name).getVisibility());

        ((EditText) activity.findViewById(R.id.et_name)).setText("Garage");
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The success toast is expected as the page finishes.
        assertEquals(activity.getString(R.string.add_card_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, hub.settings.cards.size());
        // The saved card carries the typed name and the held number, and it is expected to be
        // enabled with type operateCard without either being chosen on this page.
        JsonObject saved = hub.settings.cards.get(0);
        assertEquals("Garage", saved.get("name").getAsString());
        assertEquals("C0000099", saved.get("seq").getAsString());
        assertTrue(saved.get("enabled").getAsBoolean());
        assertEquals("operateCard", saved.get("cardType").getAsString());
    }

    @Test
    public void aHubWithAnAddModeIsOpenedForTheCardAndClosedAgain() throws Exception {
        // Set before the page opens, because the enter and exit modes are expected while the card
        // is read, not on save.
        hub.settings.asyncCardAdd = true;
        AddCardKeyfobActivity activity = addCard();
        // Waits until both mode changes have reached the hub, so the order check sees the complete
        // log.
        waitFor(() -> hub.settings.cardModes.size() == 2);

        assertEquals(java.util.Arrays.asList("enter", "exit"), hub.settings.cardModes);
        ((EditText) activity.findViewById(R.id.et_name)).setText("Garage");
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(activity::isFinishing);

        assertEquals(1, hub.settings.cards.size());
        assertEquals("Garage", hub.settings.cards.get(0).get("name").getAsString());
    }

    @Test
    public void aNameOfBlanksIsRefused() throws Exception {
        AddCardKeyfobActivity activity = addCard();

        ((EditText) activity.findViewById(R.id.et_name)).setText("   ");
        activity.findViewById(R.id.btn_save).performClick();
        // A single idle pass with no waitFor happens before the toast and the empty card list are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        // A refused name keeps the page open so it can be corrected.
        assertFalse(activity.isFinishing());
        assertTrue(hub.settings.cards.isEmpty());
    }
}
