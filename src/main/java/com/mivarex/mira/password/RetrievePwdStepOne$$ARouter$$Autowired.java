/*
 * Fills the router-injected dependency of RetrievePwdStepOne: inject looks up a serialization
 * service, then casts the target and assigns its account router service from ARouter.
 */
package com.mivarex.mira.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class RetrievePwdStepOne$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any object other than
    // RetrievePwdStepOne.
    RetrievePwdStepOne substitute = (RetrievePwdStepOne)target;
    substitute.accountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
