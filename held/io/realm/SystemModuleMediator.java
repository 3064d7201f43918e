/*
 * Maps Realm mediator calls for three model types, IpAddressInfo, AreaDomain and MulLanInfo, onto
 * their proxy classes. Every operation resolves the model class and tests it against the three
 * types in order. The matching proxy then does the work, and any other class ends in the exception
 * from getMissingProxyClassException. The class set, the schema map, the names and each dispatch
 * chain name the same three types and must change together. newInstance fills the shared BaseRealm
 * object context only for the length of one proxy construction.
 */
package io.realm;

import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.config.IpAddressInfo;
import com.videogo.pre.model.file.MulLanInfo;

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
class SystemModuleMediator extends RealmProxyMediator {

    /**
     * Set of the three served model classes, built in the static block below. It is exposed only
     * through the unmodifiable wrapper, so callers of getModelClasses cannot add or remove
     * classes.
     */
    private static final Set<Class<? extends RealmModel2>> systemModelClasses;
    static {
        Set<Class<? extends RealmModel2>> tempSystemModelClasses = new HashSet<>(3);
        tempSystemModelClasses.add(IpAddressInfo.class);
        tempSystemModelClasses.add(AreaDomain.class);
        tempSystemModelClasses.add(MulLanInfo.class);
        systemModelClasses = Collections.unmodifiableSet(tempSystemModelClasses);
    }

