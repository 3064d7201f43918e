/*
 * One client step of a SASL exchange: answers a server challenge and tells whether the client
 * speaks first.
 */
package unnamed;

import com.videogo.security.sasl.SaslException;

public interface SaslClientStep {
    byte[] evaluateChallenge(byte[] challenge) throws SaslException;

    boolean hasInitialResponse();
}
