/*
 * Lists the alarm outputs of one stored device and applies each change the user makes to the
 * device. The device is found from the "device_db_id" extra, and its output configs feed an
 * AlarmOutputAdapter. The listener handed to that adapter writes each reported change through
 * AlarmOutputManager2; a failed write is undone in the list and the last error is shown. Closing
 * always returns RESULT_CANCELED.
 */
package com.elvoro.iVMS.ui.control.liveview.alarmOutput;

import com.mivarex.mira.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDevice.OutputAlarmConfig;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.videogo.util.Utils;

import java.util.ArrayList;

import unnamed.AlarmOutputAdapter;
import unnamed.AlarmOutputAdapter.OutputConfigListener;
import unnamed.AlarmOutputManager2;
import unnamed.AppErrorManager;
import unnamed.LocalDeviceManager2;
public class AlarmOutputActivity extends BaseActivity {

	private View.OnClickListener clickListener;
	LocalDevice device;
	/**
	 * Starts empty so the adapter still has a list when no id is passed or the device is not
	 * found.
	 */
	ArrayList<OutputAlarmConfig> outputConfigs;
	AlarmOutputAdapter adapter;
	private OutputConfigListener listener;

	private View mainLayout = null;
	private ListView listView;
	private LinearLayout alarmLayout = null;

	public AlarmOutputActivity() {
		outputConfigs = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_output_frame);

		mainLayout = findViewById(R.id.main_layout);
		alarmLayout = (LinearLayout) findViewById(R.id.alarm_output_layout);
		listView = (ListView) findViewById(R.id.alarm_output_listview);

		centerTitle.setText(getString(R.string.kAlarmOutput));
		rightButton.setVisibility(View.INVISIBLE);

		clickListener = new AlarmOutputActivity$1(this);
		leftButton.setOnClickListener(clickListener);

		listener = new OutputConfigListener() {

			@Override
			public void onConfigChanged(OutputAlarmConfig config) {
				// On success the config already holds the new state, so only a redraw is needed.
				if (AlarmOutputManager2.getInstance().setOutputAlarm(device, config)) {
					adapter.notifyDataSetChanged();
				} else {
					// On failure the flag is flipped back once per list entry with a matching
					// index, so a single match undoes the user's toggle before the error toast.
					for (OutputAlarmConfig c : outputConfigs) {
						if (c.index == config.index) {
							config.enabled = !config.enabled;
						}
					}
					adapter.notifyDataSetChanged();
					Utils.showToast(AlarmOutputActivity.this,
							AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
				}
			}
		};

		// -1 marks a missing extra; any id of zero or more is looked up.
		long deviceId = this.getIntent().getLongExtra("device_db_id", -1);
		if (deviceId > -1) {
			device = LocalDeviceManager2.getInstance().getDeviceById(deviceId);
			if (device != null) {
				outputConfigs = (ArrayList<OutputAlarmConfig>) device.getOutputAlarmConfigs();
			}
		}

		adapter = new AlarmOutputAdapter(this, outputConfigs, listener);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		setResult(RESULT_CANCELED);
		super.finish();
		// 2 is Configuration.ORIENTATION_LANDSCAPE; landscape exits slide left, while portrait
		// uses the popup animation.
		if (getResources().getConfiguration().orientation == 2) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
		}
	}
}
