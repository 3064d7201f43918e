/*
 * Smack passes in every packet this listener was registered for, and only NotificationIQ packets
 * go on. Their fields are copied into an EzPushReceiverInfo marked "xmpp" and given to
 * PushReceiverManager. The same IQ is then sent in an ANDROIDPN_ACTION_RECEIPT local broadcast
 * through BroadcastUtil.
 */
package com.mivarex.mira.push.client.xmpp;

import android.content.Intent;

import com.mivarex.mira.push.common.LogHelper;
import com.mivarex.mira.push.receiver.EzPushReceiverInfo;
import com.mivarex.mira.push.receiver.PushReceiverManager;
import com.videogo.smack.PacketListener;

import org.jivesoftware.smack.packet.Packet;

/**
 * Hands each notification IQ from the XMPP server to the push receivers (as a push of type
 * "xmpp") and asks the connection receiver to acknowledge it.
 */
public class NotificationPacketListener implements PacketListener {

    private final XmppManager xmppManager;

    public NotificationPacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void processPacket(Packet packet) {
        LogHelper.d("NotificationPacketListener processPacket " + packet.toXML());
        if (!(packet instanceof NotificationIQ)) {
            return;
        }
        NotificationIQ notification = (NotificationIQ) packet;
        if (notification.getChildElementXML().contains(NotificationIQ.NAMESPACE)) {
            EzPushReceiverInfo info = new EzPushReceiverInfo();
            // A missing id becomes "", while the other fields are copied as they are and may stay
            // null.
            info.setId(notification.getId() == null ? "" : notification.getId());
            info.setExt(notification.getExt());
            info.setMessage(notification.getMessage());
            info.setServerTime(notification.getServerTime());
            info.setSound(notification.getSound());
            info.setServerVersion(notification.getServerVersion());
            info.setEvbeza(notification.getEvbeza());
            info.setPushType("xmpp");
            PushReceiverManager.Companion.getInstance().onReceiver(info);

            // The receipt is broadcast only after the push receivers have been handed the
            // notification.
            Intent receipt = new Intent("org.androidpn.client.ANDROIDPN_ACTION_RECEIPT");
            receipt.putExtra("INTENT_IQ", notification);
            BroadcastUtil.sendBroadcast(xmppManager.getContext(), receipt);
        }
    }
}
