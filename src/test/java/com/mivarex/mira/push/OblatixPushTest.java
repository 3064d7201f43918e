/*
 * Exercises OblatixPush from start-up to delivery. init, setOptions and open, in that order, pick
 * the XMPP client in Robolectric, and a WorkManager worker then starts NotificationService. An FCM
 * push and a parsed XMPP notification IQ both reach a PushReceiverListener that collects
 * EzPushReceiverInfo. A last test checks the XMPP reconnect wait at several retry counts.
 * Listeners are removed at the end of each test because the receiver registry is static and shared
 * across the JVM.
 */
package com.mivarex.mira.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Xml;


import com.google.firebase.messaging.RemoteMessage;
import com.mivarex.mira.push.client.BasePushClient;
import com.mivarex.mira.push.client.PushClientManager;
import com.mivarex.mira.push.client.fcm.EzFirebaseMessageServer;
import com.mivarex.mira.push.client.xmpp.NotificationIQ;
import com.mivarex.mira.push.client.xmpp.NotificationIQProvider;
import com.mivarex.mira.push.client.xmpp.NotificationPacketListener;
import com.mivarex.mira.push.client.xmpp.NotificationService;
import com.mivarex.mira.push.client.xmpp.XmppManager;
import com.mivarex.mira.push.client.xmpp.XmppConnectReceiver;
import com.mivarex.mira.push.common.IPushDataSource;
import com.mivarex.mira.push.common.PushOptions;
import com.mivarex.mira.push.receiver.EzPushReceiverInfo;
import com.mivarex.mira.push.receiver.PushReceiverListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Push as the app starts it: OblatixPush picks a push client (XMPP when the phone has no Google
 * Play services), registers through a WorkManager worker, which starts the XMPP service; a push
 * handed to the FCM service, or a notification of the XMPP push server, reaches the registered
 * receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class OblatixPushTest {

    /**
     * Fixed account and device data the push options are built from; the push address is
     * localhost, port 1.
     */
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
            // Sets state -1 on a client left registered by an earlier test, before init picks a
            // client again.
            current.setRealState(-1);
        }
        OblatixPush.init(app);
        OblatixPush.setOptions(new PushOptions.Builder(DATA).build());
        OblatixPush.open();
        Intent started = null;
        // Up to 500 rounds of 20 ms main-looper idling, plus a 20 ms sleep while nothing has
        // started yet.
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
        // The service is started with the action "oblatix.START".
        assertEquals("oblatix.START", started.getAction());
        // connected to no push server yet: not counted as registered
        assertFalse(OblatixPush.isRegister());

        final List<EzPushReceiverInfo> received = new ArrayList<>();
        PushReceiverListener listener = received::add;
        OblatixPush.registerReceiverListener(listener);
        EzFirebaseMessageServer service = Robolectric.buildService(EzFirebaseMessageServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("id", "m1")
                .addData("ext", "1,2026-12-14 04:00:00,SER123,1,2")
                .addData("message", "Front door PIR Alarm")
                .addData("t", "1765684800000")
                .build());

        // Checked right after onMessageReceived without idling, so delivery to listeners happens
        // on the calling thread.
        assertEquals(1, received.size());
        assertEquals("m1", received.get(0).getId());
        assertEquals("fcm", received.get(0).getPushType());
        assertEquals("1,2026-12-14 04:00:00,SER123,1,2", received.get(0).getExt());
        assertEquals("Front door PIR Alarm", received.get(0).getMessage());
        // Removed so the static registry does not feed later tests' pushes into this list.
        OblatixPush.removeReceiverListener(listener);
    }

    @Test
    public void anXmppNotificationOfThePushServerReachesTheReceivers() throws Exception {
        final List<EzPushReceiverInfo> received = new ArrayList<>();
        PushReceiverListener listener = received::add;
        OblatixPush.registerReceiverListener(listener);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<iq type=\"set\" id=\"p1\"><notification xmlns=\"androidpn:iq:notification\">"
                + "<id>x1</id><ext>1,2026-12-14 04:00:00,SER123,1,2</ext><message>Garage PIR Alarm</message>"
                + "<t>1765684800000</t></notification></iq>"));
        // Advances the parser to the notification start tag, where parseIQ expects to begin.
        while (!(parser.next() == XmlPullParser.START_TAG && NotificationIQ.ELEMENT_NAME.equals(parser.getName()))) {
            // up to the notification element, where the connection hands over to the app's provider
        }
        NotificationIQ iq = (NotificationIQ) new NotificationIQProvider().parseIQ(parser);
        // The listener gets the app's XmppManager and passes the IQ to the registered receivers,
        // with push type "xmpp".
        new NotificationPacketListener(XmppManager.getInstance(RuntimeEnvironment.getApplication())).processPacket(iq);

        assertEquals(1, received.size());
        assertEquals("xmpp", received.get(0).getPushType());
        assertEquals("x1", received.get(0).getId());
        assertEquals("1,2026-12-14 04:00:00,SER123,1,2", received.get(0).getExt());
        assertEquals("Garage PIR Alarm", received.get(0).getMessage());
        OblatixPush.removeReceiverListener(listener);
    }

    @Test
    public void xmppReconnectWaitGrowsWithRetries() {
        // The wait grows with the retry count: 0 retries give 30, 7 give 180, 19 give 600 and 20
        // give 1200.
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
