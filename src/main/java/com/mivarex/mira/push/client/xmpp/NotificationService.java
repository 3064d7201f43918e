/*
 * Runs the push connection as an Android service driven by action intents. actionStart,
 * actionStop, the main-thread handler and WorkManager jobs all start this service with an action,
 * and onStart sends it on to start, stop, keepAlive or reconnectIfNecessary. start registers a
 * connectivity receiver and connects the XmppManager; stop undoes both and cancels pending
 * keep-alive and reconnect work. Whether a connection is wanted is kept both in mStarted and in
 * the persisted PREF_STARTED flag, so a system restart with a null intent can restore it.
 * Keep-alives run twice over, as a handler loop and as a tagged one-time work request.
 */
package com.mivarex.mira.push.client.xmpp;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.work.Data;

import com.mivarex.mira.push.common.LogHelper;
import com.mivarex.mira.push.common.Utils;

import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class NotificationService extends Service {

    /**
     * The action strings below are built from this value once, when the class loads, so changing
     * the field later does not change them; for example, the start action is "oblatix.START".
     */
    public static String XMPP_CLIENT_ID = "oblatix";

    /**
     * Holds the "androidpn" preferences file opened in onCreate; PREF_STARTED there outlives the
     * process, unlike mStarted.
     */
    private SharedPreferences sharedPrefs;
    private XmppManager xmppManager;
    /**
     * In-memory started flag for this instance; start and stop check it, so the connectivity
     * receiver is registered once and unregistered once.
     */
    private boolean mStarted;
    /**
     * Built once per service instance with this service as its context, then registered in start
     * and unregistered in stop.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(NotificationService.this);
    /**
     * 1000 * 60 * 3 = 180000 ms, three minutes, used as the delay for both keep-alive paths.
     */
    public static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 3;
    /**
     * 1000 * 60 * 15 = 900000 ms, fifteen minutes.
     */
    public static final long KEEP_ALIVE_INTERVAL_WORKER = 1000 * 60 * 15;
    /**
     * Key under which the work requests store their action string in the input data.
     */
    public static final String REQUEST_ACTION = "requestAction";

    private static final String ACTION_START = XMPP_CLIENT_ID + ".START";
    private static final String ACTION_STOP = XMPP_CLIENT_ID + ".STOP";
    public static final String ACTION_KEEPALIVE = XMPP_CLIENT_ID + ".KEEP_ALIVE";
    private static final String ACTION_RECONNECT = XMPP_CLIENT_ID + ".RECONNECT";
    public static final String ACTION_START_KEEPALIVE = XMPP_CLIENT_ID + ".START_KEEPALIVE";

    /**
     * Main-looper handler whose what 0 message drives the keep-alive loop; message.obj must be a
     * Context, and any other message is only logged.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            Object obj = message.obj;
            LogHelper.d("NotificationService" + "handleMessage what : " + what);
            if (what == 0 && (obj instanceof Context)) {
                Context context = (Context) obj;
                // The keep-alive goes through a service start because the handler is static and
                // holds no service instance.
                Intent intent = new Intent(context, NotificationService.class);
                intent.setAction(ACTION_KEEPALIVE);
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                // Posts the same kind of message again, so the loop repeats every
                // KEEP_ALIVE_INTERVAL until stopKeepAlives removes what 0 messages.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = context;
                handler.sendMessageDelayed(msg, KEEP_ALIVE_INTERVAL);
            }
        }
    };

    public static void actionStart(Context ctx) {
        Intent i = getIntent(ctx);
        i.setAction(ACTION_START);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ctx.startForegroundService(i);
            } else {
                ctx.startService(i);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void actionStop(Context ctx) {
        Intent i = getIntent(ctx);
        i.setAction(ACTION_STOP);
        try {
            // Stopping also goes through a service start, so the running instance handles
            // ACTION_STOP in onStart.
            if (Build.VERSION.SDK_INT >= 26) {
                ctx.startForegroundService(i);
            } else {
                ctx.startService(i);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onCreate() {
        LogHelper.d("NotificationService" + "onCreate()");
        // On API 26 and up, a service started with startForegroundService must call
        // startForeground soon after, and it does so here before any action is handled.
        if (Build.VERSION.SDK_INT >= 26) {
            // The notification id is the current time mod 10000 plus 1, so it falls in 1..10000; for
            // example, 1700000012345 % 10000 + 1 = 2346.
            startForeground((int) (System.currentTimeMillis() % 10000) + 1, Utils.createNotification("xmpp", this));
        }
        this.sharedPrefs = this.getSharedPreferences("androidpn", 0);
        this.xmppManager = XmppManager.getInstance(this.getApplicationContext());
    }

    private void handleCrashedService() {
        // Reads the persisted flag, because mStarted is always false in a freshly created
        // instance.
        if (wasStarted() == true) {
            // Clears keep-alive messages and work left by the earlier instance before connecting
            // again.
            stopKeepAlives(this);
            start();
        }
    }

    private boolean wasStarted() {
        return this.sharedPrefs.getBoolean("PREF_STARTED", false);
    }

    private void setStarted(boolean started) {
        LogHelper.d("NotificationService" + "setStarted : " + started);
        // apply writes in the background, and the in-memory flag is set at once, so the guards in
        // start, stop and keepAlive see the new state right away.
        this.sharedPrefs.edit().putBoolean("PREF_STARTED", started).apply();
        this.mStarted = started;
    }

    public void onStart(Intent intent, int startId) {
        LogHelper.d("NotificationService" + "onStart()..." + "Service started with intent=" + intent);
        // A null intent means the system restarted the service; the earlier connection is restored.
        if (intent == null) {
            handleCrashedService();
            return;
        }
        // Actions are compared in this order; an unrecognised action does nothing.
        if (intent.getAction().equals(ACTION_STOP) == true) {
            //关闭链接
            stop();
            // stop clears mStarted before stopSelf, so onDestroy does not tear the connection down
            // a second time.
            stopSelf();
        } else if (intent.getAction().equals(ACTION_START) == true) {
            //开启链接
            start();
        } else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
            keepAlive();
        } else if (intent.getAction().equals(ACTION_RECONNECT) == true) {
            // Reconnect work is ignored while the network is down, and no new attempt is scheduled
            // here.
            if (Utils.isNetworkAvalible(this)) {
                reconnectIfNecessary();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation forwards to onStart, where all action handling lives, and
        // returns a sticky mode, so the system may recreate the service with a null intent.
        return super.onStartCommand(intent, 3, startId);
    }

    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service only through action intents.
        return null;
    }

    public void onRebind(Intent intent) {
    }

    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind, which does nothing here, on a later
        // bind.
        return true;
    }

    public void onDestroy() {
        LogHelper.d("NotificationService" + "onDestroy()..");
        // Only tears down a connection that this instance started.
        if (mStarted) {
            stop();
        }
    }

    private static Intent getIntent(Context ctx) {
        return new Intent(ctx, NotificationService.class);
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPrefs;
    }

    /**
     * 开启链接
     *
     *
     */
    private void connect() {
        LogHelper.d("NotificationService" + "connect()..");
        // Unlike start, this neither checks mStarted nor registers the connectivity receiver, so
        // it suits reconnects while already started.
        this.xmppManager.connect();
        setStarted(true);
    }

    /**
     * 关闭链接
     *
     *
     */
    public synchronized void disconnect() {
        LogHelper.d("NotificationService" + "disconnect()..");
        // Keep-alives stop before the disconnect, so the loop no longer sends keep-alive intents
        // for a closed connection.
        stopKeepAlives(this);
        this.xmppManager.disconnect();
    }

    private void registerConnectivityReceiver() {
        LogHelper.d("NotificationService" + "registerConnectivityReceiver()..");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterConnectivityReceiver() {
        LogHelper.d("NotificationService" + "unregisterConnectivityReceiver()..");
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * 初始化连接
     *
     *
     */
    private synchronized void start() {
        // Returns early on a repeated ACTION_START, so the receiver is not registered twice.
        if (mStarted) {
            LogHelper.d("NotificationService" + "Attempt to start connection that is already active()..");
            return;
        }
        LogHelper.d("NotificationService" + "start");
        registerConnectivityReceiver();
        xmppManager.connect();
        setStarted(true);
    }

    /**
     * 关闭连接
     *
     *
     */
    private synchronized void stop() {
        LogHelper.d("NotificationService" + "stop");
        if (!mStarted) {
            LogHelper.d("NotificationService" + "Attempt to stop connection not active.");
            return;
        }
        // Clearing PREF_STARTED also means a later system restart with a null intent will not
        // reconnect.
        setStarted(false);
        unregisterConnectivityReceiver();
        // Pending reconnect work is cancelled so it cannot reconnect after stop; disconnect then
        // removes the keep-alive work too.
        cancelReconnect(this);
        disconnect();
    }

    private synchronized void keepAlive() {
        try {
            if (mStarted == true && xmppManager != null) {
                xmppManager.sendKeepAlive();
            }
        } catch (Exception e) {
            LogHelper.d("NotificationService" + "Exception: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
            disconnect();
            cancelReconnect(this);
        }
    }

    /**
     * 开启心跳包
     *
     *
     */
    public static void startKeepAlives(Context context) {
        LogHelper.d("NotificationService" + "startKeepAlives");
        // Removing pending what 0 messages first keeps a single handler loop when this is called
        // repeatedly.
        handler.removeMessages(0);
        Message msg = Message.obtain();
        msg.obj = context;
        msg.what = 0;
        handler.sendMessageDelayed(msg, KEEP_ALIVE_INTERVAL);
        OneTimeWorkRequest saverWorkRequest = new OneTimeWorkRequest.Builder(XmppNotificationWorker.class)
                .setInputData(new androidx.work.Data.Builder().putString(REQUEST_ACTION, ACTION_START_KEEPALIVE).build())
                .addTag(ACTION_START_KEEPALIVE)
                .setInitialDelay(KEEP_ALIVE_INTERVAL, TimeUnit.MILLISECONDS)
                .build();
        // Cancelling by tag before enqueueing leaves one pending request from this method; two
        // calls in a row end with only the second request.
        WorkManager.getInstance().cancelAllWorkByTag(ACTION_START_KEEPALIVE);
        WorkManager.getInstance().enqueue(saverWorkRequest);
    }

    /**
     * 停止心跳包
     *
     *
     */
    public static void stopKeepAlives(Context context) {
        LogHelper.d("NotificationService" + "stopKeepAlives");
        WorkManager.getInstance().cancelAllWorkByTag(ACTION_START_KEEPALIVE);
        handler.removeMessages(0);
    }

    /**
     * 已开启但未连接时重新连接
     *
     *
     */
    public synchronized void reconnectIfNecessary() {
        LogHelper.d("NotificationService" + "reconnectIfNecessary xmppManager:"+xmppManager);
        // Does nothing after stop or while connected; started but disconnected leads to a
        // reconnect.
        if (!mStarted || xmppManager.isConnected()) {
            return;
        }
        LogHelper.d("NotificationService" + "Reconnecting");
        BroadcastUtil.sendBroadcast(this, "org.androidpn.client.ANDROIDPN_STATUS_RECONNECTING");
        connect();
    }

    public static void saveRetryTimes(Context context, int times) {
        // Shares the "androidpn" file with PREF_STARTED; here the count is only stored, not
        // checked.
        context.getSharedPreferences("androidpn", 0).edit().putInt("PREF_RETRY", times).apply();
        LogHelper.d("NotificationService" + "saveRetryTimes times:" + times);
    }

    public static int getRetryTimes(Context context) {
        // Returns 0 when no count has been saved.
        int times = context.getSharedPreferences("androidpn", 0).getInt("PREF_RETRY", 0);
        LogHelper.d("NotificationService" + "saveRetryTimes times:" + times);
        return times;
    }

    /**
     * 安排重连，延迟执行
     *
     *
     */
    public static void scheduleReconnect(Context context) {
        long now = System.currentTimeMillis();
        // The waiting time is taken as seconds and turned into milliseconds; for example, 30 gives
        // 30000 ms.
        long waiting = XmppConnectReceiver.DelayTime.getWaitingTime() * 1000;
        LogHelper.d("NotificationService" + "Rescheduling connection in " + waiting + "ms.");
        OneTimeWorkRequest saverWorkRequest = new OneTimeWorkRequest.Builder(XmppNotificationWorker.class).setInputData(new androidx.work.Data.Builder().putString(REQUEST_ACTION, ACTION_RECONNECT).build()).addTag(ACTION_RECONNECT).setInitialDelay(waiting, TimeUnit.MILLISECONDS).build();
        // Replacing earlier work with the same tag keeps one pending reconnect, so each new
        // schedule restarts the delay.
        WorkManager.getInstance().cancelAllWorkByTag(ACTION_RECONNECT);
        WorkManager.getInstance().enqueue(saverWorkRequest);
    }

    public static void cancelReconnect(Context context) {
        LogHelper.d("NotificationService" + "cancelReconnect");
        // Only reconnect work is removed; keep-alive work has its own tag.
        WorkManager.getInstance().cancelAllWorkByTag(ACTION_RECONNECT);
    }
}
