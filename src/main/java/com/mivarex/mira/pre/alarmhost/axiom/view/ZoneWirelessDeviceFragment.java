/*
 * Shows either an alarm hub's zones or its wireless devices in one RecyclerView, chosen by the
 * type argument, with 0 meaning zones and 1 meaning devices. The fragment acts as the view for
 * ZoneWirelessDevicePresenter: it asks the presenter to load data, and the presenter answers
 * through showZones, showWirelessDevices or showEmptyState. Row taps come back through
 * OnItemActionListener. Arguments come from newInstance; onAttach reads them, and onCreate passes
 * them with the context to the presenter, so the presenter exists only after onCreate. Item
 * handlers index the presenter's own lists, so adapter positions must match them.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.videogo.arouter.LivePlayService;
import com.videogo.eventbus.AddAxiomDeviceEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AxiomHubDataManager;
import unnamed.OnItemActionListener;

@Deprecated
public class ZoneWirelessDeviceFragment extends BaseAxiomFragment implements OnItemActionListener, View.OnClickListener, ZoneWirelessDeviceContract.ZoneWirelessDeviceView {

    /**
     * Stores the device id and type in the arguments bundle so they survive fragment recreation;
     * onAttach reads them back.
     */
    public static ZoneWirelessDeviceFragment newInstance(int type, String deviceId) {
        ZoneWirelessDeviceFragment zoneWirelessDeviceFragment = new ZoneWirelessDeviceFragment();
        Bundle args = new Bundle();
        args.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
        args.putInt("type", type);
        zoneWirelessDeviceFragment.setArguments(args);
        return zoneWirelessDeviceFragment;
    }

    private View rootView;
    private RecyclerView recyclerView;
    private ZoneAdapter zoneAdapter;
    private WirelessDeviceAdapter wirelessAdapter;
    private TextView addDeviceButton;
    private TextView refreshButton;
    private String deviceId;
    private int type;
    private Context context;
    private ZoneWirelessDevicePresenter presenter;
    private boolean canEditDevice;
    private boolean canAddDevice;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("com.videogo.EXTRA_DEVICE_ID");
            type = arguments.getInt("type");
        }
        // onAttach runs before onCreate, so this context is set by the time the presenter is built
        // with it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are read once, so later changes in AxiomHubDataManager are not seen by the
        // add-device check in onClick.
        canAddDevice = AxiomHubDataManager.getInstance().addDeviceAllowed;
        canEditDevice = AxiomHubDataManager.getInstance().canManage;
        presenter = new ZoneWirelessDevicePresenter(this, context, deviceId, type);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // The inflated view is cached and returned on later calls, so listeners and the layout
        // manager are set up only once.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_zone_wireless_device, viewGroup, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_zone_wireless_device);
            addDeviceButton = (TextView) rootView.findViewById(R.id.tv_add_device);
            addDeviceButton.setOnClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            refreshButton = (TextView) rootView.findViewById(R.id.tv_refresh);
            refreshButton.setOnClickListener(this);
        }
        return rootView;
    }


    /**
     * Returns presenter.loading whatever the type.
     */
    public final boolean isFlagSet() {
        return type == 0 ? presenter.loading : presenter.loading;
    }

    /**
     * 标记数据脏了
     */
    public final void markDirty() {
        // A plain field assignment on the presenter; nothing is loaded here.
        presenter.refreshing = true;
    }
    
    @Override
    public final void showWirelessDevices(List<WirelessDeviceInfo> devices) {

        // A null or empty list hides the RecyclerView and shows the add button; the refresh button
        // is always hidden once data arrives.
        refreshButton.setVisibility(View.GONE);
        if (null != devices && devices.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addDeviceButton.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            addDeviceButton.setVisibility(View.VISIBLE);
        }

        // The adapter keeps the first list it receives; later calls only notify, so the presenter
        // must keep updating that same list object.
        if (wirelessAdapter == null) {
            wirelessAdapter = new WirelessDeviceAdapter(devices, context, this);
            recyclerView.setAdapter(wirelessAdapter);
        } else {
            wirelessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 loads devices and type 0 loads zones; any other type loads nothing.
     */
    public final void requestData(boolean refresh) {
        if (type == 1) {
            presenter.refreshDevices(refresh);
        } else if (type == 0) {
            presenter.refreshZones(refresh);
        }
    }

    @Override
    public final void showZones(List<ZoneStatusInfo> zones) {

        refreshButton.setVisibility(View.GONE);
        if (null != zones && zones.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addDeviceButton.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            addDeviceButton.setVisibility(View.VISIBLE);
        }
        // Same rule as for wireless devices: the first zone list is kept, and later calls only
        // notify.
        if (zoneAdapter == null) {

            zoneAdapter = new ZoneAdapter(context, zones, this);
            recyclerView.setAdapter(zoneAdapter);
        } else {
            zoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showEmptyState() {

        // The refresh button replaces the add button only while no list is showing, so a failure
        // after earlier data keeps the old rows visible.
        if (recyclerView.getVisibility() == View.GONE) {
            refreshButton.setVisibility(View.VISIBLE);
            addDeviceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_add_device) {
            // 如果用户可以添加配件但是不具备修改权限，则只能进行查看
            if (!canAddDevice || canEditDevice) {
                EventBus.getDefault().post(new AddAxiomDeviceEvent());
            } else {
                showToast(R.string.no_permission);
            }
        } else if(v.getId() == R.id.tv_refresh) {
            refreshButton.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowRefreshEvent());
            // Unlike requestData, any type other than 0 reloads devices here.
            if (type == 0) {
                presenter.refreshZones(true);
            } else {
                presenter.refreshDevices(true);
            }
        }
    }

    @Override
    public final void onItemSelected(int position) {
        // Reached from a zone row's play button. It plays the first related channel's camera
        // through the LivePlayService that ARouter provides.
        if (presenter.zoneInfos.get(position).config.RelatedChanList != null && presenter.zoneInfos.get(position).config.RelatedChanList.size() > 0) {
            String cameraSeq = presenter.zoneInfos.get(position).config.RelatedChanList.get(0).RelatedChan.cameraSeq;
            int channelNo = presenter.zoneInfos.get(position).config.RelatedChanList.get(0).RelatedChan.relatedChan;
            ARouter.getInstance().navigation(LivePlayService.class).startLivePlay(presenter.context, cameraSeq, channelNo);
        }
    }

    @Override
    public final void onItemRemoved(int position) {
        // Reached from a row tap; presenter.mode selects which list the position indexes.
        // presenter.context must be an Activity because the settings screen is started for a
        // result: 1021 for wireless devices, 1022 for zones.
        if (presenter.mode == 1) {
            WirelessDeviceInfo deviceInfo = presenter.wirelessDevices.get(position);
            Intent intent = new Intent(presenter.context, AxiomWirelessDeviceSettingActivity.class);
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", deviceInfo);
            ((Activity) presenter.context).startActivityForResult(intent, 1021);
            return;
        }
        if (presenter.mode == 0) {
            ZoneStatusInfo zoneInfo = presenter.zoneInfos.get(position);
            Intent intent = new Intent(presenter.context, DefendZoneSettingActivity.class);
            intent.putExtra("com.videogoEXTRA_ZONE_ID", zoneInfo.config.id);
            intent.putExtra("com.videogoEXTRA_BY_PASS", zoneInfo.status.bypassed);
            ((Activity) presenter.context).startActivityForResult(intent, 1022);
        }
    }
}
