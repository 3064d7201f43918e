/*
 * Keeps one XMPP push connection alive for the app as a singleton receiver of local broadcasts
 * that carry login, reconnect, disconnect, status and receipt actions. Login, reconnect and
 * disconnect are posted to one background HandlerThread, so they run one after another and off the
 * receiving thread. A login run registers over HTTPS with a leader host to get a device ID and the
 * XMPP host and port, then opens the connection, then authenticates. A failure at any stage
 * broadcasts the reconnect action, which tears down the connection and asks NotificationService to
 * schedule another attempt. State shared across these steps lives in the isConnecting flag, the
 * static xmppRegisterState and DelayTime counters, and the "androidpn" preferences that cache the
 * last successful registration.
 */
package com.mivarex.mira.push.client.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mivarex.mira.push.common.LogHelper;
import com.mivarex.mira.push.common.PushOptions;
import com.mivarex.mira.push.common.Utils;
import com.mivarex.mira.push.http.HttpHelper;
import com.mivarex.mira.push.http.PushApi;
import com.mivarex.mira.push.http.convert.string.StringConverterFactory;
import com.videogo.smack.ConnectionConfiguration;
import com.videogo.smack.PacketListener;
import com.videogo.smack.XMPPConnection;
import com.videogo.smack.XMPPException;
import com.videogo.smack.filter.PacketTypeFilter;
import com.videogo.smack.packet.IQ;
import com.videogo.smack.provider.ProviderManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Response;

public class XmppConnectReceiver extends BroadcastReceiver {

    /**
     * Cleared at the start of every LoginServer run and set to true only after register, connect
     * and login have all succeeded.
     */
    public static boolean xmppRegisterState = false;


    /**
     * Monitor used by initInstance so that two concurrent first calls cannot create two receivers.
     */
    private static final Object lock = new Object();
    private static XmppConnectReceiver instance = null;
    private XmppManager xmppManager;
    private String xmppHost = null;
    private int xmppPort = 0;
    private Context context;
    private SharedPreferences sharedPrefs;
    /**
     * Starts from the cached preference value and is replaced by the second field of a successful
     * register reply; login() uses it as the XMPP user name.
     */
    private String deviceID=null;

    /**
     * Rebuilt by register() as pushAddress + ":" + pushPort and used for both HTTPS calls.
     */
    private String leaderHost=null;

    private Handler handler;

    private Runnable reconnectTask;

    private Runnable loginServerTask;

    private Runnable disconnectTask;//连接关闭的线程

    /**
     * Written on the handler thread by LoginServer and read in onReceive and doLogin, so it is
     * volatile to make the latest value visible across threads.
     */
    private volatile boolean isConnecting;

    /**
     * Non-null only while a one-shot keep-alive is waiting to fire; startKeepAliveThread returns
     * early in that case.
     */
    private Thread keepAliveThread;

    /**
     * Process-wide retry counter held in a static singleton around an AtomicInteger. ReconnectTask
     * increments it, a successful connect resets it to zero, and the constructor seeds it from the
     * "PREF_RETRY" preference.
     */
    public static class DelayTime{
        private AtomicInteger times=new AtomicInteger(0);

        private static DelayTime delayTime = new DelayTime();

        public static void setTimes(int delayTimes){
            delayTime.times.set(delayTimes);
        }
        public static int getTimes(){
            return delayTime.times.get();
        }

        public static void increase(){
            delayTime.times.incrementAndGet();
        }

        /**
         * Maps the retry count to a stepped wait: 0 to 6 gives 30, 7 to 12 gives 180, 13 to 19
         * gives 600, and 20 or more gives 1200; for example a count of 8 returns 3*60 = 180.
         */
        public static int getWaitingTime(){
            int times=delayTime.times.get();
            int waitingTime;
            if(times<7){
                waitingTime=30;
            }else if(times<13){
                waitingTime=3*60;
            }else if(times<20){
                waitingTime=10*60;
            }else{
                waitingTime=20*60;
            }
            return waitingTime;
        }

    }

