/*
 * Declares realmGet$/realmSet$ accessor pairs for an area, a ticket, a long expire time and a
 * nested P2PSecret object.
 */
package unnamed;

import com.videogo.pre.model.config.P2PSecret;

public interface AreaSecretRealmInterface {
    String realmGet$area();

    long realmGet$expireTime();

    P2PSecret realmGet$secret();

    String realmGet$ticket();

    void realmSet$area(String value);

    void realmSet$expireTime(long value);

    void realmSet$secret(P2PSecret p2pSecret);

    void realmSet$ticket(String value);
}
