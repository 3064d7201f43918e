/*
 * Lets the user pick a device's defence mode (at home, out door or asleep) and open the alarm-tone
 * screen. onCreate finds the device by the serial in the intent, ticks the box for its stored
 * defence value and routes all four rows through one click listener. Tapping a mode row that
 * differs from the stored one starts SetDefenceModeTask, which sends the change off the UI thread.
 * On success the task writes the new mode back into the shared DeviceInfoEx, and it redraws the
 * boxes either way. onResume refreshes the alarm-tone row each time the screen comes back, since
 * that setting is edited in DeviceDefenceWarningToneActivity.
 */
package com.mivarex.mira.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.DeviceSettingManager;
import unnamed.LoadingDialog;

/**
 * 设备布防界面 
 */
public class DeviceDefenceModeActivity extends BaseActivity
{
    /**
     * 布防设置 
     */
    private ViewGroup outDoorLayout;
    private ViewGroup atHomeLayout;
    private ViewGroup asleepLayout;
    private CheckBox outDoorCheckBox;
    private CheckBox atHomeCheckBox;
    private CheckBox asleepCheckBox;
    
    /**
     * 报警铃声设置 
     */
    private ViewGroup alertModeLayout;
    private TextView alertModeState;

    /**
     * 标题 
     */
    private TitleBar titleBar;

    /** 
     * 设备信息 
     */
    DeviceInfoEx deviceInfo;
    /**
     * Camera record for the same serial, if there is one; when present, its channel number is sent
     * with the defence mode instead of the device's.
     */
    private CameraInfoEx cameraInfo;
    
