/*
 * Binds a channel row holder's prefix label, status label and name field to views found by id in
 * the row view, and clears them again on unbind. Each lookup is required, so the constructor fails
 * if the row layout lacks one of these views.
 */
package com.mivarex.mira.devicemgt;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
public class ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target;

  public ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding(
      ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target, View source) {
    this.target = target;

    target.namePre = Utils.findRequiredViewAsType(source, R.id.name_pre, "field 'namePre'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
  }

  @Override
  public void unbind() {
    ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target = this.target;
    // A second call throws because target was already cleared; the binding releases the holder
    // before nulling its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.namePre = null;
    target.status = null;
    target.mEditName = null;
  }
}
