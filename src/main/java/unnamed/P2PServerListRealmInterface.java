package unnamed;

import com.videogo.pre.model.device.P2PServerInfo;

import io.realm.RealmList;

/**
 * Declares realmGet$/realmSet$ accessor pairs linking a device serial to a RealmList of
 * P2PServerInfo entries.
 */
public interface P2PServerListRealmInterface {
    String realmGet$deviceSerial();

    RealmList<P2PServerInfo> realmGet$serverInfos();

    void realmSet$deviceSerial(String value);

    void realmSet$serverInfos(RealmList<P2PServerInfo> realmList);
}
