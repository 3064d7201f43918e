/*
 * Fills the @Autowired field of VerifyCodeActivity when ARouter's inject(this) runs in its
 * onCreate, looking up the IAccountRouterService implementation through ARouter navigation.
 */
package com.mivarex.mira.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.IAccountRouterService;

public class VerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes target is a VerifyCodeActivity; any other object throws ClassCastException
    // here.
    VerifyCodeActivity substitute = (VerifyCodeActivity)target;
    substitute.accountRouterService = ARouter.getInstance().navigation(IAccountRouterService.class);
  }
}
