/*
 * Removes the hub with the presenter's serial as a Callable, checking network availability first.
 * It returns true when removal returns without throwing. With no network it throws a
 * VideoGoNetSDKException instead, so the subscriber receives an error code.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.common.NetworkManager;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.concurrent.Callable;

import unnamed.DeviceSettingManager;

final class DeviceSettingCallable implements Callable<Boolean> {
	final AxiomDeviceSettingPresenter presenter;

	DeviceSettingCallable(AxiomDeviceSettingPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Boolean call() throws Exception {
		if (NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
			DeviceSettingManager.getInstance().removeDevice(presenter.deviceSerial);
		} else {
			VideoGoNetSDKException exp = new VideoGoNetSDKException("", 99991);
			throw exp;
		}

		return true;
	}
}
