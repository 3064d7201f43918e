/*
 * Lets the user add a daily alarm time slot for one or more weekdays of a device's defence plan,
 * or change one existing slot. onCreate reads the device serial, the day and the optional slot
 * times from the intent, and initPlan takes a working copy of the device plan. The click and
 * picker callbacks then update the day and time fields that refreshViews shows. The confirm button
 * checks the new slot against the slots of each chosen day, writes it into the copy and hands the
 * plan's JSON to SavePlanTask, which sends it off the UI thread. Only on success does the copy
 * become the device's plan; on failure initPlan starts again from the device's plan.
 */
package com.mivarex.mira.cameraalarm;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.PlanHelper;

public class AddAlarmPlanActivity extends RootActivity
	  implements OnTimeSetListener,OnClickListener{
	private TitleBar titleBar;
	private LinearLayout beginTimeLayout;
	private LinearLayout endTimeLayout;
	private TextView beginTimeValue;
	private TextView endTimeValue;
	private ViewGroup dateLayout;
	private TextView dateText;
	
	/**
	 * Looked up by serial in onCreate; the activity finishes at once if it or its defence plan is
	 * missing, so the later methods use it without checks.
	 */
	private DeviceInfoEx device;
	/**
	 * Weekday passed in by the caller; it seeds dateDays and, when modifying, picks the week plan
	 * that initPlan searches for the slot.
	 */
	private int day;
	boolean isModify;
	
	PlanHelper planHelper;
	private ApiRequestSender planService = null;
	
	/**
	 * Tells onTimeSet which of the two times the picker result belongs to; onClick sets it just
	 * before the picker opens.
	 */
	private boolean beginSelected = true;
	/**
	 * Working copy that the confirm handler edits and that is serialized for saving.
	 */
	DefencePlanInfo defencePlan;
	
	/**
	 * Comma-separated day indices, e.g. "0,2,4", as handed back by the date screen and read by
	 * PlanHelper.parseDays.
	 */
	String dateDays = "";
	/**
	 * Times are kept as zero-padded "HH:mm" strings; showTimePicker splits them on ':' and
	 * onTimeSet writes them in that form.
	 */
	String beginTime = "00:00";
	String endTime = "23:59";
	/**
	 * The slot inside defencePlan being changed; the conflict check skips it by identity, so it is
	 * never compared with its own old times.
	 */
	TimePlanInfo editingPlan = null;
	String conflictDays = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alarm_plan_activity);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setBackButton(R.drawable.common_title_cancel_selector);
		dateLayout = (ViewGroup) findViewById(R.id.alarm_date_layout);
		dateText = (TextView) findViewById(R.id.alarm_date_state);
		beginTimeLayout = (LinearLayout) findViewById(R.id.alarm_time_begin_lr);
		endTimeLayout = (LinearLayout) findViewById(R.id.alarm_time_end_lr);
		beginTimeValue = (TextView) findViewById(R.id.alarm_time_begin_value);
		endTimeValue = (TextView) findViewById(R.id.alarm_time_end_value);
		new LoadingDialog(this).setCancelable(false);
		planHelper = new PlanHelper(this);
		planService = ApiRequestSender.getInstance();
		
		String deviceSerial = getIntent().getStringExtra("deviceSerial");
		getIntent().getIntExtra("channelNo", 0);
		day = getIntent().getIntExtra("day",0);
		isModify = getIntent().getBooleanExtra("isModify", false);
		// A new plan starts with only the caller's day selected, e.g. day 3 gives "3"; in modify
		// mode the date row is hidden, so this stays the only day.
		dateDays = ""+day;
		if(isModify){
			beginTime = getIntent().getStringExtra("beginTime");
			endTime = getIntent().getStringExtra("endTime");
			dateLayout.setVisibility(View.GONE);
		}
		device= DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		if (device==null || device.getDefencePlan()==null){
			finish();
			return;
		}
		initPlan();
		titleBar.setTitle(R.string.alarm_time_c1_c2);
		titleBar.addBackButton(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.addRightButton(R.drawable.common_title_confirm_selector,new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(dateDays) ||
					TextUtils.isEmpty(beginTime) ||
					TextUtils.isEmpty(endTime)){
					showToast(getString(R.string.select_correct_pramas));
				}
				// The begin time must come before the end time by PlanHelper.isBefore, otherwise
				// nothing is checked or saved.
				if (!planHelper.isBefore(beginTime, endTime) ) {
					showToast(R.string.time_set_error);
					return;
				}
				
				// 判断时间是否有冲突
				conflictDays = "";
				// Stays true only if every chosen day has a week plan and no slot on it clashes;
				// conflictDays collects the names of the clashing days.
				boolean canSave = true;
				// 判断选中的日期是否与已设置的日期的时间区间有重叠
				for (int curDay : PlanHelper.parseDays(dateDays)) {
					WeekPlan plan = null;
					for (WeekPlan existPlan : defencePlan.getWeekPlans()) {
						if (existPlan.getWeekDay() == curDay) {
							plan = existPlan;
							break;
						}
					}
					// A chosen day with no week plan blocks saving without adding to conflictDays,
					// so the plain repeat-period message appears unless an earlier day already
					// clashed.
					if (plan == null) {
						canSave = false;
						break;
					}
					for (TimePlanInfo timePlan : plan.getTimePlan() ) {
						if(isModify && timePlan == editingPlan){
							continue;
						}
						String endTime1 = timePlan.getEndTime();
						String beginTime2 = beginTime;
						String endTime2 = endTime;
						// An existing slot passes this first test when its end is before the new
						// begin or equal to it (so a slot ending at 08:00 and a new one beginning
						// at 08:00 only touch) and is also before the new end.
						boolean endsBefore = (planHelper.isBefore(endTime1,
								beginTime2) || endTime1.equals(beginTime2))
								&& planHelper.isBefore(endTime1, endTime2);
						if (endsBefore) {
							continue;
						}
						String beginTime1 = timePlan.getBeginTime();
						// Otherwise the slot passes only if this second test on its begin time
						// holds; failing both marks the day as a conflict and stops checking that
						// day, so each day is named at most once.
						boolean canSave1 = planHelper.isNotAfter(beginTime1,
								beginTime2)
								&& (planHelper
										.isNotAfter(beginTime1, endTime2) || beginTime1
										.equals(endTime2));
						if (canSave1) {
							continue;
						}
						canSave &= false;
						conflictDays += plan.getWeekDayStr(
								AddAlarmPlanActivity.this)
								+ ",";
						break;
					}
				}
				if (!canSave) {
					if(!TextUtils.isEmpty(conflictDays)){
						// The trailing comma is cut off, so a list such as "A,B," is shown as
						// "A,B".
						showToast(getString(R.string.repeat_time_period) + "("
								+ conflictDays.substring(0,conflictDays.length()-1) + ")");
						return ;
					} else {
						showToast(getString(R.string.repeat_time_period));
						return ;
					}
				}
				// Modify mode changes the found slot in place inside the copy; otherwise a new
				// slot is appended to each chosen day, using the day number as the index into the
				// week plan list.
				if(isModify){
					editingPlan.setBeginTime(beginTime);
					editingPlan.setEndTime(endTime);
				} else {
					int[] days = PlanHelper.parseDays(dateDays);
					if (days != null) {
						for (int day : days) {
							TimePlanInfo timePlan = new TimePlanInfo();
							timePlan.setBeginTime(beginTime);
							timePlan.setEndTime(endTime);
							defencePlan.getWeekPlans().get(day).getTimePlan().add(timePlan);
						}
					}
				}
				// The whole plan, not just the new slot, is serialized and sent.
				String data = defencePlan.toJson();
				new SavePlanTask().execute(data);
			}
		});
		dateLayout.setOnClickListener(this);
		beginTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
	}

	private void initPlan() {
		// The device's plan is replaced by a separate copy, so edits here do not reach it. A later
		// initPlan call on failure starts again from the plan as it was before.
		defencePlan = device.getDefencePlan().newCopy();
		device.setDefencePlan(defencePlan.newCopy());
		if(isModify && !TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
			for (WeekPlan plan : defencePlan.getWeekPlans()) {
				if(plan.getWeekDay() == day){
					for (TimePlanInfo timePlan : plan.getTimePlan() ) {
						// Matching uses the original times from the intent rather than the fields,
						// because after a failed save beginTime and endTime hold the user's new
						// values while the fresh copy still has the old ones.
						if(getIntent().getStringExtra("beginTime").equals(timePlan.getBeginTime()) && getIntent().getStringExtra("endTime").equals(timePlan.getEndTime())){
							editingPlan = timePlan;
							break;
						}
					}
					break;
				}
			}
		}
		refreshViews();
	}
	
	private void refreshViews() {
		dateText.setText(planHelper.describeDays(dateDays));
		beginTimeValue.setText(beginTime);
		endTimeValue.setText(endTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_date_layout:
			Intent intent = new Intent(this, CameraAlarmDateSettingForIPc.class);
			intent.putExtra("com.videogo.EXTRA_ALARM_DATE", dateDays);
			intent.putExtra("deviceSerial", device.getDeviceSerial());
			startActivityForResult(intent, 0);
			break;
		case R.id.alarm_time_begin_lr:
			beginSelected = true;
			showTimePicker();
			break;
		case R.id.alarm_time_end_lr:
			beginSelected = false;
			showTimePicker();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The picker opens on the current value of the selected time, in 24-hour mode.
	 */
	private void showTimePicker() {
		if(beginSelected){
			String[] time1 = beginTime.split(":");
			TimePickerDialog dialog = new TimePickerDialog(this,
					this, Integer.valueOf(time1[0]), Integer.valueOf(time1[1]), true);
			dialog.show();
		} else {
			String[] time1 = endTime.split(":");
			TimePickerDialog dialog = new TimePickerDialog(this,
					this, Integer.valueOf(time1[0]), Integer.valueOf(time1[1]), true);
			dialog.show();
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Both parts are zero-padded to two digits, e.g. 9 and 5 give "09:05", the form that
		// showTimePicker and the conflict check read back.
		String timeStr = String.format("%1$02d:%2$02d", hourOfDay, minute);
		if(beginSelected){
			beginTime = timeStr;
		}else {
			endTime = timeStr;
		}
		refreshViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result replaces the selected days; cancelling keeps the previous selection,
		// and the request code is not checked.
		if (Activity.RESULT_OK == resultCode) {
			dateDays = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
			refreshViews();
		}
	}

	/**
	 * Sends the serialized plan in the background. beforeWork() runs before the work, doWork(String...) does the
	 * work, and afterWork(Boolean) handles the result.
	 */
	final class SavePlanTask extends HikAsyncTask<String, Void, Boolean> {
		/**
		 * Set only when doWork fails, then read by afterWork to choose the message.
		 */
		private int errorCode;
		@Override
		public void beforeWork() {
			super.beforeWork();
			showWaitDialog();
		}

		@Override
		public void afterWork(Boolean result) {
			super.afterWork(result);
			dismissWaitDialog();
			if (result) {
				// Only a successful send makes the edited copy the device's plan.
				device.setDefencePlan(defencePlan);
				finish();
			} else {
				switch (errorCode) {
				case 106002:
					ActivityUtils.handleReloginRequired((Context) AddAlarmPlanActivity.this);
					break;
				case 99997:
					ActivityUtils.handleSessionException(AddAlarmPlanActivity.this);
					break;
				case 102003:
					showToast(R.string.camera_not_online, 0);
					break;
				case 101014:
					showToast(R.string.alarm_time_submit_fail_by_password, 0);
					break;
				case 99999:
					showToast(R.string.alarm_time_submit_fail_by_server, 0);
					break;
				case 99991:
					showToast(R.string.alarm_time_submit_fail_by_network, 0);
					break;
				case 99995:
					showToast(R.string.alarm_time_submit_fail_by_connect, 0);
					break;
				default:
					showToast(R.string.alarm_time_submit_fail_by_error,
							errorCode);
					break;
				}
				// The working copy already holds the rejected change, so it is rebuilt from the
				// device's plan before the user tries again.
				initPlan();
			}
		}

		@Override
		public Boolean doWork(String... params) {
			try {
				AddAlarmPlanActivity.this.planService.setDefencePlan(params[0]);
				return true;
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
			}
			return false;
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the fade-down exit animation to every way the screen closes, including back and
		// a successful save.
		overridePendingTransition(0, R.anim.fade_down);
	}
}
