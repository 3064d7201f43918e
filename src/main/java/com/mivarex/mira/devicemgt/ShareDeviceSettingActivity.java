/*
 * Shows the settings screen for a device shared with the current user, which is looked up by the
 * serial passed in the intent. onCreate fills the channel list and wires the quit-share
 * confirmation. It also shows or hides the port-info and push-not-disturb sections from the
 * device's support values, and asks the presenter to load the not-disturb state only when that
 * section is visible. The presenter answers through showLoading, showLoadError and
 * showSensitivity, which switch which of three views is visible and record the state in
 * pushDisturbState. Renaming runs in ShareDeviceSettingNameActivity, started for a result so that
 * onActivityResult can refresh the channel list.
 */
package com.mivarex.mira.devicemgt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlertDialogs;
import unnamed.CameraStatusEvent;
import unnamed.DeviceManager;
import unnamed.DeviceRepository;
import unnamed.MemoryChannelManager;
import rx.Observable;
import rx.Subscriber;

@Route(path = "/device/share/shareDeviceSettingActivity")
public class ShareDeviceSettingActivity extends BaseActivity implements View.OnClickListener,ShareDeviceSettingContract.ShareDeviceSettingView {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_device)
    View mDelete;
    @BindView(R.id.cameras_tip)
    View mCamerasTip;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(R.id.portinfo_layout)
    LinearLayout mPortInfoLayout;
    @BindView(R.id.portinfo_layout_top_divider)
    View mPortLayoutTopDevider;
    @BindView(R.id.push_message_disturb_btn)
    ImageView mPushMessageDisturbBtn;
    @BindView(R.id.push_message_disturb_progressbar)
    ProgressBar mPushMessageDisturbProgressBar;
    @BindView(R.id.push_message_disturb_retry)
    TextView mPushMessageDisturbRetry;
    @BindView(R.id.push_not_disturb_layout)
    ViewGroup mPushNotDisturbLayout;
    @BindView(R.id.portinfo_layout_bottom_divider)
    ImageView mPortInfoBottonDivider;
    @BindView(R.id.cameras_tip_divider)
    ImageView mCameraTipDivider;
    @BindView(R.id.disturb_hint_tv)
    TextView mDisturbHintTv;
    /**
     * Created only when the device is found; it stays null otherwise, which is why
     * onActivityResult checks it.
     */
    private ShareSettingMultiChanelsInfoAdapter adapter = null;
    /**
     * Shared with the anonymous click listeners and the quit-share subscriber, which read it when
     * they fire rather than when they are created.
     */
    DeviceInfoEx device;

    private ShareDeviceSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_device_info_page);
        ButterKnife.bind(this);
        presenter = new ShareDeviceSettingPresenter(this);

        // The extra is used as a serial for the lookup below.
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // finish() does not stop onCreate, so the rest of setup is guarded by the device != null
        // check that follows.
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }

        mTitleBar.addBackButton(v -> onTitleBackClick(v));

        if (device != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ShareSettingMultiChanelsInfoAdapter(this, device);
            // Channels are listed only for a device with more than one channel and a non-empty
            // camera list; for example, a channel count of 1 leaves the adapter empty and hides
            // the tip and its divider.
            if (device.getChannelCount() > 1 && device.getCameraList() != null && device.getCameraList().size() > 0) {
                adapter.setChannels(device.getCameraInfoList());
                mCamerasTip.setVisibility(View.VISIBLE);
                mCameraTipDivider.setVisibility(View.VISIBLE);
            } else {
                mCamerasTip.setVisibility(View.GONE);
                mCameraTipDivider.setVisibility(View.GONE);
            }
            mRecyclerView.setAdapter(adapter);
            mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Quitting the share always goes through this confirmation; only the positive
                    // button starts the request.
                    AlertDialogs.Builder builder = new AlertDialogs.Builder(ShareDeviceSettingActivity.this);
                    builder.message = getString(R.string.quite_share_tips);
                    AlertDialogs.Builder cancelable = builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Asks the server to end the share identified by device.shareId, and
                            // delivers the result to the subscriber below.
                            Observable<?> observable = RetrofitFactory.getDomainRetrofit()
                                    .create(ShareApi.class)
                                    .quitShare(device.shareId)
                                    .compose(Utils.applySchedulers());
                            observable.subscribe(new Subscriber<Object>() {

                                @Override
                                public void onCompleted() {
                                    dismissWaitingDialog();

                                }

                                @Override
                                public void onError(Throwable e) {

                                    // Only a VideoGoNetSDKException shows a toast with its error
                                    // code; any other error just closes the waiting dialog.
                                    if (e instanceof VideoGoNetSDKException) {
                                        showToast(R.string.alarm_message_del_fail_txt, ((VideoGoNetSDKException) e).getErrorCode());
                                    }

                                    dismissWaitingDialog();
                                }

                                @Override
                                public void onNext(final Object v2) {

                                    // Runs after the server accepted the quit. finish() only
                                    // schedules closing, so the local cleanup below still runs in
                                    // this callback.
                                    final DeviceInfoEx localInfo1 = device;
                                    dismissWaitingDialog();
                                    showToast(R.string.detail_del_device_success);
                                    finish();
                                    // The device is removed by id here, but by serial from the
                                    // channel cache.
                                    DeviceManager.getInstance().deleteDevice(localInfo1.getDeviceId());

                                    MemoryChannelManager.getInstance().removeDevice(localInfo1.getDeviceSerial());

                                    // These events let other screens drop the device and reload
                                    // the channel list of its group.
                                    EventBus.getDefault().post(new CameraStatusEvent(localInfo1.getDeviceSerial()));
                                    EventBus.getDefault().post(new RefreshChannelListViewEvent(localInfo1.getGroupId()));

                                }
                            });
                        }

                    }).setNegativeButton(R.string.kCancel, null);
                    // The dialog also closes on back or on a touch outside it; the cancel button
                    // has no listener and only dismisses.
                    cancelable.cancelable = true;
                    cancelable.canceledOnTouchOutside = true;
                    cancelable.create().show();

                }
            });
            mTitleBar.setTitle(R.string.kDeviceInfo);
            mDelete.setVisibility(View.VISIBLE);
            // The list runs in mode 0 here, whereas the rename screen uses mode 1.
            adapter.setMode(0);

            // The port section and both of its dividers appear only when this support value is
            // exactly 1.
            if (device.getSupportValue("support_hiddns_config") == 1) {
                mPortInfoLayout.setVisibility(View.VISIBLE);
                mPortLayoutTopDevider.setVisibility(View.VISIBLE);
                mPortInfoBottonDivider.setVisibility(View.VISIBLE);
            } else {
                mPortInfoLayout.setVisibility(View.GONE);
                mPortLayoutTopDevider.setVisibility(View.GONE);
                mPortInfoBottonDivider.setVisibility(View.GONE);
            }

            // The not-disturb switch is hidden for devices that support calls or doorbell talk,
            // and for devices without not-disturb support. Only when it is shown is its state
            // loaded, so the view callbacks below affect a visible section.
            if (device.getSupportValue("support_call") == 1
                    || device.getSupportValue("support_doorbell_talk") == 1
                    || !device.isPushNotDisturbSupported()) {
                mPushNotDisturbLayout.setVisibility(View.GONE);
                mDisturbHintTv.setVisibility(View.GONE);
            } else {
                mPushNotDisturbLayout.setVisibility(View.VISIBLE);
                mDisturbHintTv.setVisibility(View.VISIBLE);
                presenter.loadSensitivity(device.getDeviceSerial());
            }
        }

    }

    private void onTitleBackClick(View view) {
        ShareDeviceSettingActivity.this.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the name on every resume, so a rename saved in the name screen shows on return.
        // This relies on device being non-null.
        mDeviceNameTv.setText(device.getName());
    }

    @OnClick({R.id.alias_layout, R.id.portinfo_layout, R.id.push_message_disturb_btn, R.id.push_message_disturb_retry})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alias_layout) {
            // The rename screen opens only for multi-channel devices; on a single-channel device
            // the click does nothing.
            if (device.getChannelCount() > 1) {
                Intent intent = new Intent(ShareDeviceSettingActivity.this, ShareDeviceSettingNameActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
                startActivityForResult(intent, 0);
            }

        } else if (id == R.id.portinfo_layout) {
            Intent intent = new Intent(ShareDeviceSettingActivity.this, ShareDeviceSettingPortActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
            startActivity(intent);

        } else if (id == R.id.push_message_disturb_btn) {
            int sensitivity;
            // Sends the opposite of the last shown state. For example, a state of 1 sends 0, and 0
            // or any other value sends 1.
            if (pushDisturbState != 1) {
                sensitivity = 1;
            } else {
                sensitivity = 0;
            }
            // toggle the push-not-disturb state on the server
            presenter.getView().showWaitingDialog();
            // pushDisturbState is not changed here; it changes only when the presenter later calls
            // showSensitivity.
            DeviceRepository.setNotDisturb(device.getDeviceSerial(), sensitivity)
                    .asyncRemote(new ShareDeviceSettingPresenter.SetNotDisturbListener(presenter, sensitivity));

        } else if (id == R.id.push_message_disturb_retry) {
            presenter.loadSensitivity(device.getDeviceSerial());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return re-reads the channels, which the rename screen updates in place
        // on the device object.
        if (resultCode == Activity.RESULT_OK) {
            if (null != adapter && null != device) {
                adapter.setChannels(device.getCameraInfoList());
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the last state passed to showSensitivity. It starts at 0, so a click before any load
     * sends 1.
     */
    private int pushDisturbState = 0;

    @Override
    public void showLoading() {
        // Each of these three callbacks leaves exactly one of the switch, spinner and retry label
        // visible; this one shows the spinner.
        mPushMessageDisturbBtn.setVisibility(View.GONE);
        mPushMessageDisturbProgressBar.setVisibility(View.VISIBLE);
        mPushMessageDisturbRetry.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        // Shows the retry label, whose click calls loadSensitivity again.
        mPushMessageDisturbBtn.setVisibility(View.GONE);
        mPushMessageDisturbProgressBar.setVisibility(View.GONE);
        mPushMessageDisturbRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSensitivity(int sensitivity) {
        // The state is stored before the UI is updated, so the next click toggles from this value.
        pushDisturbState = sensitivity;

        mPushMessageDisturbBtn.setVisibility(View.VISIBLE);
        mPushMessageDisturbProgressBar.setVisibility(View.GONE);
        mPushMessageDisturbRetry.setVisibility(View.GONE);
        // Only a value of 1 shows the on image; any other value shows off.
        mPushMessageDisturbBtn.setImageResource(sensitivity == 1 ?
                R.drawable.autologin_on : R.drawable.autologin_off);
    }

}
