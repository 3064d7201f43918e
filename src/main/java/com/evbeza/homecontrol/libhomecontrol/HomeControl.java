/*
 * Runs one client session over a WebSocket to a fixed cloud address. It first exchanges tagged
 * text requests with the cloud, then relays an encrypted byte stream to a panel through the native
 * PanelEncrypt object. Callers set listener, call loadSettings and initialise, then startSession;
 * after that, onOpen and onMessage advance the static state and requestState fields, build
 * requests with buildMessage and send them by connection key through the zenvobex WebSocket
 * registry. Once the panel key exchange succeeds, incoming data is decrypted and handed to
 * listener.onData, while sendData and its command wrappers encrypt outgoing bytes. Everything the
 * encryptor queues is sent by flushPendingSend, and status changes reach the listener as Event
 * names through publishEvent.
 */
package com.evbeza.homecontrol.libhomecontrol;

import android.webkit.CookieManager;

import com.zenvobex.websocket.Utils;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayloadEncoder;
import unnamed.WebSocketClientBase;

// class implements a high level HomeControl Data stream
public final class HomeControl extends WebSocketClientBase {

    /**
     * Session stages; each constant's code equals its declaration position, which is why onMessage
     * can switch on ordinal() using these same numbers.
     */
    enum State {

        STG_BEGIN(0),
        STG_OPENING(1),
        STG_REQ_SUBS(2),
        STG_CONN_IDLE(3),
        STG_REQ_PWD(4),
        STG_REQ_PANEL(5),
        STG_REQ_CLOUD(6),
        STG_KEYS_PANEL(7),
        STG_DATA_PANEL(8),
        STG_CLOSING(9),
        STG_PANEL_FAIL(10),
        STG_PANEL_DELETE(11),
        STG_REQ_DELETE(12),
        STG_OPENING_DELETE(13),
        STG_PANEL_ADD(14),
        STG_REQ_ADD(15),
        STG_OPENING_ADD(16);

        private final int code;
        private State(int code) {
            this.code = code;
        }

        /**
         * Lookup from code to constant, filled once when the enum class loads.
         */
        private static final Map<Integer, State> stateByCode = new HashMap<Integer, State>();
        static {
            for (State state : values()) {
                stateByCode.put(state.code,state);
            }
        }
    }


    /**
     * Selects which request body buildMessage appends after the common user header; MSG_UNKNOWN
     * adds no body at all.
     */
    enum MessageType {

        MSG_UNKNOWN(0),
        MSG_SUBSCRIPTION(1),
        MSG_CONN_TO_PANEL(2),
        MSG_REQ_PWD(3),
        MSG_CONN_TO_CLOUD(4),
        MSG_DELETE_PANEL(5),
        MSG_ADD_PANEL(6);

        private final int code;
        private MessageType(int code) {
            this.code = code;
        }

        private static final Map<Integer, MessageType> typeByCode = new HashMap<Integer, MessageType>();
        static {
            for (MessageType type : values()) {
                typeByCode.put(type.code,type);
            }
        }
    }


    /**
     * Passed to listener.onEvent as the constant's name, so renaming a constant changes the text
     * listeners receive.
     */
    enum Event {

        disconnected,
        sentDetails,
        cloudConnected,  // not used now
        sentPaneldetails, // not used now
        receivedCloudPwdData,
        receivedCloudSubscriptionData,
        panelHandshake,
        panelData,
        errorAccessDenied,
        errorPanelUnknown,      // not used now
        errorPanelBusy,
        errorPanelNotPolling,
        errorPanelComms,    // not used now
        errorPanelSubscriptionExpired,
        errorUnknownData,
        errorCheckSSLCert,    // not used now
        errorSocket,
        sentOpenConnectionRequest,
        noreplyFromCloud,   // not used now
        panelDeletedSuccess,
        panelAddedSuccess
    }

    /**
     * Outcome codes stored in lastError by the send paths; only none counts as success.
     */
    public enum Errors {

        none(0),
        sendFail(1),
        receiveFail(2),
        manyNacks(3),
        receiveClose(4),
        noData(5),
        notDataMode(6);

        private final int value;
        private Errors(int value)
        {
            this.value = value;
        }

        private static final Map<Integer, Errors> intToTypeMap = new HashMap<Integer, Errors>();
        static {
            for (Errors type : Errors.values()) {
                intToTypeMap.put(type.value, type);
            }
        }

    };

