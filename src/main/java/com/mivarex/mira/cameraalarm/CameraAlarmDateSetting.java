/*
 * Lets the user tick weekdays for an alarm plan and returns them to the caller as a
 * comma-separated list of day indices. onCreate ticks the boxes named in the incoming list and
 * wires both the boxes and their rows to onClick, which keeps the dayChecked array in step with
 * the boxes. onBackPressed is reached by the back key or the title bar's back button. It builds
 * the result from dayChecked and refuses to close while no day is ticked.
 */
package com.mivarex.mira.cameraalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 动检布防日期选择界面
 */

public class CameraAlarmDateSetting extends RootActivity implements
		OnClickListener {
	/**
	 * Incoming and outgoing list of day indices, e.g. "0,6" for Monday and Sunday.
	 */
	private String selectedDays = null;
	/**
	 * Index 0 is Monday through index 6 for Sunday, and the same index is written into the result
	 * string.
	 */
	private CheckBox[] dayBoxes = null;
	/**
	 * Mirror of the box states that onBackPressed reads; every row or box click updates it.
	 */
	private boolean[] dayChecked = null;
	private TitleBar titleBar;

	/**
	 * Activity 入口函数
	 */
	public void onCreate(Bundle savedInstanceState) {
		// 竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_date_setting);
		selectedDays = getIntent().getStringExtra(
				"com.videogo.EXTRA_ALARM_DATE");
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		dayBoxes = new CheckBox[7];

		// 控件初始化
		dayBoxes[0] = (CheckBox) findViewById(R.id.monday_onoff);
		dayBoxes[1] = (CheckBox) findViewById(R.id.tuesday_onoff);
		dayBoxes[2] = (CheckBox) findViewById(R.id.wednesday_onoff);
		dayBoxes[3] = (CheckBox) findViewById(R.id.thursday_onoff);
		dayBoxes[4] = (CheckBox) findViewById(R.id.friday_onoff);
		dayBoxes[5] = (CheckBox) findViewById(R.id.saturday_onoff);
		dayBoxes[6] = (CheckBox) findViewById(R.id.sunday_onoff);

		dayChecked = new boolean[7];
		for (int i = 0; i < dayChecked.length; ++i) {
			dayChecked[i] = false;
		}
		titleBar.setTitle(R.string.repeat);
		titleBar.addBackButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		String[] tagDays = null;
		if (selectedDays != null) {
			tagDays = selectedDays.split(",");
		}
		// Each entry is parsed as a day index. An entry that is not a number, such as the single
		// empty entry an empty string splits into, stays -1 and is skipped. For example, "1,5"
		// ticks Tuesday and Saturday.
		if (tagDays != null && tagDays.length > 0) {
			for (int i = 0; i < tagDays.length; i++) {
				int day = -1;
				try {
					day = Integer.parseInt(tagDays[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (day >= 0) {
					dayChecked[day] = true;
					dayBoxes[day].setChecked(true);
				}

			}
		}
		// Boxes and their surrounding rows both get this listener, so tapping either one changes
		// the day.
		for (int i = 0; i < dayBoxes.length; i++) {
			dayBoxes[i].setOnClickListener(this);
		}
		((LinearLayout) findViewById(R.id.sunday_lr)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.monday_lr)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.tuesday_lr)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.wednesday_lr))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.thursday_lr))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.friday_lr)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.saturday_lr))
				.setOnClickListener(this);
	}

	/**
	 * 点击按钮时事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sunday_lr:
			// A row click flips its box and falls through to the box case, which copies the same
			// state again. A click on the box itself has already toggled it, so only the copy is
			// needed there.
			dayBoxes[6].setChecked(dayBoxes[6].isChecked() ? false : true);
			dayChecked[6] = dayBoxes[6].isChecked();
		case R.id.sunday_onoff:
			dayChecked[6] = dayBoxes[6].isChecked();
			break;
		case R.id.monday_lr:
			dayBoxes[0].setChecked(dayBoxes[0].isChecked() ? false : true);
			dayChecked[0] = dayBoxes[0].isChecked();
		case R.id.monday_onoff:
			dayChecked[0] = dayBoxes[0].isChecked();

			break;
		case R.id.tuesday_lr:
			dayBoxes[1].setChecked(dayBoxes[1].isChecked() ? false : true);
			dayChecked[1] = dayBoxes[1].isChecked();
		case R.id.tuesday_onoff:
			dayChecked[1] = dayBoxes[1].isChecked();
			break;
		case R.id.wednesday_lr:
			dayBoxes[2].setChecked(dayBoxes[2].isChecked() ? false : true);
			dayChecked[2] = dayBoxes[2].isChecked();
		case R.id.wednesday_onoff:
			dayChecked[2] = dayBoxes[2].isChecked();
			break;
		case R.id.thursday_lr:
			dayBoxes[3].setChecked(dayBoxes[3].isChecked() ? false : true);
			dayChecked[3] = dayBoxes[3].isChecked();
		case R.id.thursday_onoff:
			dayChecked[3] = dayBoxes[3].isChecked();
			break;
		case R.id.friday_lr:
			dayBoxes[4].setChecked(dayBoxes[4].isChecked() ? false : true);
			dayChecked[4] = dayBoxes[4].isChecked();
		case R.id.friday_onoff:
			dayChecked[4] = dayBoxes[4].isChecked();
			break;
		case R.id.saturday_lr:
			dayBoxes[5].setChecked(dayBoxes[5].isChecked() ? false : true);
			dayChecked[5] = dayBoxes[5].isChecked();
		case R.id.saturday_onoff:
			dayChecked[5] = dayBoxes[5].isChecked();
			break;
		default:
			break;
		}
	}

	/**
	 * back键事件处理
	 */
	@Override
	public void onBackPressed() {
		// Checked indices are joined in ascending order, e.g. Monday, Wednesday and Sunday give
		// "0,2,6".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dayBoxes.length; i++) {
			if (dayChecked[i]) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(i);
			}
		}
		if (sb.length() > 0) {
			selectedDays = sb.toString();
			Intent intent = new Intent();
			intent.putExtra("com.videogo.EXTRA_ALARM_DATE",
					selectedDays);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// With no day ticked, an alert is shown and the screen stays open, so the caller never
			// receives an empty selection from here.
			new AlertDialog.Builder(CameraAlarmDateSetting.this).setTitle(R.string.repeat)
					.setMessage(R.string.alarm_time_data_alert)
					.setPositiveButton(R.string.hc_public_confirm, null)
					.show();
			selectedDays = "";
		}
	}
}
