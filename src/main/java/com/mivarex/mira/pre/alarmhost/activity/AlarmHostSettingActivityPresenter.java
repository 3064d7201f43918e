/*
 * Bridges the settings view and IAlarmHostBiz, obtained from BizFactory. Each call builds an
 * Observable from the biz layer, updates the view first, then subscribes through BasePresenter's
 * subscribeAsync and reports the outcome to the View2 passed to the constructor.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Observable;
import rx.Subscriber;

public class AlarmHostSettingActivityPresenter extends BasePresenter implements AlarmHostSettingActivityContract.Presenter {

	private AlarmHostSettingActivityContract.View2 view;
	private IAlarmHostBiz alarmHostBiz;
	
	public AlarmHostSettingActivityPresenter(AlarmHostSettingActivityContract.View2 view) {
		super(view);
		this.view = view;
		this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
	}

	@Override
	public final void updateVoiceState(String deviceSerial, int status) {
		Observable observable = alarmHostBiz.setVoiceState(deviceSerial, status);
		// The waiting dialog opens before subscribing and closes on both completion and error;
		// onNext ignores the emitted value.
		view.showWaitingDialog();
		subscribeAsync(observable, new Subscriber() {

			@Override
			public void onCompleted() {
				view.dismissWaitingDialog();
			}
			@Override
			public void onError(Throwable e) {
				view.dismissWaitingDialog();
			}

			@Override
			public void onNext(Object t) {

			}
		});
	}

	@Override
	public final void loadVoiceState(String deviceSerial) {
		Observable observable = alarmHostBiz.getVoiceState(deviceSerial);
		// The view enters the loading state before the request starts; an error routes to
		// onLoadFailed.
		view.setViewState(0);
		subscribeAsync(observable, new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				view.onLoadFailed();
			}

			@Override
			public void onNext(Object t) {
				// The cast expects getVoiceState to emit a GetVoiceStateResp; any other type would
				// throw ClassCastException here.
				GetVoiceStateResp resp = (GetVoiceStateResp) t;
				view.showVoiceState(resp);
			}
		});
	}
}
