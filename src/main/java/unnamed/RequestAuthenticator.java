package unnamed;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

/**
 * An Authenticator that can also sign a request before it is sent (from what an earlier challenge
 * taught it), so the server need not challenge it again. Returns null when it has nothing to add.
 */
public interface RequestAuthenticator extends Authenticator {
    /**
     * Takes the outgoing request rather than a challenge response, unlike authenticate, which
     * OkHttp calls after a 401 or 407.
     */
    Request authenticateRequest(Route route, Request request) throws IOException;
}
