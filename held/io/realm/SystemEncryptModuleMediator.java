/*
 * Routes Realm mediator operations for four model types, UserInfo, P2PSecret, P2PConfigInfo and
 * ServerInfo, to the matching proxy classes. Each method works out the model class of its argument
 * and compares it against the four types in turn. It then forwards to that type's proxy through a
 * static method or a constructor, and throws the exception from getMissingProxyClassException for
 * any other class. The class set, the schema map, the name strings and every dispatch chain list
 * the same four types, so a new model needs a branch in each of them. Instance creation borrows
 * the shared object context from BaseRealm and clears it in a finally block.
 */
package io.realm;

import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.pre.model.config.P2PSecret;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.pre.model.user.UserInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ColumnInfo;
import unnamed.ManagedObject;
import unnamed.RealmModel2;
import unnamed.Row;

@RealmModule
class SystemEncryptModuleMediator extends RealmProxyMediator {

    /**
     * Model classes this mediator serves, filled once in the static block. The set is wrapped
     * unmodifiable and the temporary set is not kept anywhere else, so the instance handed out by
     * getModelClasses cannot be changed.
     */
    private static final Set<Class<? extends RealmModel2>> encryptModelClasses;
    static {
        // The capacity of 4 matches the four classes added below.
        Set<Class<? extends RealmModel2>> tempEncryptModelClasses = new HashSet<>(4);
        tempEncryptModelClasses.add(UserInfo.class);
        tempEncryptModelClasses.add(P2PSecret.class);
        tempEncryptModelClasses.add(P2PConfigInfo.class);
        tempEncryptModelClasses.add(ServerInfo.class);
        encryptModelClasses = Collections.unmodifiableSet(tempEncryptModelClasses);
    }

