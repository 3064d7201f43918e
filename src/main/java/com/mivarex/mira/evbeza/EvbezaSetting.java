/*
 * Settings screen for one alarm panel device: rename, history, last arm settings, about and
 * delete. onCreate reads the device id extra, shows the DeviceManager name (or the id when the
 * device is unknown) and hides the three rows that need EvbezaManager's cached panel info when
 * none exists. onClick dispatches the row taps. A history request returns later as a
 * PyroHistoryEvent, which opens the history screen through the ARouter EvbezaReactService.
 * Deletion goes through IPyronixBiz and, on success, removes the device locally and returns to
 * MainTabActivity. The rename screen is started with request code 0 and its result updates the
 * shown name in onActivityResult.
 */
package com.mivarex.mira.evbeza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.reactnative.EvbezaReactService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityInitializer;
import unnamed.DeviceManager;
import unnamed.MenuDialog;
import rx.Observable;
import unnamed.PyroHistoryEvent;
import unnamed.EvbezaManager;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import android.content.pm.ActivityInfo;

@Route(group = "hikconnect", path = "/device/evbezaSettingActivity")
public class EvbezaSetting extends BaseActivity {

  /**
   * Device serial from the intent; it is the key for every DeviceManager, EvbezaManager and
   * IPyronixBiz call here.
   */
  String deviceId;
  @BindView(R.id.device_name)
  TextView mDeviceName;
  @BindView(R.id.device_info_layout)
  LinearLayout mDeviceInfoLayout;
  @BindView(R.id.device_serial_tv)
  TextView mDeviceSerialTv;
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.history_layout)
  LinearLayout mHistoryLayout;
  @BindView(R.id.last_arm_layout)
  LinearLayout mLastArmLayout;
  @BindView(R.id.about_layout)
  LinearLayout mAboutLayout;
  @BindView(R.id.delete_device)
  Button mDeleteDevice;
  /**
   * Null when DeviceManager does not know the serial, hence the fallbacks to deviceId throughout.
   */
  DeviceInfoEx deviceInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Portrait is requested before super.onCreate and the layout are set up.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
    super.onCreate(savedInstanceState);
    setContentView(R.layout.evbeza_setting);
    ButterKnife.bind(this);
    // Needed so onEventMainThread receives the PyroHistoryEvent triggered by the history row.
    EventBus.getDefault().register(this);
    Bundle bundle = getIntent().getExtras();
    ActivityInitializer.init(this);
    // The launching intent must carry extras, since getExtras() returns null without them and this
    // call would then throw.
    deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
    deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
    mDeviceName.setText(deviceInfo == null ? deviceId : deviceInfo.getName());
    mDeviceSerialTv.setText(deviceId);
    PyronixInfo evbezaInfo = EvbezaManager.getInstance().getEvbezaInfo(deviceId);
    // These rows depend on cached panel info, so with none they are hidden and cannot be tapped.
    if (evbezaInfo == null) {
      mHistoryLayout.setVisibility(View.GONE);
      mLastArmLayout.setVisibility(View.GONE);
      mAboutLayout.setVisibility(View.GONE);
    } else {
      mHistoryLayout.setVisibility(View.VISIBLE);
      mLastArmLayout.setVisibility(View.VISIBLE);
      mAboutLayout.setVisibility(View.VISIBLE);
    }
    mTitleBar.setTitle(R.string.setting);
    mTitleBar.addBackButton();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({R.id.device_info_layout, R.id.history_layout, R.id.last_arm_layout, R.id.about_layout, R.id.delete_device})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.device_info_layout:
        Intent intent = new Intent(this, ModifyEvbezaName.class);
        // The current name is passed so the rename screen can start from it; request code 0 is
        // what onActivityResult checks.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo == null ? deviceId : deviceInfo.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_NAME", deviceInfo == null ? deviceId : deviceInfo.getName());//旧的设备昵称
        startActivityForResult(intent, 0);
        break;
      case R.id.history_layout:
        showWaitingDialog();
        // The dialog stays up until the PyroHistoryEvent arrives and is handled in
        // onEventMainThread.
        EvbezaManager.getInstance().requestHistory(deviceId);
        break;
      case R.id.last_arm_layout:
        // Read again at tap time rather than using onCreate's result, so an emptied cache closes
        // the screen instead of opening last arm settings.
        PyronixInfo evbezaInfo = EvbezaManager.getInstance().getEvbezaInfo(deviceId);
        if (evbezaInfo == null) {
          finish();
          return;
        }
        ARouter.getInstance().navigation(EvbezaReactService.class)
            .gotoAlarmLastSet(this, evbezaInfo.areas, evbezaInfo);
        break;
      case R.id.about_layout:
        Intent intent1 = new Intent(EvbezaSetting.this, EvbezaAboutActivity.class);
        intent1.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        startActivity(intent1);
        break;
      case R.id.delete_device:
        // The menu has a single entry, so only position 0 leads to the confirm dialog.
        MenuDialog.show(this, new String[]{getString(R.string.device_info_del),}, new MenuDialog.OnMenuClickListener() {
          @Override
          public final void onClick(int position) {
            if (position == 0) {
              new AlertDialog.Builder(EvbezaSetting.this)
                  .setMessage(getString(R.string.detail_del_device_btn_tip))
                  .setNegativeButton(R.string.hc_public_cancel,
                      new DialogInterface.OnClickListener() {
                        // Cancel has no action beyond the dialog closing itself.
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                        }
                      })
                  .setPositiveButton(R.string.hc_public_certain,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                          showWaitingDialog();
                          IPyronixBiz evbezaBiz = BizFactory.create(IPyronixBiz.class);
                          // Falls back to the serial as the name when deviceInfo is null, as
                          // onCreate does.
                          Observable deleteDev = evbezaBiz
                              .deleteEvbezaDevice(deviceInfo == null ? deviceId : deviceInfo.getName(), deviceId).compose(Utils.applySchedulers());
                          deleteDev
                              .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {
                                }

                                // On failure the device is left in DeviceManager and the screen
                                // stays open.
                                @Override
                                public void onError(Throwable t) {
                                  dismissWaitingDialog();
                                  showToast(R.string.hc_public_operational_fail);
                                }

                                // The local list is changed only after the server call emits.
                                // CLEAR_TOP brings back an existing MainTabActivity and drops
                                // activities above it, then this screen finishes.
                                @Override
                                public void onNext(Object response) {
                                  dismissWaitingDialog();
                                  DeviceManager.getInstance().deleteDevice(deviceId);
                                  showToast(R.string.detail_del_device_success);
                                  EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                                  Intent mainTabActivity = new Intent(EvbezaSetting.this, MainTabActivity.class);
                                  mainTabActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                  startActivity(mainTabActivity);
                                  finish();
                                }
                              });
                        }
                      })
                  .create()
                  .show();
            }
          }
        });
        break;
    }
  }

  /**
   * Bound to the same button as onClick; the binding calls this after onClick, and its body is
   * empty.
   */
  @OnClick(R.id.delete_device)
  public void onViewClicked() {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PyroHistoryEvent event) {
    dismissWaitingDialog();
    // Both a null and an empty list open the history screen with an empty ArrayList, so it always
    // receives a non-null list.
    if (event.success) {
      List<PyroHistoryInfo> pyroHistoryInfos = event.histories;
      if (pyroHistoryInfos != null && pyroHistoryInfos.size() != 0) {
        ARouter.getInstance().navigation(EvbezaReactService.class)
            .gotoAlarmHistory(this, pyroHistoryInfos);
      } else {
        ARouter.getInstance().navigation(EvbezaReactService.class)
            .gotoAlarmHistory(this, new ArrayList<>());
      }
    } else {
      dismissWaitingDialog();
      showToast(R.string.load_fail);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the rename request (code 0) with returned data updates the name; backing out without
    // data leaves it unchanged.
    if (requestCode != 0 || data == null) {
      return;
    }
    mDeviceName.setText(data.getStringExtra("com.videogo.EXTRA_NAME"));
  }
}