    /**
     * Receives event names from publishEvent and decrypted panel text from onMessage.
     */
    public interface Listener {
        void onEvent(String rawData);
        void onData(String rawData);
    }

    /**
     * Must be set before a session starts, as publishEvent and onMessage call it without a null
     * check.
     */
    public Listener listener;
    /**
     * Payload of the latest cloud subscription or password reply, cut out by extractPayload.
     */
    public String cloudData;

    /**
     * Fixed endpoint handed to the superclass constructor.
     */
    private static final URI cloudUri = URI.create("wss://app.alarmhub.example:443");
    /**
     * Static, so all HomeControl instances share one current stage and one pending request stage;
     * both are null until initialise sets them.
     */
    private static State state, requestState;
    private PanelEncrypt panelEncrypt = null;
    private Event lastEvent;
    private Errors lastError;
    /**
     * Maps library ready states to integers; CLOSED and NOT_YET_CONNECTED both map to 3.
     */
    private static final java.util.Map<WebSocket.READYSTATE, Integer> socketStateCodes;

    static {
        socketStateCodes = new java.util.HashMap<>();
        socketStateCodes.put(WebSocket.READYSTATE.CONNECTING, 0);
        socketStateCodes.put(WebSocket.READYSTATE.OPEN, 1);
        socketStateCodes.put(WebSocket.READYSTATE.CLOSING, 2);
        socketStateCodes.put(WebSocket.READYSTATE.CLOSED, 3);
        socketStateCodes.put(WebSocket.READYSTATE.NOT_YET_CONNECTED, 3);
    }

    /**
     * Settings copied in by loadSettings and read by buildMessage, onMessage and derivePanelKey.
     */
    private String userCode, panelId, panelPwd, appUser, pushId, deviceId,
            appVersion, subscriptionData, deleteDescriptor, deleteBinding, addDescriptor, addBinding, osVersion,
            osName, networkType, appLang, systemName;
    private int saveAppPwd, appType;
    private com.zenvobex.websocket.WebSocket socket = null;
    /**
     * Counts constructed instances; its current value forms the connection key in openConnection,
     * sendMessage and closeSession, so all of them address the registration of the most recently
     * constructed instance.
     */
    private static int connectionCounter;
    /**
     * Accumulates the fragments of the message being reassembled in onFrame.
     */
    private Framedata frameBuilder;

    static {
        // Loaded once at class initialisation, before any homecontrolpanelJNI call made here or by
        // PanelEncrypt.
        System.loadLibrary("libhomecontrolpanel");  // loads the shared .so DLL
        connectionCounter = 0;
    }

