/*
 * ButterKnife view binding for GuestSettingActivity: the constructor finds each @BindView view in
 * the inflated layout, casts it to the field's type and stores it in the activity. It attaches
 * debounced click listeners that forward to target.onClick for the four ids in its @OnClick. The
 * clickable views are kept so unbind can detach their listeners, clear every field and refuse a
 * second call.
 */
package com.mivarex.mira.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class GuestSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null is what marks the binding as
     * cleared.
     */
    private GuestSettingActivity target;
    /**
     * The four view references are held only so unbind can remove their click listeners.
     */
    private View rlTerminalUseMountView;
    private View btnBindingView;
    private View btnDeleteView;
    private View rlTerminalSettingView;

    /**
     * The description strings name the field or method for the exception that findRequiredView
     * throws when an id is not in the layout.
     */
    public GuestSettingActivity_ViewBinding(final GuestSettingActivity target, View source) {
        this.target = target;
        // The title bar is looked up by a literal number instead of an R.id constant, so it must
        // stay equal to the layout's title bar id.
        target.titleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'titleBar'", TitleBar.class);
        target.ivTerminalPic = Utils.findRequiredViewAsType(source, R.id.iv_terminal_pic, "field 'ivTerminalPic'", ImageView.class);
        target.ivRightMore = Utils.findRequiredViewAsType(source, R.id.iv_right_more, "field 'ivRightMore'", ImageView.class);
        target.tvTerminalName = Utils.findRequiredViewAsType(source, R.id.tv_terminal_name, "field 'tvTerminalName'", TextView.class);
        target.tvTerminalUseMount = Utils.findRequiredViewAsType(source, R.id.tv_terminal_use_mount, "field 'tvTerminalUseMount'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount' and method 'onClick'");
        target.rlTerminalUseMount = Utils.castView(view, R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount'", RelativeLayout.class);
        rlTerminalUseMountView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // re-enabled on the next frame, so a double tap produces only one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_binding, "field 'btnBinding' and method 'onClick'");
        target.btnBinding = Utils.castView(view, R.id.btn_binding, "field 'btnBinding'", Button.class);
        btnBindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_offLine_hint = Utils.findRequiredViewAsType(source, R.id.tv_offLine_hint, "field 'tv_offLine_hint'", TextView.class);
        target.tv_bound_hint = Utils.findRequiredViewAsType(source, R.id.tv_bound_hint, "field 'tv_bound_hint'", TextView.class);
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        // btn_delete and rl_terminal_setting have click methods but no fields, so only the view
        // reference is kept.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_terminal_setting, "method 'onClick'");
        rlTerminalSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Nulling the
     * fields drops the activity's hold on its views, and clearing listeners drops the views' hold
     * on the activity.
     */
    @Override
    public void unbind() {
        GuestSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.ivTerminalPic = null;
        target.ivRightMore = null;
        target.tvTerminalName = null;
        target.tvTerminalUseMount = null;
        target.rlTerminalUseMount = null;
        target.btnBinding = null;
        target.tv_offLine_hint = null;
        target.tv_bound_hint = null;
        target.view_line = null;
        rlTerminalUseMountView.setOnClickListener(null);
        rlTerminalUseMountView = null;
        btnBindingView.setOnClickListener(null);
        btnBindingView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        rlTerminalSettingView.setOnClickListener(null);
        rlTerminalSettingView = null;
    }
}