    /**
     * Runs on the handler thread whenever a reconnect action is received, including the one
     * LoginServer broadcasts after a failed run.
     */
    public class ReconnectTask implements Runnable {

        public ReconnectTask() {
        }

        public void run() {
            if(isConnecting){
               return;
            }
            // Drops any live connection first, so the attempt scheduled below starts from a fresh
            // connection and not a half-open one.
            terminatePersistentConnection();//关闭连接线程
            //当网络不可用时不重连
            if (!Utils.isNetworkAvalible(context)) {
                // Besides cancelling any queued reconnect, the count is reset in memory and
                // through saveRetryTimes, so the first attempt after the network returns uses the
                // shortest wait tier.
                handler.removeCallbacks(reconnectTask);
                DelayTime.setTimes(0);
                NotificationService.saveRetryTimes(context,0);
                return;
            }
            LogHelper.d("XmppConnectReceiver reconnectTask");
            // The delay itself is chosen by NotificationService; the counter is increased after
            // scheduling and handed to saveRetryTimes so the next pass lands in the right tier.
            NotificationService.scheduleReconnect(context);
            DelayTime.increase();
            NotificationService.saveRetryTimes(context,DelayTime.getTimes());
        }

    }

    /**
     * Posted through doDisconnect so the teardown runs in order with any login or reconnect work
     * already queued on the handler thread.
     */
    public class DisconnectTask implements Runnable{
        @Override
        public void run() {
            terminatePersistentConnection();
        }
    }
    /**
     * Registers itself for the filtered actions and then announces readiness, before loading
     * cached values and creating the handler thread.
     */
    private XmppConnectReceiver(Context context, XmppManager xmppManager) {
        LogHelper.d("Creating XmppConnectReceiver");
        this.context = context;
        this.xmppManager = xmppManager;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, newFilter());
        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_MSG_RECEIVER_READY");


        sharedPrefs=context.getSharedPreferences("androidpn",
                Context.MODE_PRIVATE);

        // Restores the retry count saved by earlier runs so the backoff tier carries over.
        int times=sharedPrefs.getInt("PREF_RETRY",0);
        DelayTime.setTimes(times);

        // These cached values come from the last fully successful register(); the XMPP port falls
        // back to 5222 when nothing is stored.
        leaderHost=sharedPrefs.getString("xmppLEADER_HOST","");
        xmppHost = sharedPrefs.getString("XMPP_HOST","");
        xmppPort = sharedPrefs.getInt("XMPP_PORT", 5222);
        deviceID=sharedPrefs.getString("xmppDEVICE_TOKEN","");

