/*
 * Declares the two sides of the subsystem settings screen. View2 is what SubsysSettingPresenter
 * calls to show loaded and saved values, toggle states, and loading or picker UI. Presenter adds
 * onClick, which the screen calls with the clicked view id.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;

@Deprecated
public class SubsystemSettingContract {
    interface View2 extends BaseAxiomContract.BaseAxiomView {
        void showLoading();

        void showSubsysTime(SubSysTimeInfo SubSysTime);

        /**
         * Durations arrive as Integer objects, built from the int fields the presenter passes
         * after a save.
         */
        void showAlarmDuration(Integer alarmDuration);

        void showAutoArmTime(String autoArmingTime);

        void setAutoArmEnabled(boolean autoArmEnable);

        void hideLoading();
        void showAutoDisarmTime(String autoDisarmingTime);

        void setAutoDisarmEnabled(boolean autoDisarmEnable);

        void showLateTimePicker();

        void showEntryDelay1(Integer entryDelay1);

        void showEntryDelay2(Integer entryDelay2);

        void showLateTime(String lateTime);

        void setWeekendExceptEnabled(boolean weekendExceptEnable);

        void showExitDelay(Integer exitDelay);

        void setLateWarnEnabled(boolean lateWarnEnable);

        void showPerimeterDelay(Integer perimeterDelay);
    }

    interface Presenter extends BaseAxiomContract.Presenter{
        void onClick(int viewId);
    }
}
