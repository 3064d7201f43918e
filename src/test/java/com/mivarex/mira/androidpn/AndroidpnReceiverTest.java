/*
 * Checks that the boot broadcast sent to AndroidpnReceiver follows the isBootReceivePush flag on
 * the LocalInfo singleton. With the flag off, no service is started. With it on, the next started
 * service is RebootService. The flag is set directly before each onReceive call.
 */
package com.mivarex.mira.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.LocalInfo;

/** After boot the push receiver starts the service that logs in again, unless the user turned that off. */
@RunWith(RobolectricTestRunner.class)
public class AndroidpnReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootStartsTheLoginServiceOnlyWhenPushAfterBootIsOn() {
        LocalInfo.getInstance().isBootReceivePush = false;
        new AndroidpnReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService takes the oldest start from the shadow's queue, so null here also
        // means the later check can only see the second call's start.
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        LocalInfo.getInstance().isBootReceivePush = true;
        new AndroidpnReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(RebootService.class.getName(), started.getComponent().getClassName());
    }
}
