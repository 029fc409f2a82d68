/*
 * Copies five string extras from the launching Intent into the public fields of the
 * TaskDetailActivity passed as target; the activity's ARouter inject call runs this before it
 * reads those fields.
 */
package cn.jaldavo.sxz.core.ui.system;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDetailActivity substitute = (TaskDetailActivity)target;
    // getStringExtra returns null for an absent extra, so any of these fields may end up null.
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.msgId = substitute.getIntent().getStringExtra("msgId");
    substitute.taskId = substitute.getIntent().getStringExtra("taskId");
    substitute.sceneCode = substitute.getIntent().getStringExtra("sceneCode");
  }
}
