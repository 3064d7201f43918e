/*
 * Creates SASL client sessions and names the mechanisms it supports.
 */
package unnamed;

import com.videogo.security.sasl.SaslException;

public interface SaslMechanismFactory {
    SaslSession createClient() throws SaslException;

    String[] getMechanismNames();
}
