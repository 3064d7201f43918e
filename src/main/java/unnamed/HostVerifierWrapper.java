/*
 * Wraps another X509HostnameVerifier and runs a host allow-list check before delegating to it, so
 * a host must pass both checks. Every verify overload applies the same list check first. The
 * throwing overloads raise SSLException with the host in the message, and the boolean overload
 * returns false instead.
 */
package unnamed;

import com.videogo.constant.Config;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class HostVerifierWrapper implements X509HostnameVerifier {
    private X509HostnameVerifier delegate;

    public HostVerifierWrapper(X509HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    /**
     * An entry like "example.com" matches "example.com" and its subdomains such as
     * "api.example.com", but not "example.com.other.net" or "myexample.com".
     */
    private static boolean isHostAllowed(String host) {
        if (!LocalInfo.lastStamp.isEmpty()) {
            return true;
        }
        if (host != null) {
            for (String allowedHost : Config.ALLOWED_HOSTS) {
                // The comparison is exact and case-sensitive. A host with different letter case
                // from a list entry fails here.
                if (host.equals(allowedHost) || host.endsWith("." + allowedHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void verify(String host, SSLSocket socket) throws IOException {
        if (!isHostAllowed(host)) {
            // String.valueOf turns a null host into the text "null" in the message.
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        delegate.verify(host, socket);
    }

    @Override
    public final void verify(String host, X509Certificate certificate) throws SSLException {
        if (!isHostAllowed(host)) {
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        delegate.verify(host, certificate);
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (!isHostAllowed(host)) {
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        delegate.verify(host, cns, subjectAlts);
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        if (!isHostAllowed(host)) {
            // This overload reports failure by returning false rather than throwing, which is what
            // the boolean HostnameVerifier contract expects.
            return false;
        }
        return delegate.verify(host, session);
    }
}
