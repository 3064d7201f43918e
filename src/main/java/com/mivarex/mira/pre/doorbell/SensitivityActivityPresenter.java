/*
 * Presenter with no behaviour of its own; it passes null to BasePresenter as its view.
 */
package com.mivarex.mira.pre.doorbell;

import com.videogo.app.BasePresenter;

@Deprecated
public class SensitivityActivityPresenter extends BasePresenter implements SensitivityActivityContract.Presenter {

  protected SensitivityActivityPresenter() {
    super(null);
  }
}
