/*
 * Copies the about screen's views into the activity's fields when ButterKnife.bind runs, and
 * clears them in unbind. findRequiredViewAsType fails at bind time if a view is missing from the
 * layout or has a different type.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaAboutActivity_ViewBinding implements Unbinder {
  private EvbezaAboutActivity target;

  public EvbezaAboutActivity_ViewBinding(EvbezaAboutActivity target, View source) {
    this.target = target;

    target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
    target.deviceVersionTv = Utils.findRequiredViewAsType(source, R.id.device_version_tv, "field 'deviceVersionTv'", TextView.class);
    target.systemMoreTv = Utils.findRequiredViewAsType(source, R.id.system_more_tv, "field 'systemMoreTv'", TextView.class);
    target.defendMoreTv = Utils.findRequiredViewAsType(source, R.id.defend_more_tv, "field 'defendMoreTv'", TextView.class);
    target.outputMoreTv = Utils.findRequiredViewAsType(source, R.id.output_more_tv, "field 'outputMoreTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    // unbind may run only once. The target is first read into a local and the field is then
    // nulled, so a second call reaches the exception, while this call still clears every view
    // field on the captured activity.
    EvbezaAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTypeTv = null;
    target.deviceVersionTv = null;
    target.systemMoreTv = null;
    target.defendMoreTv = null;
    target.outputMoreTv = null;
    target.mTitleBar = null;
  }
}
