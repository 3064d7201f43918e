/*
 * Walks from the device settings page to the wireless receiver list of a hub whose data manager
 * holds model SCPPHA; the hub reports detector receivers at addresses 3 and 5. openReceivers waits
 * for the hub settings block, clicks its register mode row and builds the device type page from
 * the started intent. It then waits for the page's two types, clicks the row holding the requested
 * type and builds the receiver list from the intent that click starts. The tests check the listed
 * rows and the intent a row starts, or that no adapter is set when the hub has no receivers for
 * the type.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingPresenter;
import com.mivarex.mira.devicemgt.setting.holder.AxiomSettingHolder;
import com.mivarex.mira.pre.alarmhost.activity.AlarmDeviceSelectActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * The wireless receivers of a hybrid hub (SCPPHA) in register mode, reached from the hub block's
 * register mode row and the device type picked there: the receivers the hub offers for that type
 * are listed, and the one picked opens register mode on it; a type the hub has no receivers for
 * lists none.
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessRecvListActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001706";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons, so no capability or device state from an earlier test reaches the
        // settings page.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        hub = new AxiomHub(SERIAL);
        // Only detector receivers are given; RadioAlarm gets none, which
        // aTypeWithoutReceiversListsNone relies on.
        hub.settings.detectorRecvAddresses = Arrays.asList(3, 5);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.role = "Administrator";
        data.password = "Hub12345";
        // This is the hub model the class comment calls hybrid, and the register mode path is
        // exercised under it.
        data.deviceModel = "SCPPHA";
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
     * Polls every 20 ms, idling the main looper first, for at most 10 s; on timeout it returns
     * without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Hub block's register mode row -> device type page -> the type's row -> the receiver list. */
    private WirelessRecvListActivity openReceivers(ExtDeviceType type) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The settings rows fill in asynchronously, and findHolder returns null until a bound
        // AxiomSettingHolder is among them.
        waitFor(() -> DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows) != null);
        AxiomSettingHolder hubBlock = DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows);
        assertNotNull(hubBlock);
        View registerRow = hubBlock.itemView.findViewById(R.id.ly_register_mode);
        assertEquals(View.VISIBLE, registerRow.getVisibility());
        registerRow.performClick();
        Intent typePage = shadowOf(settings).getNextStartedActivity();
        assertNotNull(typePage);

        AlarmDeviceSelectActivity types = Robolectric.buildActivity(AlarmDeviceSelectActivity.class, typePage).setup().get();
        ListView typeList = types.findViewById(R.id.list_view);
        // The type page is ready once its adapter reports two types; the loop then compares items
        // by reference to the requested type.
        waitFor(() -> typeList.getAdapter().getCount() == 2);
        // If no item matches, row stays -1 and that position is passed on unchecked.
        int row = -1;
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            if (typeList.getAdapter().getItem(i) == type) {
                row = i;
            }
        }
        // The click gets the row view, the position, and an id equal to the position. The intent
        // the handler starts is the receiver list's launch intent.
        typeList.performItemClick(typeList.getAdapter().getView(row, null, typeList), row, row);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(WirelessRecvListActivity.class, next).setup().get();
    }

    @Test
    public void theHubsReceiversAreListedAndThePickedOneOpensRegisterMode() throws Exception {
        WirelessRecvListActivity activity = openReceivers(ExtDeviceType.Detector);
        RecyclerView list = activity.findViewById(R.id.rv_wireless_recv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // There are two rows, addresses 3 and 5 in that order. Row 1 is bound by hand, and its
        // label is the receiver string, a space and the address, so address 5 gives that string
        // followed by " 5".
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(second, 1);
        TextView name = second.itemView.findViewById(R.id.tv_name);
        assertEquals(activity.getString(R.string.wireless_receiver) + " 5", name.getText().toString());

        // Clicking the bound row starts register mode with the row's address, 5, and the picked
        // type's code under the two extra keys checked below.
        second.itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("address_key", 0));
        assertEquals(ExtDeviceType.Detector.getType(), next.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", 0));
    }

    @Test
    public void aTypeWithoutReceiversListsNone() throws Exception {
        WirelessRecvListActivity activity = openReceivers(ExtDeviceType.RadioAlarm);
        RecyclerView list = activity.findViewById(R.id.rv_wireless_recv);

        // With no receivers for the type, the page sets no adapter at all rather than an empty
        // one.
        assertEquals(null, list.getAdapter());
    }
}
