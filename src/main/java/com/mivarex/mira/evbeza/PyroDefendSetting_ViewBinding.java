/*
 * Connects the six annotated view fields of the settings activity to the inflated layout. The
 * constructor finds each view by id as a required view of the expected type, so a missing id or a
 * wrong widget class fails at bind time. unbind nulls every field and the target, so a second call
 * throws. No listeners are attached here, so unbind has only fields to clear.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PyroDefendSetting_ViewBinding implements Unbinder {
    private PyroDefendSetting target;

    public PyroDefendSetting_ViewBinding(PyroDefendSetting target, View view) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitlebar'", TitleBar.class);
        target.mDefendName = Utils.findRequiredViewAsType(view, R.id.defend_name, "field 'mDefendName'", TextView.class);
        target.mDefendLocate = Utils.findRequiredViewAsType(view, R.id.defend_locate, "field 'mDefendLocate'", TextView.class);
        // This layout is bound like the others even though onCreate does not write to it.
        target.mDefendTypeLayout = Utils.findRequiredViewAsType(view, R.id.defend_type_layout, "field 'mDefendTypeLayout'", GroupLayout.class);
        target.mDefendBelongSystem = Utils.findRequiredViewAsType(view, R.id.defend_belong_system, "field 'mDefendBelongSystem'", TextView.class);
        target.mDefendStatus = Utils.findRequiredViewAsType(view, R.id.defend_status, "field 'mDefendStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        PyroDefendSetting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail the null check above.
        this.target = null;

        target.mTitlebar = null;
        target.mDefendName = null;
        target.mDefendLocate = null;
        target.mDefendTypeLayout = null;
        target.mDefendBelongSystem = null;
        target.mDefendStatus = null;
    }
}
