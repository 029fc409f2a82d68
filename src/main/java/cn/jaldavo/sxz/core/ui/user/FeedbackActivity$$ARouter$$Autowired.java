/*
 * Fills a FeedbackActivity's itemName field from the "itemName" string extra of the intent that
 * started it, once the activity object is passed to inject.
 */
package cn.jaldavo.sxz.core.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FeedbackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedbackActivity substitute = (FeedbackActivity)target;
    // An absent extra makes getStringExtra return null, which replaces the field's "1" default.
    substitute.itemName = substitute.getIntent().getStringExtra("itemName");
  }
}