    /**
     * Builds a new map on every call, pairing each model class with the schema its proxy expects.
     * The keys are the same four classes as encryptModelClasses.
     */
    @Override
    public final Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> map = new HashMap<>(4);
        map.put(UserInfo.class, com_videogo_pre_model_user_UserInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(P2PSecret.class, com_videogo_pre_model_config_P2PSecretRealmProxy.getExpectedObjectSchemaInfo());
        map.put(P2PConfigInfo.class, com_videogo_pre_model_config_P2PConfigInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ServerInfo.class, com_videogo_pre_model_config_ServerInfoRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Returns the column info that the proxy of clazz builds from schemaInfo. checkClass runs
     * before any branch, and a class outside the four falls through to the missing-proxy
     * exception.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel2> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            return com_videogo_pre_model_user_UserInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2PSecret.class)) {
            return com_videogo_pre_model_config_P2PSecretRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2PConfigInfo.class)) {
            return com_videogo_pre_model_config_P2PConfigInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ServerInfo.class)) {
            return com_videogo_pre_model_config_ServerInfoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed literal for each model class rather than reading the class's name; for
     * example, P2PSecret.class gives "P2PSecret". Any other class throws.
     */
    @Override
    public final String getSimpleClassName(Class<? extends RealmModel2> clazz) {
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            return "UserInfo";
        } else if (clazz.equals(P2PSecret.class)) {
            return "P2PSecret";
        } else if (clazz.equals(P2PConfigInfo.class)) {
            return "P2PConfigInfo";
        } else if (clazz.equals(ServerInfo.class)) {
            return "ServerInfo";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Constructs the proxy for clazz while the shared object context holds the given realm, row,
     * column info, default-value flag and excluded fields. realm must be a BaseRealm, or the cast
     * throws before any branch is reached.
     */
    @Override
    public final <E extends RealmModel2> E newInstance(Class<E> clazz, Object realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) realm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(UserInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_user_UserInfoRealmProxy());
            } else if (clazz.equals(P2PSecret.class)) {
                return clazz.cast(new com_videogo_pre_model_config_P2PSecretRealmProxy());
            } else if (clazz.equals(P2PConfigInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_config_P2PConfigInfoRealmProxy());
            } else if (clazz.equals(ServerInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_config_ServerInfoRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs whether construction returns or throws, so the row and realm set above never
            // stay in the shared context for a later call.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call, not a copy.
     */
    @Override
    public final Set<Class<? extends RealmModel2>> getModelClasses() {
        return encryptModelClasses;
    }

    /**
     * Passes obj to its proxy's copyOrUpdate, together with the column info that the realm's
     * schema holds for that class and the caller's cache. The proxy's result is cast back to E.
     */
    @Override
    public final <E extends RealmModel2> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel2, ManagedObject> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof ManagedObject) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example of the class resolution: a managed UserInfo proxy is a ManagedObject, so its
        // superclass UserInfo is used, while a plain new UserInfo() uses its own class. Branches
        // then test exact equality, so a non-proxy subclass of a model type reaches the exception.
        if (clazz.equals(UserInfo.class)) {
            return clazz.cast(com_videogo_pre_model_user_UserInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_user_UserInfoRealmProxy.UserInfoColumnInfo) realm.schema.getColumnInfo(UserInfo.class), (UserInfo) obj, cache, flags));
        } else if (clazz.equals(P2PSecret.class)) {
            return clazz.cast(com_videogo_pre_model_config_P2PSecretRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_P2PSecretRealmProxy.P2PSecretColumnInfo) realm.schema.getColumnInfo(P2PSecret.class), (P2PSecret) obj, cache, flags));
        } else if (clazz.equals(P2PConfigInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_P2PConfigInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_P2PConfigInfoRealmProxy.P2PConfigInfoColumnInfo) realm.schema.getColumnInfo(P2PConfigInfo.class), (P2PConfigInfo) obj, update, cache, flags));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_ServerInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_ServerInfoRealmProxy.ServerInfoColumnInfo) realm.schema.getColumnInfo(ServerInfo.class), (ServerInfo) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through its proxy's insert and shares the caller's object-to-Long cache
     * with it. Unlike createColumnInfo, this method does not call checkClass, so only the final
     * else catches an unknown class.
     */
    @Override
    public final void insert(Realm realm, RealmModel2 object, Map<RealmModel2, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>) ((object instanceof ManagedObject) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(UserInfo.class)) {
            com_videogo_pre_model_user_UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
        } else if (clazz.equals(P2PSecret.class)) {
            com_videogo_pre_model_config_P2PSecretRealmProxy.insert(realm, (P2PSecret) object, cache);
        } else if (clazz.equals(P2PConfigInfo.class)) {
            com_videogo_pre_model_config_P2PConfigInfoRealmProxy.insert(realm, (P2PConfigInfo) object, cache);
        } else if (clazz.equals(ServerInfo.class)) {
            com_videogo_pre_model_config_ServerInfoRealmProxy.insert(realm, (ServerInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection as the type of its first element. An empty collection returns
     * without touching the realm. The cache is sized to the collection and shared by both insert
     * calls below.
     */
    @Override
    public final void insert(Realm realm, Collection<? extends RealmModel2> objects) {
        Iterator<? extends RealmModel2> iterator = objects.iterator();
        RealmModel2 object;
        Map<RealmModel2, Long> cache = new HashMap<>(objects.size());

        if (iterator.hasNext()) {
            // access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>) ((object instanceof ManagedObject) ? object.getClass().getSuperclass() : object.getClass());
            // The type dispatch is done once; the remaining objects are assumed to be of the same type
            if (clazz.equals(UserInfo.class)) {
                com_videogo_pre_model_user_UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
            } else if (clazz.equals(P2PSecret.class)) {
                com_videogo_pre_model_config_P2PSecretRealmProxy.insert(realm, (P2PSecret) object, cache);
            } else if (clazz.equals(P2PConfigInfo.class)) {
                com_videogo_pre_model_config_P2PConfigInfoRealmProxy.insert(realm, (P2PConfigInfo) object, cache);
            } else if (clazz.equals(ServerInfo.class)) {
                com_videogo_pre_model_config_ServerInfoRealmProxy.insert(realm, (ServerInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The first element has already been taken from the iterator, so only the rest is
            // passed on. For example, with three ServerInfo objects, one goes through the single
            // insert above and two go through the iterator overload here.
            if (iterator.hasNext()) {
                // One or more elements are left to insert.

                if (clazz.equals(UserInfo.class)) {
                    com_videogo_pre_model_user_UserInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(P2PSecret.class)) {
                    com_videogo_pre_model_config_P2PSecretRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(P2PConfigInfo.class)) {
                    com_videogo_pre_model_config_P2PConfigInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ServerInfo.class)) {
                    com_videogo_pre_model_config_ServerInfoRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }


    /**
     * Forwards to the proxy's createDetachedCopy with maxDepth and the cache. The class is always
     * taken as the superclass, so realmObject is expected to be a proxy instance; a plain model
     * object resolves to its parent class instead of its own.
     */
    @SuppressWarnings("RedundantCast")
    @Override
    public final <E extends RealmModel2> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel2, ManagedObject.CacheData<RealmModel2>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(UserInfo.class)) {
            return clazz.cast(com_videogo_pre_model_user_UserInfoRealmProxy.createDetachedCopy((UserInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(P2PSecret.class)) {
            // The P2PSecret proxy takes an extra depth argument before maxDepth, passed here as 0.
            return clazz.cast(com_videogo_pre_model_config_P2PSecretRealmProxy.createDetachedCopy((P2PSecret) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(P2PConfigInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_P2PConfigInfoRealmProxy.createDetachedCopy((P2PConfigInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_ServerInfoRealmProxy.createDetachedCopy((ServerInfo) realmObject, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true on every call; nothing in this class affects it.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
