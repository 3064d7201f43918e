/*
 * Drives the subsystem time settings screen: it loads the time settings and time capability for
 * one subsystem of the hub, lets the user toggle options or open a time picker, and saves changes
 * back. getSubsysTimeInfo and getSubsysConfig start the two loads, which SubsysSettingPresenter$2
 * and $1 join through listStatus and capStatus into config and timeCap. onClick builds a changed
 * copy of config for a toggle, records the kind of change in pendingAction and calls saveConfig.
 * Only when the device accepts the save does saveConfig's listener write the new value into config
 * and the view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.TimeInfo;
import com.mivarex.mira.util.StringUtils;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;

public class SubsysSettingPresenter extends BasePresenter implements SubsystemSettingContract.Presenter {
    /**
     * subsysId picks this presenter's entry out of the loaded list; it and the other three fields
     * below are set in the constructor.
     */
    int subsysId;
    SubsystemSettingContract.View2 view;
    /**
     * config is filled by SubsysSettingPresenter$2 and timeCap by SubsysSettingPresenter$1. Both
     * stay null until their load succeeds, and onClick does nothing while either is null.
     */
    ConfigSubSysTimeInfo config;
    SubSysTimeCapResp timeCap;
    Context context;
    String deviceSerial;
    /**
     * The four flags hold the toggled value sent in the last save of that kind, so the success
     * handler can write the same value into config and the view.
     */
    private boolean weekendExceptEnabled;
    private boolean disarmEnabled;
    private boolean armEnabled;
    private boolean lateWarnEnabled;
    /**
     * newAutoArming and newAutoDisarming are non-null only when a toggle moved a time by one
     * minute. The saved values are what cases 4 and 6 of the save handler apply.
     */
    String savedAutoArming;
    String newAutoArming;
    String savedAutoDisarming;
    String newAutoDisarming;
    /**
     * Read from AxiomHubDataManager in the constructor; a restricted user without permission gets
     * only a no-permission toast from onClick.
     */
    private boolean privileged;
    private boolean restricted;
    /**
     * Both start at 0. The load callbacks set 2 on success, 3 on failure and 1 once the settings
     * are shown.
     */
    int capStatus;
    int listStatus;
    // Which setting the running save request applies to; read when the save succeeds
    int pendingAction;
    /**
     * Codes that onClick stores in pendingAction for the four toggles; the other codes handled in
     * saveConfig have no constant here.
     */
    static final int REQUEST_ENABLE_AUTO_ARM = 3;
    static final int REQUEST_ENABLE_AUTO_DISARM = 5;
    static final int REQUEST_EXCEPT_WEEKEND = 7;
    static final int REQUEST_ENABLE_LATE_WARN = 8;
    /**
     * Start at -1. Cases 1 and 10 to 13 of the save handler copy them into config and the view on
     * success.
     */
    int alarmDuration = -1;
    int entryDelay1 = -1;
    int entryDelay2 = -1;
    int exitDelay = -1;
    int perimeterDelay = -1;

    /**
     * Takes the device serial and the permission flags from the AxiomHubDataManager instance once,
     * at creation, so later changes there are not seen by this presenter.
     */
    public SubsysSettingPresenter(Context context, int subsysId, SubsystemSettingContract.View2 view) {
        super(view);
        this.deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        this.subsysId = subsysId;
        this.view = view;
        this.context = context;
        this.restricted = AxiomHubDataManager.getInstance().isRestricted;
        this.privileged = AxiomHubDataManager.getInstance().hasPermission;
    }

    /**
     * Sends config as the whole time setting of subsysId and blocks the screen with the waiting
     * dialog until the reply comes. The caller must set pendingAction first, because the success
     * handler reads it only then. The handler reads the presenter's fields rather than the config
     * passed in.
     */
    public final void saveConfig(ConfigSubSysTimeInfo config) {
        this.view.showWaitingDialog();
        IsapiRepository.setSubSysTime(this.deviceSerial, this.subsysId, config).asyncRemote(new AxiomListener<Void>(view) {
                @Override
                public final void onSuccess(Void result) {
                    SubsysSettingPresenter.this.view.dismissWaitingDialog();
                    // Each case copies one field value into the stored config and shows it. For
                    // example, pendingAction 3 with armEnabled true and newAutoArming "22:01" sets
                    // autoArmingEnable and autoArming, then shows both.
                    switch (SubsysSettingPresenter.this.pendingAction) {
                        case 1:
                            SubsysSettingPresenter.this.config.SubSysTime.sounderTime = SubsysSettingPresenter.this.alarmDuration;
                            SubsysSettingPresenter.this.view.showAlarmDuration(SubsysSettingPresenter.this.alarmDuration);
                            break;
                        case 3:
                            SubsysSettingPresenter.this.config.SubSysTime.autoArmingEnable = SubsysSettingPresenter.this.armEnabled;
                            SubsysSettingPresenter.this.view.setAutoArmEnabled(SubsysSettingPresenter.this.armEnabled);
                            // Null when the toggle did not move the arm time, in which case the
                            // stored time is left as it was.
                            if(SubsysSettingPresenter.this.newAutoArming != null){
                                SubsysSettingPresenter.this.config.SubSysTime.autoArming = SubsysSettingPresenter.this.newAutoArming;
                                SubsysSettingPresenter.this.view.showAutoArmTime(SubsysSettingPresenter.this.newAutoArming);
                            }
                            break;
                        case 4:
                            SubsysSettingPresenter.this.config.SubSysTime.autoArming = SubsysSettingPresenter.this.savedAutoArming;
                            SubsysSettingPresenter.this.view.showAutoArmTime(SubsysSettingPresenter.this.savedAutoArming);
                            break;
                        case 5:
                            SubsysSettingPresenter.this.config.SubSysTime.autoDisarmingEnable = SubsysSettingPresenter.this.disarmEnabled;
                            SubsysSettingPresenter.this.view.setAutoDisarmEnabled(SubsysSettingPresenter.this.disarmEnabled);
                            if(SubsysSettingPresenter.this.newAutoDisarming != null){
                                SubsysSettingPresenter.this.view.showAutoDisarmTime(SubsysSettingPresenter.this.newAutoDisarming);
                                SubsysSettingPresenter.this.config.SubSysTime.autoDisarming = SubsysSettingPresenter.this.newAutoDisarming;
                            }
                            break;
                        case 6:
                            SubsysSettingPresenter.this.config.SubSysTime.autoDisarming = SubsysSettingPresenter.this.savedAutoDisarming;
                            SubsysSettingPresenter.this.view.showAutoDisarmTime(SubsysSettingPresenter.this.savedAutoDisarming);
                            break;
                        case 7:
                            SubsysSettingPresenter.this.config.SubSysTime.weekendsExceptEnable = SubsysSettingPresenter.this.weekendExceptEnabled;
                            SubsysSettingPresenter.this.view.setWeekendExceptEnabled(SubsysSettingPresenter.this.weekendExceptEnabled);
                            break;
                        case 8:
                            SubsysSettingPresenter.this.config.SubSysTime.lateWarningEnable = SubsysSettingPresenter.this.lateWarnEnabled;
                            SubsysSettingPresenter.this.view.setLateWarnEnabled(SubsysSettingPresenter.this.lateWarnEnabled);
                            break;
                        case 9:
                            SubsysSettingPresenter.this.config.SubSysTime.lateWarning = SubsysSettingPresenter.this.savedLateWarning;
                            SubsysSettingPresenter.this.view.showLateTime(SubsysSettingPresenter.this.savedLateWarning);
                            break;
                        case 10:
                            SubsysSettingPresenter.this.config.SubSysTime.enteyDelay1 = SubsysSettingPresenter.this.entryDelay1;
                            SubsysSettingPresenter.this.view.showEntryDelay1(SubsysSettingPresenter.this.entryDelay1);
                            break;
                        case 11:
                            SubsysSettingPresenter.this.config.SubSysTime.enteyDelay2 = SubsysSettingPresenter.this.entryDelay2;
                            SubsysSettingPresenter.this.view.showEntryDelay2(SubsysSettingPresenter.this.entryDelay2);
                            break;
                        case 12:
                            SubsysSettingPresenter.this.config.SubSysTime.exitDelay = SubsysSettingPresenter.this.exitDelay;
                            SubsysSettingPresenter.this.view.showExitDelay(SubsysSettingPresenter.this.exitDelay);
                            break;
                        case 13:
                            SubsysSettingPresenter.this.config.SubSysTime.permeterDelayTime = SubsysSettingPresenter.this.perimeterDelay;
                            SubsysSettingPresenter.this.view.showPerimeterDelay(SubsysSettingPresenter.this.perimeterDelay);
                            break;
                    }
                }

                @Override
                public final void onError(BaseException bE) {
                    this.handleError(bE);
                }

                @Override
                public final void handleError(Throwable e) {
                    this.handleError((BaseException) e);
                }

                // Both error paths close the dialog after the base listener's handling; config is
                // left unchanged, so the screen keeps the old values.
                private void handleError(BaseException error){
                    super.handleError(error);
                    SubsysSettingPresenter.this.view.dismissWaitingDialog();
                }
            });
    }

    /**
     * Late-warning time applied to config by case 9 of the save handler.
     */
    String savedLateWarning;

    /** Loads the subsystems' time settings (SubsysSettingPresenter$2 keeps this subsystem's entry). */
    final void getSubsysTimeInfo() {
        IsapiRepository.getSubSysTime(deviceSerial).asyncRemote(new SubsysSettingPresenter$2(this, view));
    }

    /** Loads the subsystem time capability (SubsysSettingPresenter$1). */
    final void getSubsysConfig() {
        IsapiRepository.getSubSysTimeCapability(deviceSerial).asyncRemote(new SubsysSettingPresenter$1(this, view));
    }

    /**
     * Adds one minute to a time parsed by StringUtils.parseTime and returns it as zero-padded
     * hour:minute, wrapping past midnight: "08:30" gives "08:31", "08:59" gives "09:00" and
     * "23:59" gives "00:00".
     */
    static String addOneMinute(String time) {
        TimeInfo parsedTime = StringUtils.parseTime(time);
        if (parsedTime.minute < 59) {
            ++parsedTime.minute;
        } else {
            if (parsedTime.hour < 23) {
                parsedTime.minute = 0;
                ++parsedTime.hour;
            } else {
                // Minute 59 in hour 23 wraps to 00:00; no date is tracked.
                parsedTime.hour = 0;
                parsedTime.minute = 0;
            }
        }

        // Pads both parts with zeros, so hour 9 and minute 5 become "09:05".
        return String.format("%02d:%02d", parsedTime.hour, parsedTime.minute);
    }

    @Override
    public void onClick(int viewId) {
        if (restricted && !privileged) {
            view.showToast(R.string.no_permission);
            return;
        }
        // Until both loads have succeeded there is no value to edit and no range for a picker, so
        // the click is dropped without a message.
        if (null == timeCap || null == config || null == config.SubSysTime) {
            return;
        }
        switch (viewId) {
            case R.id.ly_alarm_duration:
                // Opens the picker with the current value and the device's allowed range. The
                // result returns to the activity under request code 1001.
                Intent intent = new Intent(context, TimeSelectActivity.class);
                intent.putExtra("com.videogoEXTRA_SELECT_TIME", config.SubSysTime.sounderTime);
                intent.putExtra("com.videogoEXTRA_RANGE_MIN", timeCap.sounderTime.min);
                intent.putExtra("com.videogoEXTRA_RANGE_MAX", timeCap.sounderTime.max);
                intent.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 3);
                ((Activity) context).startActivityForResult(intent, 1001);
                break;
            case R.id.iv_auto_arm:
                // A null enable flag counts as off, so the first toggle turns it on.
                armEnabled = Boolean.TRUE.equals(config.SubSysTime.autoArmingEnable);
                armEnabled = !armEnabled;
                ConfigSubSysTimeInfo config1 = config.copy();
                config1.SubSysTime.autoArmingEnable = armEnabled;
                newAutoArming = null;
                // Turning auto arm off also clears its time in the request.
                if (!armEnabled) {
                    config1.SubSysTime.autoArming = null;
                } else if (Boolean.TRUE.equals(config.SubSysTime.autoDisarmingEnable) &&
                        TextUtils.equals(config.SubSysTime.autoArming, config.SubSysTime.autoDisarming)) {
                    // When auto disarm is on with the same time, the arm time is moved one minute
                    // later so the two differ: with both at "22:00", arm is sent as "22:01".
                    newAutoArming = addOneMinute(config.SubSysTime.autoArming);
                    config1.SubSysTime.autoArming = newAutoArming;
                }
                // Set before saveConfig so the success handler knows to apply armEnabled and
                // newAutoArming.
                pendingAction = REQUEST_ENABLE_AUTO_ARM;
                saveConfig(config1);
                break;
            case R.id.ly_auto_arm_time:
                view.showLoading();
                break;
            // Mirrors the auto arm toggle: turning it off clears the disarm time, and turning it
            // on while auto arm is enabled with an equal time moves the disarm time one minute
            // later.
            case R.id.iv_auto_disarm:
                disarmEnabled = Boolean.TRUE.equals(config.SubSysTime.autoDisarmingEnable);
                disarmEnabled = !disarmEnabled;
                ConfigSubSysTimeInfo config2 = config.copy();
                config2.SubSysTime.autoDisarmingEnable = disarmEnabled;
                newAutoDisarming = null;
                if (!disarmEnabled) {
                    config2.SubSysTime.autoDisarming = null;
                } else if(Boolean.TRUE.equals(config.SubSysTime.autoArmingEnable) &&
                        TextUtils.equals(config.SubSysTime.autoArming, config.SubSysTime.autoDisarming)){
                    newAutoDisarming = addOneMinute(config.SubSysTime.autoDisarming);
                    config2.SubSysTime.autoDisarming = newAutoDisarming;
                }
                pendingAction = REQUEST_ENABLE_AUTO_DISARM;
                saveConfig(config2);
                break;
            case R.id.ly_auto_disarm_time:
                view.hideLoading();
                break;
            case R.id.iv_except_weekend:
                // Toggles the weekend exception without changing any other field.
                weekendExceptEnabled = config.SubSysTime.weekendsExceptEnable;
                weekendExceptEnabled = !weekendExceptEnabled;
                ConfigSubSysTimeInfo config3 = config.copy();
                config3.SubSysTime.weekendsExceptEnable = weekendExceptEnabled;
                pendingAction = REQUEST_EXCEPT_WEEKEND;
                saveConfig(config3);
                break;
            case R.id.iv_late_warn:
                lateWarnEnabled = config.SubSysTime.lateWarningEnable;
                lateWarnEnabled = !lateWarnEnabled;
                ConfigSubSysTimeInfo config4 = config.copy();
                config4.SubSysTime.lateWarningEnable = lateWarnEnabled;
                // Turning the late warning off also clears its time in the request; turning it on
                // keeps the stored time.
                if (!lateWarnEnabled) {
                    config4.SubSysTime.lateWarning = null;
                }
                pendingAction = REQUEST_ENABLE_LATE_WARN;
                saveConfig(config4);
                break;
            // The late time is chosen through the view's own picker rather than a separate
            // activity.
            case R.id.ly_late_time:
                view.showLateTimePicker();
                break;
            // Each delay picker passes its own current value, range from timeCap and type value,
            // and uses its own request code, 1003 to 1006.
            case R.id.ly_delay1:
                Intent intentDelay1 = new Intent(context, TimeSelectActivity.class);
                intentDelay1.putExtra("com.videogoEXTRA_SELECT_TIME", config.SubSysTime.enteyDelay1);
                intentDelay1.putExtra("com.videogoEXTRA_RANGE_MIN", timeCap.enteyDelay1.min);
                intentDelay1.putExtra("com.videogoEXTRA_RANGE_MAX", timeCap.enteyDelay1.max);
                intentDelay1.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 1);
                ((Activity) context).startActivityForResult(intentDelay1, 1003);
                break;
            case R.id.ly_delay2:
                Intent intentDelay2 = new Intent(context, TimeSelectActivity.class);
                intentDelay2.putExtra("com.videogoEXTRA_SELECT_TIME", config.SubSysTime.enteyDelay2);
                intentDelay2.putExtra("com.videogoEXTRA_RANGE_MIN", timeCap.enteyDelay2.min);
                intentDelay2.putExtra("com.videogoEXTRA_RANGE_MAX", timeCap.enteyDelay2.max);
                intentDelay2.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 2);
                ((Activity) context).startActivityForResult(intentDelay2, 1004);
                break;
            case R.id.ly_exit_delay:
                Intent intentExitDelay = new Intent(context, TimeSelectActivity.class);
                intentExitDelay.putExtra("com.videogoEXTRA_SELECT_TIME", config.SubSysTime.exitDelay);
                intentExitDelay.putExtra("com.videogoEXTRA_RANGE_MIN", timeCap.exitDelay.min);
                intentExitDelay.putExtra("com.videogoEXTRA_RANGE_MAX", timeCap.exitDelay.max);
                intentExitDelay.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 4);
                ((Activity) context).startActivityForResult(intentExitDelay, 1005);
                break;
            case R.id.ly_p_delay:
                Intent intentPDelay = new Intent(context, TimeSelectActivity.class);
                intentPDelay.putExtra("com.videogoEXTRA_SELECT_TIME", config.SubSysTime.permeterDelayTime);
                intentPDelay.putExtra("com.videogoEXTRA_RANGE_MIN", timeCap.permeterDelayTime.min);
                intentPDelay.putExtra("com.videogoEXTRA_RANGE_MAX", timeCap.permeterDelayTime.max);
                intentPDelay.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 5);
                ((Activity) context).startActivityForResult(intentPDelay, 1006);
                break;
        }
    }
}
