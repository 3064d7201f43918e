/*
 * Fills the @Autowired field of a LoadingActivity when ARouter.getInstance().inject is called on
 * it. The account routing service is looked up by interface type through ARouter and assigned to
 * accountRouterService, and the serialization service is fetched into a private field.
 */
package com.mivarex.mira.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class LoadingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoadingActivity substitute = (LoadingActivity)target;
    substitute.accountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
