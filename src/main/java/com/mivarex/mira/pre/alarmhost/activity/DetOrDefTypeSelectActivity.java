/*
 * Shows a list of either defend-zone types or detector types for one alarm host zone and lets the
 * user pick one. The intent's defendType chooses the presenter, the title and the cache map: 0
 * means zone types, any other value detector types. The list comes from LocalInfo's cache when one
 * exists for the current serial, otherwise from the presenter. The presenter answers through
 * showTypes, setViewState, setSelectedType and showOperationFailed. showTypes turns the reply's
 * comma-separated codes into DefendTypeInfo rows and puts the list back in the cache. A row tap
 * asks the presenter to apply that type to the zone, and Back returns the last selected id to the
 * caller.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefendTypeAdapter;
import unnamed.LocalInfo;

public class DetOrDefTypeSelectActivity extends BaseActivity implements
        DefendTypeAdapter.OnMoreClickListener, AdapterView.OnItemClickListener, DetOrDefTypeSelectActivityContract.View2 {
    /*************************************************** 控件相关定义 **********************************************/
    @BindView(R.id.title)
    TitleBar mTitleBar;
    @BindView(R.id.detector_type_lv)
    ListView mDetectorTypeLv;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.detail_tv)
    TextView mDetailTv;
    @BindView(R.id.detector_detail)
    RelativeLayout mDetectorDetailLayout;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_content_layout)
    FrameLayout mMainContentLayout;
    /*************************************************** UI相关定义 ************************************************/
    private DefendTypeAdapter adapter;
    /*************************************************** 逻辑相关定义 **********************************************/
    private DetOrDefTypeSelectActivityContract.Presenter presenter;
    /**
     * 0 selects zone types and any other value detector types; the default of 1 is always replaced
     * in onCreate.
     */
    private int defendType = 1;
    private String deviceSerial;
    /**
     * Zone number passed to the presenter as zoneId when a type is applied.
     */
    private int defendId;
    /*************************************************** 数据相关定义 **********************************************/
    private List<DefendTypeInfo> typeList = new ArrayList<>();
    /**
     * Id of the chosen type, compared with equals against each row id; null means no row is
     * marked. It is also the value returned on Back.
     */
    private String selectedTypeId = null;

    /**************************************************** 初始化 **************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and the layout are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_type_select);
        ButterKnife.bind(this);
        // The launching intent must carry extras, since the bundle is used directly; a missing
        // EXTRA_DEFEND_TYPE key reads as 0 and so picks zone types.
        Bundle bundle = getIntent().getExtras();
        defendType = bundle.getInt("com.videogo.EXTRA_DEFEND_TYPE");
        // The serial is the current host's, which AlarmMainActivity and the device list keep in
        // LocalInfo.loginName; it does not come from the intent.
        deviceSerial = LocalInfo.getInstance().loginName;
        defendId = bundle.getInt("com.videogo.EXTRA_DEFEND_ID");
        // A missing key gives null, so no row is marked as selected.
        selectedTypeId = bundle.getString("com.videogo.EXTRA_DEFEND_TYPE_ID");
        // The same 0-or-not test is repeated for the title and the cache map, so all three must
        // stay in step.
        if (defendType == 0)
        {
            presenter = new DefendTypeSelectActivityPresenter(this);
        }
        else
        {
            presenter = new DetectorTypeSelectActivityPresenter(this);
        }
        // typeList is handed to the adapter and afterwards only changed in place followed by
        // notifyDataSetChanged; the list object is never replaced.
        adapter = new DefendTypeAdapter(this, typeList, defendType);
        // Lets the adapter's detail button call onMoreClick on this screen.
        adapter.listener = this;
        mDetectorTypeLv.setAdapter(adapter);
        mDetectorTypeLv.setOnItemClickListener(this);

        // On a cache hit the selection flags are recomputed from this intent's id, because the
        // cached entries still carry flags from an earlier use. The entries are the same objects
        // as in the cache, so these setSelect calls change the cached data too.
        if (LocalInfo.getInstance().getDefendTypeInfos(deviceSerial, defendType) != null)
        {
            List<DefendTypeInfo> lst = LocalInfo.getInstance().getDefendTypeInfos(
                    deviceSerial, defendType);
            for (DefendTypeInfo info : lst)
            {
                if (info.getId().equals(selectedTypeId))
                {
                    info.setSelect(true);
                }
                else
                {
                    info.setSelect(false);
                }
            }
            typeList.addAll(lst);
            adapter.notifyDataSetChanged();
        }
        else
        {
            // On a cache miss the list starts empty, and the types for this serial are requested
            // from the presenter.
            presenter.loadTypes(deviceSerial);
        }
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        if (defendType == 0)
        {
            mTitleBar.setTitle(getResources().getString(R.string.host_defend_type));
        }
        else
        {
            mTitleBar.setTitle(getResources().getString(R.string.host_detector_type));
        }
    }

    /**************************************************** 事件响应 ************************************************/
    @Override
    public void onBackPressed()
    {
        // The result always carries selectedTypeId, changed or not, under RESULT_CANCELED. A
        // caller must read the extra rather than check for RESULT_OK.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("com.videogo.EXTRA_CALLBACK_DEFEND_TYPE", selectedTypeId);
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onMoreClick(String name, String detail)
    {
        // Fades the detail panel in over 200 ms and fills it with the row's name and description.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        mDetectorDetailLayout.setAnimation(animation);
        mDetectorDetailLayout.setVisibility(View.VISIBLE);
        mNameTv.setText(name);
        mDetailTv.setText(detail);
    }

    /**
     * No ids are listed here; the binding class attaches this method to close_iv and
     * refresh_loading_tv itself.
     */
    @OnClick
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.close_iv:
                // Hides the detail panel with the reverse 200 ms fade.
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(200);
                mDetectorDetailLayout.setAnimation(animation);
                mDetectorDetailLayout.setVisibility(View.GONE);
                break;
            case R.id.refresh_loading_tv:
                // Retry after a failed load, using the same serial as the first request.
                presenter.loadTypes(deviceSerial);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes typeList directly. The check mark does not move here; it moves only
        // when the presenter calls setSelectedType.
        presenter.selectType(deviceSerial, typeList.get(position).getId(), defendId);
    }

    /**************************************************** 回调接口 ************************************************/
    @Override
    public void showTypes(Object object)
    {
        // Clearing first keeps a retry or reload from appending duplicates. A reply of neither
        // known type leaves the list empty, but that empty list is still cached.
        typeList.clear();
        if (object instanceof GetDefendAreaTypeListResp)
        {
            GetDefendAreaTypeListResp getDefendAreaTypeListResp = (GetDefendAreaTypeListResp) object;
            // Codes are split on commas without trimming, so "instantZone,delayZone" gives two
            // rows with ids "instantZone" and "delayZone", while " delayZone" with a space would
            // match no case.
            String s[] = getDefendAreaTypeListResp.zoneType.split(",");
            for (int c = 0; c < s.length; c++)
            {
                DefendTypeInfo defendTypeInfo = new DefendTypeInfo();
                String typename = null;
                switch (s[c])
                {
                    case "instantZone":
                        typename = getResources().getString(R.string.hostdef_instant_zone);
                        break;
                    case "24hourAudibleZone":
                        typename = getResources().getString(R.string.hostdef_24hour_audible_zone);
                        break;
                    case "delayZone":
                        typename = getResources().getString(R.string.hostdef_delay_zone);
                        break;
                    case "interiorWithDelayZone":
                        typename = getResources().getString(R.string.hostdef_interior_with_delay_zone);
                        break;
                    case "keyswitchZone":
                        typename = getResources().getString(R.string.hostdef_keyswitch_zone);
                        break;
                    case "supervisedFireZone":
                        typename = getResources().getString(R.string.hostdef_supervised_fire_zone);
                        break;
                    case "perimeterZone":
                        typename = getResources().getString(R.string.hostdef_perimeter_zone);
                        break;
                    case "24hourSlientZone":
                        typename = getResources().getString(R.string.hostdef_24hour_slient_zone);
                        break;
                    case "24hourAuxiliaryAlarmIn":
                        typename = getResources().getString(R.string.hostdef_24hour_auxiliary_alarmin);
                        break;
                    case "24hourVibrationAlarmIn":
                        typename = getResources().getString(R.string.hostdef_24hour_vibration_alarmin);
                        break;
                    case "disable":
                        typename = getResources().getString(R.string.hostdef_disable);
                        break;
                }
                // An unrecognized code still becomes a row, with a null name and the raw code as
                // its id.
                defendTypeInfo.setName(typename);
                defendTypeInfo.setId(s[c]);
                // With selectedTypeId null, equals is false for every code, so no row is marked.
                defendTypeInfo.setSelect(s[c].equals(selectedTypeId) ? true : false);
                typeList.add(defendTypeInfo);
            }
        }
        else if (object instanceof GetDetectorTypeListResp)
        {
            GetDetectorTypeListResp getDetectorTypeListResp = (GetDetectorTypeListResp) object;
            // Detector codes follow the same split, name and selection steps as zone codes above.
            String s[] = getDetectorTypeListResp.detecType.split(",");
            for (int c = 0; c < s.length; c++)
            {
                DefendTypeInfo defendTypeInfo = new DefendTypeInfo();
                String typename = null;
                switch (s[c])
                {
                    case "panicButton":
                        typename = getResources().getString(R.string.hostdet_panic_button);
                        break;
                    case "magneticContact":
                        typename = getResources().getString(R.string.magnetic_contact);
                        break;
                    case "smokeDetector":
                        typename = getResources().getString(R.string.hostdet_smoke_detector);
                        break;
                    case "activeInfraredDetector":
                        typename = getResources().getString(R.string.hostdet_active_infrared_detector);
                        break;
                    case "passiveInfraredDetector":
                        typename = getResources().getString(R.string.hostdet_passive_infrared_detector);
                        break;
                    case "glassBreakDetector":
                        typename = getResources().getString(R.string.hostdet_glass_break_detector);
                        break;
                    case "vibrationDetector":
                        typename = getResources().getString(R.string.hostdet_vibration_detector);
                        break;
                    case "dualTechnologyPirDetector":
                        typename = getResources().getString(R.string.hostdet_dual_technology_pir_detector);
                        break;
                    case "tripleTechnologyPirDetector":
                        typename = getResources().getString(R.string.hostdet_triple_technology_pir_detector);
                        break;
                    case "humidityDetector":
                        typename = getResources().getString(R.string.hostdet_humidity_detector);
                        break;
                    case "temperatureDetector":
                        typename = getResources().getString(R.string.hostdet_temperature_detector);
                        break;
                    case "combustibleGasDetector":
                        typename = getResources().getString(R.string.hostdet_combustible_gas_detector);
                        break;
                    case "otherDetector":
                        typename = getResources().getString(R.string.hostdet_other_detector);
                        break;
                }
                // As with zones, a code missing from the switch is kept with a null name.
                defendTypeInfo.setName(typename);
                defendTypeInfo.setId(s[c]);
                defendTypeInfo.setSelect(s[c].equals(selectedTypeId) ? true : false);
                typeList.add(defendTypeInfo);
            }
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        String serial = deviceSerial;
        int type = defendType;
        // The cache stores the typeList object itself, not a copy. Later changes here, such as
        // setSelectedType flags or the clear on a reload, also show in the cached list.
        List<DefendTypeInfo> info = typeList;
        // Zone types and detector types use separate maps keyed by serial, so one host can cache
        // both lists.
        if (type == 0)
        {
            localInfo.defendTypeMap.put(serial, info);
        }
        else
        {
            localInfo.defendTypeMapSub.put(serial, info);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedType(String typeId)
    {
        // Saving the id here makes Back return the newly applied type.
        selectedTypeId = typeId;
        for (int c = 0; c < typeList.size(); c++)
        {
            DefendTypeInfo defendTypeInfo = typeList.get(c);
            // Every row is reset, so only rows whose id equals typeId stay marked.
            defendTypeInfo.setSelect(defendTypeInfo.getId().equals(typeId) ? true : false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViewState(int viewState)
    {
        // 0: loading, 1: loaded, 2: loading failed
        switch (viewState)
        {
            // Loading: content hidden, load area shown with its progress part. Loaded (1): only
            // content shown. Failed (2): load area shows its failure part. Any other value leaves
            // visibility unchanged.
            case 0:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 1:
                mMainContentLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 2:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showOperationFailed()
    {
        // Only a toast is shown; the list and selectedTypeId stay as they were.
        showToast(getResources().getString(R.string.hc_public_operational_fail));
    }
}