        // A single looper for all three tasks, so a login, reconnect and disconnect never run at
        // the same time.
        HandlerThread handlerThread = new HandlerThread(XmppConnectReceiver.class.getSimpleName());
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        disconnectTask=new DisconnectTask();
        reconnectTask = new ReconnectTask();
        loginServerTask = new LoginServer();

    }

    /**
     * Creates the receiver only once; later calls are ignored even if they pass a different
     * context or XmppManager.
     */
    public static void initInstance(Context context, XmppManager xmppManager){
        synchronized (lock){
            if (instance == null){
                instance = new XmppConnectReceiver(context, xmppManager);
            }
        }
    }

    /**
     * Action strings are compared exactly, both here and in onReceive, so senders must use the
     * same spelling, including the disconnect action as written.
     */
    private IntentFilter newFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.ANDROIDPN_ACTION_LOGIN");
        filter.addAction("org.androidpn.client.ANDROIDPN_ACTION_RECONNECT");
        filter.addAction("org.androidpn.client.ANDORIDPN_ACTION_DISCONNECT");
        filter.addAction("org.androidpn.client.ANDROIDPN_ACTION_REQUEST_STATUS");
        filter.addAction("org.androidpn.client.ANDROIDPN_ACTION_RECEIPT");

        return filter;
    }

    /**
     * Login, reconnect and disconnect only post work to the handler. A status request is answered
     * at once, with authenticated checked before connecting, and a receipt is sent on the calling
     * thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogHelper.d("XmppConnectReceiver"+action);
        if ("org.androidpn.client.ANDROIDPN_ACTION_LOGIN".equals(action)){
            doLogin();
        }else if ("org.androidpn.client.ANDROIDPN_ACTION_RECONNECT".equals(action)){
            doReconnect();
        } else if ("org.androidpn.client.ANDORIDPN_ACTION_DISCONNECT".equals(action)){
            doDisconnect();
        } else if ("org.androidpn.client.ANDROIDPN_ACTION_REQUEST_STATUS".equals(action)){
            if (xmppManager.isAuthenticated()) {
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECTED");
            } else if (isConnecting) {
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECTING");
            } else {
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_DISCONNECT");
            }
        }else if("org.androidpn.client.ANDROIDPN_ACTION_RECEIPT".equals(action)){
            // Expects the request IQ as a Serializable extra under "INTENT_IQ".
            IQ iq=(IQ)intent.getSerializableExtra("INTENT_IQ");
            doSendReceipt(iq);
        }
    }

    private void doSendReceipt(IQ iq){
        // Builds a result-type reply to the received IQ and sends it over whatever connection
        // XmppManager currently holds.
        IQ responseIQ=IQ.createResultIQ(iq);
        xmppManager.getConnection().sendPacket(responseIQ);
        LogHelper.d("XmppConnectReceiver receipt"+iq.toString());
    }

    /**
     * Skips the request when a session is already authenticated or a login run is in progress.
     * Removing before posting keeps at most one login queued.
     */
    private void doLogin(){
        if (xmppManager.isAuthenticated()){
            LogHelper.d("XmppConnectReceiver isAuthenticated");
            return;
        }
        if (isConnecting){
            LogHelper.d("XmppConnectReceiver isConnecting");
            return;
        }
        handler.removeCallbacks(loginServerTask);
        handler.post(loginServerTask);
    }

    private void doReconnect(){
        // Removing before posting collapses a burst of reconnect broadcasts into one queued
        // ReconnectTask.
        handler.removeCallbacks(reconnectTask);
        handler.post(reconnectTask);
    }

    private void doDisconnect(){
        // Cancels a login that has not started yet so it cannot run after the teardown; a login
        // already running is not interrupted.
        handler.removeCallbacks(loginServerTask);
        handler.post(disconnectTask);//执行连接关闭
    }


    /**
     * Three-stage pipeline that runs on the handler thread; each stage runs only when the one
     * before it succeeded.
     */
    class LoginServer implements Runnable {
        private static final int REGISTER_TIME_OUT = 60 * 1000;
        public void run() {
            boolean xmppConnectResult;
            // Holding this flag for the whole run makes doLogin ignore new requests and status
            // requests report "connecting".
            isConnecting=true;
            xmppRegisterState=false;
            // A failed register or connect both broadcast CONNECT_FAILED; only a failed login()
            // broadcasts LOGIN_FAIL.
            if (register()){
                if (connect()){
                    if (login()){
                        xmppConnectResult=true;
                        xmppRegisterState=true;
                        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_LOGINED");
                    }else {
                        xmppConnectResult=false;
                        BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_LOGIN_FAIL");
                    }
                }else {
                    xmppConnectResult=false;
                    BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECT_FAILED");
                }
            }else {
                xmppConnectResult=false;
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECT_FAILED");
            }

            // The flag is cleared before the reconnect broadcast so that ReconnectTask's
            // isConnecting guard does not skip the retry.
            isConnecting=false;
            context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failed stage loops back through onReceive to doReconnect, which increments
            // DelayTime and schedules the next try.
            if (!xmppConnectResult) {
                LogHelper.d("XmppConnectReceiver sendBroadcast APN_ACTION_RECONNECT");
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_ACTION_RECONNECT");
            }

        }

        /**
         * Builds a new connection only when registered and not yet connected; otherwise it reports
         * success without touching the current connection.
         */
        private boolean connect() {
            LogHelper.d("XmppConnectReceiver ConnectTask.run()..."+xmppManager+" xmppHost"+xmppHost+" xmppPort:"+xmppPort);
            System.currentTimeMillis();
            if ((xmppManager.isRegistered()) && !xmppManager.isConnected()) {
                BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECTING");

                // Uses the XMPP host and port from register() or from the cached preferences, with
                // TLS required and SASL and compression turned off.
                ConnectionConfiguration tconf = new ConnectionConfiguration(xmppHost, xmppPort);

                tconf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                tconf.setSASLAuthenticationEnabled(false);
                tconf.setCompressionEnabled(false);
                tconf.setDebuggerEnabled(true);

                XMPPConnection connection = new XMPPConnection(tconf);

                // The manager takes the connection before connect() is tried, so it holds this
                // object even when connecting throws.
                xmppManager.setConnection(connection);

                try {
                    connection.connect();
                    BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_CONNECTED");
                    // A successful connect resets the backoff count to zero in memory and through
                    // saveRetryTimes before keep-alives start.
                    DelayTime.setTimes(0);
                    NotificationService.saveRetryTimes(context,0);
                    NotificationService.startKeepAlives(context);
                    LogHelper.d("XmppConnectReceiver XMPP connected successfully");

                    ProviderManager pmanager = ProviderManager.getInstance();
                    // Incoming IQs with element "notification" in namespace
                    // "androidpn:iq:notification" are parsed by NotificationIQProvider; login()
                    // later filters its packet listener on NotificationIQ.
                    pmanager.addIQProvider("notification", "androidpn:iq:notification", new NotificationIQProvider());
                }catch (Exception e){
                    LogHelper.d("XmppConnectReceiver XMPP connection failed");
                    return false;
                }

            }else{
                LogHelper.d("XmppConnectReceiver XMPP connected already");
            }
            return true;
        }

        /**
         * Makes two HTTPS calls to the leader host: "register" returns the device ID, then
         * "getAddress" returns the XMPP host and port. Each reply is "code,value", and codes 100
         * or 101 mean failure.
         */
        public boolean register(){
            LogHelper.d("XmppConnectReceiver RegisterTask.run()...");
            if (xmppManager.isRegistered()) {
                LogHelper.d("XmppConnectReceiver Account registered already");
                return true;

            }
            PushOptions options = XmppDataManager.Companion.getInstance().getPushOptions();
            String session= options.getSession();
            String userName=options.getUserName();
            String pushAddress = options.getPushAddress();
            String hardWareCode=options.getHardWareCode();
            String versionName=options.getVersionName();
            Integer pushPort=  options.getPushPort();
            String errorMsg="";
            // Brackets an IPv6 literal so the "host:port" string and the URLs below stay
            // parseable; for example fe80::1 becomes [fe80::1].
            if (pushAddress != null && Utils.isIPv6Address(pushAddress)) {
                pushAddress = "[" + pushAddress + "]";

            }

            // These four values are required. A null hardWareCode or versionName is still
            // appended, and StringBuilder writes it as the text "null".
            if (pushAddress==null || userName==null || session==null || pushPort==null){
                LogHelper.d("XmppConnectReceiver option is null");
                return false;
            }

            // For example, address h with port 443 gives leaderHost "h:443".
            leaderHost=pushAddress+":"+pushPort;
            boolean result = false;
            String resp = null;
            LogHelper.d("XmppConnectReceiver getDeviceID");
            StringBuilder parameter = new StringBuilder();
            // Values are appended without URL encoding, and the token parameter is always the
            // two-character text ''.
            parameter.append("https://")
            .append(leaderHost)
            .append("/inter.do?action=register&username=")
            .append(userName)
            .append("&type=")
            .append(1)
            .append("&sim=")
            .append(hardWareCode)
            .append("&token=")
            .append("''")
            .append("&ver=")
            .append(versionName)
            .append("&sessionid=")
            .append(session)
            .append("&language=")
            .append(Utils.getLanguage(context));

            // protoVer is sent only when the options hold a value other than -1.
            if (options.getProtoVer() != -1){
                parameter.append("&protoVer=")
                        .append(options.getProtoVer());
            }
            // keep the session id out of the log
            LogHelper.d("XmppConnectReceiver parameter="+parameter.toString().replace("&sessionid=" + session, "&sessionid=***"));
            try {

                PushApi pushApi = HttpHelper.createRetrofit(
                        context,
                        "https://" + leaderHost + "/",
                        new StringConverterFactory()
                ).create(PushApi.class);
                // A non-2xx response leaves resp null, and an IOException is only logged, so both
                // reach the "resp is null" branch below.
                Response<String> response = pushApi.xmppRegisterPush(parameter.toString()).execute();
                if (response.isSuccessful()){
                    resp = response.body();
                    LogHelper.d("XmppConnectReceiver resp " + resp);
                }
            } catch (IOException e) {
                LogHelper.d("XmppConnectReceiver xmppRegister exception "+e.getMessage());
            }
            if (!TextUtils.isEmpty(resp)){
                // A reply such as "X,dev42" whose first field is neither 100 nor 101 sets deviceID
                // to "dev42"; a reply without a comma fails.
                String[] s = resp.split(",");
                if(s.length > 1 ){
                    String errorCode=s[0];
                    if ("100".equals(errorCode) || "101".equals(errorCode)){
                        errorMsg = "response error:" + errorCode;
                        LogHelper.d("XmppConnectReceiver  errorMsg ");
                    }else {
                        deviceID = s[1];
                        LogHelper.d("XmppConnectReceiver deviceID= "+deviceID);
                        result = true;
                    }
                }else {
                    errorMsg = "resp is not OK";
                    LogHelper.d("XmppConnectReceiver " + errorMsg);
                }
            }else {
                errorMsg = "resp is null";
                LogHelper.d("XmppConnectReceiver " + errorMsg);
            }

            // getAddress is asked only after register succeeded, and deviceID has already been
            // updated in memory even if this second step fails.
            if (result){
                //get xmpp server address
                LogHelper.d("XmppConnectReceiver getAddress");
                StringBuilder param = new StringBuilder();
                param.append("https://")
                .append(leaderHost)
                .append("/inter.do?action=getAddress&username=")
                .append(userName)
                .append("&sessionid=")
                .append(session);
                LogHelper.d("XmppConnectReceiver parameter="+param.toString().replace("&sessionid=" + session, "&sessionid=***"));
                resp = null;
                try {

                    PushApi pushApi = HttpHelper.createRetrofit(
                            context,
                            "https://" + leaderHost + "/",
                            new StringConverterFactory()
                    ).create(PushApi.class);
                    Response<String> response = pushApi.xmppRegisterPush(param.toString()).execute();
                    if (response.isSuccessful()){
                        resp = response.body();
                        LogHelper.d("XmppConnectReceiver resp " + resp);
                    }
                } catch (IOException e) {
                    LogHelper.d("XmppConnectReceiver xmppGetAddress exception");
                }
                if (!TextUtils.isEmpty(resp)) {
                    String[] s = resp.split(",");
                    if(s.length > 1 ){
                        String errorCode = s[0];
                        if ("100".equals(errorCode) || "101".equals(errorCode)){
                            errorMsg = "response error:" + errorCode;
                            result = false;
                        }else {
                            // For example "h:5223" sets xmppHost to "h" and xmppPort to 5223. The
                            // host is assigned before the port is parsed, so a bad port leaves the
                            // new host in memory but saves nothing.
                            String hostAndPort = s[1];
                            LogHelper.d("XmppConnectReceiver xmppHost="+hostAndPort);
                            String[] tempStrArr = hostAndPort.split(":");
                            if (tempStrArr.length > 1){
                                xmppHost = tempStrArr[0];
                                try {
                                    xmppPort = Integer.parseInt(tempStrArr[1]);
                                } catch (NumberFormatException e) {
                                    errorMsg = "port is not OK";
                                    result = false;
                                }
                            }else {
                                result = false;
                                errorMsg = "hostAndPort is not OK";
                            }
                        }
                    }else {
                        errorMsg = "resp is not OK";
                        result = false;
                    }
                }else {
                    errorMsg = "resp is null";
                    result = false;
                }
                LogHelper.d("errorMsg " + errorMsg);
                // The four values are written only when both calls succeed; apply() saves them
                // asynchronously, and the constructor reads them back at the next start.
                if (result){
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("xmppLEADER_HOST", leaderHost);
                    editor.putString("xmppDEVICE_TOKEN", deviceID);
                    editor.putString("XMPP_HOST", xmppHost);
                    editor.putInt("XMPP_PORT", xmppPort);
                    editor.apply();
                }
            }
            return result;
        }


        /**
         * Authenticates on the connection set up by connect(), using deviceID as the user name, a
         * null password and resource "VideoGo". The connection listener is attached only when the
         * manager has one, and the notification packet listener is attached before a keep-alive is
         * queued.
         */
        public synchronized boolean login() {
            LogHelper.d("XmppConnectReceiver LoginTask.run()...");
            if (xmppManager.isAuthenticated()) {
                LogHelper.d("XmppConnectReceiver Logged in already.");
            } else {
                try {
                    xmppManager.getConnection().login(deviceID, null, "VideoGo");
                    LogHelper.d("XmppConnectReceiver Loggedn in successfully");

                    // connection listener
                    if (xmppManager.getConnectionListener() != null) {
                        xmppManager.getConnection().addConnectionListener(xmppManager.getConnectionListener());

                    }
                    // packet filter
                    PacketTypeFilter packetFilter = new PacketTypeFilter(NotificationIQ.class);
                    // packet listener
                    PacketListener packetListener = xmppManager.getNotificationPacketListener();
                    xmppManager.getConnection().addPacketListener(packetListener, packetFilter);
                    startKeepAliveThread();
                }catch (XMPPException e) {
                    BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_LOGIN_FAIL");
                    LogHelper.d("XmppConnectReceiver LoginTask.run()... xmpp error");
                    String msg = e.getMessage();

                    // An XMPP error whose message contains 401 triggers reregisterAccount on the
                    // manager before the failure is returned.
                    if (msg != null && msg.contains("401")) {
                        xmppManager.reregisterAccount();
                    }
                    return false;
                } catch (Exception e) {
                    /**登录失败*/
                    BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_STATUS_LOGIN_FAIL");
                    LogHelper.d("XmppConnectReceiver LoginTask.run()...  other error");
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * One-shot timer: it waits 15 seconds, sends a single keep-alive, then clears the field so a
     * later login can queue another. An interrupt cuts the wait short and still sends.
     */
    private void startKeepAliveThread() {
        if (keepAliveThread != null) {
            return;
        }
        keepAliveThread = new Thread(() -> {
            try {
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                // This is harmless
            }
            try {
                xmppManager.sendKeepAlive();
            } catch (Exception e) {
                e.printStackTrace();
            }
            keepAliveThread = null;
        });
        keepAliveThread.start();
    }



    /**
     * Called by ReconnectTask and DisconnectTask on the handler thread. The notification listener
     * is removed before disconnecting so no further notifications reach it.
     */
    private void terminatePersistentConnection() {
        if (xmppManager.isConnected()) {
            LogHelper.d("XmppConnectReceiver terminatePersistentConnection()... run()" + xmppManager);
            xmppManager.getConnection().removePacketListener(xmppManager.getNotificationPacketListener());
            xmppManager.getConnection().disconnect();
        }
    }

}
