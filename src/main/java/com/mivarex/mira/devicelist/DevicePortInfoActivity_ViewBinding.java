/*
 * Assigns the activity's annotated fields from views found by id under the given root, and wires
 * click handling for ButterKnife.bind in onCreate. The mapping selector and the port-help view
 * each get a debouncing listener that forwards to the activity's onClick, which dispatches on the
 * view id. unbind nulls every bound field and both listeners, and throws if the bindings are
 * already cleared.
 */
package com.mivarex.mira.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DevicePortInfoActivity_ViewBinding implements Unbinder {
   private DevicePortInfoActivity target;
   /**
    * The two clickable views are kept here only so that unbind can remove their listeners.
    */
   private View mappingSelectView;
   private View settingsPortView;

   public DevicePortInfoActivity_ViewBinding(DevicePortInfoActivity target, View source) {
      this.target = target;
      target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
      target.mDomainNameEdt = Utils.findRequiredViewAsType(source, R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
      // The selector is looked up once as a plain View, then cast to TextView for the field and
      // reused as the click source.
      View view = Utils.findRequiredView(source, R.id.mapping_select_tv, "field 'mMappingSelectTv' and method 'onClick'");
      target.mMappingSelectTv = Utils.castView(view, R.id.mapping_select_tv, "field 'mMappingSelectTv'", TextView.class);
      this.mappingSelectView = view;
      // DebouncingOnClickListener calls doClick, which hands the tapped view to the activity so
      // its switch on the id picks the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.onClick(view);
         }
      });
      target.mMappingSelectArrow = Utils.findRequiredView(source, R.id.mapping_select_arrow, "field 'mMappingSelectArrow'");
      target.mServerPortEdt = Utils.findRequiredViewAsType(source, R.id.server_port_edt, "field 'mServerPortEdt'", EditText.class);
      target.mHttpPortEdt = Utils.findRequiredViewAsType(source, R.id.http_port_edt, "field 'mHttpPortEdt'", EditText.class);
      target.mUsernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
      target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
      target.mMultiEditLayout = Utils.findRequiredViewAsType(source, R.id.multi_edit_layout, "field 'mMultiEditLayout'", MultiEditTextLayout.class);
      View view2 = Utils.findRequiredView(source, R.id.how_to_settings_port, "method 'onClick'");
      this.settingsPortView = view2;
      view2.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.onClick(view);
         }
      });
   }

   @Override
   public void unbind() {
      DevicePortInfoActivity target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mTitleBar = null;
         target.mDomainNameEdt = null;
         target.mMappingSelectTv = null;
         target.mMappingSelectArrow = null;
         target.mServerPortEdt = null;
         target.mHttpPortEdt = null;
         target.mUsernameEdt = null;
         target.mPasswordEdt = null;
         target.mMultiEditLayout = null;
         this.mappingSelectView.setOnClickListener(null);
         this.mappingSelectView = null;
         this.settingsPortView.setOnClickListener(null);
         this.settingsPortView = null;
      }
   }
}
