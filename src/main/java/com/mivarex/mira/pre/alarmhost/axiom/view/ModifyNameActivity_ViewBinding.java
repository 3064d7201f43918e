/*
 * Connects ModifyNameActivity's title bar, name field and clear icon to its layout views when the
 * activity binds, and nulls them again on unbind.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class ModifyNameActivity_ViewBinding implements Unbinder {
    private ModifyNameActivity target;

    /**
     * Each lookup throws, naming the field, if the id is missing from the layout or has another
     * view type.
     */
    public ModifyNameActivity_ViewBinding(ModifyNameActivity modifyNameActivity, View view) {
        this.target = modifyNameActivity;

        modifyNameActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        modifyNameActivity.mEtName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'mEtName'", EditText.class);
        modifyNameActivity.mIvDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        ModifyNameActivity modifyNameActivity = this.target;
        // Clearing the target first makes a second unbind throw IllegalStateException.
        if (modifyNameActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        modifyNameActivity.mTitleBar = null;
        modifyNameActivity.mEtName = null;
        modifyNameActivity.mIvDelete = null;
    }
}
