/*
 * Walks the user through joining the phone to a device's own Wi-Fi and then hands off to a web
 * setup page or to the camera-adding flow. onCreate reads the scan result, setup type and code
 * from the intent and creates the presenter before anything reads it. updateViews then picks one
 * of three layouts: setup complete, Wi-Fi name and password shown, or a plain hint. After that the
 * presenter's connectivity receiver and the W2sWifiConfigEvent subscription drive what happens
 * next. A success event marks the route as set and checks for the camera. A failure event closes
 * the screen.
 */
package com.mivarex.mira.device.w2s.wirelessconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.device.w2s.wirelesswebconfig.W2sConfigWebViewActivity;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.W2sWifiConfigEvent;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/device/add/w2s/wireless/config", group = "hcDeviceAdd")
public class W2sWireLessConfigActivity extends BaseActivity implements W2sWireLessConfigContract.View {

    @BindView(R.id.title_bar)
    com.videogo.widget.TitleBar mTitleBar;
    @BindView(R.id.w2s_des_iv)
    ImageView mW2sDesIv;
    @BindView(R.id.w2s_add_hint)
    TextView mW2sAddHint;
    @BindView(R.id.wifi_info_layout)
    LinearLayout mWifiInfoLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainContentLayout;
    @BindView(R.id.current_wifi_tv)
    TextView mCurrentWifiTv;
    @BindView(R.id.change_wifi_tv)
    TextView mChangeWifiTv;
    @BindView(R.id.loading_pb)
    ProgressBar mLoadingPb;
    @BindView(R.id.device_info_layout)
    LinearLayout mDeviceInfoLayout;
    @BindView(R.id.wifi_name_et)
    AlwaysMarqueeTextView mWifiNameEt;
    @BindView(R.id.wifi_pwd_et)
    AlwaysMarqueeTextView mWifiPwdEt;
    @BindView(R.id.copy_wifi_pwd_tv)
    TextView mCopyWifiPwdTv;

