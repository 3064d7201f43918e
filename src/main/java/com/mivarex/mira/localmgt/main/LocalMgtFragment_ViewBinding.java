/*
 * Fills two view fields on the Me tab fragment and sends taps from five visitor-mode views to its
 * single onClickView handler. unbind undoes both and may run only once.
 */
package com.mivarex.mira.localmgt.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;

/**
 * Field and method binding for {@link LocalMgtFragment} (its @BindView fields and its
 * @OnClick onClickView), as ButterKnife's processor writes it; the first commit has none.
 */
public class LocalMgtFragment_ViewBinding implements Unbinder {
  private LocalMgtFragment target;

  /**
   * Clickable views are kept here, not on the fragment, only so that unbind can detach their
   * listeners.
   */
  private View visitorLoginView;
  private View quitVisitorModeView;
  private View becomeOfficialUserView;
  private View visitorLoginModeTipsView;
  private View becomeOfficialUserHintView;

  public LocalMgtFragment_ViewBinding(final LocalMgtFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a Button, before any
    // listener is set.
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
    // The ViewGroup type accepts any container class for this row.
    target.mResetDevicePasswordLayout = Utils.findRequiredViewAsType(source, R.id.reset_device_password_layout, "field 'mResetDevicePasswordLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.visitor_login_btn, "method 'onClickView'");
    visitorLoginView = view;
    // Each listener debounces, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickView(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_visitor_mode_btn, "method 'onClickView'");
    quitVisitorModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickView(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.become_official_user_btn, "method 'onClickView'");
    becomeOfficialUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickView(clickView);
      }
    });
    // A tips text view is clickable too, so onClickView must handle its id as well as the buttons'
    // ids.
    view = Utils.findRequiredView(source, R.id.visitor_login_mode_tips_tv, "method 'onClickView'");
    visitorLoginModeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickView(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.become_official_user_hint, "method 'onClickView'");
    becomeOfficialUserHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickView(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is already null.
    LocalMgtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its hold on views of a destroyed layout.
    target.mLoginButton = null;
    target.mResetDevicePasswordLayout = null;

    // Listeners come off before the references are dropped, because each view is needed to do it.
    visitorLoginView.setOnClickListener(null);
    visitorLoginView = null;
    quitVisitorModeView.setOnClickListener(null);
    quitVisitorModeView = null;
    becomeOfficialUserView.setOnClickListener(null);
    becomeOfficialUserView = null;
    visitorLoginModeTipsView.setOnClickListener(null);
    visitorLoginModeTipsView = null;
    becomeOfficialUserHintView.setOnClickListener(null);
    becomeOfficialUserHintView = null;
  }
}
