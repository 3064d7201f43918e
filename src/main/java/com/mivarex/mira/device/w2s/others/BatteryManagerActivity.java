/*
 * Shows a camera's battery charge and lets the user pick one of three power modes. onCreate reads
 * the device serial and camera info from the intent, draws the charge as a colored bar cut to the
 * percentage, then asks the device for its current mode. Taps on the three rows go through
 * onViewClicked to switchPowerMode, which sends the new mode. currentMode and the checkboxes
 * change only when a request succeeds. Codes are 1 high performance, 2 balance and 3 super energy,
 * and both callbacks clear all boxes before checking one, so at most one is ticked.
 */
package com.mivarex.mira.device.w2s.others;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.DeviceSettingsApi;

public class BatteryManagerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.super_energy_cb)
    CheckBox mSuperEnergyCb;
    @BindView(R.id.super_energy_layout)
    LinearLayout mSuperEnergyLayout;
    @BindView(R.id.balance_cb)
    CheckBox mBalanceCb;
    @BindView(R.id.balance_layout)
    LinearLayout mBalanceLayout;
    @BindView(R.id.high_performance_cb)
    CheckBox mHighPerformanceCb;
    @BindView(R.id.high_performance_layout)
    LinearLayout mHighPerformanceLayout;
    @BindView(R.id.battery_electricity_iv)
    ImageView mBatteryElectricityIv;
    @BindView(R.id.remain_power)
    TextView mRemainPower;

    CameraInfoEx cameraInfo;

    private String deviceId;

    private DeviceInfoEx deviceInfo;

    /**
     * Last power mode confirmed by the device. It stays -1 until getPowerMode answers, so an early
     * tap always sends a request, because no row code equals -1.
     */
    int currentMode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_manager_activity);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");

        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.battery_manager);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent_bg));

        mRemainPower.setText(cameraInfo.batteryLevel + "%");
        // Posted so it runs after the first layout pass, when getLeft() returns the view's
        // laid-out position rather than zero.
        mBatteryElectricityIv.post(new Runnable() {
            @Override
            public void run() {
                if (cameraInfo == null || cameraInfo.batteryLevel == 0) {
                    mBatteryElectricityIv.setVisibility(View.GONE);
                } else {
                    int mSavedLeft = mBatteryElectricityIv.getLeft();
                    //原始需要裁切的图片
                    Bitmap mBitmap;

                    // Colors by charge: up to 20 is red, above 20 up to 30 is yellow, anything
                    // higher is green. For example, 25 picks yellow and 31 picks green.
                    if (cameraInfo.batteryLevel <= 20.0f) {
                        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_red_bg);
                    } else if (cameraInfo.batteryLevel <= 30.0f && cameraInfo.batteryLevel > 20.0f) {
                        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_yellow_bg);
                    } else {
                        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_green_bg);

                    }

                    Bitmap croppedImage;
                    Matrix matrix = new Matrix();
                    // Scales only the width by level/100, so the whole bitmap is squeezed
                    // horizontally to the charge fraction. At level 40, a 200-pixel-wide drawable
                    // becomes 80 pixels wide and keeps its height.
                    matrix.postScale(cameraInfo.batteryLevel * 0.01f, 1); //长和宽放大缩小的比例
                    //调用android.graphics.Bitmap提供的createBitmap方法 创建Bitmap
                    croppedImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
                    // The cast requires the image's parent to be a FrameLayout. Clearing gravity
                    // and setting the left margin to the laid-out left edge keeps the narrower
                    // bitmap anchored where the full-width image started, instead of letting
                    // gravity move it.
                    FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBatteryElectricityIv.getLayoutParams();
                    layoutParam.gravity = Gravity.NO_GRAVITY;
                    layoutParam.leftMargin = mSavedLeft;
                    mBatteryElectricityIv.setVisibility(View.VISIBLE);
                    mBatteryElectricityIv.setImageBitmap(croppedImage);
                }
            }
        });

        // The waiting dialog stays up until one of the two callbacks dismisses it.
        showWaitingDialog();
        // Reads the mode for this camera's channel. On error, currentMode stays -1 and the boxes
        // keep the state the layout gave them.
        DeviceSettingsApi.getPowerMode(deviceId, cameraInfo.getChannelNo()).asyncRemote(new AsyncListener() {
                    @Override
                    public void onError(Throwable ajaxException) {
                        dismissWaitingDialog();
                        showToast(R.string.hc_public_operational_fail);
                    }

                    @Override
                    public void onResult(Object mode, From from) {
                        // Unboxing requires the result to arrive as an Integer. A code outside 1
                        // to 3 leaves all three boxes cleared.
                        int powerMode = (int) mode;
                        currentMode = powerMode;
                        dismissWaitingDialog();
                        mBalanceCb.setChecked(false);
                        mHighPerformanceCb.setChecked(false);
                        mSuperEnergyCb.setChecked(false);
                        switch (powerMode) {
                            case 1:
                                mHighPerformanceCb.setChecked(true);
                                break;
                            case 2:
                                mBalanceCb.setChecked(true);
                                break;
                            case 3:
                                mSuperEnergyCb.setChecked(true);
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Maps each row to its mode code; the binding class attaches this handler to the three layout
     * rows.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.super_energy_layout:
                switchPowerMode(3);
                break;
            case R.id.balance_layout:
                switchPowerMode(2);
                break;
            case R.id.high_performance_layout:
                switchPowerMode(1);
                break;
            default:
                break;
        }
    }

    private void switchPowerMode(final int mode) {
        // Tapping the row of the already confirmed mode sends nothing.
        if (mode == currentMode) {
            return;
        }
        showWaitingDialog();
        DeviceSettingsApi.setPowerMode(deviceId, cameraInfo.getChannelNo(), mode).asyncRemote(new AsyncListener() {
            @Override
            public void onError(Throwable ajaxException) {
                dismissWaitingDialog();
                showToast(R.string.hc_public_operational_fail);
            }

            @Override
            public void onResult(Object t, From from) {
                dismissWaitingDialog();
                // Updated only after the device accepts the mode, so a failed request leaves the
                // old selection showing and retryable.
                currentMode = mode;
                mBalanceCb.setChecked(false);
                mHighPerformanceCb.setChecked(false);
                mSuperEnergyCb.setChecked(false);
                switch (mode) {
                    case 1:
                        mHighPerformanceCb.setChecked(true);
                        break;
                    case 2:
                        mBalanceCb.setChecked(true);
                        break;
                    case 3:
                        mSuperEnergyCb.setChecked(true);
                    default:
                        break;
                }
            }
        });
    }
}
