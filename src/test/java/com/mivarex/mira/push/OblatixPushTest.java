package com.mivarex.mira.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.google.firebase.messaging.RemoteMessage;
import com.mivarex.mira.push.client.BasePushClient;
import com.mivarex.mira.push.client.PushClientManager;
import com.mivarex.mira.push.client.fcm.EzFirebaseMessageServer;
import com.mivarex.mira.push.client.xmpp.NotificationService;
import com.mivarex.mira.push.client.xmpp.XmppConnectReceiver;
import com.mivarex.mira.push.common.IPushDataSource;
import com.mivarex.mira.push.common.PushOptions;
import com.mivarex.mira.push.receiver.EzPushReceiverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Push as the app starts it: OblatixPush picks a push client (XMPP when the phone has no Google
 * Play services), registers through a WorkManager worker, which starts the XMPP service; a push
 * handed to the FCM service reaches the registered receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class OblatixPushTest {

    private static final IPushDataSource DATA = new IPushDataSource() {
        @Override public String getSession() { return "session-1"; }
        @Override public String getUserName() { return "user@example.com"; }
        @Override public String getAppType() { return "MivaRex"; }
        @Override public String getVersionName() { return "1.0"; }
        @Override public int getClientType() { return 3124; }
        @Override public String getNet() { return "wifi"; }
        @Override public String getUserId() { return "u1"; }
        @Override public String getHardwareCode() { return "hw1"; }
        @Override public String getPushAddress() { return "localhost"; }
        @Override public Integer getPushPort() { return 1; }
    };

    @Test
    public void openRegistersXmppWithoutPlayServicesAndPushesReachReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // log-ins of earlier tests in this JVM leave the push client registered; a phone starts a new process
        BasePushClient current = PushClientManager.instance.getCurrentPushClient();
        if (current != null) {
            current.setRealState(-1);
        }
        OblatixPush.init(app);
        OblatixPush.setOptions(new PushOptions.Builder(DATA).build());
        OblatixPush.open();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(20); // the worker runs on WorkManager's threads
            }
        }

        assertEquals("xmpp", OblatixPush.registerType());
        assertTrue(OblatixPush.isOpen());
        assertNotNull("the XMPP service is started by the register worker", started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("oblatix.START", started.getAction());
        // connected to no push server yet: not counted as registered
        assertFalse(OblatixPush.isRegister());

        final List<EzPushReceiverInfo> received = new ArrayList<>();
        OblatixPush.registerReceiverListener(received::add);
        EzFirebaseMessageServer service = Robolectric.buildService(EzFirebaseMessageServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("id", "m1")
                .addData("ext", "1,2026-12-14 04:00:00,SER123,1,2")
                .addData("message", "Front door PIR Alarm")
                .addData("t", "1765684800000")
                .build());

        assertEquals(1, received.size());
        assertEquals("m1", received.get(0).getId());
        assertEquals("fcm", received.get(0).getPushType());
        assertEquals("1,2026-12-14 04:00:00,SER123,1,2", received.get(0).getExt());
        assertEquals("Front door PIR Alarm", received.get(0).getMessage());
    }

    @Test
    public void xmppReconnectWaitGrowsWithRetries() {
        XmppConnectReceiver.DelayTime.setTimes(0);
        assertEquals(30, XmppConnectReceiver.DelayTime.getWaitingTime());
        XmppConnectReceiver.DelayTime.setTimes(7);
        assertEquals(180, XmppConnectReceiver.DelayTime.getWaitingTime());
        XmppConnectReceiver.DelayTime.setTimes(19);
        assertEquals(600, XmppConnectReceiver.DelayTime.getWaitingTime());
        XmppConnectReceiver.DelayTime.setTimes(20);
        assertEquals(1200, XmppConnectReceiver.DelayTime.getWaitingTime());
    }
}
