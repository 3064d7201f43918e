/*
 * Finds SearchDefendIdActivity's views by id, assigns them to its fields and routes clicks on the
 * search button to the activity's onClick. The button view is kept so that unbind can remove its
 * listener. unbind then clears every bound field.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class SearchDefendIdActivity_ViewBinding implements Unbinder {
  private SearchDefendIdActivity target;

  private View searchButtonView;

  public SearchDefendIdActivity_ViewBinding(final SearchDefendIdActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Looked up as a plain View first so that it can serve both as the field and as the click
    // source.
    View searchButton = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(searchButton, R.id.search_btn, "field 'mSearchBtn'", ImageButton.class);
    searchButtonView = searchButton;
    // DebouncingOnClickListener passes the click to the activity's onClick through doClick.
    searchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSeriesNumberEt = Utils.findRequiredViewAsType(source, R.id.series_number_et, "field 'mSeriesNumberEt'", EditText.class);
    target.mInputNumberLayout = Utils.findRequiredViewAsType(source, R.id.input_number_layout, "field 'mInputNumberLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchDefendIdActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearchBtn = null;
    target.mSeriesNumberEt = null;
    target.mInputNumberLayout = null;

    // Removes the click listener so that the button no longer calls into the activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