    /**
     * listener 
     */
    private View.OnClickListener layoutClickListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate and the layout, so the screen is built in portrait from the
        // start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_mode_setting);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        atHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        atHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
        outDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        outDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
        asleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        asleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);
        alertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        alertModeState = (TextView) findViewById(R.id.alert_mode_state);
        // The serial comes from the launching intent under this extra key and is used for both the
        // device lookup and the camera lookup below.
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        
        if (deviceInfo == null)
        {
            finish();
        }
        
        cameraInfo = CameraManager.getInstance().getCameraInfo(deviceSerial);
        
        titleBar.setTitle(R.string.detail_defend_a1);
        titleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        updateDefenceMode();
        // One listener serves all four rows. The three mode rows map to a defence value, while the
        // alert row opens the tone screen and returns without sending anything.
        layoutClickListener = new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // 布防模式: 8 在家, 16 外出, 0 睡眠
                int mode = 0;
                // Any other view id leaves mode at 0, the asleep value.
                switch (v.getId())
                {
                    case R.id.at_home_layout:
                        mode = 8;
                        break;
                    case R.id.asleep_layout:
                        mode = 0;
                        break;
                    case R.id.out_door_layout:
                        mode = 16;
                        break;
                    case R.id.alert_mode_layout:
                        // The tone screen gets the serial under "serialno", the key it reads to
                        // find the device.
                        Intent intent = new Intent(DeviceDefenceModeActivity.this, DeviceDefenceWarningToneActivity.class);
                        intent.putExtra("serialno", deviceInfo.getDeviceSerial());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        return;
                    default:
                        break;
                }
                // Tapping the row of the mode already stored does nothing. The second argument is
                // the sub-mode: 0 when turning defence off and 1 otherwise. For example, tapping
                // out door while at home is stored runs execute(16, 1).
                if (mode != deviceInfo.getDefence())
                {
                    new SetDefenceModeTask().execute(mode, mode == 0 ? 0 : 1);
                }
            }
        };
        alertModeLayout.setOnClickListener(layoutClickListener);
        atHomeLayout.setOnClickListener(layoutClickListener);
        outDoorLayout.setOnClickListener(layoutClickListener);
        asleepLayout.setOnClickListener(layoutClickListener);
    }
    
    
    @Override
    public void onResume()
    {
        super.onResume();
        // This is checked on every resume, so the row label re-reads the tone value when this
        // screen returns to the front. A support value other than 1 hides the row and removes its
        // listener.
        if (deviceInfo.getSupportValue("support_alarm_voice") != 1)
        {
            // 不支持设置报警音
            alertModeLayout.setOnClickListener(null);
            alertModeLayout.setVisibility(View.GONE);
        }
        else
        {
            // Sound mode 0 shows short, 1 shows long and any other value shows silent, matching
            // the tone screen's box indexes 0, 1 and 2.
            if (deviceInfo.getAlarmSoundMode() == 0) {
            	alertModeState.setText(R.string.short_warningtone);
            } else if (deviceInfo.getAlarmSoundMode() == 1) {
            	alertModeState.setText(R.string.long_warningtone);
            }
            else {
                alertModeState.setText(R.string.silent_warningtone);
            }
            alertModeLayout.setOnClickListener(layoutClickListener);
            alertModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化布防模式 
     */
    private void updateDefenceMode()
    {
        // Skips the redraw when no device was found for the serial.
        if (deviceInfo != null)
        {
            updateCheckBoxes(deviceInfo.getDefence());
        }
    }
    
    /**
     * 设置checkbox状态
     * @param mode 布防模式
     */
    private void updateCheckBoxes(int mode)
    {
        // Exactly one box ends up checked: 16 ticks out door, 8 ticks at home, and any other
        // value, including 0, falls to the default branch and ticks asleep. Writing the default
        // branch first does not change which case matches.
        switch (mode)
        {
            default:
                atHomeCheckBox.setChecked(false);
                outDoorCheckBox.setChecked(false);
                asleepCheckBox.setChecked(true);
                break;
            case 16:
                atHomeCheckBox.setChecked(false);
                outDoorCheckBox.setChecked(true);
                asleepCheckBox.setChecked(false);
                break;
            case 8:
                atHomeCheckBox.setChecked(true);
                outDoorCheckBox.setChecked(false);
                asleepCheckBox.setChecked(false);
                break;
        }
    }

    /**
     * 设置布防模式的任务
     */
    final class SetDefenceModeTask extends HikAsyncTask<Integer, Void, Boolean>
    {

        /**
         * 执行结果返回码 
         */
        private int errorCode = 0;
        /**
         * mode and subMode are copied from the execute arguments so that onPostExecute and the
         * force-defence prompt can reuse them.
         */
        int mode;
        private int subMode;
        
        private Dialog progressDialog;

        /**
         * Runs off the UI thread and returns true on success. On failure it leaves a code in
         * errorCode for onPostExecute: 99991 is this task's own no-network code, and the other
         * codes come from the SDK exceptions.
         */
        @Override
        public final Boolean doInBackground(Integer... params)
        {
            mode = params[0];
            subMode = params[1];
            if (!NetworkManager.getInstance().getNetworkInfo().isAvailable())
            {
                errorCode = 99991;
                return false;
            }
            try
            {
                // Turning defence off (mode 0) sends the name of the currently stored mode with
                // sub-mode 0. For example, with 16 stored, tapping asleep sends "OutDoor" with 0.
                // Turning defence on sends the target mode's own name.
                DeviceSettingManager.getInstance().setDefenceMode(deviceInfo.getDeviceSerial(),
                        cameraInfo == null ? deviceInfo.getChannelNo() : cameraInfo.getChannelNo(),
                        mode == 0 ? modeName(deviceInfo.getDefence())
                                : modeName(mode), subMode);
                
                return true;
            }
            catch (CASClientSDKException e)
            {
                errorCode = e.getErrorCode();
            }
            catch (InnerException e)
            {
                errorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        public final void onPreExecute()
        {
            super.onPreExecute();
            // A loading dialog that can't be cancelled blocks further taps until onPostExecute
            // dismisses it.
            progressDialog = new LoadingDialog(DeviceDefenceModeActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result)
            {
                // Only a success stores the new mode. The redraw below runs in both cases, so
                // after a failure the boxes are reset from the unchanged stored value.
                deviceInfo.setDefence(mode);
            }
            updateDefenceMode();

            // errorCode stays 0 on success, so this block runs only after a failure.
            if (errorCode != 0)
            {
                switch (errorCode)
                {
                    // The no-network code and these SDK codes share one message, chosen by the
                    // target mode.
                    case 99991:
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:
                        if (mode == 8)
                        {
                            showToast(R.string.alarm_open_athome_fail_network);
                        }
                        else if (mode == 16)
                        {
                            showToast(R.string.alarm_open_outdoor_fail_network);
                        }
                        else
                        {
                            showToast(R.string.alarm_close_fail_network);
                        }
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceDefenceModeActivity.this);
                        break;
                    case 380121:
                        // 离线
                        deviceInfo.setStatus(0);
                        updateDefenceMode();
                        showToast(R.string.camera_not_online);
                        break;
                    case 380123:
                    case 380125:
                        // For these codes the message is a generic connection failure while the
                        // device counts as online, and the offline message otherwise.
                        if (deviceInfo.isOnline())
                        {
                            showToast(R.string.connect_fail);
                        }
                        else
                        {
                            showToast(R.string.camera_not_online);
                        }
                        break;
                    case 380128:
                        ActivityUtils.handleDeviceException((Context) DeviceDefenceModeActivity.this);
                        break;
                    case 380131:
                        // 布防类型不支持
                        showToast(R.string.defence_type_unsupported);
                        break;
                    case 380134:
                        // This code normally brings up a prompt offering forced defence. The
                        // prompt is skipped when turning off, or when the request was already
                        // forced with sub-mode 3, so a forced attempt that fails the same way does
                        // not ask again.
                        if (mode == 0 || subMode == 3)
                        {
                            // 不做任何操作 
                            break;
                        }
                        new AlertDialog.Builder(DeviceDefenceModeActivity.this)
                            .setTitle(R.string.defend_mode_force_title)
                            .setMessage(R.string.defend_mode_force_ask)
                            .setNegativeButton(R.string.hc_public_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // 不做任何修改
                                        }
                                    })
                            .setPositiveButton(R.string.hc_public_confirm,
                                    new DialogInterface.OnClickListener() {
                                        // Confirming starts a new task for the same mode with
                                        // sub-mode 3, the forced request.
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // 强制布防
                                            new SetDefenceModeTask().execute(
                                                    mode, 3);
                                        }
                                    }).show();
                        break;
                    default:
                        // Codes not listed above show the generic error text followed by the code
                        // in parentheses.
                        showToast(getText(R.string.unknow_error) + " ("+errorCode+")");
                        break;
                }
            }
        }

        /**
         * Maps 8 to "AtHome" and every other value to "OutDoor"; for example, both 16 and 0 give
         * "OutDoor".
         */
        private String modeName(int mode)
        {
            if (mode == 8)
            {
                return "AtHome";
            }
            else if (mode == 16)
            {
                return "OutDoor";
            }
            return "OutDoor";
        }
    }
    
    /**
     * Every finish of this screen plays the fade-down exit animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
}
