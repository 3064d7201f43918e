/*
 * Routes Realm's per-class operations for four model classes, PlayP2pInfo, PlayTokenInfo,
 * PlayP2pInfoGroup and PlayVtduInfo, to their matching RealmProxy classes. Each class-specific
 * method walks an equals chain over these four in the same order and throws the exception from
 * getMissingProxyClassException when nothing matches. Shared state is limited to a static,
 * unmodifiable set of the four classes, filled when the class loads. Object-based methods derive
 * the model class from the object, using the superclass for ManagedObject proxies, so proxies and
 * plain model instances end in the same branch.
 */
package io.realm;

import com.ys.ysplayer.param.model.PlayP2pInfo;
import com.ys.ysplayer.param.model.PlayP2pInfoGroup;
import com.ys.ysplayer.param.model.PlayTokenInfo;
import com.ys.ysplayer.param.model.PlayVtduInfo;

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
class PlayUserEncryptModuleMediator extends RealmProxyMediator {

    /**
     * The set is fixed after class loading and returned as-is by getModelClasses; any model added
     * here also needs a branch in every chain below, or calls for it fall through to the throwing
     * else.
     */
    private static final Set<Class<? extends RealmModel2>> supportedModelClasses;
    static {
        // Capacity 4 matches the four model classes added right after.
        Set<Class<? extends RealmModel2>> modelClasses = new HashSet<Class< ? extends RealmModel2>>(4);

        modelClasses.add(PlayP2pInfo.class);
        modelClasses.add(PlayTokenInfo.class);
        modelClasses.add(PlayP2pInfoGroup.class);
        modelClasses.add(PlayVtduInfo.class);
        supportedModelClasses = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public final Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Each call builds and returns its own map with four entries, one OsObjectSchemaInfo per
        // model class, taken from that class's proxy.
        Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> infoMap = new HashMap<Class< ? extends RealmModel2>, OsObjectSchemaInfo>(4);
        infoMap.put(PlayP2pInfo.class, com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a());
        infoMap.put(PlayTokenInfo.class, com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a());
        infoMap.put(PlayP2pInfoGroup.class, com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a());
        infoMap.put(PlayVtduInfo.class, com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a());
        return infoMap;
    }

    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel2> clazz, OsSchemaInfo schemaInfo) {
        // The class is checked first; if it is none of the four, the chain ends in an exception
        // instead of returning a null ColumnInfo.
        checkClass(clazz);

        if (clazz.equals(PlayP2pInfo.class)) {
            return com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(PlayTokenInfo.class)) {
            return com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(PlayP2pInfoGroup.class)) {
            return com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a(schemaInfo);
        } else if (clazz.equals(PlayVtduInfo.class)) {
            return com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Gives a fixed name per model class, e.g. PlayVtduInfo.class yields "PlayVtduInfo"; the names
     * are string literals, so they stay the same even if a class is renamed.
     */
    @Override
    public final String a(Class<? extends RealmModel2> clazz) {
        checkClass(clazz);

        if (clazz.equals(PlayP2pInfo.class)) {
            return "PlayP2pInfo";
        } else if (clazz.equals(PlayTokenInfo.class)) {
            return "PlayTokenInfo";
        } else if (clazz.equals(PlayP2pInfoGroup.class)) {
            return "PlayP2pInfoGroup";
        } else if (clazz.equals(PlayVtduInfo.class)) {
            return "PlayVtduInfo";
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
        // The context from BaseRealm.f receives the realm, row, column info, default-value flag
        // and excluded-field list before any proxy exists; the no-argument proxy constructors get
        // nothing else from this method.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        try {
            objectContext.a((BaseRealm) baseRealm, row,
                    columnInfo, acceptDefaultValue, excludeFields);
            // Because checkClass and the dispatch both run inside the try, any exception they
            // throw still leads to objectContext.a() in the finally block.
            checkClass(clazz);

            if (clazz.equals(PlayP2pInfo.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy());
            } else if (clazz.equals(PlayTokenInfo.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy());
            } else if (clazz.equals(PlayP2pInfoGroup.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy());
            } else if (clazz.equals(PlayVtduInfo.class)) {
                return clazz.cast(new com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on both a normal return and an exception, so every call that filled the context
            // above also reaches this call.
            objectContext.a();
        }
    }

    @Override
    public final Set<Class<? extends RealmModel2>> getModelClasses() {
        return supportedModelClasses;
    }

    /**
     * Example: a PlayTokenInfo proxy is a ManagedObject whose superclass is PlayTokenInfo, so it
     * lands in the PlayTokenInfo branch, exactly as a plain PlayTokenInfo does. Every branch hands
     * the realm, the value realm.g.c gives for the class (cast to the proxy's nested a type), the
     * object, the cache and the flags to the proxy's static a, and casts the result to E.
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

        // Unlike the other three branches, this PlayP2pInfo call receives no update argument.
        if (clazz.equals(PlayP2pInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a) realm.g.c(PlayP2pInfo.class), (PlayP2pInfo) obj, cache, flags));
        } else if (clazz.equals(PlayTokenInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a) realm.g.c(PlayTokenInfo.class), (PlayTokenInfo) obj, update, cache, flags));
        } else if (clazz.equals(PlayP2pInfoGroup.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a) realm.g.c(PlayP2pInfoGroup.class), (PlayP2pInfoGroup) obj, update, cache, flags));
        } else if (clazz.equals(PlayVtduInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a(realm, (com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a) realm.g.c(PlayVtduInfo.class), (PlayVtduInfo) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Class lookup matches copyOrUpdate, but only the realm, the object and the caller's
     * RealmModel2-to-Long map go to the proxy; there is no return value.
     */
    @Override
    public final void insert(Realm realm, RealmModel2 object, Map<RealmModel2, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>)
                ((object instanceof ManagedObject) ? object.getClass().getSuperclass()
                        : object.getClass());

        if (clazz.equals(PlayP2pInfo.class)) {
            com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a(realm, (PlayP2pInfo) object, cache);
        } else if (clazz.equals(PlayTokenInfo.class)) {
            com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a(realm, (PlayTokenInfo) object, cache);
        } else if (clazz.equals(PlayP2pInfoGroup.class)) {
            com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a(realm, (PlayP2pInfoGroup) object, cache);
        } else if (clazz.equals(PlayVtduInfo.class)) {
            com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a(realm, (PlayVtduInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final void insert(Realm realm, Collection<? extends RealmModel2> objects) {
        Iterator<? extends RealmModel2> iterator = objects.iterator();
        RealmModel2 object;
        // One cache, sized to the collection, is shared across all elements. When the collection
        // is empty the if below is skipped and the method returns having inserted nothing.
        Map<RealmModel2, Long> cache = new HashMap<RealmModel2, Long>(objects.size());
        // A null first element is not a ManagedObject, so the getClass call below throws
        // NullPointerException before any proxy is called.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original model type
            @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>)
                    ((object instanceof ManagedObject) ? object.getClass().getSuperclass()
                            : object.getClass());

            // The first element goes through the same single-object call used by the other insert
            // overload; if its class is unknown, the method throws here with nothing inserted.
            if (clazz.equals(PlayP2pInfo.class)) {
                com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a(realm, (PlayP2pInfo) object, cache);
            } else if (clazz.equals(PlayTokenInfo.class)) {
                com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a(realm, (PlayTokenInfo) object, cache);
            } else if (clazz.equals(PlayP2pInfoGroup.class)) {
                com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a(realm, (PlayP2pInfoGroup) object, cache);
            } else if (clazz.equals(PlayVtduInfo.class)) {
                com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a(realm, (PlayVtduInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Example: with four PlayVtduInfo objects, the first is inserted above, and the
            // iterator, now at the second element, goes to PlayVtduInfoRealmProxy's iterator
            // overload for the other three. Each branch returns at once, so only one proxy sees
            // the rest of the collection.
            if (iterator.hasNext()) {
                // the remaining elements are routed by the clazz of the first element
                if (clazz.equals(PlayP2pInfo.class)) {
                    com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(PlayTokenInfo.class)) {
                    com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(PlayP2pInfoGroup.class)) {
                    com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(PlayVtduInfo.class)) {
                    com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Only the superclass is checked, so the object is expected to be a proxy. maxDepth and the
     * CacheData map pass through unchanged; the PlayP2pInfo branch alone also gets a literal 0
     * before maxDepth.
     */
    @Override
    public final <E extends RealmModel2> E createDetachedCopy(E realmObject, int maxDepth,
                                                   Map<RealmModel2, ManagedObject.CacheData<RealmModel2>> cache) {
        // realmObject is a generated proxy, so its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(PlayP2pInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pInfoRealmProxy.a((PlayP2pInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PlayTokenInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayTokenInfoRealmProxy.a((PlayTokenInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(PlayP2pInfoGroup.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayP2pInfoGroupRealmProxy.a((PlayP2pInfoGroup) realmObject, maxDepth, cache));
        } else if (clazz.equals(PlayVtduInfo.class)) {
            return clazz.cast(com_ys_ysplayer_param_model_PlayVtduInfoRealmProxy.a((PlayVtduInfo) realmObject, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed true on every call.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
