/*
 * Portrait settings screen for one camera, built from the device serial, channel number and
 * CameraInfo passed in the launching intent. For W2S devices it shows the battery level and opens
 * BatteryManagerActivity on tap. It also fetches signal strength asynchronously, switching between
 * a loading spinner, the percentage and a failure layout. Tapping the failure layout calls
 * loadSignalStrength again, so the first fetch and each retry share one path. Other device models
 * get only a titled screen.
 */
package com.mivarex.mira.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.mivarex.mira.device.w2s.others.BatteryManagerActivity;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.SignalStrengthManager;

/**
 * 摄像机设置
 */
public class CameraSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.battery_status)
    TextView mBatteryStatus;
    @BindView(R.id.signal_intensity)
    TextView mSignalIntensity;
    @BindView(R.id.battery_manager_layout)
    LinearLayout mBatteryManagerLayout;
    @BindView(R.id.video_mode_loading)
    ProgressBar mSignaLoading;
    @BindView(R.id.video_mode_fail_layout)
    LinearLayout mSignaFailLayout;
    private String deviceId;
    private int channelNo;
    private CameraInfo cameraInfo;
    private DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locked to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_activity);
        // Must follow setContentView so the bound views exist; the generated
        // CameraSettingActivity_ViewBinding looks each one up by id.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The channel defaults to 1 when the extra is absent.
        channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        // Both the looked-up device and the camera-info extra are used below without a null check,
        // so the intent must carry a serial that DeviceManager knows and a CameraInfo.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");

        mTitleBar.addBackButton();
        mTitleBar.setTitle(cameraInfo.getCameraName());

        if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
            mBatteryManagerLayout.setVisibility(View.VISIBLE);
            // For example, batteryLevel 80 shows as the remain_power text followed by 80%.
            mBatteryStatus.setText(getResources().getString(R.string.remain_power) + cameraInfo.batteryLevel + "%");
            mBatteryManagerLayout.setOnClickListener(this);
        }
        loadSignalStrength();
    }

    /**
     * Each call resets the three views to the loading state before the request; non-W2S devices
     * are left untouched.
     */
    private void loadSignalStrength(){
        if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
            mSignaFailLayout.setVisibility(View.GONE);
            mSignaLoading.setVisibility(View.VISIBLE);
            mSignalIntensity.setVisibility(View.GONE);
            SignalStrengthManager.getSignalStrength(deviceId, channelNo).asyncRemote(new AsyncListener() {
                @Override
                public void onResult(Object result, From from) {
                    // The result is cast to Integer and shown with a percent sign, so 65 gives
                    // 65%.
                    Integer signalStrength = (Integer) result;
                    mSignaFailLayout.setVisibility(View.GONE);
                    mSignaLoading.setVisibility(View.GONE);
                    mSignalIntensity.setVisibility(View.VISIBLE);
                    mSignalIntensity.setText(signalStrength+"%");
                }

                @Override
                public void onError(Throwable error) {
                    mSignaFailLayout.setVisibility(View.VISIBLE);
                    mSignaLoading.setVisibility(View.GONE);
                    mSignalIntensity.setVisibility(View.GONE);
                    // The click listener is attached only after a failure, which turns the failure
                    // layout into a retry button routed through onClick.
                    mSignaFailLayout.setOnClickListener(CameraSettingActivity.this);
                }
            });
        }
    }

    /**
     * Dispatches on view id; both listeners set in this class point here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.battery_manager_layout:
                Intent intent = new Intent(this, BatteryManagerActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                startActivity(intent);
                break;
            // Retry path, reachable only after onError has set this listener.
            case R.id.video_mode_fail_layout:
                loadSignalStrength();
                break;
            default:
                break;
        }
    }
}
