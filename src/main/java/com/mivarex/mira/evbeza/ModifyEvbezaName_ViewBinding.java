/*
 * Connects the activity's annotated fields to the inflated view tree. The constructor looks up
 * each required view by id, casts it and assigns it. It also gives the delete button a debouncing
 * click listener that calls the activity's onClick. unbind undoes all of this and can run only
 * once, because it nulls the stored target.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Binds the views declared in ModifyEvbezaName to the inflated layout and wires the delete button
 * to onClick.
 */
public class ModifyEvbezaName_ViewBinding implements Unbinder {
    private ModifyEvbezaName target;
    private View nameDelView;

    public ModifyEvbezaName_ViewBinding(ModifyEvbezaName target, View view) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitleBar'", TitleBar.class);
        target.mNameText = Utils.findRequiredViewAsType(view, R.id.name_text, "field 'mNameText'", EditText.class);
        // The delete view is fetched as a plain View first, so it can be both cast into the field
        // and kept as the listener host; the message names the field and the method for the lookup
        // error.
        View nameDelView = Utils.findRequiredView(view, R.id.name_del, "field 'mNameDel' and method 'onClick'");
        target.mNameDel = Utils.castView(nameDelView, R.id.name_del, "field 'mNameDel'", ImageButton.class);
        // Kept so that unbind can remove the click listener later.
        this.nameDelView = nameDelView;
        nameDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onClick();
            }
        });
        target.mInputHint = Utils.findRequiredViewAsType(view, R.id.input_hint, "field 'mInputHint'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifyEvbezaName target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDel = null;
        target.mInputHint = null;
        // Removing the listener stops later clicks from reaching a released activity.
        this.nameDelView.setOnClickListener(null);
        this.nameDelView = null;
    }
}
