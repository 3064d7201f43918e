/*
 * Checks the page that picks a zone's type on a legacy alarm host. setUp gives the host two zone
 * types and one detector with its zone set to the first type. It also points LocalInfo's loginName
 * at this host and clears any cached zone types for it, and tearDown restores both. The test opens
 * the page for that zone, expects two rows with the first one ticked, clicks the second row, and
 * waits until the host and the list both show the new type.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LegacyAlarmHost;
import unnamed.LocalInfo;
import unnamed.UserSession;

/**
 * A zone's type on the legacy alarm host: the type page lists the host's zone types with the zone's
 * current one ticked, and picking another sets it on the host.
 */
@RunWith(RobolectricTestRunner.class)
public class DetOrDefTypeSelectActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DS19A0007";
    private CloudStandIn cloud;
    private LegacyAlarmHost host;
    private LegacyAlarmHost.Detector zone;
    /**
     * loginName from before the test, put back in tearDown so other tests see the value they
     * expect.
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
        // Two zone types on the host give the two rows the list must show; the order of adds is
        // the row order that the test expects.
        host.zoneTypes.add("instantZone");
        host.zoneTypes.add("delayZone");
        // The serial must be in range before addDetector for the host to accept it as a zone.
        host.detectorsInRange.add("Q00000002");
        zone = host.addDetector("Q00000002", 1);
        // The zone's current type, which the page must show ticked on row 0.
        zone.zoneType = "instantZone";
        LegacyAlarmHost.add(host);
        hostBefore = LocalInfo.getInstance().loginName;
        // The host pages find the current host through loginName, so it is set to this host's
        // serial.
        LocalInfo.getInstance().loginName = SERIAL;
        // Removing the cached types for this serial makes the page fetch them from the host and
        // not reuse a map left by an earlier test.
        LocalInfo.getInstance().defendTypeMap.remove(SERIAL);
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().defendTypeMap.remove(SERIAL);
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

    @Test
    public void theZoneTypePickedIsSetOnTheHost() throws Exception {
        // Type 0, the zone's id and its current type id are the extras the page reads to know
        // which zone to change and which row to tick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetOrDefTypeSelectActivity.class)
                .putExtra("com.videogo.EXTRA_DEFEND_TYPE", 0)
                .putExtra("com.videogo.EXTRA_DEFEND_ID", zone.id)
                .putExtra("com.videogo.EXTRA_DEFEND_TYPE_ID", "instantZone");
        DetOrDefTypeSelectActivity page = Robolectric.buildActivity(DetOrDefTypeSelectActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.detector_type_lv);
        await(() -> list.getAdapter().getCount() == 2);
        DefendTypeInfo first = (DefendTypeInfo) list.getAdapter().getItem(0);
        // Row 0 must show the localized instant-zone name for the first type id, and be selected.
        assertEquals(page.getString(R.string.hostdef_instant_zone), first.getName());
        assertEquals(true, first.isSelect());

        // Clicks row 1, the second type, which should send the change to the host.
        shadowOf(list).performItemClick(1);
        // Waits for both the host's value and the list's tick, since the list is updated only
        // after the host replies.
        await(() -> "delayZone".equals(zone.zoneType)
                && ((DefendTypeInfo) list.getAdapter().getItem(1)).isSelect());
        assertEquals("delayZone", zone.zoneType);
        // Only one row stays selected: the old row loses its tick.
        assertEquals(false, ((DefendTypeInfo) list.getAdapter().getItem(0)).isSelect());
    }
}
