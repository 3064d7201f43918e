/*
 * Lets the user pick one zone (defence) type from those in a zone capability, and returns the pick
 * together with its delay and timeout values. The capability, the current type and both times
 * arrive as extras, and the list keeps at most one entry armed. Choosing the delay or timeout type
 * opens a further screen, whose OK result only updates the stored time. Both back paths call
 * finishWithSelection, which sets the result before the activity finishes.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.DefendTypeInfo;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneTypeListItemInfo;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DefendTypeDialog;
import unnamed.DefendTypeListAdapter;
import android.content.pm.ActivityInfo;

public class SelectZoneTypeActivity extends BaseActivity implements DefendTypeListAdapter.OnIntroduceClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.lv_zone_type)
    ListView mLvType;

    private DefendTypeListAdapter typeAdapter;

    private DefendTypeDialog typeDialog;

    private List<DefendTypeInfo> defendTypes = new ArrayList<>();

    private ZoneCapInfo zoneCap;

    /**
     * -1 when no time was passed in; only an OK result from TimeSelectActivity replaces it.
     * delayTime below follows the same rule with DelayZoneActivity.
     */
    private int selectedTime;

    private int delayTime;

    private boolean useFixedTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_zone_type);
        ButterKnife.bind(this);
        zoneCap = (ZoneCapInfo) getIntent().getSerializableExtra("com.videogoEXTRA_ZONE_CAP");
        // True only when the timeoutLimit options contain the text false. onItemClick then takes
        // the timeout range instead of limitTimeout. zoneCap and its timeoutLimit must be non-null
        // here.
        useFixedTimeout = zoneCap.timeoutLimit.opt != null && zoneCap.timeoutLimit.opt.contains("false");
        String myType = getIntent().getStringExtra("com.videogoEXTRA_ZONE_TYPE");
        selectedTime = getIntent().getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
        delayTime = getIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
        // One entry per capability type, in capability order. The entry whose type string equals
        // the current type starts armed.
        for (Object title : zoneCap.ZoneTypeList) {
            DefendTypeInfo info = new DefendTypeInfo();
            info.zoneType = ZoneType.getZoneType(((ZoneTypeListItemInfo) title).ZoneType.type);
            info.armed = TextUtils.equals(myType, ((ZoneTypeListItemInfo) title).ZoneType.type);
            defendTypes.add(info);
        }
        // The back button sets the result and then finishes explicitly; onBackPressed does the
        // same through the superclass.
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finishWithSelection();
                finish();
            }
        });
        mTitleBar.setTitle(R.string.host_defend_type);
        typeAdapter = new DefendTypeListAdapter(defendTypes, this, this);
        mLvType.setAdapter(typeAdapter);
        mLvType.setOnItemClickListener(this);
    }

    final void finishWithSelection() {
        // Only the first armed type is returned. When none is armed, no result is set and the
        // caller gets the default cancelled result.
        for (Object info : defendTypes) {
            if (((DefendTypeInfo) info).armed) {
                Intent intent = new Intent();
                // Both times are sent whatever the chosen type, and each is still -1 if it was
                // never set.
                intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
                intent.putExtra("com.videogoEXTRA_SELECT_TIME", selectedTime);
                intent.putExtra("com.videogoEXTRA_ZONE_TYPE", ((DefendTypeInfo) info).zoneType.getValue());
                setResult(RESULT_OK, intent);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
        super.onBackPressed();
    }

    @Override
    public final void onIntroduceClick(DefendTypeInfo defendTypeInfo) {
        // One dialog is reused; later taps only change its zone type before it is shown again.
        if (typeDialog == null) {
            typeDialog = new DefendTypeDialog(this, defendTypeInfo.zoneType);
        } else {
            typeDialog.zoneType = defendTypeInfo.zoneType;
        }
        typeDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clears every entry and then arms the tapped one, so the new selection stays even if the
        // follow-up screen is cancelled.
        Iterator iterator = defendTypes.iterator();
        while (iterator.hasNext()) {
            DefendTypeInfo info = (DefendTypeInfo) iterator.next();
            info.armed = false;
        }
        DefendTypeInfo info = defendTypes.get(position);
        info.armed = true;
        typeAdapter.notifyDataSetChanged();
        if (info.zoneType == ZoneType.DELAY) {
            // Without delay options, the delay type is simply selected and no screen opens.
            if (zoneCap.delayTime == null) {
                return;
            }
            Intent intent = new Intent(this, DelayZoneActivity.class);
            intent.putExtra("com.videogoEXTRA_ZONE_DELAY_OPTION", zoneCap.delayTime.opt);
            intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
            startActivityForResult(intent, 1041);
        } else if (info.zoneType == ZoneType.TIMEOUT) {
            Intent intent = new Intent(this, TimeSelectActivity.class);
            // The range comes from timeout when useFixedTimeout is true, and from limitTimeout
            // otherwise.
            intent.putExtra("com.videogoEXTRA_RANGE_MAX", (!useFixedTimeout ? zoneCap.limitTimeout : zoneCap.timeout).max);
            intent.putExtra("com.videogoEXTRA_RANGE_MIN", (!useFixedTimeout ? zoneCap.limitTimeout : zoneCap.timeout).min);
            intent.putExtra("com.videogoEXTRA_SELECT_TIME", selectedTime);
            intent.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 6);
            startActivityForResult(intent, 1042);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result overwrites a time. The value is kept until finishWithSelection returns
        // it.
        if (requestCode == 1041) {
            if (resultCode == RESULT_OK) {
                delayTime = data.getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
            }
        } else if (requestCode == 1042 && resultCode == RESULT_OK) {
            selectedTime = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
        }
    }
}
