/*
 * Fills a CommonWebActivity's routed fields from its launching intent, with ARouter passing the
 * activity in as the injection target.
 */
package com.mivarex.mira.discovery;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebActivity substitute = (CommonWebActivity) target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.postData = substitute.getIntent().getStringExtra("postData");
    // Boolean and int extras fall back to the field's current value, so forceTitleRes stays -1
    // when the intent lacks it, while missing string extras become null.
    substitute.canGoBack = substitute.getIntent().getBooleanExtra("cangoBack", substitute.canGoBack);
    substitute.useCache = substitute.getIntent().getBooleanExtra("uesCache", substitute.useCache);
    substitute.forceTitleRes = substitute.getIntent().getIntExtra("forceTitleRes", substitute.forceTitleRes);
  }
}
