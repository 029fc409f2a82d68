/*
 * Copies a region chosen in RegionChooseDialogNew into the activity's receiver book. It refreshes
 * the displayed province/city/district text and then asks the activity to recalculate the fee. The
 * dismiss callback does nothing.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import java.util.List;

class RegionChooseListener implements RegionChooseDialogNew.OnChooseRegionListener {

    private ReceiverInfoListActivity activity;

    RegionChooseListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onResult(List<RegionNew> list) {
        // A null or empty result leaves the stored region, the label and the fee untouched.
        if (list != null && !list.isEmpty()) {
            // Replaces rather than appends, so the activity's list always mirrors the latest
            // choice.
            activity.mRegionListReceiver.clear();
            activity.mRegionListReceiver.addAll(list);
            // Position decides the level: index 0 is province, 1 is city and 2 is area. Entries
            // past index 2 are kept in the list but not copied into the book. With a two-entry
            // list such as [province, city], the book's area name and code keep whatever they held
            // before.
            for (int i = 0; i < list.size(); i++) {
                RegionNew regionData = list.get(i);
                if (i == 0) {
                    activity.mReceiverBook.setProv(CommonUtils.checkIsEmpty(regionData.getName()));
                    activity.mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(regionData.getCode()));
                } else if (i == 1) {
                    activity.mReceiverBook.setCity(CommonUtils.checkIsEmpty(regionData.getName()));
                    activity.mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(regionData.getCode()));
                } else if (i == 2) {
                    activity.mReceiverBook.setArea(CommonUtils.checkIsEmpty(regionData.getName()));
                    activity.mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(regionData.getCode()));
                }
            }
            activity.tv_receiver_provinceCityDistrict.setText(
                    CommonUtils.packagePca(activity.mReceiverBook));

            // Called last, so the fee is fetched with the updated region already in the book.
            activity.getRemoteFee();
        }
    }

}
