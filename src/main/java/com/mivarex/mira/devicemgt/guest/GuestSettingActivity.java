/*
 * Shows the settings screen for a device opened as a guest, where the user can bind the device to
 * their own account, open the list of users bound to it, or delete it. onCreate looks the device
 * up by the serial in the intent extra and closes at once if the local device list does not hold
 * it. onResume then fills in the picture, name and user count, and picks the visible views from
 * the online state. Delete goes from an action sheet to managed dialog 3, built in onCreateDialog,
 * whose confirm button runs DeleteDeviceTask. Binding writes the serial, password and guest flags
 * into the shared GlobalVariable holders before opening the add-device flow.
 */
package com.mivarex.mira.devicemgt.guest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.open.common.OpenService;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActionSheet;
import unnamed.CameraManager;
import unnamed.CaptureManager;
import unnamed.DeviceManager;
import unnamed.DeviceSettingManager;
import unnamed.GlobalVariable;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.Logger2;

/**
 * 游客设备设置
 */
@Route(path = "/device/guest/guestSettingActivity")
public class GuestSettingActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_terminal_pic)
    ImageView ivTerminalPic;
    @BindView(R.id.iv_right_more)
    ImageView ivRightMore;
    @BindView(R.id.tv_terminal_name)
    TextView tvTerminalName;
    @BindView(R.id.tv_terminal_use_mount)
    TextView tvTerminalUseMount;
    @BindView(R.id.rl_terminal_use_mount)
    RelativeLayout rlTerminalUseMount;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    @BindView(R.id.tv_offLine_hint)
    TextView tv_offLine_hint;
    @BindView(R.id.tv_bound_hint)
    TextView tv_bound_hint;
    @BindView(R.id.view_line)
    View view_line;
    /**
     * Set in onCreate from the intent serial; onCreate returns early and leaves it null when the
     * lookup fails, which is why onResume checks it before rendering.
     */
    private DeviceInfoEx deviceInfo;

    /**
     * Shared settings-manager singleton; DeleteDeviceTask calls the server through its api with
     * its sessionId.
     */
    private DeviceSettingManager guestManager;
    private String logTag = "GSetting";
    /**
     * Cached in onCreate; onResume takes the device picture from it for every device that is not
     * an SCP alarm host.
     */
    private DeviceModel deviceModel;

    @Override
    public void onCreate(Bundle bundle) {
        // The orientation is fixed before super.onCreate and setContentView, so the layout is
        // inflated in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.activity_guest_setting);
        // Must run after setContentView, because the generated binding looks the views up in the
        // inflated layout; titleBar and the other @BindView fields are null until this call.
        ButterKnife.bind(this);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GuestSettingActivity.this.onBackPressed();
            }
        });
        DeviceManager deviceM = DeviceManager.getInstance();
        guestManager = DeviceSettingManager.getInstance();
        // Same extra key this screen uses later when it starts TerminalBingingDetailActivity.
        String serialNumber = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        Logger2.info(logTag, "initData:deviceId" + serialNumber);
        // On a null result the screen shows a toast and closes without rendering anything.
        deviceInfo = deviceM.getDeviceBySerial(serialNumber);
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        Logger2.info(logTag, "测试mDevice使用人数" + deviceInfo.getUserCount());
        deviceModel = deviceInfo.getDeviceModel();

    }

    /**
     * Rendering happens here rather than in onCreate, so it is repeated each time the screen comes
     * back to the front, for example after the bind flow or the user list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deviceInfo != null) {
            // Devices in the "SCP" category or of model SCP_AXIOM get the fixed alarm-host icon;
            // all others use their model's drawable.
            if ("SCP".equals(deviceInfo.getDeviceCategory())
                    || deviceInfo.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                ivTerminalPic.setImageResource(R.drawable.ic_alarm_host);
            } else {
                ivTerminalPic.setImageResource(deviceModel.getDrawable1ResId());
            }
            tvTerminalName.setText(deviceInfo.getName());
            // The count is an int, and appending "" turns it into text; setText with a bare int
            // would be read as a string resource id.
            tvTerminalUseMount.setText(deviceInfo.getUserCount() + "");
            Logger2.info(logTag, "renderView: 使用人数" + deviceInfo.getUserCount() + "");
            // Offline devices lose the bind button and the user-count row and show the offline
            // hint in place of the bound hint and divider. When online, the three hint views are
            // left as the layout sets them, since nothing here makes them visible again.
            btnBinding.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
            rlTerminalUseMount.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
            if (!deviceInfo.isOnline()) {
                tv_offLine_hint.setVisibility(View.VISIBLE);
                tv_bound_hint.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached through the debounced listeners set up in GuestSettingActivity_ViewBinding;
     * rl_terminal_setting is wired but does nothing.
     */
    @OnClick({R.id.btn_binding, R.id.btn_delete, R.id.rl_terminal_setting, R.id.rl_terminal_use_mount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // 删除设备
                ActionSheet.show(this, new String[]{getString(R.string.device_info_del)}, new ActionSheet.OnItemClickListener() {
                    @Override
                    public final void onClick(int which) {
                        // The sheet has one item, so index 0 is the delete entry; showDialog(3)
                        // asks onCreateDialog for the confirm dialog.
                        if (which == 0) {
                            GuestSettingActivity.this.showDialog(3);
                        }
                    }
                });
                break;
            case R.id.rl_terminal_setting:
                break;
            case R.id.btn_binding:
                // All four holders are set before goToAddDevice, so the add-device flow starts
                // with this device's serial and password and both flags on, marking a guest
                // binding of an existing device.
                GlobalVariable.bindingFlag.set(true);
                //保存设备序列号
                GlobalVariable.bindingSerial.set(deviceInfo.getSerial());
                GlobalVariable.bindingPassword.set(deviceInfo.getPassword()); //登录密码
                //表示是游客绑定
                GlobalVariable.guestBindingFlag.set(true);
                ActivityUtils.goToAddDevice(this, false);
                break;
            case R.id.rl_terminal_use_mount:
                // Passes the serial under the same extra key this screen received, and the
                // password under "password", which the detail screen reads back for its own bind
                // button.
                Intent intent = new Intent(this, TerminalBingingDetailActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getSerial());
                intent.putExtra("password", deviceInfo.getPassword());
                startActivity(intent);
                break;
        }
    }

    /**
     * Only id 3 yields a dialog; any other id returns null. Android caches a managed dialog per
     * id, so this runs once for id 3 and later showDialog calls reuse it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;
        switch (id) {
            case 3:
                // Cancel only closes the dialog; confirm starts the delete task.
                alertDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.detail_del_device_btn_tip)).setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton(R.string.hc_public_certain, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        OpenService.OAuthType oAuthType = OpenService.OAuthType.getOAuthType(LocalInfo.getInstance().oauthToken);
                        if (oAuthType != null) {
                            switch (oAuthType) {
                                default:
                                    break;
                            }
                        }
                        // Each confirmation creates and runs a fresh task instance.
                        new DeleteDeviceTask().execute(new Void[0]);
                    }
                }).create();

                break;
            default:
                break;
        }
        return alertDialog;
    }

    /**
     * Inner task that reads the activity's deviceInfo and guestManager. onPreExecute shows a
     * blocking loading dialog, doInBackground runs deleteDevice, and onPostExecute dismisses the
     * dialog and reports the result. errorCode carries the failure reason from the background step
     * to onPostExecute.
     */
    final class DeleteDeviceTask extends HikAsyncTask {
        /**
         * 0 means no failure was recorded; it changes only on the paths that return false.
         */
        private int errorCode = 0;
        private Dialog loadingDialog;

        /**
         * Checks the network first and records 99991 without calling the server. The local capture
         * files, cameras and device entry are removed only after the server delete returns without
         * an exception, so a server failure leaves local data untouched.
         */
        private Boolean deleteDevice() {
            if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                errorCode = 99991;
                return false;
            }
            try {
                DeviceSettingManager deviceSettingManager = guestManager;
                String s = deviceInfo.getSerial();

                deviceSettingManager.api.deleteDevice(s, deviceSettingManager.sessionId, 1);

                CaptureManager.getInstance().deleteCaptureFiles(s);
                // 删除通道
                CameraManager.getInstance().deleteCameras(s);
                // 删除设备
                DeviceManager.getInstance().deleteDevice(s);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        public final Object doInBackground(Object[] args) {
            return deleteDevice();
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Boolean) result);
            // loadingDialog is always set here, because onPreExecute runs before this method.
            loadingDialog.dismiss();
            if (((Boolean) result)
                    .booleanValue()) {
                showToast(R.string.detail_del_device_success);
                // On success, subscribers are told to refresh for this device id and the settings
                // screen closes.
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceId()));
                finish();
            } else {
                // 106002 goes to the hardware-error handler, 99991 (set above when there is no
                // network) shows the network toast, and 99997 goes to the session handler. Any
                // other code is shown in the generic failure toast, with the code as its argument.
                switch (errorCode) {
                    case 106002:
                        ActivityUtils.handleHardwareError((Context) GuestSettingActivity.this);
                        break;
                    case 99991:
                        showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(GuestSettingActivity.this);
                        break;
                    default:
                        showToast(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(GuestSettingActivity.this);
            // Not cancelable, so it stays up for the whole delete and goes away only in
            // onPostExecute.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        private DeleteDeviceTask() {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
