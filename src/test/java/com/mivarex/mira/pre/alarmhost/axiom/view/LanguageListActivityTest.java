/*
 * Tests the hub language page reached the way a user does: device settings page, then the hub
 * block's language row, then the page started from it. The page is built from the started intent
 * against a CloudStandIn cloud and an AxiomHub. setUp resets the singletons and gives the data
 * manager the hub, an Administrator role and a password. tearDown also clears the upgrade poller's
 * state and any recorded language switch, because a recorded switch makes the language page go to
 * the progress page. The tests read the hub's language setting and the checked row, after a
 * successful pick and after one the hub refuses.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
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
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.DeviceUpgradePoller;
import unnamed.UserSession;

/**
 * The hub's language page, opened from the hub block of the device settings page: the languages
 * the hub offers are listed with its own checked; a language picked and confirmed is set on the
 * hub; a language the hub refuses is reported and the hub's own stays checked.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageListActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001705";

    private CloudStandIn cloud;
    /**
     * The hub whose language setting the tests read and whose refusals they set up.
     */
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // Refreshes the device entry for the serial before the settings page is opened for it.
        CameraMgtCtrl.refreshDevice(SERIAL);
        hub = new AxiomHub(SERIAL);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        // The role and password stored in the data manager are the ones the page uses with the
        // hub.
        data.role = "Administrator";
        data.password = "Hub12345";
    }

    @After
    public void tearDown() {
        // Clearing the poller and the recorded switch keeps a switch from one test from sending
        // the next language page to the progress page.
        DeviceUpgradePoller.release();
        DeviceUpgradePoller.removeDeviceInfo(SERIAL);
        DeviceUpgradePoller.removeSwitchLanguageInfo(SERIAL, RuntimeEnvironment.getApplication());
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round; a timeout is left to the
     * caller's asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Device settings page -> hub block's language row -> the language page, once it lists. */
    private LanguageListActivity openLanguages() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The settings rows are built after the device data arrives, so this waits for the hub
        // block's holder.
        waitFor(() -> DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows) != null);
        AxiomSettingHolder hubBlock = DeviceSettingPresenter.findHolder(AxiomSettingHolder.class, rows);
        assertNotNull(hubBlock);
        hubBlock.itemView.findViewById(R.id.ly_language).performClick();
        // Robolectric only records the started activity, so the language page is built from that
        // recorded intent.
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("the language page opens", next);
        LanguageListActivity activity = Robolectric.buildActivity(LanguageListActivity.class, next.intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_language);
        // The list gets its adapter only after the hub's language list arrives.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /** The checked row's name. */
    private static String checked(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE) {
                return ((TextView) row.findViewById(R.id.tv_language)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Picking a row opens a confirmation dialog; the language is sent only when its positive
     * button is pressed.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void thePickedLanguageIsSetOnTheHub() throws Exception {
        LanguageListActivity activity = openLanguages();
        ListView list = activity.findViewById(R.id.lv_language);
        // The hub offers three languages and reports English as its own.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("English", checked(list));

        // Row 1 is French in the hub's list.
        pick(list, 1);
        waitFor(() -> "French".equals(checked(list)));

        assertEquals("French", hub.settings.language);
        assertEquals("French", checked(list));
    }

    @Test
    public void aLanguageTheHubRefusesIsReportedAndTheOldOneStays() throws Exception {
        // The hub refuses this method and path, so the PUT that sets the language fails.
        hub.settings.refused.add("PUT /ISAPI/System/deviceInfo");
        LanguageListActivity activity = openLanguages();
        ListView list = activity.findViewById(R.id.lv_language);

        pick(list, 2);
        String fail = activity.getString(R.string.host_switch_fail);
        // Matches on the start of the text, since the failure toast may have more appended after
        // the host_switch_fail string.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(fail));

        assertEquals("English", hub.settings.language);
        // After the refusal the hub keeps English and the list still checks it.
        assertEquals("English", checked(list));
    }
}
