/*
 * Lets the user view and change the time settings of the subsystem whose id comes from the shared
 * AxiomHubDataManager hostId. onCreate binds the views and registers every row as a click target.
 * It then asks SubsysSettingPresenter for the time info and configuration while a waiting dialog
 * is shown, and showSubsysTime later fills the screen. Clicks go to presenter.onClick by view id,
 * which calls back into the picker and toggle methods here. Each edit, from a time picker or an
 * activity result, copies presenter.config, changes one SubSysTime field, stores the chosen value
 * and a pendingAction number on the presenter, and calls saveConfig.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.TimeInfo;
import com.mivarex.mira.util.StringUtils;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.widget.TitleBar;

import unnamed.AxiomHubDataManager;

public class SubsysSettingActivity extends BaseAxiomActivity implements
        View.OnClickListener, SubsystemSettingContract.View2 {
    @BindView(R.id.title_bar)
    TitleBar mTitle;
    @BindView(R.id.iv_auto_arm)
    ImageView mIvAuroArm;
    @BindView(R.id.ly_auto_arm_time)
    LinearLayout mLyArmTime;
    @BindView(R.id.tv_auto_arm_time)
    TextView mTvArmTime;
    @BindView(R.id.iv_auto_disarm)
    ImageView mIvAutoDisarm;
    @BindView(R.id.ly_auto_disarm_time)
    LinearLayout mLyAutoDisarm;
    @BindView(R.id.tv_auto_disarm_time)
    TextView mTvDisarmTime;
    @BindView(R.id.iv_except_weekend)
    ImageView mIvWeekend;
    @BindView(R.id.iv_late_warn)
    ImageView mIvLateWarn;
    @BindView(R.id.ly_late_time)
    LinearLayout mLyLateTime;
    @BindView(R.id.tv_late_time)
    TextView mTvLateTime;
    @BindView(R.id.tv_delay1_time)
    TextView mTvDelay1;
    @BindView(R.id.ly_delay1)
    LinearLayout mLyDelay1;
    @BindView(R.id.ly_delay2)
    LinearLayout mLyDelay2;
    @BindView(R.id.tv_delay2_time)
    TextView mTvDelay2;
    @BindView(R.id.tv_alarm_duration)
    TextView mTvDuration;
    @BindView(R.id.ly_alarm_duration)
    LinearLayout mLyDuration;
    @BindView(R.id.tv_exit_time)
    TextView mTvExitTime;
    @BindView(R.id.ly_exit_delay)
    LinearLayout mLyExitDelay;
    @BindView(R.id.tv_p_delay_time)
    TextView mTvPDelay;
    @BindView(R.id.ly_p_delay)
    LinearLayout mLyPDelay;
    @BindView(R.id.tv_delay1)
    TextView mTvDelayText1;
    @BindView(R.id.tv_delay2)
    TextView mTvDelayText2;

    /**
     * Each of the three time pickers is built on first use and reused after that, so it keeps the
     * listener it was created with.
     */
    private TimePickerDialog armTimePicker;
    private TimePickerDialog disarmTimePicker;
    private TimePickerDialog lateTimePicker;
    private int subsysId;

    private SubsysSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsytem_setting);
        ButterKnife.bind(this);
        // Reads shared state from the hub data manager. The presenter gets this int once, and this
        // activity never passes it a new id.
        subsysId = AxiomHubDataManager.getInstance().hostId;

        // The activity is passed both as the context and as the view the presenter reports to.
        this.presenter = new SubsysSettingPresenter(this, subsysId, this);
        mTitle.setTitle(R.string.setting);
        mTitle.addBackButton();
        // Both entry delay labels come from one format string, filled with 1 and 2.
        mTvDelayText1.setText(getString(R.string.entry_delay_format, 1));
        mTvDelayText2.setText(getString(R.string.entry_delay_format, 2));
        mLyDuration.setOnClickListener(this);
        mIvAuroArm.setOnClickListener(this);
        mLyArmTime.setOnClickListener(this);
        mIvAutoDisarm.setOnClickListener(this);
        mLyAutoDisarm.setOnClickListener(this);
        mIvWeekend.setOnClickListener(this);
        mIvLateWarn.setOnClickListener(this);
        mLyLateTime.setOnClickListener(this);
        mLyDelay1.setOnClickListener(this);
        mLyDelay2.setOnClickListener(this);
        mLyExitDelay.setOnClickListener(this);
        mLyPDelay.setOnClickListener(this);

        // With limited subsystem settings, the alarm duration and perimeter delay rows are hidden
        // and so cannot be clicked. Otherwise both are shown.
        if (AxiomHubDataManager.getInstance().limitedSubsysSetting) {
            mLyDuration.setVisibility(View.GONE);
            mLyPDelay.setVisibility(View.GONE);
        } else {
            mLyDuration.setVisibility(View.VISIBLE);
            mLyPDelay.setVisibility(View.VISIBLE);
        }

        // The waiting dialog opened here is closed in showSubsysTime.
        showWaitingDialog();

        this.presenter.getSubsysTimeInfo();
        this.presenter.getSubsysConfig();
    }

    @Override
    public final void showSubsysTime(SubSysTimeInfo subSysTimeInfo) {
        dismissWaitingDialog();

        showAlarmDuration(subSysTimeInfo.sounderTime);

        mIvAuroArm.setImageResource(subSysTimeInfo.autoArmingEnable != null
                && subSysTimeInfo.autoArmingEnable ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyArmTime.setVisibility(subSysTimeInfo.autoArmingEnable != null
                && subSysTimeInfo.autoArmingEnable ? View.VISIBLE : View.GONE);
        mTvArmTime.setText(!TextUtils.isEmpty(subSysTimeInfo.autoArming) ?
                subSysTimeInfo.autoArming : "18:00");

        mIvAutoDisarm.setImageResource(subSysTimeInfo.autoDisarmingEnable != null
                && subSysTimeInfo.autoDisarmingEnable ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyAutoDisarm.setVisibility(subSysTimeInfo.autoDisarmingEnable != null
                && subSysTimeInfo.autoDisarmingEnable ? View.VISIBLE : View.GONE);
        mTvDisarmTime.setText(!TextUtils.isEmpty(subSysTimeInfo.autoDisarming) ?
                subSysTimeInfo.autoDisarming : "08:00");

        mIvWeekend.setImageResource(subSysTimeInfo.weekendsExceptEnable != null
                && subSysTimeInfo.weekendsExceptEnable ?
                R.drawable.autologin_on : R.drawable.autologin_off);

        mIvLateWarn.setImageResource(subSysTimeInfo.lateWarningEnable != null
                && subSysTimeInfo.lateWarningEnable ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyLateTime.setVisibility(subSysTimeInfo.lateWarningEnable != null
                && subSysTimeInfo.lateWarningEnable ? View.VISIBLE : View.GONE);
        mTvLateTime.setText(!TextUtils.isEmpty(subSysTimeInfo.lateWarning) ?
                subSysTimeInfo.lateWarning : "07:00");

        // Null delay values hide only the value text, through the same helpers the presenter can
        // call one at a time.
        showEntryDelay1(subSysTimeInfo.enteyDelay1);
        showEntryDelay2(subSysTimeInfo.enteyDelay2);
        showExitDelay(subSysTimeInfo.exitDelay);
        showPerimeterDelay(subSysTimeInfo.permeterDelayTime);
    }

    @Override
    public final void showAlarmDuration(Integer seconds) {
        if (seconds == null) {
            mTvDuration.setVisibility(View.GONE);
        } else {
            mTvDuration.setText(StringUtils.formatSeconds(seconds));
            mTvDuration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showEntryDelay1(Integer seconds) {
        if (seconds == null) {
            mTvDelay1.setVisibility(View.GONE);
        } else {
            mTvDelay1.setVisibility(View.VISIBLE);
            mTvDelay1.setText(StringUtils.formatSeconds(seconds));
        }
    }

    @Override
    public final void showEntryDelay2(Integer seconds) {
        if (seconds == null) {
            mTvDelay2.setVisibility(View.GONE);
        } else {
            mTvDelay2.setVisibility(View.VISIBLE);
            mTvDelay2.setText(StringUtils.formatSeconds(seconds));
        }
    }

    @Override
    public final void showExitDelay(Integer seconds) {
        if (seconds == null) {
            mTvExitTime.setVisibility(View.GONE);
        } else {
            mTvExitTime.setVisibility(View.VISIBLE);
            mTvExitTime.setText(StringUtils.formatSeconds(seconds));
        }
    }

    @Override
    public final void showPerimeterDelay(Integer seconds) {
        if (seconds == null) {
            mTvPDelay.setVisibility(View.GONE);
        } else {
            mTvPDelay.setVisibility(View.VISIBLE);
            mTvPDelay.setText(StringUtils.formatSeconds(seconds));
        }
    }

    @Override
    public final void showLoading() {
        TimeInfo timeInfo = StringUtils.parseTime(mTvArmTime.getText().toString().trim());
        if (armTimePicker == null) {
            armTimePicker = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public final void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            SubsysSettingPresenter presenter = SubsysSettingActivity.this.presenter;
                            // Each part gets two digits, so hour 7 and minute 5 give "07:05", the
                            // same form that is compared against autoDisarming next.
                            String time = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                            // the arm time may not equal an enabled disarm time
                            if (TextUtils.equals(presenter.config.SubSysTime.autoDisarming, time)
                                    && Boolean.TRUE.equals(presenter.config.SubSysTime.autoDisarmingEnable)) {
                                // The value moves on only when it clashes with a disarm time that
                                // is enabled. The adjusted time is the one stored and saved.
                                time = SubsysSettingPresenter.addOneMinute(time);
                            }
                            // The chosen time is kept on the presenter and written into the object
                            // returned by config.copy(). pendingAction is set to 4 before
                            // saveConfig is called.
                            presenter.savedAutoArming = time;
                            ConfigSubSysTimeInfo info = presenter.config.copy();
                            info.SubSysTime.autoArming = time;
                            presenter.pendingAction = 4;
                            presenter.saveConfig(info);
                        }
                    }, timeInfo.hour, timeInfo.minute, true);
        } else {
            // Reopening moves the existing dialog to the current text, so any time shown since the
            // last opening becomes the start value.
            armTimePicker.updateTime(timeInfo.hour, timeInfo.minute);
        }
        armTimePicker.show();
    }

    @Override
    public final void hideLoading() {
        // Mirror of showLoading for auto disarm. It opens at mTvDisarmTime, moves a time that
        // equals an enabled auto-arm time on with addOneMinute, stores savedAutoDisarming and
        // saves with pendingAction 6.
        TimeInfo timeInfo = StringUtils.parseTime(mTvDisarmTime.getText().toString().trim());
        if (disarmTimePicker == null) {
            disarmTimePicker = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public final void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            SubsysSettingPresenter presenter = SubsysSettingActivity.this.presenter;
                            String time = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                            // the disarm time may not equal an enabled arm time
                            if (TextUtils.equals(presenter.config.SubSysTime.autoArming, time)
                                    && Boolean.TRUE.equals(presenter.config.SubSysTime.autoArmingEnable)) {
                                time = SubsysSettingPresenter.addOneMinute(time);
                            }
                            presenter.savedAutoDisarming = time;
                            ConfigSubSysTimeInfo info = presenter.config.copy();
                            info.SubSysTime.autoDisarming = time;
                            presenter.pendingAction = 6;
                            presenter.saveConfig(info);
                        }
                    }, timeInfo.hour, timeInfo.minute, true);
        } else {
            disarmTimePicker.updateTime(timeInfo.hour, timeInfo.minute);
        }
        disarmTimePicker.show();
    }

    @Override
    public final void showLateTimePicker() {
        // The late-warning time is checked against nothing. The picked value goes straight into
        // savedLateWarning and into the lateWarning field of the copy, and is saved with
        // pendingAction 9.
        TimeInfo timeInfo = StringUtils.parseTime(mTvLateTime.getText().toString().trim());
        if (lateTimePicker == null) {
            lateTimePicker = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public final void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            SubsysSettingPresenter presenter = SubsysSettingActivity.this.presenter;
                            // One chained assignment gives the presenter field and the local the
                            // same formatted string.
                            String time = presenter.savedLateWarning = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                            ConfigSubSysTimeInfo info = presenter.config.copy();
                            info.SubSysTime.lateWarning = time;
                            presenter.pendingAction = 9;
                            presenter.saveConfig(info);
                        }
                    }, timeInfo.hour, timeInfo.minute, true);
        } else {
            lateTimePicker.updateTime(timeInfo.hour, timeInfo.minute);
        }
        lateTimePicker.show();
    }

    @Override
    public final void setAutoArmEnabled(boolean enabled) {
        mIvAuroArm.setImageResource(enabled ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyArmTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setAutoDisarmEnabled(boolean enabled) {
        mIvAutoDisarm.setImageResource(enabled ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyAutoDisarm.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setWeekendExceptEnabled(boolean enabled) {
        mIvWeekend.setImageResource(enabled ?
                R.drawable.autologin_on : R.drawable.autologin_off);
    }

    @Override
    public final void setLateWarnEnabled(boolean enabled) {
        mIvLateWarn.setImageResource(enabled ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        mLyLateTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showAutoArmTime(String timeText) {
        // The next opening of the arm picker parses this text as its start time.
        mTvArmTime.setText(timeText);
    }

    @Override
    public final void showAutoDisarmTime(String timeText) {
        mTvDisarmTime.setText(timeText);
    }

    @Override
    public final void showLateTime(String timeText) {
        mTvLateTime.setText(timeText);
    }

    @Override
    public void onClick(View v) {
        // Only the view id is passed on; the presenter picks the picker or toggle to call back.
        presenter.onClick(v.getId());
    }

    /**
     * Each handled request code reads the picked seconds from the same extra, with 0 if the extra
     * is absent. It stores the value in the matching presenter field and saves a config copy with
     * that one field changed and its own pendingAction: 1001 sounderTime (1), 1003 enteyDelay1
     * (10), 1004 enteyDelay2 (11), 1005 exitDelay (12), 1006 permeterDelayTime (13). Any other
     * code, or a result that is not RESULT_OK, saves nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SubsysSettingPresenter presenter = this.presenter;
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The presenter field is set before the copy is made, so it and the copy's field
                // hold the same seconds when saveConfig runs.
                presenter.alarmDuration = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.sounderTime = presenter.alarmDuration;
                presenter.pendingAction = 1;
                presenter.saveConfig(info);
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                presenter.entryDelay1 = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.enteyDelay1 = presenter.entryDelay1;
                presenter.pendingAction = 10;
                presenter.saveConfig(info);
            }
        } else if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                presenter.entryDelay2 = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.enteyDelay2 = presenter.entryDelay2;
                presenter.pendingAction = 11;
                presenter.saveConfig(info);
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                presenter.exitDelay = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
                ConfigSubSysTimeInfo info = presenter.config.copy();
                info.SubSysTime.exitDelay = presenter.exitDelay;
                presenter.pendingAction = 12;
                presenter.saveConfig(info);
            }
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            presenter.perimeterDelay = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0);
            ConfigSubSysTimeInfo info = presenter.config.copy();
            info.SubSysTime.permeterDelayTime = presenter.perimeterDelay;
            presenter.pendingAction = 13;
            presenter.saveConfig(info);
        }
    }
}
