/*
 * Lets the user set a subsystem's in or out delay, chosen by the delayType extra. The delay comes
 * from preset rows of 15, 30, 45 and 60 seconds or from a custom minute-and-second wheel. onCreate
 * reads the current delay and the maximum from SubSystemInfo, builds wheel options that cannot
 * exceed the maximum, and hides presets above it. Preset taps and wheel picks send a total in
 * seconds to the presenter. refreshDelaySelection marks the row that matches currentDelay, and it
 * runs again whenever the picker closes.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.LocalInfo;
import unnamed.PickerBase;
import unnamed.WheelTimePicker;

@Deprecated
public class SystemDelayTimeActivity extends BaseActivity implements WheelTimePicker.OnPickListener, PickerBase.OnCloseListener {
    @BindView(R.id.custom_iv)
    ImageView mCustomIv;
    @BindView(R.id.custom_time_tv)
    TextView mCustomTimeTv;
    @BindView(R.id.fifteen_iv)
    ImageView mFifteenIv;
    @BindView(R.id.fifteen_layout)
    GroupLayout mFifteenLayout;
    @BindView(R.id.forty_five_iv)
    ImageView mFortyFiveIv;
    @BindView(R.id.forty_five_layout)
    GroupLayout mFortyFiveLayout;
    @BindView(R.id.sixty_iv)
    ImageView mSixtyIv;
    @BindView(R.id.sixty_layout)
    GroupLayout mSixtyLayout;
    @BindView(R.id.thirty_iv)
    ImageView mThirtyIv;
    @BindView(R.id.thirty_layout)
    GroupLayout mThirtyLayout;
    @BindView(R.id.title)
    TitleBar mTitleBar;
    private String customDelayText;
    /**
     * Type 0 loads the in delay and shows the in-delay title. Any other value gets the out title,
     * but only 1 loads the out delay, so any other value leaves currentDelay at 0.
     */
    private int delayType;
    private WheelTimePicker<String> delayPicker;

    private SubSystemInfo subSystemInfo;
    private String userId;
    private SystemDelayTimeActivityPresent presenter;
    /**
     * Delay in seconds that refreshDelaySelection marks: 15, 30, 45 and 60 map to their preset
     * rows, and any other value maps to the custom row.
     */
    int currentDelay = 0;

    /**
     * Minute labels; position i holds "im", so a wheel index equals its minute value.
     */
    private ArrayList<String> minuteOptions = new ArrayList();
    /**
     * Second labels per minute: entry i lists the seconds allowed with minute i, and each index
     * equals its second value.
     */
    private ArrayList<ArrayList<String>> secondOptions = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_delaytime_select);
        ButterKnife.bind(this);
        // Both the extras and the parcelable SubSystemInfo are dereferenced without checks, so
        // both must be present.
        Bundle bundle = getIntent().getExtras();
        delayType = bundle.getInt("com.videogo.EXTRA_DELAY_TIME_TYPE");
        subSystemInfo = bundle.getParcelable("com.videogo.EXTRA_SYSTEM_INFO");

        if (delayType == 0) {
            currentDelay = subSystemInfo.getInDelayTime();
        } else if (delayType == 1) {
            currentDelay = subSystemInfo.getOutDelayTime();
        }
        userId = LocalInfo.getInstance().loginName;

        presenter = new SystemDelayTimeActivityPresent(this);

        if (delayType == 0) {
            mTitleBar.setTitle(R.string.host_in_delay_time);
        } else {
            mTitleBar.setTitle(R.string.host_out_delay_time);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            public final void onClick(View view) {
                onBackPressed();
            }
        });


        // Example: a maximum of 150 gives maxMin 2 and maxSecond 30. That makes minutes 0m to 2m,
        // seconds 0s to 59s for minutes 0 and 1, and 0s to 30s for minute 2, so a pick can reach
        // 150 seconds at most. A maximum of 45 gives only 0m with 0s to 45s.
        int maxMin = subSystemInfo.getMaxDelayTime() / 60;
        int maxSecond = subSystemInfo.getMaxDelayTime() % 60;
        for (int i = 0; i <= maxMin; i++) {
            ArrayList<String> seconds = new ArrayList<>();
            minuteOptions.add(i + "m");
            int second = maxMin == i ? maxSecond : 59;
            for (int j = 0; j <= second; j++) {
                seconds.add(j + "s");
            }
            secondOptions.add(seconds);
        }
        delayPicker = new WheelTimePicker<>(this);
        delayPicker.setPicker(minuteOptions, secondOptions, true);
        delayPicker.setOnPickListener(this);
        delayPicker.prepare();
        delayPicker.setSelection(1, 1);
        // Closing the picker calls onClose, which redraws the check marks from currentDelay.
        delayPicker.onCloseListener = this;


        refreshDelaySelection();
        // Presets above the maximum are hidden. For example, a maximum of 40 hides 60 and 45 and
        // keeps 30 and 15, while 60 or more keeps all four.
        int max = subSystemInfo.getMaxDelayTime();
        if (max >= 45 && max < 60) {
            mSixtyLayout.setVisibility(View.GONE);
        } else if (max >= 30 && max < 45) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
        } else if (max >= 15 && max < 30) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
            mThirtyLayout.setVisibility(View.GONE);
        } else if (max < 15) {
            mSixtyLayout.setVisibility(View.GONE);
            mFortyFiveLayout.setVisibility(View.GONE);
            mThirtyLayout.setVisibility(View.GONE);
            mFifteenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Live preview while the wheel scrolls. A selection of 0m 0s is moved to 0m 1s, wheel
     * included, so zero never shows. The text drops a zero part: (0,45) gives "45s", (2,0) gives
     * "2m", and (1,30) gives "1m30s".
     */
    @Override
    public final void onPickChanged(int firstIndex, int secondIndex) {
        if (firstIndex == 0 && secondIndex == 0) {
            firstIndex = 0;
            secondIndex = 1;
            delayPicker.setSelection(0, 1);
        }
        if(firstIndex ==0){
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(secondIndex+"s");
        }else if(secondIndex == 0){
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(firstIndex+"m");
        }else{
            mCustomTimeTv.setVisibility(View.VISIBLE);
            mCustomTimeTv.setText(firstIndex+"m" +
                    ""+secondIndex+"s");
        }
    }

    /**
     * Final pick; the third index is not used. Minutes and seconds combine into seconds, so 1 and
     * 30 give 90, and the custom row is marked with "1m30s" before the request goes to the
     * presenter.
     */
    @Override
    public final void onPicked(int firstIndex, int secondIndex, int thirdIndex) {
        customDelayText = firstIndex + "m" + secondIndex + "s";
        mFifteenIv.setVisibility(View.INVISIBLE);
        mThirtyIv.setVisibility(View.INVISIBLE);
        mFortyFiveIv.setVisibility(View.INVISIBLE);
        mSixtyIv.setVisibility(View.INVISIBLE);
        mCustomIv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setVisibility(View.VISIBLE);
        mCustomTimeTv.setText(customDelayText);
        presenter.setDelayTime(userId, subSystemInfo, 60 * firstIndex + secondIndex, delayType);
    }

    /**
     * Preset rows send their fixed value in seconds straight to the presenter. The custom row only
     * opens the wheel, whose result comes back through onPicked.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fifteen_layout:
                presenter.setDelayTime(userId, subSystemInfo, 15, delayType);
                return;
            case R.id.forty_five_layout:
                presenter.setDelayTime(userId, subSystemInfo, 45, delayType);
                return;
            case R.id.sixty_layout:
                presenter.setDelayTime(userId, subSystemInfo, 60, delayType);
                return;
            case R.id.thirty_layout:
                presenter.setDelayTime(userId, subSystemInfo, 30, delayType);
                return;
            case R.id.custom_layout:
                delayPicker.show();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClose() {
        refreshDelaySelection();
    }

    /**
     * Shows one check mark. If currentDelay equals one of the four presets, that row is marked and
     * customDelayText is set to its label. Otherwise the custom row is marked with currentDelay
     * converted by Utils.secondsToText, and customDelayText is left unchanged.
     */
    public final void refreshDelaySelection() {
        switch (currentDelay) {
            case 15:
                currentDelay = 15;
                customDelayText = "15s";
                mFifteenIv.setVisibility(View.VISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                return;
            case 30:
                currentDelay = 30;
                customDelayText = "30s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.VISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                return;
            case 45:
                currentDelay = 45;
                customDelayText = "45s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.VISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                return;
            case 60:
                currentDelay = 60;
                customDelayText = "60s";
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.VISIBLE);
                mCustomIv.setVisibility(View.INVISIBLE);
                mCustomTimeTv.setVisibility(View.INVISIBLE);
                return;
            default:
                mFifteenIv.setVisibility(View.INVISIBLE);
                mThirtyIv.setVisibility(View.INVISIBLE);
                mFortyFiveIv.setVisibility(View.INVISIBLE);
                mSixtyIv.setVisibility(View.INVISIBLE);
                mCustomIv.setVisibility(View.VISIBLE);
                mCustomTimeTv.setVisibility(View.VISIBLE);
                mCustomTimeTv.setText(Utils.secondsToText(currentDelay));
                return;
        }
    }
}
