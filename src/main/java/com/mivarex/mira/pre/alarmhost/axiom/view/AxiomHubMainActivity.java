/*
 * Runs the main screen for one alarm hub. It takes the hub id from the shared AxiomHubDataManager
 * singleton, looks up the device, and builds an AxiomHubMainPresenter that loads data and calls
 * back through the AxiomHubMainView methods. Sub-systems are shown as pages in a view pager, and
 * each page change goes to the presenter. A bottom panel switches between a zone list and a
 * wireless-device list, which are two fragments in one container that are hidden and shown in
 * turn. EventBus events arrive on the main thread and trigger reloads, refresh-indicator changes
 * and title updates, so the EventBus registration in onCreate is paired with the unregister in
 * onDestroy.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager;
import com.videogo.arouter.reactnative.ShareReactService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.AddAxiomDeviceEvent;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.constant.InternetStatus;
import com.videogo.util.Utils;
import com.videogo.widget.CustomViewPager;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddCardEvent;
import unnamed.ArmSwitchEvent;
import unnamed.AxiomHubDataManager;
import unnamed.DeviceManager;
import unnamed.DeviceNameChangedEvent;
import org.greenrobot.eventbus.Subscribe;
import android.content.pm.ActivityInfo;
/**
 * Serves as both the click listener and the view the presenter drives. Clicks on the top area,
 * tabs, add button and retry text all go to the presenter by view id.
 */
