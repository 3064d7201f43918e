/*
 * Routes each schema, column-info, naming, instantiation, copy and detachment request for a fixed
 * set of 26 model classes to the proxy class that serves that model. Each dispatch method tests
 * the incoming Class against the same 26 candidates in the same order and throws
 * getMissingProxyClassException for anything else. The static modelClasses set, the schema map and
 * every if/else chain therefore list the same classes, and adding a model means editing all of
 * them. Objects are classified by their own class, or by their superclass when they implement
 * ManagedObject, and the test is exact equality, so a subclass of a model matches nothing. Within
 * this class, only newInstance touches shared state: it loads BaseRealm's object context before
 * building a proxy and clears it afterwards.
 */
package io.realm;

import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.camera.CameraInfo;
import com.videogo.pre.model.camera.ChannelInfo;
import com.videogo.pre.model.camera.VideoQualityInfo;
import com.videogo.pre.model.camera.VtmInfo;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.DeviceInfo;
import com.videogo.pre.model.device.DeviceSwitchStatus;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.pre.model.device.filter.AlarmNodisturbInfo;
import com.videogo.pre.model.device.filter.CloudInfo;
import com.videogo.pre.model.device.filter.DeviceConnectionInfo1;
import com.videogo.pre.model.device.filter.DeviceHiddnsInfo;
import com.videogo.pre.model.device.filter.DeviceStatusExtInfo;
import com.videogo.pre.model.device.filter.DeviceStatusInfo;
import com.videogo.pre.model.device.filter.DeviceWifiInfo;
import com.videogo.pre.model.device.filter.KmsInfo;
import com.videogo.pre.model.device.filter.P2pInfo1;
import com.videogo.pre.model.device.filter.SwitchStatusInfo;
import com.videogo.pre.model.device.filter.TtsInfo;
import com.videogo.pre.model.device.filter.timeplan.TimePlan;
import com.videogo.pre.model.device.filter.timeplan.TimePlanInfo;
import com.videogo.pre.model.device.filter.timeplan.WeekPlan;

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
 * Mediator for one module's model classes. It has no instance fields, so the only state it relies
 * on is the static modelClasses set and, during newInstance, BaseRealm's object context. No two
 * branches in any chain test the same class, so branch order changes only how many comparisons
 * run, never which proxy is picked.
 */
