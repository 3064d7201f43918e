/*
 * Binds the activity's title bar and three edit fields to views found by id in the given root, and
 * clears them on unbind. Each lookup is required, so the constructor throws if a view is absent or
 * has a different type.
 */
package com.mivarex.mira.devicemgt;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ShareDeviceSettingPortActivity_ViewBinding implements Unbinder {
  private ShareDeviceSettingPortActivity target;

  public ShareDeviceSettingPortActivity_ViewBinding(ShareDeviceSettingPortActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
    target.mDomainNameEdt = Utils.findRequiredViewAsType(source, R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
    target.mUsernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    ShareDeviceSettingPortActivity target = this.target;
    // A second unbind throws because the first one cleared target; target is set to null before
    // the fields so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDomainNameEdt = null;
    target.mUsernameEdt = null;
    target.mPasswordEdt = null;
  }
}
