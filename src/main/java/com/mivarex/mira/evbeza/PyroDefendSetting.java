/*
 * Shows one alarm input's settings read-only: its name, location, owning areas and status.
 * onCreate takes the device id, the input bean and a subsystem id from the intent. It writes the
 * bean's fields to the bound views and maps the numeric status to a string. getSystemStr turns the
 * input's area numbers into area names, using the device info that PyroManager holds for the same
 * device id.
 */
package com.mivarex.mira.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.AreaReference;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.PyroManager;

/**
 * Read-only settings page for one Evbeza input, built entirely from intent extras and the cached
 * device info.
 */
public class PyroDefendSetting extends BaseActivity {
    @BindView(R.id.title)
    TitleBar mTitlebar;

    @BindView(R.id.defend_name)
    TextView mDefendName;

    @BindView(R.id.defend_locate)
    TextView mDefendLocate;

    @BindView(R.id.defend_type_layout)
    GroupLayout mDefendTypeLayout;

    @BindView(R.id.defend_belong_system)
    TextView mDefendBelongSystem;

    @BindView(R.id.defend_status)
    TextView mDefendStatus;

    private PyroInputBean inputBean;
    private String deviceId,subsystemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_defend_settings);

        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        inputBean = getIntent().getParcelableExtra("com.videogo.EXTRA_PYRO_DEFEND");
        subsystemId = getIntent().getStringExtra("com.videogo.EXTRA_DEFEND_SUBSYSID");
        mDefendName.setText(inputBean.name);

        // getSystemStr looks up the device by deviceId, so this line must stay after deviceId is
        // read above.
        mDefendBelongSystem.setText(getSystemStr(inputBean.areaReference));
        mDefendLocate.setText(inputBean.location);

        // Status 0 shows offline, 1 shows normal and 2 shows host_break_down; any other value
        // leaves the text as the layout set it.
        if(inputBean.status == 0){
            mDefendStatus.setText(R.string.offline);
        } else if(inputBean.status == 1){
            mDefendStatus.setText(R.string.normal);
        } else if(inputBean.status == 2){
            mDefendStatus.setText(R.string.host_break_down);
        }

        mTitlebar.showBackButton();
        mTitlebar.setTitle(R.string.hc_settings);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks the input's area numbers in order and, for each one, finds the first device area with
     * that number and appends its name. Numbers with no matching area are skipped. For example,
     * areaNos [2, 1] with areas 1 "Hall" and 2 "Garage" gives "Garage,Hall", and an empty areaNos
     * gives "".
     */
    private String getSystemStr(AreaReference areaReference){
        StringBuilder systems = new StringBuilder();
        PyronixInfo pyroInfo = PyroManager.getInstance().getEvbezaInfo(deviceId);
        for (int areaNo_ref : areaReference.areaNos) {
            for (PyroAreaBean areaInfo: pyroInfo.areas) {
                if(areaInfo.areaNo == areaNo_ref){
                    // A comma goes in only once a name is already present, so the result has no
                    // leading or trailing comma.
                    if(systems.length() != 0) {
                        systems.append(",");
                    }

                    systems.append(areaInfo.name);
                    // Stops at the first matching area, so each reference adds at most one name.
                    break;
                }
            }
        }
        return systems.toString();
    }
}
