/*
 * ButterKnife view binding for TerminalBingingDetailActivity: the constructor finds each @BindView
 * view in the inflated layout, casts it to the field's type and stores it in the activity. It
 * attaches debounced click listeners that forward to target.onClick for the four ids in its
 * @OnClick. The clickable views are kept so unbind can detach their listeners, clear every field
 * and refuse a second call.
 */
package com.mivarex.mira.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalBingingDetailActivity_ViewBinding implements Unbinder {
   /**
    * Non-null while bound; unbind sets it to null, and that null marks the binding as cleared.
    */
   private TerminalBingingDetailActivity target;
   /**
    * The four view references are held only so unbind can remove their click listeners.
    */
   private View btnBindingTerminalView;
   private View ivBindingHelpView;
   private View refreshLoadingTvView;
   private View tvBindingHelpView;

   /**
    * findRequiredView throws when an id is not in the layout, and the description strings name the
    * field or method in that exception's message.
    */
   public TerminalBingingDetailActivity_ViewBinding(final TerminalBingingDetailActivity target, View source) {
      this.target = target;
      // The title bar, loading layout and refresh text are looked up by literal numbers instead of
      // R.id constants, so those numbers must stay equal to the layout's ids.
      target.titleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'titleBar'",TitleBar.class);
      target.lvTerminal = Utils.findRequiredViewAsType(source, R.id.lv_terminal, "field 'lvTerminal'",ListView.class);
      target.tvAddTerminalHelp = Utils.findRequiredViewAsType(source, R.id.tv_add_terminal_help, "field 'tvAddTerminalHelp'",TextView.class);
      View view = Utils.findRequiredView(source, R.id.btn_binding_terminal, "field 'btnBindingTerminal' and method 'onClick'");
      target.btnBindingTerminal = Utils.castView(view, R.id.btn_binding_terminal, "field 'btnBindingTerminal'",Button.class);
      this.btnBindingTerminalView = view;
      // The debouncing listener drops a click that arrives before the previous one has been
      // re-enabled on the next frame, so a double tap triggers only one onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      View view1 = Utils.findRequiredView(source, R.id.iv_binding_help, "field 'ivBindingHelp' and method 'onClick'");
      target.ivBindingHelp = Utils.castView(view1, R.id.iv_binding_help, "field 'ivBindingHelp'",ImageView.class);
      this.ivBindingHelpView = view1;
      view1.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.loadingLayout = Utils.findRequiredViewAsType(source, 2131297573, "field 'loadingLayout'",LinearLayout.class);
      target.loadingFail = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'loadingFail'",LinearLayout.class);
      // The refresh text is both a field and a click target, so the found view is cast for the
      // field and also kept for unbind.
      View view2 = Utils.findRequiredView(source, 2131298182, "field 'refreshLoadingTv' and method 'onClick'");
      target.refreshLoadingTv = Utils.castView(view2, 2131298182, "field 'refreshLoadingTv'",TextView.class);
      this.refreshLoadingTvView = view2;
      view2.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'",LinearLayout.class);
      target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'",ScrollView.class);
      View view3 = Utils.findRequiredView(source, R.id.tv_binding_help, "field 'tvBindingHelp' and method 'onClick'");
      target.tvBindingHelp = Utils.castView(view3, R.id.tv_binding_help, "field 'tvBindingHelp'",TextView.class);
      this.tvBindingHelpView = view3;
      view3.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   /**
    * A second call throws IllegalStateException because target is already null. Nulling the fields
    * releases the views from the activity, and clearing the listeners releases the activity from
    * the views.
    */
   @Override
   public void unbind() {
      TerminalBingingDetailActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.titleBar = null;
         target.lvTerminal = null;
         target.tvAddTerminalHelp = null;
         target.btnBindingTerminal = null;
         target.ivBindingHelp = null;
         target.loadingLayout = null;
         target.loadingFail = null;
         target.refreshLoadingTv = null;
         target.llContent = null;
         target.slContent = null;
         target.tvBindingHelp = null;
         this.btnBindingTerminalView.setOnClickListener((android.view.View.OnClickListener)null);
         this.btnBindingTerminalView = null;
         this.ivBindingHelpView.setOnClickListener((android.view.View.OnClickListener)null);
         this.ivBindingHelpView = null;
         this.refreshLoadingTvView.setOnClickListener((android.view.View.OnClickListener)null);
         this.refreshLoadingTvView = null;
         this.tvBindingHelpView.setOnClickListener((android.view.View.OnClickListener)null);
         this.tvBindingHelpView = null;
      }
   }
}
