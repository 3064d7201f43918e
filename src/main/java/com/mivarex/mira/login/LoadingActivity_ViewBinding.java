/*
 * Binds the view fields of LoadingActivity to views in a layout, and clears them again. The
 * constructor looks up each id under source and casts the view to the field's type. unbind nulls
 * every field and drops the target, so the bindings can be cleared only once.
 */
package com.mivarex.mira.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type makes the call throw, and
   * the quoted field name appears in the message.
   */
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.loadingVersion = Utils.findRequiredViewAsType(source, R.id.loading_version, "field 'loadingVersion'", TextView.class);
    target.securityCertificate = Utils.findRequiredViewAsType(source, R.id.security_certificate_tv, "field 'securityCertificate'", TextView.class);
    target.hcLoading1 = Utils.findRequiredViewAsType(source, R.id.hc_loading_1, "field 'hcLoading1'", ImageView.class);
    target.hcLoading2 = Utils.findRequiredViewAsType(source, R.id.hc_loading_2, "field 'hcLoading2'", ImageView.class);
    target.hcLoading3 = Utils.findRequiredViewAsType(source, R.id.hc_loading_3, "field 'hcLoading3'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLayout'", RelativeLayout.class);
    target.oem_loading_bg = Utils.findRequiredViewAsType(source, R.id.oem_loading_bg, "field 'oem_loading_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // Because target is cleared first, a second unbind call throws here instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingVersion = null;
    target.securityCertificate = null;
    target.hcLoading1 = null;
    target.hcLoading2 = null;
    target.hcLoading3 = null;
    target.rootLayout = null;
    target.oem_loading_bg = null;
  }
}
