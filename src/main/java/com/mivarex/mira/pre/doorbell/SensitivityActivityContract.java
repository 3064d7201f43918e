/*
 * Declares empty presenter and view interfaces that tie SensitivityActivity to the base contract.
 */
package com.mivarex.mira.pre.doorbell;

import com.videogo.app.BaseContract;

@Deprecated
public class SensitivityActivityContract {
  interface Presenter extends BaseContract.Presenter {

  }

  interface View2 extends BaseContract.BaseView {

  }
}
