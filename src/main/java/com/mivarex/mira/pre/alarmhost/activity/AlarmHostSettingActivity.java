/*
 * Drives the settings screen for one alarm host. onCreate finds the device through the serial held
 * in LocalInfo's loginName. If the device is online, it asks the presenter to load the voice
 * prompt state; otherwise it shows the not-online text. The presenter answers through the View2
 * methods setViewState, showVoiceState and onLoadFailed. Clicks on the voice button send the
 * opposite of the stored soundStatus, so a toggle depends on showVoiceState having stored a
 * response first.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.ModifyDeviceNameActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.ActionSheet;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

public class AlarmHostSettingActivity extends BaseActivity implements AlarmHostSettingActivityContract.View2 {

	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.device_image)
	ImageView mDeviceImage;
	@BindView(R.id.alarmhost_name)
	TextView mAlarmhostName;
	@BindView(R.id.voice_prompt_btn)
	Button mVoicePromptBtn;

	@BindView(R.id.loading_layout)
	LinearLayout mLoadingLayout;
	@BindView(R.id.loading_fail)
	LinearLayout mLoadingFailLayout;
	@BindView(R.id.main_load_layout)
	RelativeLayout mMainLoadLayout;
	@BindView(R.id.main_content_layout)
	LinearLayout mMainContentLayout;
	@BindView(R.id.not_online_layout)
	TextView mNotOnlineLayout;
	@BindView(R.id.voice_prompt_layout)
	GroupLayout mVoicePromptLayout;

	/**
	 * Last response handed over by showVoiceState; onClick reads its soundStatus to choose the
	 * value sent to the presenter.
	 */
	private GetVoiceStateResp voiceState;

	private DeviceInfoEx deviceInfo;
	/**
	 * Copied from LocalInfo's loginName in onCreate and used as the serial for updateVoiceState.
	 */
	String alarmhostSerial;
	AlarmHostSettingActivityContract.Presenter presenter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmhost_setting);
		// Binding must follow setContentView so the generated AlarmHostSettingActivity_ViewBinding
		// can find every bound id; each later use of mTitleBar and the other fields depends on it.
		ButterKnife.bind(this);
		// The activity passes itself as View2, so every presenter callback comes back to this
		// instance.
		presenter = new AlarmHostSettingActivityPresenter(this);
		mTitleBar.setTitle(R.string.setting);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				onBackPressed();
			}
		});

		// Builds a text action for the title bar at 16dip, with 15dp of right padding converted to
		// pixels by Utils.dip2px, inserted at index 0.
		TextView btn_settings = new TextView(this);
		btn_settings.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn_settings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		btn_settings.setTextColor(getResources().getColorStateList(R.color.next_step_selector));
		btn_settings.setText(R.string.tab_more);
		btn_settings.setPadding(0, 0, Utils.dip2px(this, 15.0f), 0);
		mTitleBar.addActionView(btn_settings, 0);
		btn_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sheet has a single entry, so index 0 is the only case handled.
				ActionSheet.show(AlarmHostSettingActivity.this,
						new String[] { getString(R.string.device_info_del) },
						new ActionSheet.OnItemClickListener() {
					@Override
					public void onClick(int index) {
						switch (index) {
							case 0:
								// Shows a confirmation dialog with the delete-tip message and
								// cancel and confirm buttons.
								new AlertDialog.Builder(AlarmHostSettingActivity.this)
										.setMessage(getString(R.string.detail_del_device_btn_tip))
										.setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										})
										.setPositiveButton(R.string.hc_public_certain, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).create().show();
								break;
						}
					}
				});
			}
		});
		// deviceInfo is used right away and again in onClick, so onCreate expects DeviceManager to
		// know a device with this serial.
		alarmhostSerial = LocalInfo.getInstance().loginName;
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(alarmhostSerial);
		// Offline devices get no request: the not-online text is shown and the voice prompt group
		// is hidden.
		if (deviceInfo.isOnline()) {
			presenter.loadVoiceState(LocalInfo.getInstance().loginName);
		} else {
			mNotOnlineLayout.setVisibility(View.VISIBLE);
			mVoicePromptLayout.setVisibility(View.GONE);
		}
		mAlarmhostName.setText(deviceInfo.getName());
	}

	// 0: loading, 1: content, 2: loading failed
	@Override
	public final void setViewState(int state) {
		// mMainLoadLayout holds both the loading and the failure child. States 0 and 2 show it and
		// pick one child, state 1 hides it in favour of the content, and any other value changes
		// nothing.
		switch (state) {
		case 0:
			mMainContentLayout.setVisibility(View.GONE);
			mMainLoadLayout.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadingFailLayout.setVisibility(View.GONE);
			break;
		case 1:
			mMainContentLayout.setVisibility(View.VISIBLE);
			mMainLoadLayout.setVisibility(View.GONE);

			mLoadingLayout.setVisibility(View.GONE);
			mLoadingFailLayout.setVisibility(View.GONE);
			break;
		case 2:
			mMainContentLayout.setVisibility(View.GONE);
			mMainLoadLayout.setVisibility(View.VISIBLE);

			mLoadingLayout.setVisibility(View.GONE);
			mLoadingFailLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@OnClick({R.id.device_info_layout, R.id.voice_prompt_btn, R.id.refresh_btn})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.device_info_layout:
			intent = new Intent(this, ModifyDeviceNameActivity.class);
			// Hands the device id to the rename screen under this extra key, with request code 0.
			intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
			startActivityForResult(intent, 0);
			break;
		case R.id.voice_prompt_btn:
			int status;
			// Toggles the status: soundStatus 0 sends 1, and any other value, such as 1 or 2,
			// sends 0.
			if (voiceState.soundStatus == 0) {
				status = 1;
			} else {
				status = 0;
			}
			presenter.updateVoiceState(alarmhostSerial, status);
			break;
		case R.id.refresh_btn:
			// A reload goes through loadVoiceState, which first switches the view back to the
			// loading state.
			presenter.loadVoiceState(LocalInfo.getInstance().loginName);
			break;
		}
	}

	@Override
	public final void showVoiceState(GetVoiceStateResp voiceState) {
		// Stored for onClick. soundEnable 0 hides the button; otherwise soundStatus 0 picks the
		// off drawable and any other value picks the on drawable.
		this.voiceState = voiceState;
		if (voiceState.soundEnable == 0) {
			mVoicePromptBtn.setVisibility(View.GONE);
		} else {
			mVoicePromptBtn.setBackgroundResource((voiceState.soundStatus == 0) ? R.drawable.autologin_off :R.drawable.autologin_on);
		}
	}

	@Override
	public final void onLoadFailed() {
		// Shows the failure layout, where refresh_btn triggers another load.
		setViewState(2);
	}
}
