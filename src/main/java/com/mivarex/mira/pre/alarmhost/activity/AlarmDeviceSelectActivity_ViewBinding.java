/*
 * Looks up the title bar and list view in the inflated layout and assigns them to the activity's
 * fields; unbind clears those fields and drops the activity reference.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class AlarmDeviceSelectActivity_ViewBinding implements Unbinder {
  private AlarmDeviceSelectActivity target;

  public AlarmDeviceSelectActivity_ViewBinding(AlarmDeviceSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AlarmDeviceSelectActivity target = this.target;
    // A second unbind call finds the reference already cleared and throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
