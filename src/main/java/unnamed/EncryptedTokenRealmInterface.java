/*
 * Declares the same four accessor pairs as EncryptedDataRealmInterface: string data, long
 * expireTime, int saltIndex and int version.
 */
package unnamed;

public interface EncryptedTokenRealmInterface {
    String realmGet$data();

    long realmGet$expireTime();

    int realmGet$saltIndex();

    int realmGet$version();

    void realmSet$data(String value);

    void realmSet$expireTime(long value);

    void realmSet$saltIndex(int value);

    void realmSet$version(int value);
}
