/*
 * Shows a subsystem's entry and exit delay times in seconds and opens the time setting screen to
 * change either one. The SubSystemInfo comes from the intent and is passed on to the setting
 * screen. It is updated in place when an AlarmHostDelayEvent arrives over EventBus, and onResume
 * then redraws both values from it. Registration in onCreate is matched by unregistration in
 * onDestroy.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmHostDelayEvent;
import org.greenrobot.eventbus.Subscribe;

public class AlarmHostDelayActivity extends BaseActivity {

    @BindView(R.id.enter_delay_layout)
    LinearLayout mEnterDelayLayout;
    @BindView(R.id.exit_delay_layout)
    LinearLayout mExitDelayLayout;

    @BindView(R.id.enter_delay_value_tv)
    TextView mEnterDelayValueTv;
    @BindView(R.id.exit_delay_value_tv)
    TextView mExitDelayValueTv;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Source of the displayed delays; it is null when the extra is absent, and both values then
     * read 0s.
     */
    private SubSystemInfo systemInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmhost_delay);
        ButterKnife.bind(this);
        // Registered here, so the screen can receive delay events from when it is created until
        // onDestroy unregisters it and the bus no longer keeps the destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        systemInfo = (SubSystemInfo) bd.getParcelable("com.videogo.EXTRA_SYSTEM_INFO");


        // For example, an in-delay of 30 displays as "30s".
        mEnterDelayValueTv.setText((systemInfo != null ? systemInfo.getInDelayTime() : 0) + "s");
        mExitDelayValueTv.setText((systemInfo != null ? systemInfo.getOutDelayTime() : 0) + "s");
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.subsystem_delay_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the values when coming back from the time setting screen, after AlarmHostDelayEvent has
        // updated systemInfo.
        if (systemInfo != null) {
            mEnterDelayValueTv.setText(systemInfo.getInDelayTime() + "s");
            mExitDelayValueTv.setText(systemInfo.getOutDelayTime() + "s");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and only updates systemInfo; the labels change on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmHostDelayEvent event) {
        systemInfo.setInDelayTime(event.inDelayTime);
        systemInfo.setOutDelayTime(event.outDelayTime);
    }

    /**
     * No ids are given here; the generated binding attaches this method to both delay rows.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_delay_layout: {
                Intent intent = new Intent(this, AlarmTimeSettingActivity.class);
                // type = 1 设置 进入延时
                intent.putExtra("key_des_type", 1);
                // Passes the current value so the setting screen starts from it, defaulting to 0
                // when there is no systemInfo.
                intent.putExtra("key_origin_value", systemInfo != null ? systemInfo.getInDelayTime() : 0);
                intent.putExtra("com.videogo.EXTRA_SYSTEM_INFO", systemInfo);
                startActivity(intent);
            }
            break;
            case R.id.exit_delay_layout: {
                // type = 2 设置 退出延时
                Intent intent = new Intent(this, AlarmTimeSettingActivity.class);
                intent.putExtra("key_des_type", 2);
                intent.putExtra("key_origin_value", systemInfo != null ? systemInfo.getOutDelayTime() : 0);
                intent.putExtra("com.videogo.EXTRA_SYSTEM_INFO", systemInfo);
                startActivity(intent);
            }
            break;

        }
    }
}
