/*
 * Fills VideoModeActivity's title bar, checkbox and row fields from a root view, and forwards
 * clicks on the PAL and NTSC rows to onViewClicked. unbind clears those fields and the two row
 * listeners, and it throws if called twice.
 */
package com.mivarex.mira.device.w2s.others;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class VideoModeActivity_ViewBinding implements Unbinder {
    private VideoModeActivity target;

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View palLayoutView;
    private View ntscLayoutView;

    public VideoModeActivity_ViewBinding(final VideoModeActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.mPalSelectCb = Utils.findRequiredViewAsType(source, R.id.pal_select_cb, "field 'mPalSelectCb'", CheckBox.class);
        target.mNtscSelectCb = Utils.findRequiredViewAsType(source, R.id.ntsc_select_cb, "field 'mNtscSelectCb'", CheckBox.class);
        // Found once as a View, then cast into the field and given a debouncing listener, so the
        // field and the click target are the same view.
        view = Utils.findRequiredView(source, R.id.pal_layout, "field 'mPalLayout' and method 'onViewClicked'");
        target.mPalLayout = Utils.castView(view, R.id.pal_layout, "field 'mPalLayout'", LinearLayout.class);
        palLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ntsc_layout, "field 'mNtscLayout' and method 'onViewClicked'");
        target.mNtscLayout = Utils.castView(view, R.id.ntsc_layout, "field 'mNtscLayout'", LinearLayout.class);
        ntscLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoModeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.mPalSelectCb = null;
        target.mNtscSelectCb = null;
        target.mPalLayout = null;
        target.mNtscLayout = null;

        // Listeners are detached after the target fields are nulled, so the rows stop holding
        // anonymous listeners that reference the activity.
        palLayoutView.setOnClickListener(null);
        palLayoutView = null;
        ntscLayoutView.setOnClickListener(null);
        ntscLayoutView = null;
    }
}
