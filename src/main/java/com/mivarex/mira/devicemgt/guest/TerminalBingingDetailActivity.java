/*
 * Shows the users bound to one device, loading them from WeakUserBiz into a ListView through
 * WeakUserAdapter and switching between loading, failure and content panels. onCreate builds the
 * adapter and calls loadTerminalList, which waits one second, checks the network and subscribes
 * with the request on the IO scheduler and the results on the main thread. The refresh text in the
 * failure panel runs the same load again. The bind button fills the same global holders as
 * GuestSettingActivity, and both help views open a guide page.
 */
package com.mivarex.mira.devicemgt.guest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.mivarex.mira.discovery.CommonWebActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.NetworkManager;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.weakUser.impl.WeakUserBiz;
import com.videogo.pre.model.weakUser.WeakCameraUser;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import unnamed.DeviceManager;
import unnamed.GlobalVariable;
import unnamed.LocalInfo;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.WeakUserAdapter;

public class TerminalBingingDetailActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_terminal)
    ListView lvTerminal;
    @BindView(R.id.tv_add_terminal_help)
    TextView tvAddTerminalHelp;
    @BindView(R.id.btn_binding_terminal)
    Button btnBindingTerminal;
    @BindView(R.id.iv_binding_help)
    ImageView ivBindingHelp;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.loading_fail)
    LinearLayout loadingFail;
    @BindView(R.id.refresh_loading_tv)
    TextView refreshLoadingTv;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.tv_binding_help)
    TextView tvBindingHelp;

    /**
     * Built once, when the class is first loaded, from the server address LocalInfo returns at
     * that time.
     */
    public static final String changePassGuideUrl = LocalInfo.getInstance().getServerAddressWithFlags(false, true) + "/ysMobile/view/changePassGuide.html";
    WeakUserAdapter adapter;
    private List<WeakCameraUser> userList = new ArrayList();
    private String logTag = "tdbActivty";
    /**
     * Serial from the intent extra; used for the device lookup, the user request and binding.
     */
    private String deviceId;

    @Override
    public void onCreate(Bundle bundle) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        this.setContentView( R.layout.activity_tourist_terminal);
        ButterKnife.bind(this);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TerminalBingingDetailActivity.this.onBackPressed();
            }
        });

        // The loading panel is shown right away because loadTerminalList waits one second before
        // doing anything.
        this.loadingLayout.setVisibility(View.VISIBLE);
        DeviceManager deviceM = DeviceManager.getInstance();
        deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        DeviceInfoEx deviceInfo = deviceM.getDeviceBySerial(deviceId);
        // The device is used here only to show the bind button for online devices and hide it
        // otherwise.
        this.btnBindingTerminal.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
        this.adapter = new WeakUserAdapter(this, this.userList);
        if (Config.DEBUG) {
        }
        loadTerminalList();
    }

    /**
     * Posts a Runnable to loadingLayout with a 1000 ms delay, so it runs on the main thread, and
     * the network check happens when it runs, not when it is called. Each call makes a new request
     * and subscription; the refresh path relies on this to retry.
     */
    private void loadTerminalList() {
        this.loadingLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                    loadingLayout.setVisibility(View.GONE);
                    lvTerminal.setVisibility(View.VISIBLE);
                    // The adapter is attached before the request, so items appear as soon as
                    // onNext notifies it.
                    lvTerminal.setAdapter(adapter);
                    // The request runs on the IO scheduler, and results are delivered on the main
                    // thread so the callbacks can change views.
                    Observable observable = (new WeakUserBiz()).weakUserList(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber<List<WeakCameraUser>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            loadingLayout.setVisibility(View.GONE);
                            loadingFail.setVisibility(View.VISIBLE);
                            slContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<WeakCameraUser> users) {
                            loadingLayout.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                            slContent.setVisibility(View.VISIBLE);
                            lvTerminal.setVisibility(View.VISIBLE);
                            adapter.items.clear();
                            adapter.items.addAll(users);
                            adapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    // With no network no request is made; the toast and failure panel appear at
                    // once.
                    showToast(R.string.local_network_exception);
                    loadingLayout.setVisibility(View.GONE);
                    loadingFail.setVisibility(View.VISIBLE);
                    slContent.setVisibility(View.GONE);
                }
            }
        }, 1000L);
    }


    @OnClick({R.id.btn_binding_terminal, R.id.iv_binding_help, R.id.refresh_loading_tv, R.id.tv_binding_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_binding_terminal:
                // Same setup as GuestSettingActivity's bind button, but the password comes from
                // the "password" extra; if that extra is absent, null is stored.
                GlobalVariable.bindingFlag.set(true);
                //保存设备序列号
                GlobalVariable.bindingSerial.set(this.deviceId);
                GlobalVariable.bindingPassword.set(getIntent().getStringExtra("password")); //登录密码
                //表示是游客绑定
                GlobalVariable.guestBindingFlag.set(true);
                ActivityUtils.goToAddDevice(this, false);
                return;
            case R.id.iv_binding_help:
            // Both the help icon and the help text open the guide URL in CommonWebActivity.
            case R.id.tv_binding_help:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("com.videogo.EXTRA_URL", changePassGuideUrl);
                this.startActivity(intent);
                return;
            case R.id.refresh_loading_tv:
                // Returns to the loading state that onCreate shows before the delayed load runs.
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadingFail.setVisibility(View.GONE);
                this.slContent.setVisibility(View.GONE);
                this.loadTerminalList();
                return;
            default:
        }
    }
}
