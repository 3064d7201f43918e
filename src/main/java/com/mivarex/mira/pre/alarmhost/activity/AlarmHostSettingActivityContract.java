/*
 * Declares the calls the settings presenter accepts, voice state load and update by device serial,
 * and the callbacks the view must provide for state, results and failure.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

public class AlarmHostSettingActivityContract {

	interface Presenter extends BaseContract.Presenter {

		void updateVoiceState(String deviceSerial, int status);

		void loadVoiceState(String deviceSerial);
	}
	
	interface View2 extends BaseContract.View {
		
		void setViewState(int state);

		void showVoiceState(GetVoiceStateResp resp);

		void onLoadFailed();
	}
}
