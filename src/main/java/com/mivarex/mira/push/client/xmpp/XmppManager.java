/*
 * Keeps the process-wide state of the XMPP push connection and turns connect, disconnect, login
 * and reconnect requests into app broadcasts. The single instance holds the current connection and
 * the listeners and Handler that other code fetches to drive it. Registration data lives in the
 * "androidpn" preferences under four keys: isRegistered checks them and removeAccount clears them.
 * As a KeepAliveListener it sends heartbeats over the current connection. Any failure, or having
 * no connection, resets the retry counters and broadcasts a reconnect request.
 */
package com.mivarex.mira.push.client.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mivarex.mira.push.client.BasePushClient;
import com.mivarex.mira.push.client.PushClientManager;
import com.mivarex.mira.push.common.LogHelper;
import com.videogo.smack.ConnectionListener;
import com.videogo.smack.KeepAliveListener;
import com.videogo.smack.PacketListener;
import com.videogo.smack.XMPPConnection;

import java.sql.Timestamp;

public class XmppManager implements KeepAliveListener{
    public final static String XMPP_RESOURCE_NAME = "VideoGo";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static XmppManager instance = null;
    private SharedPreferences sharedPrefs;
    private ConnectionListener connectionListener;
    private PacketListener notificationPacketListener;
    private Handler handler;
    private Context context;
    private XMPPConnection connection;

    /**
     * new Handler() binds to the calling thread's Looper, so the first getInstance call must come
     * from a thread that has one. The instance also registers itself with XmppConnectReceiver
     * here.
     */
    private XmppManager(Context context) {
        this.context = context;
        XmppConnectReceiver.initInstance(context,this);
        sharedPrefs = context.getSharedPreferences("androidpn", 0);
        connectionListener = new PersistentConnectionListener(this);
        notificationPacketListener = new NotificationPacketListener(this);
        handler = new Handler();
    }

    /**
     * Synchronized so that two first calls at once still create one instance; the context passed
     * on any later call is ignored.
     */
    public static final synchronized XmppManager getInstance(Context context) {
        if(instance == null)
            instance = new XmppManager(context);
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        LogHelper.d("connect()...");
        submitLoginTask();
    }

    public void disconnect() {
        LogHelper.d("disconnect()...");
        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_DISCONNECT");
        terminatePersistentConnection();
    }

    public void startReconnectionThread() {
        LogHelper.d("startReconnectionThread()...");
        // Resets the in-memory delay count and the stored retry count to 0 before broadcasting, so
        // each reconnect request starts its retries from zero.
        XmppConnectReceiver.DelayTime.setTimes(0); //XMPP Re-Time
        NotificationService.saveRetryTimes(context, 0); //XMPP Re-Time
        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_ACTION_RECONNECT");
    }

    public void terminatePersistentConnection() {
        LogHelper.d("terminatePersistentConnection()...");
        // The action string must match the receiver's filter character for character.
        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDORIDPN_ACTION_DISCONNECT");
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(XMPPConnection connection) {
        // Logs only whether a connection is present, not its details.
        LogHelper.d("setConnection:" + (connection != null));
        this.connection = connection;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public PacketListener getNotificationPacketListener() {
        return notificationPacketListener;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Clearing the stored keys before the login broadcast means isRegistered already returns false
     * when the login runs.
     */
    public void reregisterAccount() {
        removeAccount();
        submitLoginTask();
    }

    public boolean isConnected() {
        LogHelper.d("isConnected:" + this +" connection != null:" + (connection != null));
        // A connection object can exist while closed, so both the null check and isConnected are
        // needed.
        return connection != null && connection.isConnected();
    }
    public boolean isAuthenticated() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    public boolean isRegistered() {
        // Registered only when all four keys exist; removing any one of them makes this false.
        return sharedPrefs.contains("xmppLEADER_HOST") && sharedPrefs.contains("xmppDEVICE_TOKEN") && sharedPrefs.contains("XMPP_HOST") && sharedPrefs.contains("XMPP_PORT");
    }
    /**
     * True only when a client is registered under "xmpp" and its request state is 0; with no such
     * client it returns false.
     */
    boolean isRequestRegister(){
        BasePushClient client = PushClientManager.instance.getClientByKey("xmpp");
        if(client != null){
            return client.getRequestState() ==  0;
        }
        return false;
    }
    private void submitLoginTask() {
        LogHelper.d("submitLoginTask");
        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_ACTION_LOGIN");
    }

    private void removeAccount() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("xmppLEADER_HOST");
        editor.remove("xmppDEVICE_TOKEN");
        editor.remove("XMPP_HOST");
        editor.remove("XMPP_PORT");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public void sendKeepAlive() throws Exception {
        LogHelper.d("Sending keep alive");
        // Without a live connection no heartbeat is tried; a reconnect is requested instead.
        if (!isConnected()) {
            LogHelper.d("No connection to send to");
            startReconnectionThread();
        } else {
            try {
                // Passing this as the listener routes the heartbeat result to onSuccess, onClose
                // or onError below.
                connection.sendKeepAlive(this);
            } catch (Exception e) {
                LogHelper.d("XmppManager  sendKeepAlive catch error"+e.toString());
                // A thrown send is treated the same as a reported heartbeat failure and leads to a
                // reconnect.
                onError();
            }
        }
    }

    @Override
    public void onSuccess() {
        LogHelper.d("send heartbeat:"+new Timestamp(System.currentTimeMillis()));
    }

    @Override
    public void onClose() {
        LogHelper.d("heartbeat close.....");
    }

    @Override
    public void onError() {
        LogHelper.d("send heartbeat fail");
        startReconnectionThread();
    }
}
