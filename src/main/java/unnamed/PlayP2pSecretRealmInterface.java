package unnamed;

import com.ys.ysplayer.param.model.PlayP2pSecret;

/**
 * Declares realmGet$/realmSet$ accessor pairs for an area, a ticket, a long expireTime and a
 * nested PlayP2pSecret, mirroring AreaSecretRealmInterface.
 */
public interface PlayP2pSecretRealmInterface {
    String realmGet$area();

    long realmGet$expireTime();

    PlayP2pSecret realmGet$secret();

    String realmGet$ticket();

    void realmSet$area(String value);

    void realmSet$expireTime(long value);

    void realmSet$secret(PlayP2pSecret playP2pSecret);

    void realmSet$ticket(String value);
}
