/*
 * Builds a lookup table that tells greenrobot EventBus which methods on each subscriber class to
 * call, for which event types and on which thread, so the bus can find them without scanning
 * classes by reflection. The static initializer fills one HashMap keyed by subscriber class
 * through putIndex. The bus later calls getSubscriberInfo for each class of an object being
 * registered. The map is written only during class initialization and is read-only afterwards. It
 * has an effect only on a bus that was built with this index added.
 */
package com.mivarex.mira;

import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.mivarex.mira.accountmgt.terminalbind.AccountSafeActivity;
import com.mivarex.mira.accountmgt.terminalbind.TerminalListActivity;
import com.mivarex.mira.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.mivarex.mira.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity;
import com.mivarex.mira.devicemgt.netupdate.NetUpdateActivity;
import com.mivarex.mira.devicemgt.netupdate.NetUpdateLoginActivity;
import com.mivarex.mira.devicemgt.sadp.SADPDeviceListActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.localmgt.main.LocalMgtFragment;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.message.CallLogListFragment;
import com.mivarex.mira.message.MessageFragment;
import com.mivarex.mira.message.MessageImageActivity;
import com.mivarex.mira.message.MessageTabFragment;
import com.mivarex.mira.message.PyroMessageListFragment;
import com.mivarex.mira.message.calling.CallingLogListFragment;
import com.mivarex.mira.pre.alarmhost.activity.AlarmHostDelayActivity;
import com.mivarex.mira.pre.alarmhost.activity.AlarmMainActivity;
import com.mivarex.mira.pre.alarmhost.activity.DefendSettingActivity;
import com.mivarex.mira.pre.alarmhost.activity.DetectorBindCameraActivity;
import com.mivarex.mira.pre.alarmhost.activity.UpdatSubSystemEvent;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainActivity;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.AxiomDeviceSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.AxiomHubMainActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.CardManagementActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.LanguageListActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.LanguageSwitchProgressActivity;
import com.mivarex.mira.pre.entraceguard.EntraceGuardMainActivity;
import com.mivarex.mira.evbeza.PyroHistoryActivity;
import com.mivarex.mira.evbeza.EvbezaInputListActivity;
import com.mivarex.mira.evbeza.EvbezaMainActivity;
import com.mivarex.mira.evbeza.EvbezaSetting;
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.eventbus.AddAxiomDeviceEvent;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.RefreshAxiomDeviceSetting;
import com.videogo.eventbus.RefreshCardEvent;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UpdateEntranceStatusEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.eventbus.UpgradeProgressEvent;
import com.videogo.eventbus.W2sWifiConfigEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmHostDelayEvent;
import unnamed.AlarmLogWrapper;
import unnamed.AlarmJumpEvent;
import unnamed.AlarmSelectEvent;
import unnamed.AlarmStateEvent;
import unnamed.AddCardEvent;
import unnamed.ArmStateEvent;
import unnamed.ArmSwitchEvent;
import unnamed.CallerInfoErrorEvent;
import unnamed.CallingIdEvent;
import unnamed.DefendSettingEvent;
import unnamed.DefendStatusEvent;
import unnamed.DeviceChangedEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.DeviceNameChangedEvent;
import unnamed.DeviceStatusEvent;
import unnamed.MainTabEvent;
import unnamed.FilterChangedEvent;
import unnamed.FilterMessageEvent;
import unnamed.MessageFilterSelectedEvent;
import unnamed.PyroArmEvent;
import unnamed.PyroHistoryEvent;
import unnamed.PyroInputEvent;
import unnamed.PyroMainEvent;
import unnamed.PyroMessageEvent;
import unnamed.PyroStateEvent;
import unnamed.QrCodeResultEvent;
import unnamed.SubSystemEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.SwitchStatusEvent;
import unnamed.TerminalBindEvent;
import unnamed.UpdateEvent;

/**
 * When an object registers, the bus asks this index about its class and then about each superclass
 * in turn. Methods listed under a superclass's entry are therefore combined with those listed
 * under the subclass. The true passed to every SimpleSubscriberInfo is the library's
 * shouldCheckSuperclass flag.
 */