    public HomeControl(Boolean secure)
    {
        super(cloudUri, secure);
        // The native encryptor is created first; initialise later registers it with the native
        // side as the send callback object.
        panelEncrypt = new PanelEncrypt();
        frameBuilder = FramedataImpl1.get(Framedata.Opcode.CONTINUOUS);
        try {
            // Failures here are only printed, which leaves socket null.
            socket = new com.zenvobex.websocket.WebSocket(secure);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }

        // Get an SSLSocketFactory from the SSLContext
        try {
            SSLContext sslcontext = null;

            // A TLS context initialised with default key managers, trust managers and random
            // source; its unconnected socket becomes the superclass connectionSocket.
            sslcontext = SSLContext.getInstance("TLS");

            sslcontext.init(null, null, null);
            SSLSocketFactory factory = sslcontext.getSocketFactory();

            Socket socket = factory.createSocket();
            if (this.connectionSocket != null) {
                throw new IllegalStateException("socket has already been set");
            }
            this.connectionSocket = socket;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Incremented last, so the new instance's key uses the updated count; for example, the
        // third instance constructed registers under the key ending in 3.
        connectionCounter++;
    }

    /**
     * Prepares headers for the zenvobex socket, registers this object under its key and starts the
     * superclass run loop on a new thread; it can succeed only once per instance.
     */
    private void openConnection() throws JSONException {

        // socket open
        String key = "_cordova_websocket_" + Integer.toString(connectionCounter);

        JSONObject opts = new JSONObject();
        opts.put("headers", "");

        socket.draft = com.zenvobex.websocket.WebSocket.parseDraft(opts);
        socket.headers = com.zenvobex.websocket.WebSocket.parseHeaders(opts);
        com.zenvobex.websocket.WebSocket.applyReceiveBufferSize(opts);
        // Cookies that the Android CookieManager holds for the socket's host are forwarded as a
        // cookie header.
        String cookie = CookieManager.getInstance().getCookie(socket.serverUri.getHost());
        if (cookie != null) {
            socket.headers.put("cookie", cookie);
        }

        // A second call finds clientThread already set and throws instead of starting another
        // thread.
        if (clientThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        } else {
            // a connection previously registered under the same key is closed; this one is
            // registered before its thread starts, as onOpen sends through the registration
            HomeControl previous = com.zenvobex.websocket.WebSocket.homeControls.put(key, this);
            if (previous != null) {
                previous.close();
            }
            clientThread = new Thread(this);
            clientThread.start();
        }
    }


    /**
     * Must run before startSession. Because state is static and starts null, a startSession call
     * made before this fails with sendFail, since only STG_BEGIN opens a connection.
     */
    public final void initialise()
    {
        homecontrolpanelJNI.PanelEncrypt_SetSendCallBackFunc(panelEncrypt.swigCPtr, panelEncrypt, 0L, 0L);

        state = State.STG_BEGIN;
        requestState = State.STG_BEGIN;
    }


    /**
     * Does nothing in the keys, data or panel-request stages and returns false. From STG_BEGIN it
     * opens the connection and returns true once the thread has started; from STG_CONN_IDLE it
     * sends the panel connect request. Any other stage returns false and records sendFail.
     */
    public final boolean startSession() throws UnsupportedEncodingException, JSONException {
        String message;
        boolean result;

        if (state != State.STG_KEYS_PANEL && state != State.STG_DATA_PANEL && state != State.STG_REQ_PANEL) {
            result = false;
            if (state == State.STG_BEGIN) {
                if (state == State.STG_BEGIN) {
                    requestState = State.STG_REQ_SUBS;
                    // set before the connection opens, as onOpen sends the subscription only from it
                    state = State.STG_OPENING;

                    openConnection();

                    result = true;
                    lastError = Errors.none;
                }
                else if (state == State.STG_PANEL_DELETE) {
                    requestState = State.STG_REQ_DELETE;

                    openConnection();

                    state = State.STG_OPENING_DELETE;
                    result = true;
                    lastError = Errors.none;

                    publishEvent(Event.sentOpenConnectionRequest);
                }
                else if (state == State.STG_PANEL_ADD) {
                    requestState = State.STG_REQ_ADD;

                    openConnection();

                    state = State.STG_OPENING_ADD;
                    result = true;
                    lastError = Errors.none;

                    publishEvent(Event.sentOpenConnectionRequest);
                }
                else {
                    result = false;  // Unknown error
                    lastError = Errors.none;
                }

            } else {
                if (state == State.STG_CONN_IDLE) {
                    // Panel connect request, encoded by sendMessage before sending.
                    message = this.buildMessage(MessageType.MSG_CONN_TO_PANEL);
                    result = sendMessage(message, true);
                }

                requestState = State.STG_REQ_PANEL;
                // result stays false unless the idle branch sent something, so every other stage
                // reports sendFail here.
                lastError = result ? Errors.none : Errors.sendFail;
            }
        } else
            result = false;

        return result;
    }


    /**
     * Sends a bye message through the encryptor when a session is active, resets both stages to
     * STG_BEGIN, closes the registered socket and drops socket and encryptor. It returns true only
     * when the bye flush succeeded or nothing was sent.
     */
    public final boolean closeSession()
    {
        Errors st = Errors.none;

        String key = "_cordova_websocket_" + Integer.toString(connectionCounter);

        boolean result;

        // panelEncrypt is null after an earlier closeSession, so a repeated call skips the native
        // steps.
        if (panelEncrypt != null) {
            if (state == State.STG_CONN_IDLE || state == State.STG_KEYS_PANEL || state == State.STG_DATA_PANEL) {
                // Only a 0 result leads to a flush of whatever the encryptor has queued.
                int resultInt = homecontrolpanelJNI.PanelEncrypt_SendByeMessage(panelEncrypt.swigCPtr, panelEncrypt);

                if (resultInt == 0) {
                    st = this.flushPendingSend();
                }
            }

            // The queue is cleared even if the flush failed, so no pending data outlives the
            // session.
            panelEncrypt.PendSendBufferClear();
            panelEncrypt.Initialise();
        }

        requestState = State.STG_CLOSING;
        state = State.STG_CLOSING;

        state = State.STG_BEGIN;
        requestState = State.STG_BEGIN;

        deleteBinding = null;
        deleteDescriptor = null;
        addBinding = null;
        addDescriptor = null;

        // Disconnects by key, which names the latest instance's connection; a null socket means
        // this instance was already closed.
        if (socket != null) {
            com.zenvobex.websocket.WebSocket.disconnect(key);
        }

        // Without socket and encryptor the instance cannot run again, and openConnection refuses
        // reuse as well, so a new session needs a new HomeControl.
        socket = null;

        panelEncrypt = null;

        // lastError reflects only the bye flush: if that send fails, closeSession returns false
        // but still tears everything down.
        lastError = st;
        result = st == Errors.none;

        return result;
    }


    /**
     * Sends the request that matches the opening stage and moves to its request stage. Each branch
     * leaves a stage that the later checks do not match, so at most one request goes out per open.
     */
    @Override
    public final void onOpen() throws UnsupportedEncodingException {

        String str;

        if (state == State.STG_OPENING) {
            str  = buildMessage(MessageType.MSG_SUBSCRIPTION);
            try {
                sendMessage(str, true);
            } catch (UnsupportedEncodingException ignored) {
            }
            state = State.STG_REQ_SUBS;
            publishEvent(Event.sentDetails);
        }

        if (state == State.STG_OPENING_DELETE) {
            state = State.STG_REQ_DELETE;
            str = buildMessage(MessageType.MSG_DELETE_PANEL);
            try {
                sendMessage(str, true);
            } catch (UnsupportedEncodingException ignored) {
            }
            publishEvent(Event.sentDetails);
        }

        if (state == State.STG_OPENING_ADD) {
            state = State.STG_REQ_ADD;
            str = buildMessage(MessageType.MSG_ADD_PANEL);
            try {
                sendMessage(str, true);
            } catch (UnsupportedEncodingException ignored) {
            }
            publishEvent(Event.sentDetails);
        }
    }


    /**
     * Handles each complete text message according to the stage: one-character keepalives,
     * encrypted panel data, key-exchange traffic or tagged cloud replies. Cloud replies may change
     * the stage, and the switch then sends the next request or closes the session. An event is
     * published only when it differs from the last one.
     */
    @Override
    public final void onMessage(String rawData) throws UnsupportedEncodingException {
        String content;
        Event evt;
        String callbackId = "_cordova_websocket_" + Integer.toString(connectionCounter);

        int decryptResult;

        evt = lastEvent;

        if (rawData.length() == 1) {      // keepalive
            // The reply goes through sendData, which sends only in STG_DATA_PANEL and otherwise
            // returns false.
            sendData(singleByte(' '));
        } else {
            if (state == State.STG_DATA_PANEL) {

                byte[] newBytes = rawData.getBytes();

                // Bytes go into the encryptor before decryption, and any reply it queued is
                // flushed right away.
                panelEncrypt.ReceivedFromPanel(newBytes, newBytes.length);
                flushPendingSend();

                int[] returnLengthPtr = new int[1];

                // Receives each decrypted message, with its length written to returnLengthPtr[0].
                byte[] decryptedData = new byte[1000];

                // Keeps decrypting while the native call returns 0, so several messages held in
                // one frame each reach listener.onData; the first nonzero result ends the loop.
                do {
                    // Output encoding is turned off before each decrypt; sendData turns it on
                    // again.
                    panelEncrypt.SetOutputEncoding(false);
                    decryptResult = homecontrolpanelJNI.PanelEncrypt_DecryptReceivedMessage__SWIG_1(
                            panelEncrypt.swigCPtr, panelEncrypt, decryptedData, returnLengthPtr);
                    flushPendingSend();

                    if (decryptResult == 0) {
                        try {
                            String decrypted = new String(decryptedData, "UTF-8");
                            listener.onData(decrypted.substring(0, returnLengthPtr[0]));
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                } while (decryptResult == 0);

            } else if (state == State.STG_KEYS_PANEL) {
                byte[] newBytes = rawData.getBytes();

                panelEncrypt.ReceivedFromPanel(newBytes, newBytes.length);
                flushPendingSend();
                // 0 means the key exchange finished and 5 means more key messages are expected, so
                // the stage is kept; any other value fails the session.
                int st = panelEncrypt.InitialKeyMessages();
                flushPendingSend();

                if (st == 0) {
                    state = State.STG_DATA_PANEL;
                    // send user code to panel
                    byte[] bytesMessage = singleByte(',');
                    userCode += '\n';
                    byte[] userBytes = userCode.getBytes(Charset.forName("UTF-8"));
                    byte[] userBytes2 = new byte[userBytes.length + 1];
                    System.arraycopy(bytesMessage, 0, userBytes2, 0, 1);
                    System.arraycopy(userBytes, 0, userBytes2, 1, userBytes.length);
                    panelEncrypt.EncryptSendMessage(userBytes2, userBytes2.length);
                    flushPendingSend();
                    evt = Event.panelData;
                } else if (st != 5) {
                    state = State.STG_PANEL_FAIL;
                    closeSession();
                }
            } else {
                // Cloud replies carry the tag <e>. The character at index 3, right after the tag
                // when the reply starts with it, selects the outcome; for example, a reply
                // starting <e>j yields j.
                if (rawData.indexOf("<e>") != -1) {
                    content = rawData.substring(3, 4);
                    if (content.equals("o")) {
                        evt = Event.panelDeletedSuccess;
                    } else if (content.equals("w") || content.equals("m")) {   // w is same as subscription!
                        // w and m replies store the subscription payload and make the password
                        // request the pending step.
                        subscriptionData = extractPayload(rawData);
                        cloudData = subscriptionData;
                        evt = Event.receivedCloudSubscriptionData;
                        state = State.STG_REQ_PWD;
                        requestState = state;
                    } else if (content.equals("a")) {
                        evt = Event.errorAccessDenied;  // Access denied
                        state = State.STG_PANEL_FAIL;
                    } else if (content.equals("n")) {
                        evt = Event.errorPanelNotPolling;
                        state = State.STG_PANEL_FAIL;
                    } else if (content.equals("b")) {
                        evt = Event.errorPanelBusy;
                        state = State.STG_PANEL_FAIL;
                    } else if (content.equals("j")) {
                        // A j reply stores its payload and makes the cloud connect request the
                        // pending step.
                        cloudData = extractPayload(rawData);
                        evt = Event.receivedCloudPwdData;
                        state = State.STG_REQ_CLOUD;
                        requestState = state;
                    } else if (content.equals("u")) {
                        // A u reply sends the panel connect request unencoded and resets the
                        // encryptor before the key exchange begins in the switch below.
                        String str = buildMessage(MessageType.MSG_CONN_TO_PANEL);
                        try {
                            sendMessage(str, false);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                        panelEncrypt.Initialise();
                        evt = Event.panelHandshake;
                        state = State.STG_KEYS_PANEL;
                    } else if (content.equals("i")) {
                        evt = Event.errorPanelSubscriptionExpired;
                        state = State.STG_PANEL_FAIL;
                    } else {
                        evt = Event.errorUnknownData;
                        state = State.STG_PANEL_FAIL;
                    }
                }
                // Ordinals equal the State codes in the case labels. Stages not listed, such as
                // STG_BEGIN, STG_DATA_PANEL or the opening stages, take no action.
                switch (state.ordinal()) {
                    case 2:     // STG_REQ_SUBS
                    case 4:     // STG_REQ_PWD
                    case 6:     // STG_REQ_CLOUD
                        // Which request goes out depends on requestState. After a w reply both
                        // fields are STG_REQ_PWD and the password request is sent, while an
                        // untagged message in STG_REQ_SUBS leaves requestState at STG_REQ_SUBS and
                        // sends nothing.
                        if (requestState == State.STG_REQ_PWD) {
                            content = buildMessage(MessageType.MSG_REQ_PWD);
                            try {
                                sendMessage(content, true);
                            } catch (UnsupportedEncodingException ignored) {
                            }
                            state = State.STG_REQ_PWD;
                        } else if (requestState == State.STG_REQ_CLOUD) {
                            content = buildMessage(MessageType.MSG_CONN_TO_CLOUD);
                            try {
                                sendMessage(content, true);
                            } catch (UnsupportedEncodingException ignored) {
                            }
                            state = State.STG_REQ_CLOUD;
                        }
                        break;
                    case 7:     // STG_KEYS_PANEL
                        // Reached right after a u reply: the encryptor gets the panel id and
                        // password, then produces its first key messages, which are flushed to the
                        // socket.
                        panelEncrypt.Initialise();
                        homecontrolpanelJNI.PanelEncrypt_SetPanelInfo(panelEncrypt.swigCPtr, panelEncrypt, panelId, panelPwd, 1);
                        this.panelEncrypt.InitialKeyMessages();
                        flushPendingSend();
                        break;
                    case 5:     // STG_REQ_PANEL
                    case 10:    // STG_PANEL_FAIL
                        // closeSession resets the stage to STG_BEGIN before the event below is
                        // published.
                        closeSession();
                        break;
                    case 12:    // STG_REQ_DELETE
                        evt = Event.panelDeletedSuccess;
                        closeSession();
                        break;
                    case 15:    // STG_REQ_ADD
                        evt = Event.panelAddedSuccess;
                        closeSession();
                        break;
                }
            }
        }

        // Suppresses repeats; in STG_DATA_PANEL evt stays equal to lastEvent, so data frames
        // publish nothing.
        if (evt != lastEvent) {
            publishEvent(evt);
        }
    }


    /**
     * Resets both stages. Any close code other than 1000, the normal closure code, also publishes
     * errorSocket and records sendFail; disconnected is always published last.
     */
    @Override
    public final void onClose(int code) {

        state = State.STG_BEGIN;
        requestState = State.STG_BEGIN;

        if (code != 1e3) {
            publishEvent(Event.errorSocket);
            lastError = Errors.sendFail;
        }

        publishEvent(Event.disconnected);
    }


    /**
     * Sends the first maxLength characters unencoded, and only when the message is at least that
     * long; a shorter message counts as sendFail. For example, with maxLength 40 a 40-character
     * message is sent whole, while a 39-character one is not sent.
     */
    private Errors sendLimited(String message, int maxLength)
    {
        try {
            if (message.length() >= maxLength) {
                sendMessage(message.substring(0, maxLength), false);
                lastError = Errors.none;
                return Errors.none;
            }
        } catch (UnsupportedEncodingException ignored) {
        }

        lastError = Errors.sendFail;
        return Errors.sendFail;
    }


    /**
     * Returns null unless appUser, pushId and deviceId are all non-empty. Otherwise it wraps the
     * user header, the body for mt and a trailer of device and app details in <p> tags; for
     * example, MSG_SUBSCRIPTION for panel P1 adds </u><w>P1</w> after the header.
     */
    private String buildMessage(MessageType mt) throws UnsupportedEncodingException {
        String result;
        String ver2;

        result = null;

        if (appUser.length() > 0 && pushId.length() > 0 && deviceId.length() > 0) {
            ver2 = "</u>";
            result = "<p><n>" + appUser + "</n><u>" + pushId;
            if (mt == MessageType.MSG_DELETE_PANEL)
                result = result + ver2 + "<d>" + deleteDescriptor + "</d><b>" + deleteBinding + "</b>";
            if (mt == MessageType.MSG_ADD_PANEL)
                result = result + ver2 + "<s>" + addDescriptor + "</s><b>" + addBinding + "</b>";

            if (mt == MessageType.MSG_SUBSCRIPTION) {
                result = result + ver2 + "<w>" + panelId + "</w>";
            }
            if (mt == MessageType.MSG_REQ_PWD) {
                result = result + ver2 + "<j>" + panelId + "</j>";
            }
            if (mt == MessageType.MSG_CONN_TO_PANEL) {
                result = result + ver2 + "<a>" + panelId + "</a><b>" + systemName + "</b>";
                // With saveAppPwd set to 1 the <z> tag carries the derived panel key; otherwise
                // the tag is sent empty.
                if (saveAppPwd == 1) {
                    result = result + "<z>" + derivePanelKey(panelPwd, panelId) + "</z>";
                } else
                    result = result + "<z></z>";
            }
            if (mt == MessageType.MSG_CONN_TO_CLOUD) {
                result = result + ver2 + "<a>" + panelId + "</a>";
            }
            if (result.length() > 0) {
                result = result + "<i>" + deviceId + "</i><l>" + appVersion + "</l><t>" + appType + "</t><m>" +
                        osName + "</m><v>" + osVersion + "</v><c>" + networkType + "</c><lang>" + appLang + "</lang></p>";
            }
        }

        return result;
    }


    /**
     * Passwords of 32 or more characters are returned unchanged. Shorter ones are hashed with
     * SHA-256 as the password bytes, one zero byte and the panel id bytes, and the first 32 of the
     * 64 hex digits are kept; for example, password 1234 and id AB hash 7 bytes.
     */
    private static String derivePanelKey(String panelPwd, String panelId) throws UnsupportedEncodingException {
        String result = panelPwd;

        if (panelPwd.length() < 32) {
            byte[] pwdBytes = panelPwd.getBytes("UTF-8");
            byte[] bytes1 = new byte[1];
            bytes1[0] = 0;
            byte[] panelIdBytes = panelId.getBytes("UTF-8");
            byte[] combinedBytes = new byte[pwdBytes.length + 1 + panelIdBytes.length];
            System.arraycopy(pwdBytes, 0, combinedBytes, 0, pwdBytes.length);
            System.arraycopy(bytes1, 0, combinedBytes, pwdBytes.length, 1);
            System.arraycopy(panelIdBytes, 0, combinedBytes, pwdBytes.length + 1, panelIdBytes.length);
            result = toHex(sha256(combinedBytes)).substring(0, 32);
        }

        return result;
    }


    /**
     * Records the event so that onMessage can suppress repeats, then passes its name, such as
     * panelData, to the listener.
     */
    private void publishEvent(Event event)
    {
        lastEvent = event;
        String eventString = event.toString();
        listener.onEvent(eventString);
    }


    /**
     * With encode set, the UTF-8 bytes go through PayloadEncoder and are wrapped in parentheses;
     * otherwise the text is sent as it is. It always returns true, and because it is static it
     * sends on the connection registered under the current counter value.
     */
    private static boolean sendMessage(String message, boolean encode) throws UnsupportedEncodingException {
        String callbackId = "_cordova_websocket_" + Integer.toString(connectionCounter);
        String packetData = null;
        if (encode) {
            packetData = "(" + PayloadEncoder.encode(message.getBytes("UTF-8")) + ")";
        } else
            packetData = message;

        com.zenvobex.websocket.WebSocket.sendMessage(callbackId, packetData);

        return true;
    }


    // static conversion routines
    public static byte[] singleByte(int value)
    {
        // Keeps only the low 8 bits; for example, 0x181 becomes 0x81.
        return new byte[] {(byte)value};
    }

    /**
     * The end index works out to len - 4, so the first 5 and last 4 characters are dropped; for
     * example, a 20-character reply yields characters 5 to 15.
     */
    private static String extractPayload(String message)
    {
        int len = message.length();
        String result = message.substring(5, len - 5 - 4 + 5);
        return result;
    }

    /**
     * Two lowercase hex digits per byte; negative bytes print as their unsigned value, so -1 gives
     * ff.
     */
    private static String toHex(final byte[] bytes) {

        final StringBuilder bld = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            bld.append(String.format("%02x", b));
        }
        return bld.toString();
    }

    /**
     * Returns the 32-byte SHA-256 digest of data.
     */
    private static byte[] sha256(final byte[] data) {
        MessageDigest instance = null;
        try {
            instance = java.security.MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        instance.reset();
        return instance.digest(data);
    }


    /**
     * Sends whatever the encryptor has queued and clears the queue only after a successful send,
     * so a failed send keeps the data for the next flush. An empty queue is just cleared and none
     * is returned.
     */
    private Errors flushPendingSend()
    {
        Errors st = Errors.none;
        int pendingSize = panelEncrypt.PendSendBufferLen();
        if (pendingSize > 0)
            st = sendLimited(panelEncrypt.PendSendBufferData(), pendingSize);

        if (st == Errors.none)
            panelEncrypt.PendSendBufferClear();

        lastError = st;
        return st;
    }

    /*
     * public extras
     */

    public final void loadSettings(JSONObject options)
    {
        // Keys are read in order. A missing key throws JSONException, which leaves that field and
        // all later ones unchanged. AppType and SaveAppPwd must be integers and the rest strings,
        // otherwise the cast throws ClassCastException, which is not caught.
        try {
            appUser = (String) options.get("AppUser");
            pushId = (String) options.get("PushId");
            deviceId = (String) options.get("DeviceId");
            appVersion = (String) options.get("AppVersion");
            appType = (Integer) options.get("AppType");
            osVersion = (String) options.get("OSVersion");
            osName = (String) options.get("OSName");
            networkType = (String) options.get("NetworkType");
            appLang = (String) options.get("AppLang");
            panelId = (String) options.get("PanelId");
            panelPwd = (String) options.get("PanelPwd");
            userCode = (String) options.get("UserCode");
            saveAppPwd = (Integer) options.get("SaveAppPwd");
            systemName = (String) options.get("SystemName");
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends a three-byte encrypted packet: a slash, frame type 1, then only the first byte of
     * commandData. It works only in STG_DATA_PANEL, and an empty commandData makes arraycopy
     * throw.
     */
    public final boolean sendCommand(byte[] commandData)
    {
        int messageType = '/';
        int frameType = 1;

        // send command to panel
        byte byteMessage[] = singleByte(messageType);
        byte byteMessageType[] = singleByte(frameType);
        byte buffer[] = new byte[1 + 1 + 1];
        System.arraycopy(byteMessage, 0, buffer, 0, 1);
        System.arraycopy(byteMessageType, 0, buffer, 1, 1);
        System.arraycopy(commandData, 0, buffer, 2, 1);
        boolean result = sendData(buffer);
        return result;
    }


    /**
     * Uses the same three-byte layout, led by a hyphen; finFrame sets the high bit of the type
     * byte, giving 0x81 instead of 0x01.
     */
    public final boolean sendFramedCommand(byte[] commandData, boolean finFrame)
    {
        int messageType = '-';
        int frameType = 1;
        if (finFrame)
            frameType |= 0x80;

        // send command to panel
        byte byteMessage[] = singleByte(messageType);
        byte byteMessageType[] = singleByte(frameType);
        byte buffer[] = new byte[1 + 1 + 1];
        System.arraycopy(byteMessage, 0, buffer, 0, 1);
        System.arraycopy(byteMessageType, 0, buffer, 1, 1);
        System.arraycopy(commandData, 0, buffer, 2, 1);
        boolean result = sendData(buffer);
        return result;
    }


    /**
     * Outside STG_DATA_PANEL returns false without sending. Otherwise it encrypts commandData with
     * output encoding on, flushes the queue when encryption returns 0, and returns whether
     * lastError ends as none.
     */
    public final boolean sendData(byte[] commandData)
    {
        Errors st = Errors.none;

        if (state != State.STG_DATA_PANEL) {
            lastError = st;
            st = Errors.notDataMode;
            return false;
        } else {
            panelEncrypt.SetOutputEncoding(true);

            int result = panelEncrypt.EncryptSendMessage(commandData, commandData.length);
            if (result == 0)
                st = flushPendingSend();

            lastError = st;
            return st == Errors.none;
        }
    }


    /**
     * Binary messages bypass the session logic and go to Utils.handleBinaryData as the buffer's
     * backing array.
     */
    @Override
    public final void onBinaryMessage(ByteBuffer bytes) {
       byte[] byteArray = bytes.array();
        Utils.handleBinaryData(byteArray);
    }


    /**
     * Reassembles fragmented messages: a TEXT or BINARY frame starts a new builder, continuation
     * frames are appended, and the final frame sends the whole payload to onBinaryMessage or,
     * decoded as UTF-8, to onMessage. Exceptions from either handler are swallowed here.
     */
    @Override
    public final void onFrame(Framedata frame)
    {
        try {
            if (frame.getOpcode() == Framedata.Opcode.TEXT || frame.getOpcode() == Framedata.Opcode.BINARY) {
                frameBuilder = FramedataImpl1.get(frame.getOpcode());
            }
            frameBuilder.append(frame);
            if (frame.isFin()) {
                ByteBuffer b = frameBuilder.getPayloadData();
                if (frameBuilder.getOpcode() == Framedata.Opcode.BINARY) {
                    onBinaryMessage(b);
                } else {
                    onMessage(new String(b.array(), "UTF-8"));
                }

                frameBuilder.getPayloadData().clear();
            }
        } catch (Exception ignored) {
        }
    }


}
