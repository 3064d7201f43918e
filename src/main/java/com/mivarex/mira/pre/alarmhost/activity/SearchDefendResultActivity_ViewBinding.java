/*
 * Wires SearchDefendResultActivity's fields to views found in the given source view and routes
 * clicks on its three buttons to its onClick. The constructor resolves each id with the
 * required-view helpers, which throw if an id is absent or the view has the wrong type. It keeps
 * the three clickable views so that unbind can detach their listeners later. unbind clears the
 * target's fields and listeners and works only once.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class SearchDefendResultActivity_ViewBinding implements Unbinder {
  private SearchDefendResultActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View addBtnView;

  private View searchBtnView;

  private View addBtnSuccessView;

  public SearchDefendResultActivity_ViewBinding(SearchDefendResultActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.scan_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDefaultIv = Utils.findRequiredViewAsType(source, R.id.default_iv, "field 'mDefaultIv'", ImageView.class);
    target.mSerialNumberTv = Utils.findRequiredViewAsType(source, R.id.serial_number_tv, "field 'mSerialNumberTv'", TextView.class);
    target.mSerialMainLayout = Utils.findRequiredViewAsType(source, R.id.serial_main_layout, "field 'mSerialMainLayout'", LinearLayout.class);
    // The description string is used only in the exception message if the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
    addBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the post that
    // re-enables clicking, so a quick second tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddSuccessIv = Utils.findRequiredViewAsType(source, R.id.add_success_iv, "field 'mAddSuccessIv'", ImageView.class);
    target.mAddProgress = Utils.findRequiredViewAsType(source, R.id.add_progress, "field 'mAddProgress'", ProgressBar.class);
    target.mAddStateTv = Utils.findRequiredViewAsType(source, R.id.add_state_tv, "field 'mAddStateTv'", TextView.class);
    target.mSerialNumberLayout = Utils.findRequiredViewAsType(source, R.id.serial_number_layout, "field 'mSerialNumberLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", ImageButton.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSeriesNumberEt = Utils.findRequiredViewAsType(source, R.id.series_number_et, "field 'mSeriesNumberEt'", EditText.class);
    target.mSearchDefendLayout = Utils.findRequiredViewAsType(source, R.id.search_defend_layout, "field 'mSearchDefendLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_btn_success, "field 'mAddBtnSuccess' and method 'onClick'");
    target.mAddBtnSuccess = Utils.castView(view, R.id.add_btn_success, "field 'mAddBtnSuccess'", Button.class);
    addBtnSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDefendResultActivity target = this.target;
    // target was set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the view tree after unbinding.
    target.mTitleBar = null;
    target.mDefaultIv = null;
    target.mSerialNumberTv = null;
    target.mSerialMainLayout = null;
    target.mAddBtn = null;
    target.mAddSuccessIv = null;
    target.mAddProgress = null;
    target.mAddStateTv = null;
    target.mSerialNumberLayout = null;
    target.mSearchBtn = null;
    target.mSeriesNumberEt = null;
    target.mSearchDefendLayout = null;
    target.mAddBtnSuccess = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    addBtnSuccessView.setOnClickListener(null);
    addBtnSuccessView = null;
  }
}