@RealmModule
class UserModuleMediator extends RealmProxyMediator {
    /**
     * Registry of the 26 model types this module serves. It is built once when the class loads and
     * returned as is by getModelClasses. It is the list callers see, while the dispatch chains
     * below hold a separate copy of the same list that must be kept in step with it.
     */
    private static final Set<Class<? extends RealmModel2>> modelClasses;
    static {
        // The initial capacity of 26 equals the number of adds below. With HashSet's default load
        // factor of 0.75, the table rounds up to 32 buckets with a threshold of 24, so the 25th
        // add triggers one resize to 64. That costs only time during class loading.
        Set<Class<? extends RealmModel2>> set = new HashSet<Class<? extends RealmModel2>>(26);
        // Insertion order here has no effect on iteration order, because HashSet orders entries by
        // hash. Callers of getModelClasses should not rely on DeviceConnectionInfo coming first.
        set.add(DeviceConnectionInfo.class);
        set.add(TimePlanInfo.class);
        set.add(TtsInfo.class);
        set.add(DeviceStatusInfo.class);
        // TimePlan, TimePlanInfo and WeekPlan all come from the timeplan package. TimePlan and
        // WeekPlan take the special argument shapes in copyOrUpdate and createDetachedCopy, while
        // TimePlanInfo takes the common ones.
        set.add(TimePlan.class);
        // GrayConfig is the only class taken from the config package. The rest come from the
        // camera, device, device.filter and device.filter.timeplan packages, yet all share this
        // one flat set.
        set.add(GrayConfig.class);
        set.add(P2pInfo1.class);
        set.add(AlarmNodisturbInfo.class);
        set.add(CameraInfo.class);
        set.add(CameraConnectionInfo.class);
        set.add(DeviceWifiInfo.class);
        set.add(VideoQualityInfo.class);
        set.add(DeviceInfo.class);
        set.add(P2PServerInfo.class);
        set.add(ChannelInfo.class);
        set.add(SwitchStatusInfo.class);
        set.add(P2PInfo.class);
        set.add(CloudInfo.class);
        set.add(WeekPlan.class);
        set.add(KmsInfo.class);
        set.add(DeviceSwitchStatus.class);
        set.add(DeviceStatusExtInfo.class);
        set.add(EZStreamDeviceInfo.class);
        set.add(DeviceConnectionInfo1.class);
        set.add(VtmInfo.class);
        // To add a model class, add it here, to getExpectedObjectSchemaInfoMap, and to each
        // if/else chain below. If one of these is missed, that method throws
        // getMissingProxyClassException for the new class while the others accept it.
        set.add(DeviceHiddnsInfo.class);
        // Wrapping the set in an unmodifiable view lets getModelClasses hand the same instance to
        // every caller, since any add or remove through the view throws
        // UnsupportedOperationException. The backing set is a local that goes out of scope after
        // this block, so the registered classes cannot change after class loading.
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a fresh HashMap on each call, pairing each model class with the schema description
     * returned by its proxy's static getExpectedObjectSchemaInfo. Nothing is cached, so each call
     * repeats all 26 proxy calls. The caller gets its own map and may change it without affecting
     * later calls.
     */
    @Override
    public final Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Uses the same capacity of 26, with the same single resize as the set above. The keys put
        // here mirror modelClasses one for one.
        Map<Class<? extends RealmModel2>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel2>, OsObjectSchemaInfo>(26);
        // The key is the model class, but the value comes from a separately named proxy class. A
        // mismatched pair would attach one model's expected schema to another model without any
        // compile error. The proxy's name spells out the model's package and simple name, which is
        // the thing to check when editing.
        map.put(DeviceConnectionInfo.class, com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TimePlanInfo.class, com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TtsInfo.class, com_videogo_pre_model_device_filter_TtsInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceStatusInfo.class, com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TimePlan.class, com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.getExpectedObjectSchemaInfo());
        map.put(GrayConfig.class, com_videogo_pre_model_config_GrayConfigRealmProxy.getExpectedObjectSchemaInfo());
        map.put(P2pInfo1.class, com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.getExpectedObjectSchemaInfo());
        map.put(AlarmNodisturbInfo.class, com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CameraInfo.class, com_videogo_pre_model_camera_CameraInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CameraConnectionInfo.class, com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceWifiInfo.class, com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(VideoQualityInfo.class, com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceInfo.class, com_videogo_pre_model_device_DeviceInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(P2PServerInfo.class, com_videogo_pre_model_device_P2PServerInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ChannelInfo.class, com_videogo_pre_model_camera_ChannelInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(SwitchStatusInfo.class, com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(P2PInfo.class, com_videogo_pre_model_device_P2PInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CloudInfo.class, com_videogo_pre_model_device_filter_CloudInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WeekPlan.class, com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.getExpectedObjectSchemaInfo());
        map.put(KmsInfo.class, com_videogo_pre_model_device_filter_KmsInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceSwitchStatus.class, com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceStatusExtInfo.class, com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(EZStreamDeviceInfo.class, com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceConnectionInfo1.class, com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.getExpectedObjectSchemaInfo());
        map.put(VtmInfo.class, com_videogo_pre_model_camera_VtmInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeviceHiddnsInfo.class, com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.getExpectedObjectSchemaInfo());
        // The map holds exactly 26 entries, because every key put above is distinct and none is
        // overwritten.
        return map;
    }

    /**
     * Returns the column description for one model class by passing schemaInfo unchanged to the
     * matching proxy's static createColumnInfo. copyOrUpdate later casts the value from
     * realm.schema.getColumnInfo to each proxy's nested ColumnInfo type, so for any class the two
     * must agree or a ClassCastException follows there.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel2> clazz, OsSchemaInfo schemaInfo) {
        // Validation runs before any branch, so a class that checkClass rejects never reaches the
        // chain. A class that passes the check but has no branch still ends at the final throw.
        checkClass(clazz);
        // The test is exact equals, not isAssignableFrom, so a subclass of a model class falls
        // through every branch to the throw.
        if (clazz.equals(DeviceConnectionInfo.class)) {
            return com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TimePlanInfo.class)) {
            return com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TtsInfo.class)) {
            return com_videogo_pre_model_device_filter_TtsInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceStatusInfo.class)) {
            return com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TimePlan.class)) {
            return com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GrayConfig.class)) {
            return com_videogo_pre_model_config_GrayConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2pInfo1.class)) {
            return com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AlarmNodisturbInfo.class)) {
            return com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CameraInfo.class)) {
            return com_videogo_pre_model_camera_CameraInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CameraConnectionInfo.class)) {
            return com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceWifiInfo.class)) {
            return com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VideoQualityInfo.class)) {
            return com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceInfo.class)) {
            return com_videogo_pre_model_device_DeviceInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2PServerInfo.class)) {
            return com_videogo_pre_model_device_P2PServerInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChannelInfo.class)) {
            return com_videogo_pre_model_camera_ChannelInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SwitchStatusInfo.class)) {
            return com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2PInfo.class)) {
            return com_videogo_pre_model_device_P2PInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CloudInfo.class)) {
            return com_videogo_pre_model_device_filter_CloudInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WeekPlan.class)) {
            return com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(KmsInfo.class)) {
            return com_videogo_pre_model_device_filter_KmsInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceSwitchStatus.class)) {
            return com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceStatusExtInfo.class)) {
            return com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EZStreamDeviceInfo.class)) {
            return com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceConnectionInfo1.class)) {
            return com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VtmInfo.class)) {
            return com_videogo_pre_model_camera_VtmInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceHiddnsInfo.class)) {
            return com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the 26 listed. The exception object comes from the
            // base mediator and is thrown here, so this method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to a fixed string equal to its simple name; for example,
     * TimePlanInfo.class gives "TimePlanInfo". The strings are literals, not taken from
     * getSimpleName, so renaming a model class leaves its string unchanged unless this branch is
     * edited as well.
     */
    @Override
    public final String a(Class<? extends RealmModel2> clazz) {
        // Same pre-check as in createColumnInfo. An unknown class that passes it still reaches
        // getMissingProxyClassException instead of getting a name.
        checkClass(clazz);
        if (clazz.equals(DeviceConnectionInfo.class)) {
            return "DeviceConnectionInfo";
        } else if (clazz.equals(TimePlanInfo.class)) {
            return "TimePlanInfo";
        } else if (clazz.equals(TtsInfo.class)) {
            return "TtsInfo";
        } else if (clazz.equals(DeviceStatusInfo.class)) {
            return "DeviceStatusInfo";
        } else if (clazz.equals(TimePlan.class)) {
            return "TimePlan";
        } else if (clazz.equals(GrayConfig.class)) {
            return "GrayConfig";
        } else if (clazz.equals(P2pInfo1.class)) {
            return "P2pInfo1";
        } else if (clazz.equals(AlarmNodisturbInfo.class)) {
            return "AlarmNodisturbInfo";
        } else if (clazz.equals(CameraInfo.class)) {
            return "CameraInfo";
        } else if (clazz.equals(CameraConnectionInfo.class)) {
            return "CameraConnectionInfo";
        } else if (clazz.equals(DeviceWifiInfo.class)) {
            return "DeviceWifiInfo";
        } else if (clazz.equals(VideoQualityInfo.class)) {
            return "VideoQualityInfo";
        } else if (clazz.equals(DeviceInfo.class)) {
            return "DeviceInfo";
        } else if (clazz.equals(P2PServerInfo.class)) {
            return "P2PServerInfo";
        } else if (clazz.equals(ChannelInfo.class)) {
            return "ChannelInfo";
        } else if (clazz.equals(SwitchStatusInfo.class)) {
            return "SwitchStatusInfo";
        } else if (clazz.equals(P2PInfo.class)) {
            // P2PInfo and P2pInfo1 differ in letter case and in the suffix, and these literals
            // keep that difference. Any comparison of the returned strings is case-sensitive.
            return "P2PInfo";
        } else if (clazz.equals(CloudInfo.class)) {
            return "CloudInfo";
        } else if (clazz.equals(WeekPlan.class)) {
            return "WeekPlan";
        } else if (clazz.equals(KmsInfo.class)) {
            return "KmsInfo";
        } else if (clazz.equals(DeviceSwitchStatus.class)) {
            return "DeviceSwitchStatus";
        } else if (clazz.equals(DeviceStatusExtInfo.class)) {
            return "DeviceStatusExtInfo";
        } else if (clazz.equals(EZStreamDeviceInfo.class)) {
            return "EZStreamDeviceInfo";
        } else if (clazz.equals(DeviceConnectionInfo1.class)) {
            // DeviceConnectionInfo and DeviceConnectionInfo1 live in different packages, and here
            // they are told apart only by the trailing 1, so all 26 strings stay distinct. Two
            // models with the same simple name would get equal strings from this method.
            return "DeviceConnectionInfo1";
        } else if (clazz.equals(VtmInfo.class)) {
            return "VtmInfo";
        } else if (clazz.equals(DeviceHiddnsInfo.class)) {
            return "DeviceHiddnsInfo";
        } else {
            // An unlisted class ends here, so the method never returns null or an empty string.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy for the requested class through a no-argument constructor. The realm, row,
     * column info, default-value flag and excluded field names are handed only to BaseRealm's
     * object context, which is set just before construction and cleared in finally. baseRealm
     * arrives as Object and is cast to BaseRealm, so an argument of any other type fails with
     * ClassCastException before any proxy is made.
     */
    @Override
    public final <E extends RealmModel2> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and reused for both set and clear, so the clear in finally
        // acts on the same instance that was loaded.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is loaded before checkClass and before construction. If the cast or
            // checkClass throws, the finally block still clears the context, so no half-set values
            // remain for a later newInstance.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // This check comes after the context is set, unlike createColumnInfo and the name
            // lookup, which check first. Either way the context is cleared on every exit, because
            // the whole body sits inside try.
            checkClass(clazz);
            if (clazz.equals(DeviceConnectionInfo.class)) {
                // clazz.cast turns the proxy into E. It succeeds because the proxy is an instance
                // of the model class that matched, the same relationship copyOrUpdate relies on
                // when it reads getSuperclass.
                return clazz.cast(new com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy());
            } else if (clazz.equals(TimePlanInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy());
            } else if (clazz.equals(TtsInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_TtsInfoRealmProxy());
            } else if (clazz.equals(DeviceStatusInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy());
            } else if (clazz.equals(TimePlan.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy());
            } else if (clazz.equals(GrayConfig.class)) {
                return clazz.cast(new com_videogo_pre_model_config_GrayConfigRealmProxy());
            } else if (clazz.equals(P2pInfo1.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_P2pInfo1RealmProxy());
            } else if (clazz.equals(AlarmNodisturbInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy());
            } else if (clazz.equals(CameraInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_CameraInfoRealmProxy());
            } else if (clazz.equals(CameraConnectionInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy());
            } else if (clazz.equals(DeviceWifiInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy());
            } else if (clazz.equals(VideoQualityInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_VideoQualityInfoRealmProxy());
            } else if (clazz.equals(DeviceInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_DeviceInfoRealmProxy());
            } else if (clazz.equals(P2PServerInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_P2PServerInfoRealmProxy());
            } else if (clazz.equals(ChannelInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_ChannelInfoRealmProxy());
            } else if (clazz.equals(SwitchStatusInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy());
            } else if (clazz.equals(P2PInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_P2PInfoRealmProxy());
            } else if (clazz.equals(CloudInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_CloudInfoRealmProxy());
            } else if (clazz.equals(WeekPlan.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy());
            } else if (clazz.equals(KmsInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_KmsInfoRealmProxy());
            } else if (clazz.equals(DeviceSwitchStatus.class)) {
                return clazz.cast(new com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy());
            } else if (clazz.equals(DeviceStatusExtInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy());
            } else if (clazz.equals(EZStreamDeviceInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy());
            } else if (clazz.equals(DeviceConnectionInfo1.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy());
            } else if (clazz.equals(VtmInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_VtmInfoRealmProxy());
            } else if (clazz.equals(DeviceHiddnsInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy());
            } else {
                // An unknown class is thrown from inside the try, so the context is cleared before
                // the exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, whether by normal return or by exception. It leaves the object
            // context empty between calls, so the next newInstance starts from a fresh set.
            objectContext.clear();
        }
    }

    /**
     * Returns the unmodifiable view built in the static block, not a copy, so every call gets the
     * identical instance.
     */
    @Override
    public final Set<Class<? extends RealmModel2>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Hands obj to the matching proxy's static copyOrUpdate, together with that class's column
     * info from realm.schema, the caller's cache map and the import flags. The update flag goes to
     * 19 of the 26 proxies. For TimePlan, P2pInfo1, VideoQualityInfo, P2PServerInfo, ChannelInfo,
     * WeekPlan and EZStreamDeviceInfo it is not passed at all. There is no checkClass call here,
     * so an unlisted class goes straight to getMissingProxyClassException.
     */
    @Override
    public final <E extends RealmModel2> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel2, ManagedObject> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmModel
        Class<E> clazz = (Class<E>) ((obj instanceof ManagedObject) ? obj.getClass().getSuperclass() : obj.getClass());
        // The class passed to realm.schema.getColumnInfo and the nested ColumnInfo type it is cast
        // to must name the same model, or a ClassCastException occurs at run time. The same
        // pairing has to hold in every branch below.
        if (clazz.equals(DeviceConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.DeviceConnectionInfoColumnInfo) realm.schema.getColumnInfo(DeviceConnectionInfo.class), (DeviceConnectionInfo) obj, update, cache, flags));
        } else if (clazz.equals(TimePlanInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.TimePlanInfoColumnInfo) realm.schema.getColumnInfo(TimePlanInfo.class), (TimePlanInfo) obj, update, cache, flags));
        } else if (clazz.equals(TtsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_TtsInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_TtsInfoRealmProxy.TtsInfoColumnInfo) realm.schema.getColumnInfo(TtsInfo.class), (TtsInfo) obj, update, cache, flags));
        } else if (clazz.equals(DeviceStatusInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.DeviceStatusInfoColumnInfo) realm.schema.getColumnInfo(DeviceStatusInfo.class), (DeviceStatusInfo) obj, update, cache, flags));
        } else if (clazz.equals(TimePlan.class)) {
            // TimePlan's proxy takes no update argument, so the caller's update value has no
            // effect for this class. The same holds for P2pInfo1, VideoQualityInfo, P2PServerInfo,
            // ChannelInfo, WeekPlan and EZStreamDeviceInfo below.
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.TimePlanColumnInfo) realm.schema.getColumnInfo(TimePlan.class), (TimePlan) obj, cache, flags));
        } else if (clazz.equals(GrayConfig.class)) {
            return clazz.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_config_GrayConfigRealmProxy.GrayConfigColumnInfo) realm.schema.getColumnInfo(GrayConfig.class), (GrayConfig) obj, update, cache, flags));
        } else if (clazz.equals(P2pInfo1.class)) {
            // No update argument here either. P2pInfo1 still takes the plain form in
            // createDetachedCopy, so the two groups of special cases are not the same set of
            // classes.
            return clazz.cast(com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.P2pInfo1ColumnInfo) realm.schema.getColumnInfo(P2pInfo1.class), (P2pInfo1) obj, cache, flags));
        } else if (clazz.equals(AlarmNodisturbInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.AlarmNodisturbInfoColumnInfo) realm.schema.getColumnInfo(AlarmNodisturbInfo.class), (AlarmNodisturbInfo) obj, update, cache, flags));
        } else if (clazz.equals(CameraInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_camera_CameraInfoRealmProxy.CameraInfoColumnInfo) realm.schema.getColumnInfo(CameraInfo.class), (CameraInfo) obj, update, cache, flags));
        } else if (clazz.equals(CameraConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.CameraConnectionInfoColumnInfo) realm.schema.getColumnInfo(CameraConnectionInfo.class), (CameraConnectionInfo) obj, update, cache, flags));
        } else if (clazz.equals(DeviceWifiInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.DeviceWifiInfoColumnInfo) realm.schema.getColumnInfo(DeviceWifiInfo.class), (DeviceWifiInfo) obj, update, cache, flags));
        } else if (clazz.equals(VideoQualityInfo.class)) {
            // VideoQualityInfo also drops update. The result still goes through clazz.cast, which
            // throws ClassCastException only if the proxy returns an object that is not a
            // VideoQualityInfo.
            return clazz.cast(com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.VideoQualityInfoColumnInfo) realm.schema.getColumnInfo(VideoQualityInfo.class), (VideoQualityInfo) obj, cache, flags));
        } else if (clazz.equals(DeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_DeviceInfoRealmProxy.DeviceInfoColumnInfo) realm.schema.getColumnInfo(DeviceInfo.class), (DeviceInfo) obj, update, cache, flags));
        } else if (clazz.equals(P2PServerInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PServerInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_P2PServerInfoRealmProxy.P2PServerInfoColumnInfo) realm.schema.getColumnInfo(P2PServerInfo.class), (P2PServerInfo) obj, cache, flags));
        } else if (clazz.equals(ChannelInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_ChannelInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_camera_ChannelInfoRealmProxy.ChannelInfoColumnInfo) realm.schema.getColumnInfo(ChannelInfo.class), (ChannelInfo) obj, cache, flags));
        } else if (clazz.equals(SwitchStatusInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.SwitchStatusInfoColumnInfo) realm.schema.getColumnInfo(SwitchStatusInfo.class), (SwitchStatusInfo) obj, update, cache, flags));
        } else if (clazz.equals(P2PInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_P2PInfoRealmProxy.P2PInfoColumnInfo) realm.schema.getColumnInfo(P2PInfo.class), (P2PInfo) obj, update, cache, flags));
        } else if (clazz.equals(CloudInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_CloudInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_CloudInfoRealmProxy.CloudInfoColumnInfo) realm.schema.getColumnInfo(CloudInfo.class), (CloudInfo) obj, update, cache, flags));
        } else if (clazz.equals(WeekPlan.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.WeekPlanColumnInfo) realm.schema.getColumnInfo(WeekPlan.class), (WeekPlan) obj, cache, flags));
        } else if (clazz.equals(KmsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_KmsInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_KmsInfoRealmProxy.KmsInfoColumnInfo) realm.schema.getColumnInfo(KmsInfo.class), (KmsInfo) obj, update, cache, flags));
        } else if (clazz.equals(DeviceSwitchStatus.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.DeviceSwitchStatusColumnInfo) realm.schema.getColumnInfo(DeviceSwitchStatus.class), (DeviceSwitchStatus) obj, update, cache, flags));
        } else if (clazz.equals(DeviceStatusExtInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.DeviceStatusExtInfoColumnInfo) realm.schema.getColumnInfo(DeviceStatusExtInfo.class), (DeviceStatusExtInfo) obj, update, cache, flags));
        } else if (clazz.equals(EZStreamDeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.EZStreamDeviceInfoColumnInfo) realm.schema.getColumnInfo(EZStreamDeviceInfo.class), (EZStreamDeviceInfo) obj, cache, flags));
        } else if (clazz.equals(DeviceConnectionInfo1.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.DeviceConnectionInfo1ColumnInfo) realm.schema.getColumnInfo(DeviceConnectionInfo1.class), (DeviceConnectionInfo1) obj, update, cache, flags));
        } else if (clazz.equals(VtmInfo.class)) {
            // VtmInfo does receive update here, even though its createDetachedCopy call takes the
            // extra leading 0. Membership in one special group says nothing about the other.
            return clazz.cast(com_videogo_pre_model_camera_VtmInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_camera_VtmInfoRealmProxy.VtmInfoColumnInfo) realm.schema.getColumnInfo(VtmInfo.class), (VtmInfo) obj, update, cache, flags));
        } else if (clazz.equals(DeviceHiddnsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.copyOrUpdate(realm, (com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.DeviceHiddnsInfoColumnInfo) realm.schema.getColumnInfo(DeviceHiddnsInfo.class), (DeviceHiddnsInfo) obj, update, cache, flags));
        } else {
            // Reached for any class outside the list, including a ManagedObject whose superclass
            // is not one of the listed models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes a single object to the matching proxy's static a, together with the realm and the
     * caller's map from objects to Long values. The class is resolved as in copyOrUpdate: the
     * superclass for a ManagedObject, otherwise the object's own class. There is no checkClass
     * call and nothing is returned.
     */
    @Override
    public final void a(Realm realm, RealmModel2 obj, Map<RealmModel2, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmModel
        Class<RealmModel2> clazz = (Class<RealmModel2>) ((obj instanceof ManagedObject) ? obj.getClass().getSuperclass() : obj.getClass());
        // Each branch casts obj to the matched model type before the call. That static type is
        // what selects the proxy's single-object overload of a rather than the iterator overload
        // used by the collection variant below.
        if (clazz.equals(DeviceConnectionInfo.class)) {
            com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, (DeviceConnectionInfo) obj, cache);
        } else if (clazz.equals(TimePlanInfo.class)) {
            com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.a(realm, (TimePlanInfo) obj, cache);
        } else if (clazz.equals(TtsInfo.class)) {
            com_videogo_pre_model_device_filter_TtsInfoRealmProxy.a(realm, (TtsInfo) obj, cache);
        } else if (clazz.equals(DeviceStatusInfo.class)) {
            com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.a(realm, (DeviceStatusInfo) obj, cache);
        } else if (clazz.equals(TimePlan.class)) {
            com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.a(realm, (TimePlan) obj, cache);
        } else if (clazz.equals(GrayConfig.class)) {
            com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (GrayConfig) obj, cache);
        } else if (clazz.equals(P2pInfo1.class)) {
            com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.a(realm, (P2pInfo1) obj, cache);
        } else if (clazz.equals(AlarmNodisturbInfo.class)) {
            com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.a(realm, (AlarmNodisturbInfo) obj, cache);
        } else if (clazz.equals(CameraInfo.class)) {
            com_videogo_pre_model_camera_CameraInfoRealmProxy.a(realm, (CameraInfo) obj, cache);
        } else if (clazz.equals(CameraConnectionInfo.class)) {
            com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, (CameraConnectionInfo) obj, cache);
        } else if (clazz.equals(DeviceWifiInfo.class)) {
            com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.a(realm, (DeviceWifiInfo) obj, cache);
        } else if (clazz.equals(VideoQualityInfo.class)) {
            com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.a(realm, (VideoQualityInfo) obj, cache);
        } else if (clazz.equals(DeviceInfo.class)) {
            com_videogo_pre_model_device_DeviceInfoRealmProxy.a(realm, (DeviceInfo) obj, cache);
        } else if (clazz.equals(P2PServerInfo.class)) {
            com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(realm, (P2PServerInfo) obj, cache);
        } else if (clazz.equals(ChannelInfo.class)) {
            com_videogo_pre_model_camera_ChannelInfoRealmProxy.a(realm, (ChannelInfo) obj, cache);
        } else if (clazz.equals(SwitchStatusInfo.class)) {
            com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.a(realm, (SwitchStatusInfo) obj, cache);
        } else if (clazz.equals(P2PInfo.class)) {
            com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, (P2PInfo) obj, cache);
        } else if (clazz.equals(CloudInfo.class)) {
            com_videogo_pre_model_device_filter_CloudInfoRealmProxy.a(realm, (CloudInfo) obj, cache);
        } else if (clazz.equals(WeekPlan.class)) {
            com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.a(realm, (WeekPlan) obj, cache);
        } else if (clazz.equals(KmsInfo.class)) {
            com_videogo_pre_model_device_filter_KmsInfoRealmProxy.a(realm, (KmsInfo) obj, cache);
        } else if (clazz.equals(DeviceSwitchStatus.class)) {
            com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.a(realm, (DeviceSwitchStatus) obj, cache);
        } else if (clazz.equals(DeviceStatusExtInfo.class)) {
            com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.a(realm, (DeviceStatusExtInfo) obj, cache);
        } else if (clazz.equals(EZStreamDeviceInfo.class)) {
            com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(realm, (EZStreamDeviceInfo) obj, cache);
        } else if (clazz.equals(DeviceConnectionInfo1.class)) {
            com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.a(realm, (DeviceConnectionInfo1) obj, cache);
        } else if (clazz.equals(VtmInfo.class)) {
            com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, (VtmInfo) obj, cache);
        } else if (clazz.equals(DeviceHiddnsInfo.class)) {
            com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.a(realm, (DeviceHiddnsInfo) obj, cache);
        } else {
            // An object of an unlisted class throws here before any proxy has been called for it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Handles a collection by classifying only its first element. That element goes through the
     * single-object a, and then the same, partly consumed iterator goes to the proxy's iterator
     * overload of a for the rest. Later elements are never classified here, so a mixed collection
     * is handed entirely to the first element's proxy.
     */
    @Override
    public final void a(Realm realm, Collection<? extends RealmModel2> objects) {
        // The iterator is created once and shared by the first-element step and the bulk step. The
        // bulk step therefore starts at the second element; a new iterator would send the first
        // element to the proxy a second time.
        Iterator<? extends RealmModel2> iter = objects.iterator();
        // One map, sized to the collection, is shared by the first element's call and the bulk
        // call, so the bulk call sees whatever the first call put in it. For 10 objects, the
        // HashMap starts at capacity 10, rounded up to 16 buckets internally.
        Map<RealmModel2, Long> cache = new HashMap<RealmModel2, Long>(objects.size());
        // For an empty collection this is false, so the method returns without calling any proxy
        // and without throwing, even though the map was still allocated.
        if (iter.hasNext()) {
            //  We don't have to worry about anything else because this object will be the first in the iterator
            RealmModel2 object = iter.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmModel
            Class<RealmModel2> clazz = (Class<RealmModel2>) ((object instanceof ManagedObject) ? object.getClass().getSuperclass() : object.getClass());
            // The first element is cast to the model type, which selects the single-object
            // overload. The remaining elements stay in iter for the bulk call below.
            if (clazz.equals(DeviceConnectionInfo.class)) {
                com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, (DeviceConnectionInfo) object, cache);
            } else if (clazz.equals(TimePlanInfo.class)) {
                com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.a(realm, (TimePlanInfo) object, cache);
            } else if (clazz.equals(TtsInfo.class)) {
                com_videogo_pre_model_device_filter_TtsInfoRealmProxy.a(realm, (TtsInfo) object, cache);
            } else if (clazz.equals(DeviceStatusInfo.class)) {
                com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.a(realm, (DeviceStatusInfo) object, cache);
            } else if (clazz.equals(TimePlan.class)) {
                com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.a(realm, (TimePlan) object, cache);
            } else if (clazz.equals(GrayConfig.class)) {
                com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (GrayConfig) object, cache);
            } else if (clazz.equals(P2pInfo1.class)) {
                com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.a(realm, (P2pInfo1) object, cache);
            } else if (clazz.equals(AlarmNodisturbInfo.class)) {
                com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.a(realm, (AlarmNodisturbInfo) object, cache);
            } else if (clazz.equals(CameraInfo.class)) {
                com_videogo_pre_model_camera_CameraInfoRealmProxy.a(realm, (CameraInfo) object, cache);
            } else if (clazz.equals(CameraConnectionInfo.class)) {
                com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, (CameraConnectionInfo) object, cache);
            } else if (clazz.equals(DeviceWifiInfo.class)) {
                com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.a(realm, (DeviceWifiInfo) object, cache);
            } else if (clazz.equals(VideoQualityInfo.class)) {
                com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.a(realm, (VideoQualityInfo) object, cache);
            } else if (clazz.equals(DeviceInfo.class)) {
                com_videogo_pre_model_device_DeviceInfoRealmProxy.a(realm, (DeviceInfo) object, cache);
            } else if (clazz.equals(P2PServerInfo.class)) {
                com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(realm, (P2PServerInfo) object, cache);
            } else if (clazz.equals(ChannelInfo.class)) {
                com_videogo_pre_model_camera_ChannelInfoRealmProxy.a(realm, (ChannelInfo) object, cache);
            } else if (clazz.equals(SwitchStatusInfo.class)) {
                com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.a(realm, (SwitchStatusInfo) object, cache);
            } else if (clazz.equals(P2PInfo.class)) {
                com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, (P2PInfo) object, cache);
            } else if (clazz.equals(CloudInfo.class)) {
                com_videogo_pre_model_device_filter_CloudInfoRealmProxy.a(realm, (CloudInfo) object, cache);
            } else if (clazz.equals(WeekPlan.class)) {
                com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.a(realm, (WeekPlan) object, cache);
            } else if (clazz.equals(KmsInfo.class)) {
                com_videogo_pre_model_device_filter_KmsInfoRealmProxy.a(realm, (KmsInfo) object, cache);
            } else if (clazz.equals(DeviceSwitchStatus.class)) {
                com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.a(realm, (DeviceSwitchStatus) object, cache);
            } else if (clazz.equals(DeviceStatusExtInfo.class)) {
                com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.a(realm, (DeviceStatusExtInfo) object, cache);
            } else if (clazz.equals(EZStreamDeviceInfo.class)) {
                com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(realm, (EZStreamDeviceInfo) object, cache);
            } else if (clazz.equals(DeviceConnectionInfo1.class)) {
                com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.a(realm, (DeviceConnectionInfo1) object, cache);
            } else if (clazz.equals(VtmInfo.class)) {
                com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, (VtmInfo) object, cache);
            } else if (clazz.equals(DeviceHiddnsInfo.class)) {
                com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.a(realm, (DeviceHiddnsInfo) object, cache);
            } else {
                // Throwing here means an unlisted first element stops the whole call before any
                // later element is touched.
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection stops after the first call. With two or more elements, the
            // rest go to the same proxy's iterator overload.
            if (iter.hasNext()) {
                // This second chain repeats the test on the clazz found for the first element, so
                // both calls always reach the same proxy. Here the iterator's static type, not a
                // cast, selects the bulk overload.
                if (clazz.equals(DeviceConnectionInfo.class)) {
                    com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(TimePlanInfo.class)) {
                    com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(TtsInfo.class)) {
                    com_videogo_pre_model_device_filter_TtsInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceStatusInfo.class)) {
                    com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(TimePlan.class)) {
                    com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(GrayConfig.class)) {
                    com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(P2pInfo1.class)) {
                    com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(AlarmNodisturbInfo.class)) {
                    com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(CameraInfo.class)) {
                    com_videogo_pre_model_camera_CameraInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(CameraConnectionInfo.class)) {
                    com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceWifiInfo.class)) {
                    com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(VideoQualityInfo.class)) {
                    com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceInfo.class)) {
                    com_videogo_pre_model_device_DeviceInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(P2PServerInfo.class)) {
                    com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(ChannelInfo.class)) {
                    com_videogo_pre_model_camera_ChannelInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(SwitchStatusInfo.class)) {
                    com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(P2PInfo.class)) {
                    com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(CloudInfo.class)) {
                    com_videogo_pre_model_device_filter_CloudInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(WeekPlan.class)) {
                    com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(KmsInfo.class)) {
                    com_videogo_pre_model_device_filter_KmsInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceSwitchStatus.class)) {
                    com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceStatusExtInfo.class)) {
                    com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(EZStreamDeviceInfo.class)) {
                    com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceConnectionInfo1.class)) {
                    com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(VtmInfo.class)) {
                    com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, iter, cache);
                } else if (clazz.equals(DeviceHiddnsInfo.class)) {
                    com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.a(realm, iter, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Passes a proxy instance to the matching proxy's static createDetachedCopy, with maxDepth and
     * the cache map passed on unchanged. The class comes from the superclass alone, with no
     * ManagedObject test. An object that is not a proxy would be classified by its parent class
     * and would match a branch only if that parent is itself one of the 26 models. Seven proxies
     * take an extra leading 0 before maxDepth.
     */
    @Override
    public final <E extends RealmModel2> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel2, ManagedObject.CacheData<RealmModel2>> cache) {
        // realmObject is always a generated proxy, so its superclass is the model class
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        // maxDepth and cache go through untouched; this method adds no depth check or caching of
        // its own, so a negative or zero maxDepth is handled, or not, inside each proxy.
        if (clazz.equals(DeviceConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.createDetachedCopy((DeviceConnectionInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(TimePlanInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_TimePlanInfoRealmProxy.createDetachedCopy((TimePlanInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(TtsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_TtsInfoRealmProxy.createDetachedCopy((TtsInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(DeviceStatusInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceStatusInfoRealmProxy.createDetachedCopy((DeviceStatusInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(TimePlan.class)) {
            // TimePlan's proxy takes an extra leading 0 before maxDepth. The same shape appears
            // for VideoQualityInfo, P2PServerInfo, ChannelInfo, WeekPlan, EZStreamDeviceInfo and
            // VtmInfo. Both arguments are ints, so swapping them would still compile; keep their
            // order when editing.
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_TimePlanRealmProxy.createDetachedCopy((TimePlan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GrayConfig.class)) {
            return clazz.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.createDetachedCopy((GrayConfig) realmObject, maxDepth, cache));
        } else if (clazz.equals(P2pInfo1.class)) {
            // P2pInfo1 uses the plain form here, although copyOrUpdate drops its update flag. The
            // set of classes taking the extra 0 differs from the set that drops update.
            return clazz.cast(com_videogo_pre_model_device_filter_P2pInfo1RealmProxy.createDetachedCopy((P2pInfo1) realmObject, maxDepth, cache));
        } else if (clazz.equals(AlarmNodisturbInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_AlarmNodisturbInfoRealmProxy.createDetachedCopy((AlarmNodisturbInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(CameraInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraInfoRealmProxy.createDetachedCopy((CameraInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(CameraConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.createDetachedCopy((CameraConnectionInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(DeviceWifiInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceWifiInfoRealmProxy.createDetachedCopy((DeviceWifiInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(VideoQualityInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_VideoQualityInfoRealmProxy.createDetachedCopy((VideoQualityInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceInfoRealmProxy.createDetachedCopy((DeviceInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(P2PServerInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PServerInfoRealmProxy.createDetachedCopy((P2PServerInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChannelInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_ChannelInfoRealmProxy.createDetachedCopy((ChannelInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SwitchStatusInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_SwitchStatusInfoRealmProxy.createDetachedCopy((SwitchStatusInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(P2PInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PInfoRealmProxy.createDetachedCopy((P2PInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(CloudInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_CloudInfoRealmProxy.createDetachedCopy((CloudInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(WeekPlan.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_timeplan_WeekPlanRealmProxy.createDetachedCopy((WeekPlan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(KmsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_KmsInfoRealmProxy.createDetachedCopy((KmsInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(DeviceSwitchStatus.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceSwitchStatusRealmProxy.createDetachedCopy((DeviceSwitchStatus) realmObject, maxDepth, cache));
        } else if (clazz.equals(DeviceStatusExtInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceStatusExtInfoRealmProxy.createDetachedCopy((DeviceStatusExtInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(EZStreamDeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.createDetachedCopy((EZStreamDeviceInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceConnectionInfo1.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceConnectionInfo1RealmProxy.createDetachedCopy((DeviceConnectionInfo1) realmObject, maxDepth, cache));
        } else if (clazz.equals(VtmInfo.class)) {
            // VtmInfo takes the extra 0 here, yet it does receive update in copyOrUpdate.
            return clazz.cast(com_videogo_pre_model_camera_VtmInfoRealmProxy.createDetachedCopy((VtmInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceHiddnsInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_filter_DeviceHiddnsInfoRealmProxy.createDetachedCopy((DeviceHiddnsInfo) realmObject, maxDepth, cache));
        } else {
            // Reached when realmObject's superclass is not one of the 26 models, for example when
            // realmObject is a model instance and not a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed true with no computation. The answer does not depend on the registered
     * classes or on any state, so every call gets the same value.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }

}
