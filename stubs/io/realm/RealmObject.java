/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.RealmObject's static helpers for models that implement
 * RealmModel.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes a stored object from its Realm; the Realm must be in a write transaction.
     *
     * @throws IllegalArgumentException the object is not stored in a Realm
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = RealmStore.ownerOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(object);
    }

    /** Whether the object is one stored in a Realm (rather than a detached copy). */
    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.ownerOf(object) != null;
    }
}
