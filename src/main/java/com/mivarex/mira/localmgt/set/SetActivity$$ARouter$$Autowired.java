/*
 * Fills SetActivity's @Autowired accountService field by asking the ARouter singleton for the
 * IAccountRouterService implementation each time inject is called.
 */
package com.mivarex.mira.localmgt.set;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class SetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Casts target unchecked, so passing anything other than a SetActivity throws
    // ClassCastException.
    SetActivity substitute = (SetActivity)target;
    substitute.accountService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
