/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.internal.RealmObjectProxy, the interface of Realm's
 * generated managed subclasses of the models. The in-memory store makes no such subclasses (its
 * stored objects are plain model instances), so no object implements it here; model constructors
 * still test for it, as Realm's bytecode transformer wrote them.
 */
package io.realm.internal;

/**
 * Lacks realmGet$proxyState(), which Realm's interface also declares.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
