/*
 * A screen for renaming one of three alarm-host items: a defence zone, a wireless siren or a
 * relay, chosen by the integer extra key_modify_des_code. onCreate reads the extras for that mode,
 * sets up the title bar and the name field, and wires the confirm button to the matching presenter
 * save call. The presenter reports back through the View2 callbacks, which set a result and
 * finish. For a defence zone on a non-private account, the presenter first verifies the device on
 * a worker thread. It then posts the outcome to messageHandler, which performs the save.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import com.videogo.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountTypeHelper;
import unnamed.LocalInfo;

public class ModifyDefendNameActivity extends BaseActivity implements ModifyDefendNameActivityContract.View2 {

	/**
	 * Public so that the presenter can use the same tag when it logs.
	 */
	public static String TAG = "GSetting";
	private String hintText = "";
	private String titleText = "";
	/**
	 * This stays -1 when the extra is absent. No branch in onCreate or in the confirm listener
	 * then matches, so the title and hint remain empty and confirm does nothing.
	 */
	int modifyType = -1;
	ModifyDefendNameActivityPresenter presenter;

	int defendId;
	String deviceSerial;
	private String originName;
	WirelessSirenInfo sirenInfo;
	RelayInfo relayInfo;
	/**
	 * Set only in relay mode (3), where it is sent together with the relay id.
	 */
	int outputModuleId = -1;

	@BindView(R.id.name_del)
	ImageButton mNameDelButton;
	@BindView(R.id.name_text)
	EditText mNameText;
	@BindView(R.id.input_hint)
	TextView mInputHintView;
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is fixed before super.onCreate runs.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置屏幕固定为竖屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_device_name_page);
		ButterKnife.bind(this);

		// The device serial comes from LocalInfo's loginName, not from the intent.
		deviceSerial = LocalInfo.getInstance().loginName;
		Intent i = getIntent();
		originName = i.getStringExtra("key_origin_name");
		modifyType = i.getIntExtra("key_modify_des_code",-1);
		// 1: defence zone, 2: wireless siren, 3: relay
		switch(modifyType)
		{
			case 1:
				defendId = i.getIntExtra("key_defend_id", -1);
				hintText =  getResources().getString(R.string.host_change_defence_zone_name);
				titleText =  getResources().getString(R.string.host_change_defence_zone_name);
				break;
			case 2:
				// In siren mode the confirm handler dereferences sirenInfo, so this extra must be
				// present.
				sirenInfo=(WirelessSirenInfo) i.getSerializableExtra("key_alarm_radio");
				hintText = getResources().getString(R.string.radio_alarm);
				titleText = getResources().getString(R.string.kEditDevice);
				break;
			case 3:
				// Relay mode needs both the relay info and the output module id. The module id
				// defaults to -1 when the extra is missing.
				relayInfo=(RelayInfo)i.getSerializableExtra("key_relay_info");
				outputModuleId=i.getIntExtra("key_output_module_id",-1);
				hintText ="";
				titleText = getResources().getString(R.string.kEditDevice);
				break;
		}

		mTitleBar.setTitle(titleText);
		mTitleBar.addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is trimmed here. submitName trims again when the verification path
				// saves later.
				final String name = mNameText.getText().toString().trim();

				switch (modifyType) {
					case 1:
						if (AccountTypeHelper.INSTANCE.isPrivateAccount()) {
							presenter.saveDefendName(deviceSerial,defendId, name);
						} else {
							// Instead of saving directly, this starts device verification. The
							// presenter reads the device id from this activity's intent and
							// replies through messageHandler.
							presenter.modifyPassword(ModifyDefendNameActivity.this.messageHandler, ModifyDefendNameActivity.this.getIntent());
						}
						break;
					case 2:
						int sirenId = sirenInfo.getDevId();
						// The siren's current volume from the passed-in info is sent together with
						// the new name.
						int sirenVolume = sirenInfo.getVolume();
						presenter.saveSirenNameModify( deviceSerial,sirenId, name, sirenVolume);
						break;

					case 3:
						int relayId = relayInfo.getId();
						presenter.saveRelayNameModify(deviceSerial,outputModuleId, relayId, name);
						break;
					default:

						break;
				}
			}
		});
		// The 32-character limit is shown in the hint and also enforced by the LengthFilter on the
		// next line.
		mInputHintView.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
		mNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		mNameText.setText(originName);
		mNameText.setHint(hintText);
		mNameText.setSelection(mNameText.getText().length());
		mNameText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String target = s.toString();
				// Empty text is skipped. For any other text that fails the pattern, the last
				// character is dropped. setText triggers this watcher again, so trimming repeats
				// until the text matches or is empty. For example, "a#bc" becomes "a#b", then
				// "a#", then "a", with a toast on each pass.
				if (target.length() > 0) {
					Pattern pattern = Pattern.compile("^[A-Za-z0-9,\\s()\\-_@]+$");
					Matcher matcher = pattern.matcher(target);
					if (!matcher.matches()) {
						target =  target.substring(0,target.length()-1);
						mNameText.setText(target);
						mNameText.setSelection(mNameText.getText().toString().length());
						showToast(R.string.camera_name_contain_illegel_word);
					}
				}
			}
		});
		mNameDelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setText(null) leaves the field empty.
				mNameText.setText(null);
			}
		});

		// The presenter is created last in onCreate. This works because the listeners above only
		// use it when clicked.
		presenter = new ModifyDefendNameActivityPresenter(this);

	}

	@Override
	public void finish() {
		super.finish();
		// The fade_down exit animation applies to every finish, including those triggered from the
		// presenter callbacks.
		overridePendingTransition(0, R.anim.fade_down);
	}

	@Override
	public void onNameModified(String name) {
		// The same intent is set as the result with code 0 and also broadcast with action
		// com.modify.name. It carries the new name and the defence-zone id.
		Intent intent = new Intent("com.modify.name");
		Bundle b = new Bundle();
		b.putString("com.videogo.EXTRA_DEFEND_NAME", name);
		b.putInt("com.videogo.EXTRA_DEFEND_ID", this.defendId);
		intent.putExtras(b);
		setResult(0, intent);
		this.showToast(getResources().getString(R.string.account_modify_update_success));
		sendBroadcast(intent);
		this.finish();
	}

	/**
	 * Receives the outcome of the presenter's verification thread. what 1 (success) saves the
	 * name. what 2 (failure) with code 105001 in arg1 shows a toast and stops. Any other failure
	 * code still goes on to save.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					submitName();
					break;
				case 2:
					if (msg.arg1 == 105001) {
						showToast(R.string.scan_device_add_by_others);
					} else {
						submitName();
					}
					break;
			}
		}
	};

	private void submitName() {
		// The text is read again when the message arrives, so edits made while verification was
		// running are the ones saved.
		final String name = mNameText.getText().toString().trim();
		presenter.saveDefendName(deviceSerial,defendId, name);
	}

	@Override
	public void onModifyFailed() {
		this.showToast(getResources().getString(R.string.hc_public_operational_fail));
	}

	@Override
	public void onSirenNameSaved(String name) {
		// The siren info received in the intent is updated with the new name and returned under
		// the same key it arrived with.
		sirenInfo.setName(name);
		Intent i = new Intent();
		i.putExtra("key_alarm_radio", sirenInfo);
		setResult(RESULT_OK, i);
		finish();

	}

	@Override
	public void onSirenNameError(int errorCode) {

		// Only error 1205 produces a message. For any other code the user sees nothing beyond the
		// dialog closing.
		if (errorCode == 1205) {
			showToast(R.string.system_in_defending);
		}
    }

	@Override
	public void onRelayNameSaved(String name) {

		// The relay info is updated and returned under key_relay_info, mirroring the siren case.
		relayInfo.setName(name);
		Intent i = new Intent();
		i.putExtra("key_relay_info", relayInfo);
		setResult(RESULT_OK, i);
		finish();

	}

	@Override
	public void onRelayNameError(int errorCode) {
		if (errorCode == 1205) {
			showToast(R.string.system_in_defending);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			// Drops any verification messages still queued, so they are not handled after the
			// activity is destroyed.
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
	}
}
