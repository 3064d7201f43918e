/*
 * For each peripheral kind the test gives the hub a slot count in hub.slots and one taken entry
 * with id 1, then opens AddWirelessDeviceActivity with a serial, checks the device type radio and
 * presses add. A success must finish the page and append an entry with id 2, the new serial and
 * related true to that kind's list in hub.peripherals, and the keypad entry's subSystem must list
 * both subsystem ids. When every slot is taken, the page must show the wireless_device_count_limit
 * toast, stay open and leave the list at two entries.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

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

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * Adding a keypad, card reader, repeater or output module to the hub by its serial: the hub's id
 * range is read, the first free slot taken and the device saved there with its serial; a hub with
 * no free slot refuses the add with the device limit message and is left as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWirelessDeviceActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0000007";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // Subsystems 1 and 2 are the source of the [1,2] subSystem list expected on the added
        // keypad.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
        data.supportPaging = false;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * An occupied slot: linked, with seq OLD followed by its id, e.g. OLD1 for slot 1.
     */
    private static JsonObject taken(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("related", true);
        o.addProperty("seq", "OLD" + id);
        return o;
    }

    /**
     * Passes the serial in the intent, selects the kind's radio button and presses add right after
     * setup, so the hub calls start at once.
     */
    private AddWirelessDeviceActivity add(String deviceSerial, int typeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWirelessDeviceActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_SERIAL", deviceSerial);
        AddWirelessDeviceActivity activity = Robolectric.buildActivity(AddWirelessDeviceActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.device_type_group)).check(typeId);
        activity.findViewById(R.id.add_btn).performClick();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void eachPeripheralGoesToTheFirstFreeSlotOfItsKind() throws Exception {
        // Parallel arrays: kinds[i] is the hub's list key and types[i] is the radio id for the
        // same kind.
        String[] kinds = {"keypad", "cardReader", "repeaters", "outputModules"};
        int[] types = {R.id.type_keypad, R.id.type_card_reader, R.id.type_repeater, R.id.type_output_module};
        for (int i = 0; i < kinds.length; i++) {
            // Three slots with slot 1 taken, so the first free one is 2; e.g. for i = 0 the keypad
            // list becomes [OLD1, Q10000000].
            hub.slots.put(kinds[i], 3);
            // computeIfAbsent creates a kind's list on first use, so the loop works whether or not
            // the hub already has one.
            hub.peripherals.computeIfAbsent(kinds[i], k -> new java.util.ArrayList<>()).add(taken(1));

            AddWirelessDeviceActivity activity = add("Q1000000" + i, types[i]);
            waitFor(activity::isFinishing);

            assertTrue(kinds[i] + ": the screen closes once the hub took the device", activity.isFinishing());
            List<JsonObject> slots = hub.peripherals.get(kinds[i]);
            assertEquals(kinds[i], 2, slots.size());
            // The new device is appended after the taken entry, at index 1, and must get id 2, the
            // first free slot.
            JsonObject added = slots.get(1);
            assertEquals(kinds[i], 2, added.get("id").getAsInt());
            assertEquals(kinds[i], "Q1000000" + i, added.get("seq").getAsString());
            assertTrue(kinds[i], added.get("related").getAsBoolean());
        }
        // keypads and card readers join every subsystem of the hub
        assertEquals("[1,2]", hub.peripherals.get("keypad").get(1).get("subSystem").toString());
    }

    @Test
    public void aHubWithNoFreeKeypadSlotRefusesTheAdd() throws Exception {
        // Two slots and two taken entries below leave no free keypad slot.
        hub.slots.put("keypad", 2);
        hub.peripherals.computeIfAbsent("keypad", k -> new java.util.ArrayList<>()).add(taken(1));
        hub.peripherals.get("keypad").add(taken(2));

        AddWirelessDeviceActivity activity = add("Q20000000", R.id.type_keypad);
        String limit = activity.getString(R.string.wireless_device_count_limit);
        // The refusal arrives asynchronously, so the test waits for the toast instead of for the
        // page to finish.
        waitFor(() -> limit.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // A refused add keeps the page open.
        assertFalse(activity.isFinishing());
        // The hub's keypad list must keep only the two taken entries.
        assertEquals(2, hub.peripherals.get("keypad").size());
    }
}
