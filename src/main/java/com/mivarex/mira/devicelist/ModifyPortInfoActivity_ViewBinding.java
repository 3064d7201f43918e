/*
 * Fills ModifyPortInfoActivity's three ButterKnife fields from the inflated layout and clears them
 * in unbind. No click listeners are attached here, because the activity wires the delete button
 * itself in onCreate.
 */
package com.mivarex.mira.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class ModifyPortInfoActivity_ViewBinding implements Unbinder {
    private ModifyPortInfoActivity target;

    public ModifyPortInfoActivity_ViewBinding(ModifyPortInfoActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", EditText.class);
        target.mNameDelIv = Utils.findRequiredViewAsType(source, R.id.name_del, "field 'mNameDelIv'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ModifyPortInfoActivity target = this.target;
        // Calling unbind twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDelIv = null;
    }
}
