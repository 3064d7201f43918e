/*
 * Lets the user pick one of two entry/exit delay options for the current alarm-host subsystem and
 * return it to the calling screen. The caller supplies the current choice and the allowed option
 * numbers as intent extras, and the two rows show or hide accordingly. Each row's delay time comes
 * from the subsystem time list cached in AxiomHubDataManager; if that list has no entry for this
 * host, the times are fetched from the device and the cache is rebuilt. Tapping a row only changes
 * the in-memory choice, which is sent back as the result when the user leaves by either back path.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.util.StringUtils;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.widget.TitleBar;

import java.util.Iterator;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;

/**
 * 进入/退出延时方案
 */
public class DelayZoneActivity extends BaseAxiomActivity implements
        View.OnClickListener {

    /**
     * The selected option, 1 or 2; if the caller passes no extra it is 0, which matches neither
     * row, so no check mark shows until the user taps one.
     */
    int delayTime; // 延时选项
    /**
     * Copied from the shared data manager at creation and compared with each subsystem time
     * entry's id to find this host's delays.
     */
    int hostId;
    /**
     * Comma-separated option numbers, e.g. "1,2"; only 1 and 2 have rows, and any other number is
     * passed over by the loop below.
     */
    private String delayOptions; // 延时选项列表字符串

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.ly_delay1)
    LinearLayout mLyDelay1;
    @BindView(R.id.tv_delay1)
    TextView mTvDelay1;
    @BindView(R.id.tv_time1)
    TextView mTvTime1;
    @BindView(R.id.iv_check1)
    ImageView mIvCheck1;
    @BindView(R.id.ly_delay2)
    LinearLayout mLyDelay2;
    @BindView(R.id.tv_delay2)
    TextView mTvDelay2;
    @BindView(R.id.tv_time2)
    TextView mTvTime2;
    @BindView(R.id.iv_check2)
    ImageView mIvCheck2;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_delay);
        ButterKnife.bind(this);
        hostId = AxiomHubDataManager.getInstance().hostId;

        // 1. 解析 Intent
        delayTime = getIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME", 0);
        delayOptions = getIntent().getStringExtra("com.videogoEXTRA_ZONE_DELAY_OPTION");

        // 2. 初始化 UI
        mTitleBar.setTitle(R.string.hostdef_delay_zone);
        // This handler and onBackPressed build the same result, so either way out returns the
        // current delayTime with RESULT_OK, even when it was not changed.
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mTvDelay1.setText(getString(R.string.entry_delay_format, 1));
        mTvDelay2.setText(getString(R.string.entry_delay_format, 2));
        // 3. 列表页活动支持哪些选项
        String[] items = delayOptions.split(",");
        // For example, options "1,2" with delayTime 2 makes both rows visible with the check mark
        // on row 2 only; a row whose number is absent keeps the visibility set in the layout.
        for (String item : items) {
            int option = Integer.valueOf(item);
            if (option == 1) {
                mLyDelay1.setVisibility(View.VISIBLE);
                mIvCheck1.setVisibility(delayTime == option ? View.VISIBLE : View.INVISIBLE);
            } else if (option == 2) {
                mLyDelay2.setVisibility(View.VISIBLE);
                mIvCheck2.setVisibility(delayTime == option ? View.VISIBLE : View.INVISIBLE);
            }
        }

        mLyDelay1.setOnClickListener(this);
        mLyDelay2.setOnClickListener(this);

        // 4. 获取延时时间
        SubSysTimeInfo info = null;
        // The cached list is tried first, and the first entry whose id equals hostId wins; a
        // network request is made only when no entry matches.
        Iterator<SubSysTimeInfo> iterator = AxiomHubDataManager.getInstance().subSysTimeList.iterator();
        while (iterator.hasNext()) {
            SubSysTimeInfo item = iterator.next();
            if (item.id == hostId) {
                info = item;
                break;
            }
        }
        if (info != null) {
            mTvTime1.setText(StringUtils.formatTime(info.enteyDelay1));
            mTvTime2.setText(StringUtils.formatTime(info.enteyDelay2));
        } else {
            // The waiting dialog is shown before the request, and both the success and error
            // callbacks dismiss it.
            showWaitingDialog();
            IsapiRepository.getSubSysTime(AxiomHubDataManager.getInstance().deviceSerial).asyncRemote(new AxiomListener<SubSysTimeResp>(this) {
                @Override
                public void onSuccess(SubSysTimeResp resp) {
                    dismissWaitingDialog();

                    List<ConfigSubSysTimeInfo> subSysTimeInfos = resp.list;

                    // Only a non-empty response replaces the cache: it is cleared, then refilled
                    // with every returned entry, not just this host's, so later lookups for any
                    // subsystem can hit the cache; a null or empty list leaves both the cache and
                    // the labels unchanged.
                    if (resp.list != null && resp.list.size() > 0) {
                        AxiomHubDataManager.getInstance().clearSubSysTimeList();
                        for (int i = 0; i < subSysTimeInfos.size(); i++) {
                            ConfigSubSysTimeInfo configInfo = subSysTimeInfos.get(i);
                            if (configInfo.SubSysTime.id == hostId) {
                                mTvTime1.setText(StringUtils.formatTime(configInfo.SubSysTime.enteyDelay1));
                                mTvTime2.setText(StringUtils.formatTime(configInfo.SubSysTime.enteyDelay2));
                            }
                            AxiomHubDataManager.getInstance().subSysTimeList.add(configInfo.SubSysTime);
                        }
                    }
                }

                @Override
                public void handleError(final Throwable t) {
                    // The base listener's error handling runs before the dialog is closed; the
                    // time labels keep whatever text the layout gave them.
                    super.handleError(t);
                    dismissWaitingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A tap only updates the choice and moves the check mark; nothing is sent to the caller
        // until the screen is left.
        if (v.getId() == R.id.ly_delay1) {
            delayTime = 1;
            mIvCheck1.setVisibility(View.VISIBLE);
            mIvCheck2.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ly_delay2) {
            delayTime = 2;
            mIvCheck2.setVisibility(View.VISIBLE);
            mIvCheck1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