    /**
     * Holds the route flag and the device id for this screen; updateViews and refreshCurrentWifi
     * read it, so it must exist before either runs.
     */
    private W2sWireLessConfigContract.Present presenter;
    /**
     * Combined with the device id to build the displayed Wi-Fi password; empty makes that password
     * empty.
     */
    private String verCode;
    /**
     * Non-empty selects the layout that shows the derived Wi-Fi name and password.
     */
    private String scanMapIp;
    /**
     * Passed on to the web setup screen; 0 keeps this screen on the back stack after that launch,
     * and any other value finishes it.
     */
    private int configType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w2s_wireless_config_activity);
        ButterKnife.bind(this);
        // Registered early so a result event can arrive at any point in this screen's life;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        scanMapIp = getIntent().getStringExtra("com.videogo.QR_SCAN_MAPIP");
        configType = getIntent().getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);
        verCode = getIntent().getStringExtra("com.videogo.EXTRA_VER_CODE");
        // The presenter must be created and given the device id before updateViews, which reads
        // getDeviceId() and isRouteSetSuccess().
        presenter = new W2sWireLessConfigPresent(this, this);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        presenter.setDeviceId(deviceId);
        updateViews();
        mTitleBar.hideBackButton();
        // Done last because the receiver calls refreshCurrentWifi, which touches views bound
        // above.
        presenter.registerReceiver();
    }

    /**
     * Also rerun from showConnectFailDialog, so once the route flag is set a later failure redraws
     * the screen in its completion state.
     */
    private void updateViews() {
        refreshCurrentWifi();
        if (presenter.isRouteSetSuccess()) {
            mWifiInfoLayout.setVisibility(View.GONE);
            mW2sAddHint.setText(getString(R.string.not_connect_net));
            mW2sDesIv.setBackgroundResource(R.drawable.disconnect_wifi);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.c1));
            mDeviceInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            setTopMargin(mW2sDesIv, 80);
            mTitleBar.setTitle(R.string.net_config_complete);
            // Returning here keeps the completion title from being replaced by the connect title
            // set at the end.
            return;
        }
        if (!TextUtils.isEmpty(scanMapIp)) {
            fillWifiInfo();
            setTopMargin(mW2sDesIv, 27);
            mWifiInfoLayout.setVisibility(View.VISIBLE);
            mW2sDesIv.setBackgroundResource(R.drawable.add_w2s_des);
            mDeviceInfoLayout.setBackgroundResource(R.drawable.add_w2s_bg);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mW2sAddHint.setText(getResources().getString(R.string.w2s_add_hint, presenter.getDeviceId()));
        } else {
            mWifiInfoLayout.setVisibility(View.GONE);
            mW2sDesIv.setBackgroundResource(R.drawable.w2s_wifi_des);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.c1));
            mDeviceInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mW2sAddHint.setText(getResources().getString(R.string.w2s_add_hint2, presenter.getDeviceId()));
            setTopMargin(mW2sDesIv, 0);
        }
        // Shared by both not-yet-configured layouts.
        mTitleBar.setTitle(R.string.connect_device_net);
    }

    private void setTopMargin(View view, int dpValue) {
        // The cast needs a parent that gives MarginLayoutParams; any other parent throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The dp value is passed through Utils.dip2px before it is stored, so callers give dp, not
        // pixels.
        margin.topMargin = Utils.dip2px(W2sWireLessConfigActivity.this, (float) dpValue);
        view.setLayoutParams(margin);
    }

    @Override
    public void onResume() {
        // Refreshed on every return, for example after the Wi-Fi settings opened from
        // change_wifi_tv.
        refreshCurrentWifi();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no connectivity callback can reach views during
        // teardown.
        presenter.unregisterReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void showLoading() {
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        // Network callbacks can land after finish(), so the progress bar is left alone then.
        if (isFinishing())
            return;
        mLoadingPb.setVisibility(View.GONE);
    }

    @Override
    public final void openWebConfig(String url) {
        mLoadingPb.setVisibility(View.GONE);
        Intent intent = new Intent(W2sWireLessConfigActivity.this, W2sConfigWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.videogo.EXTRA_URL", url);
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", configType);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.getDeviceId());
        startActivity(intent);
        // With configType 0 the user can come back here from the web page, and the receiver's
        // top-activity check then applies again.
        if (configType != 0) {
            finish();
        }
    }

    @Override
    public final void openSmartAddCamera() {
        startActivity(new Intent(W2sWireLessConfigActivity.this, SmartAddCameraActivity.class));
        finish();
    }

    @Override
    public final void showConnectFailDialog() {
        // showConnectFailDialog can be reached from a background check after finish(), and
        // building a dialog then is skipped.
        if (isFinishing())
            return;
        updateViews();
        // The receiver and the event can both report failure, so a second dialog is not stacked on
        // a visible one.
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.connect_fail_retry)
                .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Keeps the last dialog built so the isShowing check above can see it.
     */
    private Dialog dialog;

    @OnClick({R.id.change_wifi_tv, R.id.copy_wifi_pwd_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_wifi_tv:
                presenter.openWifiSettings();
                break;
            case R.id.copy_wifi_pwd_tv:
                // Copies the text shown on screen, which is the value from buildWifiPassword.
                presenter.copyWifiPassword(mWifiPwdEt.getText().toString());
                break;
        }
    }

    private void fillWifiInfo() {
        if (!TextUtils.isEmpty(scanMapIp)) {
            mWifiNameEt.setText(presenter.buildWifiName(scanMapIp));
            mWifiPwdEt.setText(presenter.buildWifiPassword(presenter.getDeviceId(), verCode));
        }
    }

    @Override
    public final void refreshCurrentWifi() {
        // An empty SSID, which also covers not being on Wi-Fi, hides the line.
        if (TextUtils.isEmpty(presenter.getCurrentWifiSsid(W2sWireLessConfigActivity.this))) {
            mCurrentWifiTv.setVisibility(View.GONE);
        } else {
            mCurrentWifiTv.setVisibility(View.VISIBLE);
            // The SSID is HTML-escaped before going into markup for Html.fromHtml, so a name with
            // < or & shows as typed instead of being read as tags.
            String stringBuilder = getResources().getString(R.string.current_wifi) +
                    ":" +
                    "<font color=#91c5fe>" +
                    TextUtils.htmlEncode(presenter.getCurrentWifiSsid(W2sWireLessConfigActivity.this)) +
                    "</font>";
            mCurrentWifiTv.setText(Html.fromHtml(stringBuilder));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(W2sWifiConfigEvent event) {
        // The flag is set before the check, so later connectivity broadcasts also take the check
        // path and updateViews shows the completion layout.
        if (event.success) {
            presenter.markRouteSetSuccess();
            presenter.checkRouteConnection();
        } else
            finish();
    }
}
