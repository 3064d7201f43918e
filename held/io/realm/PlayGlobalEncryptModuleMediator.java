/*
 * Routes Realm's per-class operations for three model classes, PlayP2pSecret, PlayNatType and
 * PlayP2pConfigInfo, to their matching RealmProxy classes. Most methods pick the target by
 * comparing the model class with equals in an if/else chain, and end in the exception from
 * getMissingProxyClassException for any other class. The only shared state is the static,
 * unmodifiable set of model classes, built once when the class loads. Methods that receive an
 * object instead of a class first recover its model class, taking the superclass when the object
 * is a ManagedObject proxy.
 */
package io.realm;

import com.ys.ysplayer.param.model.PlayNatType;
import com.ys.ysplayer.param.model.PlayP2pConfigInfo;
import com.ys.ysplayer.param.model.PlayP2pSecret;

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

/**
 * Realm 模块的代理中介，按模型类分派到对应的 RealmProxy 实现
 */
@RealmModule
@SuppressWarnings("all")
class PlayGlobalEncryptModuleMediator extends RealmProxyMediator {

    /**
     * Built once and wrapped unmodifiable, so getModelClasses can return this same instance
     * without callers being able to add or remove classes. Adding a model means updating this set
     * and every equals chain below together, or the new class reaches a final else and throws.
     */
    private static final Set<Class<? extends RealmModel2>> supportedModelClasses;
    static {
        // Initial capacity 3 matches the three classes added below.
        Set<Class<? extends RealmModel2>> modelClasses = new HashSet<Class< ? extends RealmModel2>>(3);

        modelClasses.add(PlayP2pSecret.class);
        modelClasses.add(PlayNatType.class);
        modelClasses.add(PlayP2pConfigInfo.class);
        supportedModelClasses = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public final Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, so a caller that changes the result does not affect
        // later calls; each entry holds the OsObjectSchemaInfo returned by that class's proxy.
        Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> infoMap = new HashMap<Class< ? extends RealmModel2>, OsObjectSchemaInfo>(3);
        infoMap.put(PlayP2pSecret.class, com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a());
        infoMap.put(PlayNatType.class, com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a());
        infoMap.put(PlayP2pConfigInfo.class, com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a());
        return infoMap;
    }

    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel2> clazz, OsSchemaInfo schemaInfo) {
        // The check runs before any proxy is touched; a class outside the three handled here
        // reaches the final else and throws rather than returning null.
        checkClass(clazz);

        if (clazz.equals(PlayP2pSecret.class)) {
            return com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a(schemaInfo);
        } else if (clazz.equals(PlayNatType.class)) {
            return com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a(schemaInfo);
        } else if (clazz.equals(PlayP2pConfigInfo.class)) {
            return com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a hard-coded name for each model class, e.g. PlayNatType.class gives "PlayNatType";
     * because the strings are literals, renaming a model class does not change what is returned
     * here.
     */
    @Override
    public final String a(Class<? extends RealmModel2> clazz) {
        checkClass(clazz);

        if (clazz.equals(PlayP2pSecret.class)) {
            return "PlayP2pSecret";
        } else if (clazz.equals(PlayNatType.class)) {
            return "PlayNatType";
        } else if (clazz.equals(PlayP2pConfigInfo.class)) {
            return "PlayP2pConfigInfo";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final <E extends RealmModel2> E newInstance(Class<E> clazz,
                                            Object baseRealm,
                                            Row row,
                                            ColumnInfo columnInfo,
                                            boolean acceptDefaultValue,
                                            List<String> excludeFields) {
        // The context from BaseRealm.f is filled with the realm, row, column info, default-value
        // flag and excluded fields before a proxy is built; the proxy constructors below take no
        // arguments, so this context is the only per-call input handed over here.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        try {
            objectContext.a((BaseRealm) baseRealm, row,
                    columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, so if it or the dispatch throws, the finally block
            // still runs objectContext.a() on the context that was just filled.
            checkClass(clazz);

            if (clazz.equals(PlayP2pSecret.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy());
            } else if (clazz.equals(PlayNatType.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayNatTypeRealmProxy());
            } else if (clazz.equals(PlayP2pConfigInfo.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.a();
        }
    }

    @Override
    public final Set<Class<? extends RealmModel2>> getModelClasses() {
        return supportedModelClasses;
    }

    /**
     * A managed proxy extends its model class, so a PlayNatType proxy resolves to
     * PlayNatType.class through getSuperclass, while a plain PlayNatType resolves to itself. Each
     * branch passes the realm, the value realm.g.c returns for that class (cast to the proxy's
     * nested a type), the object, the cache and the import flags to the proxy's static a, then
     * casts the result back to E.
     */
    @Override
    public final <E extends RealmModel2> E copyOrUpdate(Realm realm, E obj, boolean update,
                                            Map<RealmModel2, ManagedObject> cache,
                                            Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof ManagedObject)
                ? obj.getClass().getSuperclass()
                : obj.getClass());

        if (clazz.equals(PlayP2pSecret.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a) realm.g.c(PlayP2pSecret.class), (PlayP2pSecret) obj, cache, flags));
        } else if (clazz.equals(PlayNatType.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a) realm.g.c(PlayNatType.class), (PlayNatType) obj, update, cache, flags));
        } else if (clazz.equals(PlayP2pConfigInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a) realm.g.c(PlayP2pConfigInfo.class), (PlayP2pConfigInfo) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Resolves the model class the same way as copyOrUpdate, then hands the object and the
     * caller's cache to the proxy's single-object a; no update or import flags are involved.
     */
    @Override
    public final void insert(Realm realm, RealmModel2 object, Map<RealmModel2, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>)
                ((object instanceof ManagedObject) ? object.getClass().getSuperclass()
                        : object.getClass());

        if (clazz.equals(PlayP2pSecret.class)) {
            com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a(realm, (PlayP2pSecret) object, cache);
        } else if (clazz.equals(PlayNatType.class)) {
            com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a(realm, (PlayNatType) object, cache);
        } else if (clazz.equals(PlayP2pConfigInfo.class)) {
            com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a(realm, (PlayP2pConfigInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final void insert(Realm realm, Collection<? extends RealmModel2> objects) {
        Iterator<? extends RealmModel2> iterator = objects.iterator();
        RealmModel2 object;
        // Sized to the collection so that one map is shared by every element; an empty collection
        // skips the whole block and returns without touching any proxy.
        Map<RealmModel2, Long> cache = new HashMap<RealmModel2, Long>(objects.size());
        // A null first element fails the instanceof test, and the following getClass call then
        // throws NullPointerException before anything is inserted.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original model type
            @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>)
                    ((object instanceof ManagedObject) ? object.getClass().getSuperclass()
                            : object.getClass());

            if (clazz.equals(PlayP2pSecret.class)) {
                com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a(realm, (PlayP2pSecret) object, cache);
            } else if (clazz.equals(PlayNatType.class)) {
                com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a(realm, (PlayNatType) object, cache);
            } else if (clazz.equals(PlayP2pConfigInfo.class)) {
                com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a(realm, (PlayP2pConfigInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // For a list of three PlayNatType objects, the first goes through the single-object
            // PlayNatTypeRealmProxy.a, and the iterator, now at the second element, is passed to
            // the iterator overload for the other two, with the same cache. A one-element
            // collection stops after the first call.
            if (iterator.hasNext()) {
                // the remaining elements are routed by the clazz of the first element
                if (clazz.equals(PlayP2pSecret.class)) {
                    com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(PlayNatType.class)) {
                    com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(PlayP2pConfigInfo.class)) {
                    com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Resolves the class from the superclass alone, with no ManagedObject check, and passes
     * maxDepth and the CacheData map on to the proxy. The PlayP2pSecret call also gets a literal 0
     * ahead of maxDepth, unlike the other two.
     */
    @Override
    public final <E extends RealmModel2> E createDetachedCopy(E realmObject, int maxDepth,
                                                   Map<RealmModel2, ManagedObject.CacheData<RealmModel2>> cache) {
        // realmObject is a generated proxy, so its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(PlayP2pSecret.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pSecretRealmProxy.a((PlayP2pSecret) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PlayNatType.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayNatTypeRealmProxy.a((PlayNatType) realmObject, maxDepth, cache));
        } else if (clazz.equals(PlayP2pConfigInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pConfigInfoRealmProxy.a((PlayP2pConfigInfo) realmObject, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns the constant true; no field or argument affects it.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
