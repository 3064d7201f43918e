/*
 * Stand-in for Realm Java 5.x-7.x (io.realm:realm-android-library): the served library's native
 * store cannot load on a JVM. Marker interface of the model classes, as in Realm.
 */
package io.realm;

public interface RealmModel {
}
