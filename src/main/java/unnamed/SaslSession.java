/*
 * Adds a mechanism name, a completion flag and a disposal that may throw SaslException to the
 * exchange steps of SaslClientStep.
 */
package unnamed;

import com.videogo.security.sasl.SaslException;

/**
 * The client side of one SASL exchange (as javax.security.sasl.SaslClient), made by a
 * SaslMechanismFactory.
 */
public interface SaslSession extends SaslClientStep {

    String getMechanismName();

    boolean isComplete();

    void dispose() throws SaslException;
}
