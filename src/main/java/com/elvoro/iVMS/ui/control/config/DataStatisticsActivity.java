/*
 * Shows the stored mobile-network and Wi-Fi traffic counters for today, this month and all time,
 * and lets the user reset them. refreshStatistics calls load() on the TrafficStatistics singleton,
 * formats its six counters into the text views, and enables the clear control according to the
 * history totals. It runs from onCreate and again from every onResume. The clear dialog's confirm
 * button zeroes all six counters, calls save(), and then refreshes.
 */
package com.elvoro.iVMS.ui.control.config;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.AlertDialogs;
import com.mivarex.mira.R;
import unnamed.TrafficStatistics;

public class DataStatisticsActivity extends BaseActivity {
	private TextView todayNetworkFlowText;
	private TextView monthNetworkFlowText;
	private TextView historyNetworkFlowText;
	private TextView wifiTodayFlowText;
	private TextView wifiMonthFlowText;
	private TextView wifiHistoryFlowText;
	private RelativeLayout clearDataLayout;
	private TextView clearDataText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before super.onCreate and setContentView, so the orientation is
		// set before any layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_statistics_layout);
		
		// leftButton, rightButton and centerTitle are inherited title-bar views; INVISIBLE keeps
		// the right button's space in the bar, unlike GONE.
		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kTrafficStatistics);
		
		todayNetworkFlowText = (TextView) findViewById(R.id.network_today_flow_textview);
		monthNetworkFlowText = (TextView) findViewById(R.id.network_month_flow_textview);
		historyNetworkFlowText = (TextView) findViewById(R.id.network_history_flow_textview);
		
		//设置标题
		TextView wifiTitleTextView = (TextView) findViewById(R.id.wifi_title_textview);
		wifiTitleTextView.setText("Wi-Fi");
		
		wifiTodayFlowText = (TextView) findViewById(R.id.wifi_today_flow_textview);
		wifiMonthFlowText = (TextView) findViewById(R.id.wifi_month_flow_textview);
		wifiHistoryFlowText = (TextView) findViewById(R.id.wifi_history_flow_textview);
		
		clearDataLayout = (RelativeLayout) findViewById(R.id.clear_data_layout);
		clearDataText = (TextView) findViewById(R.id.clear_data_textview);
		
		// This call must come after the findViewById lines, because refreshStatistics writes into
		// every one of these fields and would hit null otherwise.
		refreshStatistics();
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		
		clearDataText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialogs.Builder builder = new AlertDialogs.Builder(DataStatisticsActivity.this);
				builder.title = getResources().getString(R.string.kPrompt);
				builder.message = getResources().getString(R.string.kCleanTrafficData) + "?";
				builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All six counters on the shared instance are zeroed, and save() runs
						// before refreshStatistics, which begins by calling load() on that same
						// instance.
						TrafficStatistics trafficStatistics = TrafficStatistics.getInstance();
						trafficStatistics.networkTodayFlow = 0;
						trafficStatistics.networkMonthFlow = 0;
						trafficStatistics.networkHistoryFlow = 0;
						
						trafficStatistics.wifiTodayFlow = 0;
						trafficStatistics.wifiMonthFlow = 0;
						trafficStatistics.wifiHistoryFlow = 0;
						
						trafficStatistics.save();
						
						refreshStatistics();
					}
				});
				
				builder.setNegativeButton(R.string.kCancel, null);
				
				builder.create();
				builder.show();
			}
		});
	}

	final void refreshStatistics()
	{
		TrafficStatistics.getInstance().load();
		TrafficStatistics trafficStatistics = TrafficStatistics.getInstance();
		
		todayNetworkFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.networkTodayFlow));
		monthNetworkFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.networkMonthFlow));
		historyNetworkFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.networkHistoryFlow));
	
		wifiTodayFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.wifiTodayFlow));
		wifiMonthFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.wifiMonthFlow));
		wifiHistoryFlowText.setText(TrafficStatistics.formatFlow(trafficStatistics.wifiHistoryFlow));
		
		// Only the two history totals decide this. For example, network history 2048 with Wi-Fi
		// history 0 enables both widgets, while 0 and 0 disables both whatever the today and month
		// counters hold.
		if (trafficStatistics.networkHistoryFlow == 0 && trafficStatistics.wifiHistoryFlow == 0) {
			clearDataLayout.setEnabled(false);
			clearDataText.setEnabled(false);
		}
		else {
			clearDataLayout.setEnabled(true);
			clearDataText.setEnabled(true);
		}
	}
	
	@Override
	public void onResume() {
		// The counters are re-read and redrawn each time the activity returns to the foreground,
		// not only on creation.
		refreshStatistics();
		super.onResume();
	}
	
}
