/*
 * Completion screen after a visitor device is added over Wi-Fi. It reads a user count, device
 * serial and password from the intent, shows the count in the add button's text, and posts a
 * channel list refresh. The add button opens TerminalBingingDetailActivity with the same three
 * values. Skip and back both navigate back and finish. Clicks reach onViewClicked through
 * AutoWifiVisitorSuccessActivity_ViewBinding, which ButterKnife.bind connects.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.guest.TerminalBingingDetailActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers this screen for ARouter navigation under this path in the hcDeviceAdd group.
 */
@Route(path = "/device/add/wifi/visitor/success", group = "hcDeviceAdd")
public class AutoWifiVisitorSuccessActivity extends RootActivity implements View.OnClickListener{


    @BindView(R.id.add_device_btn)
    Button mAddDeviceBtn;

    private int deviceUserCount;
    private String deviceId;
    private String password;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_visitor_success_activity);
        ButterKnife.bind(this);

        // Defaults to 0 when the caller sent no count; the two string extras may be null.
        deviceUserCount = getIntent().getIntExtra("deviceUserCount",0);
        password = getIntent().getStringExtra("password");
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // The count fills the format argument of the hint string; for example, 3 is substituted
        // where the resource's placeholder stands.
        mAddDeviceBtn.setText(String.format(getResources().getString(R.string.hc_terminal_added_amount_hint), deviceUserCount));

        TitleBar topBar = findViewById(R.id.title_bar);
        topBar.setTitle(R.string.add_device_adding_completed);
        topBar.addBackButton(v -> onBackPressed());
        // Posted on every onCreate, so recreating the activity posts the refresh again.
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.add_device_btn) {
            goToBindingDetail();
        }

    }

    private void goToBindingDetail(){

        // The detail screen receives the three extras under the same keys they arrived with.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and closes the
        // activities above it.
        Intent intent = new Intent(this,TerminalBingingDetailActivity.class);
        intent.putExtra("deviceUserCount",deviceUserCount);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID",deviceId);
        intent.putExtra("password",password);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @OnClick({R.id.add_device_btn, R.id.skip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_device_btn:
                goToBindingDetail();
                break;
            case R.id.skip_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation is delegated to ActivityUtils before this screen is finished.
        ActivityUtils.navigateBack(this, true);
        finish();
    }
}
