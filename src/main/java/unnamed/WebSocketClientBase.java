package unnamed;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * A WebSocket client (Java-WebSocket's WebSocketClient underneath) whose events reach the subclass
 * as onOpen(), onMessage(text), onBinaryMessage(bytes), onFrame(frame) and onClose(code). The
 * subclass gives the socket to use (connectionSocket, e.g. a TLS socket, before the client runs) and
 * starts the client on its own thread (clientThread = new Thread(this)); engine is the connection,
 * for sending.
 * <p>
 * The server address is the one the subclass names unless the setting {@value #ADDRESS_SETTING} (a
 * system property, e.g. -Devbeza.cloud=ws://127.0.0.1:8443) gives another. A plain ws:// address is
 * dialled on a plain socket, not through connectionSocket (a TLS socket for the wss:// address).
 */
public abstract class WebSocketClientBase implements Runnable {

    /** The connection (handshake, frames, send queue). */
    public WebSocketImpl engine;
    /** The socket to connect through; null for a plain one. Set once, before the client runs. */
    protected Socket connectionSocket;
    /** The thread running this client, once started. */
    protected Thread clientThread;

    /** The setting (system property) that points the client at another server than the one the code names. */
    public static final String ADDRESS_SETTING = "evbeza.cloud";

    private final WebSocketClient client;
    private final URI address;

    protected WebSocketClientBase(URI serverUri, Boolean secure) {
        String setting = System.getProperty(ADDRESS_SETTING);
        address = setting == null || setting.isEmpty() ? serverUri : URI.create(setting);
        client = new WebSocketClient(address, new Draft_17()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                try {
                    WebSocketClientBase.this.onOpen();
                } catch (UnsupportedEncodingException e) {
                    Logger2.error("WebSocketClientBase", "onOpen: " + e);
                }
            }

            @Override
            public void onMessage(String message) {
                try {
                    WebSocketClientBase.this.onMessage(message);
                } catch (UnsupportedEncodingException e) {
                    Logger2.error("WebSocketClientBase", "onMessage: " + e);
                }
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                onBinaryMessage(bytes);
            }

            @Override
            public void onFragment(Framedata frame) {
                onFrame(frame);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                WebSocketClientBase.this.onClose(code);
            }

            @Override
            public void onError(Exception ex) {
                Logger2.error("WebSocketClientBase", "error: " + ex);
            }
        };
        engine = (WebSocketImpl) client.getConnection();
    }

    /** Connects (through connectionSocket when given), shakes hands and reads until the connection closes. */
    @Override
    public void run() {
        if (connectionSocket != null && !"ws".equals(address.getScheme())) {
            client.setSocket(connectionSocket);
        }
        client.run();
    }

    /** Closes the connection (normal closure). */
    public void close() {
        client.close();
    }

    public abstract void onOpen() throws UnsupportedEncodingException;

    public abstract void onMessage(String message) throws UnsupportedEncodingException;

    public abstract void onBinaryMessage(ByteBuffer bytes);

    public abstract void onFrame(Framedata frame);

    public abstract void onClose(int code);
}
