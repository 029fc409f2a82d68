/*
 * Injects route parameters into OrderBusinessActivity: inject casts the target, looks up the
 * SerializationService, and copies the "mFreight" string extra from the activity's intent into its
 * mFreight field.
 */
package cn.jaldavo.sxz.core.ui.orders;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderBusinessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderBusinessActivity substitute = (OrderBusinessActivity)target;
    substitute.mFreight = substitute.getIntent().getStringExtra("mFreight");
  }
}
