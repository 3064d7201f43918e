/*
 * Shows a track bar screen for sensitivity whose loading and failure panels are bound but never
 * toggled. Picking a position stores it in sensitivity and shows it in a toast. No presenter is
 * created, so nothing is sent to a device.
 */
package com.mivarex.mira.pre.doorbell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * 灵敏度
 */
@Deprecated
public class SensitivityActivity extends BaseActivity implements SensitivityActivityContract.View2, TrackBarView.OnGetSiteClickListener {
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.loading_layout)
  LinearLayout mLoadingLayout;
  @BindView(R.id.refresh_loading_tv)
  TextView mRefreshLoadingTv;
  @BindView(R.id.loading_fail_layout)
  LinearLayout mLoadingFailLayout;
  @BindView(R.id.main_load_layout)
  RelativeLayout mMainLoadLayout;
  @BindView(R.id.left_iv)
  ImageView leftIv;
  @BindView(R.id.right_iv)
  ImageView rightIv;
  @BindView(R.id.track_bar)
  TrackBarView mTrackBar;
  @BindView(R.id.micro_hint_tv)
  TextView hintTv;

  @BindView(R.id.main_content_layout)
  LinearLayout mMainLayout;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sensitivity_activity);
    // Binding must come before the listener is set below, or mTrackBar would still be null.
    ButterKnife.bind(this);
    mTrackBar.setOnGetSiteClickListener(this);
    mTitleBar.setTitle("灵敏度");
  }

  public int sensitivity;


  @Override
  public void onSiteSelected(int v) {
    // Only the last pick is kept, because each selection overwrites it.
    sensitivity = v;
    Toast.makeText(this, String.valueOf(v), Toast.LENGTH_SHORT).show();
  }
}
