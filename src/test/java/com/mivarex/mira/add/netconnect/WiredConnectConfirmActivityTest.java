package com.mivarex.mira.add.netconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.reconfig.activity.ReconfigNetworkActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AddDeviceData;

/** Wired set-up confirmation: re-configuring a device's network goes on to the re-configuration page with its serial. */
@RunWith(RobolectricTestRunner.class)
public class WiredConnectConfirmActivityTest {

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    @Test
    public void confirmingTheCableForANetworkReconfigOpensReconfigWithTheSerial() throws Exception {
        AddDeviceData.getInstance().deviceSerial = "423456789";
        AddDeviceData.getInstance().setNetConfigPurpose(NetConfigPurpose.RECONFIG_NETWORK);
        WiredConnectConfirmActivity activity = Robolectric.buildActivity(WiredConnectConfirmActivity.class).setup().get();

        activity.findViewById(R.id.btnLineConnetOk).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = nextRouterStart();
        assertNotNull(next);
        assertEquals(ReconfigNetworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("423456789", next.getStringExtra("key_device_serialNo"));
    }

    /**
     * The next page the router started. The router keeps the application it was first started with (tests share one
     * JVM), so its starts are recorded by that application's instrumentation.
     */
    private static Intent nextRouterStart() throws Exception {
        Context routerContext = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        Object thread = ReflectionHelpers.getField(((ContextWrapper) routerContext).getBaseContext(), "mMainThread");
        ShadowInstrumentation instrumentation = Shadow.extract(((ActivityThread) thread).getInstrumentation());
        return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
    }
}
