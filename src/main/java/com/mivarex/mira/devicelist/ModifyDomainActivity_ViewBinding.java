/*
 * Fills ModifyDomainActivity's views from the inflated layout and routes the delete button's
 * clicks to its onClick(); unbind undoes both. The Utils lookups throw if a required view is
 * missing or has the wrong type, and the message names the field involved.
 */
package com.mivarex.mira.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class ModifyDomainActivity_ViewBinding implements Unbinder {
    private ModifyDomainActivity target;

    private View nameDelClickView;

    public ModifyDomainActivity_ViewBinding(ModifyDomainActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceDomainEt = Utils.findRequiredViewAsType(source, R.id.device_domain_et, "field 'mDeviceDomainEt'", EditText.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.name_del, "field 'mNameDel' and method 'onClick'");
        target.mNameDel = Utils.castView(view, R.id.name_del, "field 'mNameDel'", ImageButton.class);
        // Kept so that unbind can detach the listener after the target's own field has been
        // nulled.
        nameDelClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyDomainActivity target = this.target;
        // A second unbind fails at once instead of touching a released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceDomainEt = null;
        target.mHintTv = null;
        target.mNameDel = null;

        nameDelClickView.setOnClickListener(null);
        nameDelClickView = null;
    }
}