public class HikConnectEventBusIndex implements SubscriberInfoIndex {
    /**
     * The key is the Class object, not its name. The two MessageFragment classes in different
     * packages are therefore separate keys, and a second putIndex for the same class would
     * silently replace the first.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Runs once, when the JVM initializes the class, so the table is complete before
        // getSubscriberInfo can first be called.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both entries share the method name onEventMainThread; the bus tells them apart only by
        // their parameter type. DefendStatusEvent is also listed for DetectorBindCameraActivity
        // and AlarmMainActivity, so one post reaches registered instances of all three.
        putIndex(new SimpleSubscriberInfo(DefendSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DefendStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DefendSettingEvent.class, ThreadMode.MAIN),
        }));

        // The name strings must match methods actually declared on the class with these parameter
        // types. Renaming refresh, addDevice, completeRefresh or startRefresh without editing this
        // entry makes the bus throw when the activity registers, because it resolves each method
        // by name.
        putIndex(new SimpleSubscriberInfo(AxiomMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", AddCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addDevice", AddAxiomDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("completeRefresh", RefreshCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("startRefresh", ShowRefreshEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true for MessageFilterSelectedEvent.
        // On registration, the fragment therefore receives the last event of that type posted with
        // postSticky, plus later ones. The other two entries are non-sticky and only see events
        // posted after registration.
        putIndex(new SimpleSubscriberInfo(MessageTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", CallerInfoErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This fragment shares the sticky MessageFilterSelectedEvent with MessageTabFragment and
        // the alarm MessageFragment. A filter posted sticky before any of them registers is still
        // handed to each one when it does register.
        putIndex(new SimpleSubscriberInfo(CallingLogListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", CallingIdEvent.class, ThreadMode.MAIN),
        }));

        // TerminalBindEvent is also listed for TerminalValidateCodeGetActivity and
        // AccountSafeActivity, so one post can update all three screens.
        putIndex(new SimpleSubscriberInfo(TerminalListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument constructor leaves the thread mode at POSTING. onEvent therefore runs
        // on whichever thread posts DefendStatusEvent, unlike the MAIN entries for the same event
        // in DefendSettingActivity and AlarmMainActivity.
        putIndex(new SimpleSubscriberInfo(DetectorBindCameraActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DefendStatusEvent.class),
        }));

        // RefreshCardEvent has no other subscriber in this table.
        putIndex(new SimpleSubscriberInfo(CardManagementActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", RefreshCardEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SADPDeviceListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RefreshSadpListEvent.class, ThreadMode.MAIN),
        }));

        // The four overloads are matched only by event class. PyroInputEvent also goes to
        // EvbezaInputListActivity, so an input update refreshes both screens when both are
        // registered.
        putIndex(new SimpleSubscriberInfo(EvbezaMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PyroInputEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PyroStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PyroArmEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PyroMainEvent.class, ThreadMode.MAIN),
        }));

        // UpgradeProgressEvent goes only to this activity here. The language list screen instead
        // listens for SwitchStatusEvent, in the last entry.
        putIndex(new SimpleSubscriberInfo(LanguageSwitchProgressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("upgradeProgress", UpgradeProgressEvent.class, ThreadMode.MAIN),
        }));

        // DeviceChangedEvent also reaches MainTabActivity, and BaseChannelListFragment in the
        // camera-list index, when those subscribers are on the same bus.
        putIndex(new SimpleSubscriberInfo(AddDeiceHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DeviceChangedEvent.class, ThreadMode.MAIN),
        }));

        // LoginEvent is also handled by MainTabActivity, so a login posted while this scanner is
        // open reaches both.
        putIndex(new SimpleSubscriberInfo(QrCodeCaptureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", QrCodeResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
        }));

        // PyroHistoryEvent is shared with EvbezaSetting, which uses the same method name and event
        // type.
        putIndex(new SimpleSubscriberInfo(PyroHistoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PyroHistoryEvent.class, ThreadMode.MAIN),
        }));

        // Only FilterMessageEvent is sticky here. AlarmLogWrapper also goes to
        // MessageImageActivity and to the alarm MessageFragment, so a posted log wrapper reaches
        // every one of them that is registered.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AlarmSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", FilterMessageEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", AlarmLogWrapper.class, ThreadMode.MAIN),
        }));

        // FilterChangedEvent is sticky, so the filter last posted sticky is applied as soon as the
        // fragment registers. CallingIdEvent is shared with CallingLogListFragment.
        putIndex(new SimpleSubscriberInfo(CallLogListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FilterChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", CallingIdEvent.class, ThreadMode.MAIN),
        }));

        // Here the handler for UpdateEntranceStatusEvent is named updateDoorStatus rather than
        // onEventMainThread.
        putIndex(new SimpleSubscriberInfo(EntraceGuardMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDoorStatus", UpdateEntranceStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EvbezaSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PyroHistoryEvent.class, ThreadMode.MAIN),
        }));

        // DeviceStatusEvent and DeviceSettingInfoRefreshEvent are both listed only for this
        // activity in this table.
        putIndex(new SimpleSubscriberInfo(DeviceSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DeviceStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceSettingInfoRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NetUpdateLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MessageImageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AlarmLogWrapper.class, ThreadMode.MAIN),
        }));

        // Of these seven handlers, only UnreadMessageEvent is sticky. An unread count posted
        // sticky before this activity registers is therefore delivered as soon as it registers.
        // The rest are delivered only when posted afterwards.
        putIndex(new SimpleSubscriberInfo(MainTabActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UnreadMessageEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshSessionExpireEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", MainTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceDoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceChangedEvent.class, ThreadMode.MAIN),
        }));

        // The method name onRefreshDevice must stay in step with the activity's declared method
        // taking RefreshAxiomDeviceSetting.
        putIndex(new SimpleSubscriberInfo(AxiomDeviceSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshDevice", RefreshAxiomDeviceSetting.class, ThreadMode.MAIN),
        }));

        // This activity handles AddCardEvent, AddAxiomDeviceEvent, RefreshCompleteEvent and
        // ShowRefreshEvent like AxiomMainActivity, but under different method names. If both are
        // registered, one post triggers both.
        putIndex(new SimpleSubscriberInfo(AxiomHubMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("switchArmStatus", ArmSwitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshSubsys", AddCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("gotoAddDevice", AddAxiomDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshComplete", RefreshCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateTitle", DeviceNameChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshStart", ShowRefreshEvent.class, ThreadMode.MAIN),
        }));

        // AlarmHostDelayEvent also goes to AlarmHostDelayActivity, and DefendStatusEvent to the
        // two defence screens. Each of these six overloads is resolved by its parameter type.
        putIndex(new SimpleSubscriberInfo(AlarmMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdatSubSystemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AlarmHostDelayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", SubSystemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DefendStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ArmStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AlarmStateEvent.class, ThreadMode.MAIN),
        }));

        // PyroMessageEvent has this fragment as its only subscriber in this table.
        putIndex(new SimpleSubscriberInfo(PyroMessageListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PyroMessageEvent.class, ThreadMode.MAIN),
        }));

        // W2sWifiConfigEvent has only this subscriber in this table.
        putIndex(new SimpleSubscriberInfo(W2sWireLessConfigActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", W2sWifiConfigEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AlarmHostDelayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AlarmHostDelayEvent.class, ThreadMode.MAIN),
        }));

        // The class is written fully qualified because the imported simple name MessageFragment
        // already refers to the com.mivarex.mira.message class. Both classes get separate map
        // keys.
        putIndex(new SimpleSubscriberInfo(com.mivarex.mira.message.alarm.MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AlarmJumpEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", AlarmLogWrapper.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TerminalValidateCodeGetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        // AddCardEvent and DeviceNameChangedEvent are handled under the same names as
        // AxiomMainActivity's refresh and AxiomHubMainActivity's updateTitle.
        putIndex(new SimpleSubscriberInfo(AxiomMainNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", AddCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateTitle", DeviceNameChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AccountSafeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        // NetUpdateActivity listens for DeviceUpdateEvent, while NetUpdateLoginActivity above
        // listens for UpdateEvent.
        putIndex(new SimpleSubscriberInfo(NetUpdateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EvbezaInputListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PyroInputEvent.class, ThreadMode.MAIN),
        }));

        // UpdateMyTabEvent has only this subscriber in this table.
        putIndex(new SimpleSubscriberInfo(LocalMgtFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdateMyTabEvent.class, ThreadMode.MAIN),
        }));

        // The handler name updateStatus must match the activity's declared method taking
        // SwitchStatusEvent.
        putIndex(new SimpleSubscriberInfo(LanguageListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateStatus", SwitchStatusEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is taken from the info object itself, so key and entry cannot disagree. HashMap.put
     * overwrites any earlier entry for the same class.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // This returns null for any class not listed, for example a superclass without an entry.
        // The bus then tries its other indexes for that class and otherwise falls back to
        // reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
