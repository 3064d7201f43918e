/*
 * ARouter injector for RetrieveSuccessWelcomeActivity. When the activity calls
 * ARouter.getInstance().inject(this), inject casts the target and fills its @Autowired
 * accountService with the IAccountRouterService provider found through ARouter navigation.
 */
package com.mivarex.mira.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class RetrieveSuccessWelcomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RetrieveSuccessWelcomeActivity substitute = (RetrieveSuccessWelcomeActivity)target;
    substitute.accountService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