    /**
     * Creates a new three-entry map on each call. Every model class is keyed to the schema its
     * proxy expects, and the keys match systemModelClasses.
     */
    @Override
    public final Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> map = new HashMap<>(3);
        map.put(IpAddressInfo.class, com_videogo_pre_model_config_IpAddressInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(AreaDomain.class, com_videogo_pre_model_config_AreaDomainRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MulLanInfo.class, com_videogo_pre_model_file_MulLanInfoRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * checkClass is called before dispatch. The proxy of the matching type then builds the column
     * info from schemaInfo.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel2> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(IpAddressInfo.class)) {
            return com_videogo_pre_model_config_IpAddressInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AreaDomain.class)) {
            return com_videogo_pre_model_config_AreaDomainRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MulLanInfo.class)) {
            return com_videogo_pre_model_file_MulLanInfoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each branch returns a literal name; for example, MulLanInfo.class gives "MulLanInfo".
     * Classes outside the three throw.
     */
    @Override
    public final String getSimpleClassName(Class<? extends RealmModel2> clazz) {
        checkClass(clazz);

        if (clazz.equals(IpAddressInfo.class)) {
            return "IpAddressInfo";
        } else if (clazz.equals(AreaDomain.class)) {
            return "AreaDomain";
        } else if (clazz.equals(MulLanInfo.class)) {
            return "MulLanInfo";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Loads realm, row, column info, the default-value flag and the excluded fields into the
     * shared object context, then constructs the proxy for clazz. A realm that is not a BaseRealm
     * fails the cast before any proxy is built.
     */
    @Override
    public final <E extends RealmModel2> E newInstance(Class<E> clazz, Object realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) realm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(IpAddressInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_config_IpAddressInfoRealmProxy());
            } else if (clazz.equals(AreaDomain.class)) {
                return clazz.cast(new com_videogo_pre_model_config_AreaDomainRealmProxy());
            } else if (clazz.equals(MulLanInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_file_MulLanInfoRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally empties the context after success and after any exception alike,
            // so the next construction on it starts without these values.
            objectContext.clear();
        }
    }

    /**
     * The same unmodifiable instance is returned each time.
     */
    @Override
    public final Set<Class<? extends RealmModel2>> getModelClasses() {
        return systemModelClasses;
    }

    /**
     * Unlike the other methods here, this one resolves the class itself instead of calling
     * checkClass. It then looks up the realm schema's column info for that class and passes it,
     * along with update, the cache and flags, to the proxy's copyOrUpdate.
     */
    @Override
    public final <E extends RealmModel2> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel2, ManagedObject> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof ManagedObject) ? obj.getClass().getSuperclass() : obj.getClass());

        // A proxy object counts as the model class it extends; for example, a managed AreaDomain
        // resolves to AreaDomain. A plain object counts as its own class, and only exact matches
        // are accepted.
        if (clazz.equals(IpAddressInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_IpAddressInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_IpAddressInfoRealmProxy.IpAddressInfoColumnInfo) realm.schema.getColumnInfo(IpAddressInfo.class), (IpAddressInfo) obj, update, cache, flags));
        } else if (clazz.equals(AreaDomain.class)) {
            return clazz.cast(com_videogo_pre_model_config_AreaDomainRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_AreaDomainRealmProxy.AreaDomainColumnInfo) realm.schema.getColumnInfo(AreaDomain.class), (AreaDomain) obj, update, cache, flags));
        } else if (clazz.equals(MulLanInfo.class)) {
            return clazz.cast(com_videogo_pre_model_file_MulLanInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_file_MulLanInfoRealmProxy.MulLanInfoColumnInfo) realm.schema.getColumnInfo(MulLanInfo.class), (MulLanInfo) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Single-object insert. The caller's cache goes straight to the proxy, so repeated calls can
     * share one map.
     */
    @Override
    public final void insert(Realm realm, RealmModel2 object, Map<RealmModel2, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel2> clazz = (Class<RealmModel2>) ((object instanceof ManagedObject) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(IpAddressInfo.class)) {
            com_videogo_pre_model_config_IpAddressInfoRealmProxy.insert(realm, (IpAddressInfo) object, cache);
        } else if (clazz.equals(AreaDomain.class)) {
            com_videogo_pre_model_config_AreaDomainRealmProxy.insert(realm, (AreaDomain) object, cache);
        } else if (clazz.equals(MulLanInfo.class)) {
            com_videogo_pre_model_file_MulLanInfoRealmProxy.insert(realm, (MulLanInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The first element fixes the type for the whole collection. Nothing happens when the
     * collection is empty. One cache, sized to the collection, is used by both proxy calls.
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
            if (clazz.equals(IpAddressInfo.class)) {
                com_videogo_pre_model_config_IpAddressInfoRealmProxy.insert(realm, (IpAddressInfo) object, cache);
            } else if (clazz.equals(AreaDomain.class)) {
                com_videogo_pre_model_config_AreaDomainRealmProxy.insert(realm, (AreaDomain) object, cache);
            } else if (clazz.equals(MulLanInfo.class)) {
                com_videogo_pre_model_file_MulLanInfoRealmProxy.insert(realm, (MulLanInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only the remaining elements are still in the iterator. For example, five
            // IpAddressInfo objects yield one single insert above and four handled by the iterator
            // overload here.
            if (iterator.hasNext()) {
                // One or more elements are left to insert.

                if (clazz.equals(IpAddressInfo.class)) {
                    com_videogo_pre_model_config_IpAddressInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AreaDomain.class)) {
                    com_videogo_pre_model_config_AreaDomainRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MulLanInfo.class)) {
                    com_videogo_pre_model_file_MulLanInfoRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }


    /**
     * All three proxies take the object, maxDepth and the cache in the same form. The class is
     * read from the superclass without a ManagedObject check, so a proxy instance is expected
     * here.
     */
    @SuppressWarnings("RedundantCast")
    @Override
    public final <E extends RealmModel2> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel2, ManagedObject.CacheData<RealmModel2>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(IpAddressInfo.class)) {
            return clazz.cast(com_videogo_pre_model_config_IpAddressInfoRealmProxy.createDetachedCopy((IpAddressInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(AreaDomain.class)) {
            return clazz.cast(com_videogo_pre_model_config_AreaDomainRealmProxy.createDetachedCopy((AreaDomain) realmObject, maxDepth, cache));
        } else if (clazz.equals(MulLanInfo.class)) {
            return clazz.cast(com_videogo_pre_model_file_MulLanInfoRealmProxy.createDetachedCopy((MulLanInfo) realmObject, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true; no field or argument changes the answer.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