@Deprecated
@Route(path = "/device/alarm/axiomHubMainActivity")
public class AxiomHubMainActivity extends BaseAxiomActivity implements View.OnClickListener, AxiomHubMainContract.AxiomHubMainView {
    /**
     * ButterKnife.bind in onCreate fills these fields from the layout ids in each annotation. They
     * are null before that call and again after the binding is unbound.
     */
    @BindView(2131298769)
    TitleBar mTitleBar;
    @BindView(2131298327)
    RelativeLayout mRlyTop;
    @BindView(2131297419)
    ImageView mIvEthernet;
    @BindView(2131297420)
    ImageView mIvEthernetFault;
    @BindView(2131297100)
    FrameLayout mFlBattery;
    @BindView(R.id.iv_charge_bg)
    ImageView mIvBatteryBg;
    @BindView(2131297399)
    ImageView mIvBattery;
    @BindView(2131298915)
    TextView mTvSmallName;
    @BindView(2131298317)
    RelativeLayout mRlyContent;
    @BindView(2131299045)
    CustomViewPager mViewPager;
    @BindView(2131298919)
    TextView mTvSubSystemName;
    @BindView(2131298555)
    SwipeRefreshLayout mSrlayout;
    @BindView(2131298903)
    TextView mTvError;
    @BindView(2131298938)
    TextView mTvZone;
    @BindView(2131298937)
    TextView mTvWirelessDevice;
    @BindView(2131297392)
    ImageView mIvAdd;
    @BindView(2131299139)
    View mZoneBar;
    @BindView(2131299109)
    View mWirelessBar;
    @BindView(2131297121)
    FrameLayout mFlBottom;
    @BindView(2131298325)
    RelativeLayout mRlyTab;
    @BindView(2131298898)
    TextView mTvLoadFail;
    /**
     * Created on the first successful sub-system load. While it is null, showError updates the
     * error views; once it exists, errors leave the page unchanged.
     */
    private SubSystemAdapter subSystemAdapter;
    /**
     * The zone (argument 0) and wireless (argument 1) fragments both stay in R.id.frame_content
     * for the whole life of the activity and are swapped by hide and show.
     */
    private ZoneWirelessDeviceFragment zoneFragment;
    private ZoneWirelessDeviceFragment wirelessFragment;
    String deviceId;
    /**
     * May be null if DeviceManager has no entry for the serial, so each use in onCreate checks it
     * first.
     */
    DeviceInfoEx deviceInfo;
    AxiomHubMainPresenter presenter;
    private boolean isSimpleMode;
    /**
     * 0 selects zones and 1 selects wireless devices. onResumeFragments and toggleBottomBar read
     * it to decide which fragment to show or mark.
     */
    private int tabIndex;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Index of the selected sub-system page. It indexes the presenter's status list, the adapter's
     * fragments and the indicator dots, and each of those reads is guarded by a size check or
     * comparison.
     */
    int pageIndex;
    /**
     * Refilled when a load returns more than one sub-system. onSubSystemStatus then resizes each
     * entry to mark the selected page.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Taken from the size of the last loaded list. showSubsystemTitle shows the large name and
     * allows swiping only when this is above one.
     */
    private int subSystemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before super.onCreate, so the activity is never laid out in
        // another orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_axiom_hub_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The hub id is read from the singleton, not from the intent, so the singleton must
        // already hold the id when this activity is created.
        this.deviceId = AxiomHubDataManager.getInstance().deviceId;
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
        this.isSimpleMode = this.deviceInfo != null && this.deviceInfo.isSimpleMode();
        // Paging support is true only for a known device whose "support_paging" value is exactly
        // 1. It is stored on the singleton next to simpleMode.
        AxiomHubDataManager.getInstance().supportPaging = this.deviceInfo != null && this.deviceInfo.getSupportValue("support_paging") == 1;
        AxiomHubDataManager.getInstance().simpleMode = this.isSimpleMode;
        this.presenter = new AxiomHubMainPresenter(this, this, this.deviceId);
        // Registers a logout handler under this class's simple name. onDestroy releases it using
        // the same name.
        LogoutManager.Companion.getInstance().initHandler(AxiomHubMainActivity.class.getSimpleName());
        this.mTitleBar.addBackButton();
        // Falls back to the generic settings string as the title when the device could not be
        // found.
        this.mTitleBar.setTitle(this.deviceInfo == null ? this.getString(R.string.setting) : this.deviceInfo.getDeviceName());
        this.mTitleBar.addRightButton(R.drawable.title_setup_selector, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AxiomHubMainActivity.this, DeviceSettingActivity.class);
                intent.putExtra("key_device_id", AxiomHubMainActivity.this.deviceId);
                AxiomHubMainActivity.this.startActivity(intent);
            }
        });
        // The share button appears only for a known, shareable device that is not in simple mode.
        if (!this.isSimpleMode && this.deviceInfo != null && this.deviceInfo.isShareable()) {
            this.mTitleBar.addRightButton(R.drawable.common_title_share_selector, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ARouter.getInstance().navigation(ShareReactService.class).gotoShareDevice(AxiomHubMainActivity.this, AxiomHubMainActivity.this.deviceInfo);
                }
            });
        }

        this.mRlyTop.setOnClickListener(this);
        // Pull-to-refresh reloads both the hub status and the sub-system list. The spinner stops
        // when a RefreshCompleteEvent arrives.
        this.mSrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                AxiomHubMainActivity.this.presenter.refreshStatus();
                AxiomHubMainActivity.this.presenter.loadSubSystems(true);
            }
        });
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // pageIndex is stored before the presenter is told, because presenter callbacks
                // such as onSubSystemStatus read it.
                AxiomHubMainActivity.this.pageIndex = position;
                AxiomHubMainActivity.this.presenter.selectSubSystem(position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // Adds both list fragments, hides them, then shows only the zone list, which matches the
        // selectTab(0) call that follows.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        this.wirelessFragment = ZoneWirelessDeviceFragment.newInstance(1, this.deviceId);
        transaction.add(R.id.frame_content, this.wirelessFragment);
        this.zoneFragment = ZoneWirelessDeviceFragment.newInstance(0, this.deviceId);
        transaction.add(R.id.frame_content, this.zoneFragment);
        this.hideAllFragments(transaction);
        transaction.show(this.zoneFragment);
        transaction.commit();
        this.selectTab(0);
        this.mTvZone.setOnClickListener(this);
        this.mTvWirelessDevice.setOnClickListener(this);
        this.mIvAdd.setOnClickListener(this);
        this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        this.slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        this.mTvLoadFail.setOnClickListener(this);
        // Opens settings for the sub-system on the current page, passing that page's id. The tap
        // is ignored when pageIndex is beyond the presenter's status list.
        this.mTvSmallName.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AxiomHubMainPresenter hubPresenter = AxiomHubMainActivity.this.presenter;
                int index = AxiomHubMainActivity.this.pageIndex;
                if (index < hubPresenter.subSysStatuses.size()) {
                    Intent intent = new Intent(hubPresenter.context, SubsysSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", hubPresenter.subSysStatuses.get(index).id);
                    hubPresenter.context.startActivity(intent);
                }

            }
        });
        // The first load works like a pull-to-refresh: the spinner is shown, then status and
        // sub-systems are requested.
        this.mSrlayout.setRefreshing(true);
        this.presenter.refreshStatus();
        this.presenter.loadSubSystems(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        LogoutManager.Companion.getInstance().destroyHandler(true, AxiomHubMainActivity.class.getSimpleName());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void switchArmStatus(ArmSwitchEvent event) {
        this.showSubsystemTitle(event.enabled);
    }

    /**
     * true means the content area is visible: the large name shows and swiping is allowed only
     * with more than one sub-system. With exactly one sub-system, both names are hidden. false
     * shows the small name and locks the pager.
     */
    private void showSubsystemTitle(boolean show) {
        boolean scrollable = false;
        if (show) {
            this.mTvSubSystemName.setVisibility(this.subSystemCount > 1 ? View.VISIBLE : View.GONE);
            this.mTvSmallName.setVisibility(View.GONE);
            CustomViewPager viewPager = this.mViewPager;
            if (this.subSystemCount > 1) {
                scrollable = true;
            }

            viewPager.setScrollable(scrollable);
        } else {
            this.mTvSubSystemName.setVisibility(View.GONE);
            this.mTvSmallName.setVisibility(View.VISIBLE);
            this.mViewPager.setScrollable(false);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void refreshSubsys(AddCardEvent event) {
        // Type 1 reloads the sub-systems and zone list with false. Types 2 and 3 open the bottom
        // panel if it is gone (8 is View.GONE), then reload the zone or wireless list with true.
        // Type 4 reloads both lists with false. Any other type does nothing.
        if (event.type == 1) {
            this.presenter.loadSubSystems(false);
            this.zoneFragment.requestData(false);
        } else if (event.type == 2) {
            if (this.mFlBottom.getVisibility() == 8) {
                this.toggleBottomBar();
            }

            // Only tabIndex changes here, not the tab highlight. onResumeFragments later uses it
            // to show the matching fragment.
            this.tabIndex = 0;
            this.hideLoading();
            this.zoneFragment.requestData(true);
        } else if (event.type == 3) {
            if (this.mFlBottom.getVisibility() == 8) {
                this.toggleBottomBar();
            }

            this.tabIndex = 1;
            this.hideLoading();
            this.wirelessFragment.requestData(true);
        } else if (event.type == 4) {
            this.zoneFragment.requestData(false);
            this.wirelessFragment.requestData(false);
        }

    }

    /**
     * When the bottom panel is visible (0 is View.VISIBLE) but the fragment for tabIndex is not,
     * that fragment is shown again through showZoneDevices or showWirelessDevices.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        if (this.mFlBottom.getVisibility() == 0) {
            if (this.tabIndex == 0 && this.zoneFragment != null && !this.zoneFragment.isVisible()) {
                this.showZoneDevices();
            } else if (this.tabIndex == 1 && this.wirelessFragment != null && !this.wirelessFragment.isVisible()) {
                this.showWirelessDevices();
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void gotoAddDevice(AddAxiomDeviceEvent event) {
        this.presenter.ensureCapabilities();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void refreshComplete(RefreshCompleteEvent event) {
        this.mSrlayout.setRefreshing(false);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void updateTitle(DeviceNameChangedEvent event) {
        this.mTitleBar.setTitle(event.name);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void refreshStart(ShowRefreshEvent event) {
        this.mSrlayout.setRefreshing(true);
    }

    /**
     * Updates tabIndex, the selected state of the tab texts, and the underline bars. Any index
     * other than 0 or 1 only updates tabIndex.
     */
    private void selectTab(int index) {
        this.tabIndex = index;
        if (index == 1) {
            this.mTvWirelessDevice.setSelected(true);
            this.mTvZone.setSelected(false);
            this.mWirelessBar.setVisibility(View.VISIBLE);
            this.mZoneBar.setVisibility(View.GONE);
        } else if (index == 0) {
            this.mTvZone.setSelected(true);
            this.mTvWirelessDevice.setSelected(false);
            this.mZoneBar.setVisibility(View.VISIBLE);
            this.mWirelessBar.setVisibility(View.GONE);
        }

    }

    /**
     * Callers follow this with a single show in the same transaction, so only one list is visible
     * after the commit.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        transaction.hide(this.zoneFragment);
        transaction.hide(this.wirelessFragment);
    }

    /**
     * On the first load this builds the adapter, selects page 0 and asks the presenter for that
     * page's status. Later loads refresh the existing adapter instead, then update the name texts
     * and indicators.
     */
    @Override
    public final void onSubSystemsLoaded(List<SubSysStatusResp> list) {
        this.mRlyTab.setVisibility(View.VISIBLE);
        this.mTvError.setVisibility(View.GONE);
        this.mTvLoadFail.setVisibility(View.GONE);
        this.subSystemCount = list.size();
        if (this.subSystemAdapter == null) {
            this.subSystemAdapter = new SubSystemAdapter(this.getSupportFragmentManager(), this.deviceId, list);
            this.mViewPager.setAdapter(this.subSystemAdapter);
            this.pageIndex = 0;
            this.mViewPager.setCurrentItem(this.pageIndex);
            this.presenter.selectSubSystem(this.pageIndex);
        } else {
            // Refresh the adapter and push the current status to the visible page right away
            SubSystemAdapter adapter = this.subSystemAdapter;
            int index = this.pageIndex;
            adapter.notifyDataSetChanged();
            // Marks every page as pending, then clears the flag for the visible page just below,
            // because that page gets its status immediately.
            adapter.setAllPending(true);
            if (index < adapter.fragments.size()) {
                ((SubSystemFragment) adapter.fragments.get(index)).showStatus(adapter.statuses.get(index));
                adapter.pendingUpdates.set(index, Boolean.FALSE);
            }
        }

        // Keeps the old names when the list is empty or has shrunk below pageIndex. For example,
        // with three pages, pageIndex 2 and a new list of two, the names are not changed.
        if (!list.isEmpty() && this.pageIndex < list.size()) {
            this.mTvSubSystemName.setText(this.getString(R.string.subsystem_name_format, new Object[]{list.get(this.pageIndex).id}));
            this.mTvSmallName.setText(this.getString(R.string.subsystem_name_format, new Object[]{list.get(this.pageIndex).id}));
        }

        // With more than one sub-system, indicatorViews is cleared and refilled with a single 5dp
        // ImageView that has a 5dp left margin.
        if (list.size() > 1) {
            this.indicatorViews.clear();
            ImageView indicator = new ImageView(this);
            int size = Utils.dip2px(this, 5.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            indicator.setLayoutParams(params);
            this.indicatorViews.add(indicator);
            // If the bottom panel is open, the small name shows; if it is closed, the large name
            // shows.
            if (this.mFlBottom.getVisibility() == 0) {
                this.mTvSmallName.setVisibility(View.VISIBLE);
                this.mTvSubSystemName.setVisibility(View.GONE);
            } else {
                this.mTvSmallName.setVisibility(View.GONE);
                this.mTvSubSystemName.setVisibility(View.VISIBLE);
            }
        } else {
            this.mTvSubSystemName.setVisibility(View.GONE);
            // With one sub-system or none, the small name copies the panel's visibility value, so
            // it is visible exactly when the panel is.
            this.mTvSmallName.setVisibility(this.mFlBottom.getVisibility());
        }

    }

    /**
     * Expects subSystemAdapter to have been created by onSubSystemsLoaded. The dot at pageIndex
     * becomes 8dp with the selected drawable, and every other dot becomes 5dp with the normal
     * drawable. Both names are then set, and the status goes to the current page's fragment if it
     * exists.
     */
    @Override
    public final void onSubSystemStatus(SubSysStatusResp resp) {
        if (!this.indicatorViews.isEmpty()) {
            for (int index = 0; index < this.indicatorViews.size(); ++index) {
                ImageView indicator = this.indicatorViews.get(index);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                if (index != this.pageIndex) {
                    params.height = Utils.dip2px(this, 5.0F);
                    params.width = params.height;
                    indicator.setLayoutParams(params);
                    indicator.setImageResource(R.drawable.shape_indicator_normal);
                } else {
                    params.height = Utils.dip2px(this, 8.0F);
                    params.width = params.height;
                    indicator.setLayoutParams(params);
                    indicator.setImageResource(R.drawable.shape_indicator_select);
                }
            }
        }

        this.mTvSubSystemName.setText(this.getString(R.string.subsystem_name_format, new Object[]{resp.id}));
        this.mTvSmallName.setText(this.getString(R.string.subsystem_name_format, new Object[]{resp.id}));
        SubSystemAdapter adapter = this.subSystemAdapter;
        int index = this.pageIndex;
        if (index < adapter.fragments.size()) {
            ((SubSystemFragment) adapter.fragments.get(index)).showStatus(resp);
        }
    }

    /**
     * With RESULT_OK, request code 1022 reloads the zone list and 1021 reloads the wireless list.
     * Any other code or result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1021) {
            if (requestCode == 1022 && resultCode == RESULT_OK) {
                this.hideLoading();
                this.zoneFragment.requestData(true);
            }
        } else if (resultCode == RESULT_OK) {
            this.hideLoading();
            this.wirelessFragment.requestData(true);
        }

    }

    /**
     * The level picks the bitmap; the target width is level percent of the full-level bitmap's
     * width. For example, if both bitmaps are 100px wide, level 50 gives a scale of 0.5, while
     * level 5 gives 0.05, which is raised to 0.1.
     */
    @Override
    public final void updateBattery(int level) {
        this.mFlBattery.setVisibility(View.VISIBLE);
        ImageView batteryView = this.mIvBattery;
        Bitmap bitmap = this.getBatteryBitmap(level);
        // The bar image is scaled horizontally to the level, but never below a tenth
        int targetWidth = (int) ((float) level * (float) this.getBatteryBitmap(100).getWidth() / 100.0F);
        Matrix matrix = new Matrix();
        float scale = (float) targetWidth / (float) bitmap.getWidth();
        if ((double) scale < 0.1D) {
            scale = 0.1F;
        }

        matrix.postScale(scale, 1.0F);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        batteryView.setImageBitmap(scaled);
    }

    /**
     * Levels above 30 use battery_30_100 and levels 21 to 30 use battery_20_30. Levels of 20 or
     * less, including negative values, use battery_0_20.
     */
    private Bitmap getBatteryBitmap(int level) {
        Bitmap bitmap;
        if (level > 30) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_30_100);
        } else if (level > 20) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_20_30);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_0_20);
        }

        return bitmap;
    }

    /**
     * Only an IP conflict on the wired link shows the Ethernet and fault icons. NORMAL, BREAK, and
     * an unmapped status (null) hide both. Any other status leaves the icons unchanged.
     */
    @Override
    public final void updateEthernetStatus(CommuniStatusResp resp) {
        InternetStatus status = InternetStatus.getIntentStatus(resp.wired);
        if (status != null) {
            switch (status) {
                case BREAK:
                case NORMAL:
                    this.mIvEthernet.setVisibility(View.GONE);
                    this.mIvEthernetFault.setVisibility(View.GONE);
                    break;
                case IPCONFLICT:
                    this.mIvEthernet.setVisibility(View.VISIBLE);
                    this.mIvEthernetFault.setVisibility(View.VISIBLE);
            }
        } else {
            this.mIvEthernet.setVisibility(View.GONE);
            this.mIvEthernetFault.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the swipe indicator to not refreshing.
     */
    @Override
    public final void showLoading() {
        this.mSrlayout.setRefreshing(false);
    }

    /**
     * Called before fragment reloads. It hides both error texts and sets the swipe indicator to
     * refreshing.
     */
    @Override
    public final void hideLoading() {
        this.mTvError.setVisibility(View.GONE);
        this.mTvLoadFail.setVisibility(View.GONE);
        this.mSrlayout.setRefreshing(true);
    }

    /**
     * Acts only before the first successful load. A server-exception code shows mTvError; any
     * other code shows the retry text, whose click goes to the presenter.
     */
    @Override
    public final void showError(int errorCode) {
        if (this.subSystemAdapter == null) {
            if (errorCode == ErrorHandler.ERROR_CODE.SERVER_EXCEPTION.getErrorCode()) {
                this.mTvError.setVisibility(View.VISIBLE);
                this.mTvLoadFail.setVisibility(View.GONE);
            } else {
                this.mTvError.setVisibility(View.GONE);
                this.mTvLoadFail.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Selects the zone tab, opens the bottom panel if it is not visible, and swaps the zone
     * fragment in.
     */
    @Override
    public final void showZoneDevices() {
        this.selectTab(0);
        if (this.mFlBottom.getVisibility() != 0) {
            this.toggleBottomBar();
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        this.hideAllFragments(transaction);
        transaction.show(this.zoneFragment);
        transaction.commit();
    }

    @Override
    public final void showWirelessDevices() {
        this.selectTab(1);
        if (this.mFlBottom.getVisibility() != 0) {
            this.toggleBottomBar();
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        this.hideAllFragments(transaction);
        transaction.show(this.wirelessFragment);
        transaction.commit();
    }

    /**
     * Closing hides the panel with the slide-out animation and brings back the content area with
     * the large title. Opening does the reverse. Then, if the current tab's fragment reports
     * isFlagSet, it starts the spinner and marks that fragment dirty.
     */
    private void toggleBottomBar() {
        if (this.mFlBottom.getVisibility() == 0) {
            this.mFlBottom.setVisibility(View.GONE);
            this.mFlBottom.startAnimation(this.slideOutAnimation);
            this.mRlyContent.setVisibility(View.VISIBLE);
            this.showSubsystemTitle(true);
        } else {
            this.mFlBottom.setVisibility(View.VISIBLE);
            this.mFlBottom.startAnimation(this.slideInAnimation);
            this.mRlyContent.setVisibility(View.GONE);
            this.showSubsystemTitle(false);
            if (this.tabIndex == 0 && this.zoneFragment.isFlagSet()) {
                this.hideLoading();
                this.zoneFragment.markDirty();
            } else if (this.tabIndex == 1 && this.wirelessFragment.isFlagSet()) {
                this.hideLoading();
                this.wirelessFragment.markDirty();
            }
        }

    }

    /**
     * Behaves like the closing branch of toggleBottomBar, but does nothing when the panel is
     * already hidden.
     */
    @Override
    public final void hideBottomBar() {
        if (this.mFlBottom.getVisibility() == 0) {
            this.mFlBottom.setVisibility(View.GONE);
            this.mFlBottom.startAnimation(this.slideOutAnimation);
            this.mRlyContent.setVisibility(View.VISIBLE);
            this.showSubsystemTitle(true);
        }

    }

    /**
     * Every view registered with this listener is handled by the presenter's switch on its id. The
     * title bar buttons and the small name have their own listeners.
     */
    @Override
    public void onClick(View view) {
        this.presenter.onClick(view.getId());
    }
}
