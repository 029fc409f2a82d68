package cn.jaldavo.sxz.core.ui.scan;

import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroup;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryGroupDialog;

/**
 * description: 选择派送分组回调
 */
class ScanCommonActivity$3 implements SelectDeliveryGroupDialog.OnResultListener {
    final ScanCommonActivity activity;

    ScanCommonActivity$3(ScanCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * A null group leaves the field unchanged. The group name is shown, and its id is kept in the
     * view's tag.
     */
    @Override
    public void onCheck(PreAddressGroup group) {
        if (group != null){
            activity.tvDeliveryGroup.setText(CommonUtils.checkIsEmpty(group.getGroupName()));
            activity.tvDeliveryGroup.setTag(group.getId());
        }
    }
}
