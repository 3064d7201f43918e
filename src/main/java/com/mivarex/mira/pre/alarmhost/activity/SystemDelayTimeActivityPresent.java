/*
 * Sends one delay change for a subsystem to the host and drives SystemDelayTimeActivity directly,
 * through its currentDelay field and refreshDelaySelection. The waiting dialog opened before the
 * request is closed in onError or onNext, never in onCompleted.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.mivarex.mira.R;
import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import unnamed.AlarmHostDelayEvent;

/**
 * Saves the entry or exit delay chosen on SystemDelayTimeActivity on the alarm host. Once the host
 * took it, the screen marks the new delay and the host's pages hear AlarmHostDelayEvent (with the
 * other delay unchanged); a refusal leaves the old delay marked and says so.
 */
@Deprecated
public class SystemDelayTimeActivityPresent extends BasePresenter {

    private final SystemDelayTimeActivity view;
    private final IAlarmHostBiz alarmHostBiz;

    public SystemDelayTimeActivityPresent(SystemDelayTimeActivity view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** delayType 0 entry delay, 1 exit delay; seconds the new delay of subsystem info on host deviceSerial. */
    public void setDelayTime(String deviceSerial, final SubSystemInfo info, final int seconds, final int delayType) {
        view.showWaitingDialog();
        // The Biz call takes the subsystem index, then delayType, then seconds, which is not the
        // order of this method's parameters.
        subscribeAsync(alarmHostBiz.setDelayTime(deviceSerial, info.getSubsysIdx(), delayType, seconds),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissWaitingDialog();
                        view.showToast(R.string.hc_public_operational_fail);
                        // This redraws from the unchanged currentDelay, so the tapped option loses
                        // its mark and the previous one shows again.
                        view.refreshDelaySelection();
                    }

                    @Override
                    public void onNext(Object o) {
                        view.dismissWaitingDialog();
                        view.currentDelay = seconds;
                        view.refreshDelaySelection();
                        // The event carries both delays. For an exit delay (type 1) of 30, in is
                        // the entry delay info already holds and out is 30.
                        int in = delayType == 0 ? seconds : info.getInDelayTime();
                        int out = delayType == 0 ? info.getOutDelayTime() : seconds;
                        EventBus.getDefault().post(new AlarmHostDelayEvent(in, out));
                    }
                });
    }
}
