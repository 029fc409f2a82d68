/*
 * Binds a sticky-section list of scan drafts: each section header stands for one operation code,
 * and each item is one scanned waybill. Headers show the description that the upload engine gives
 * for the op code, plus a see-more button. Items show the waybill number, time, scanner, upload
 * state and any error, with delete, open-detail and long-press copy actions. See-more and delete
 * taps go to an optional DraftsAllCallBack, which is read at tap time, while opening details goes
 * straight through the router.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SectionHeader;
import cn.jaldavo.sxz.core.bean.SectionItem;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

public class DraftAllSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, SectionItem> {

    /**
     * May be null; each click handler checks it before calling, so these taps do nothing until a
     * callback is set.
     */
    private DraftsAllCallBack draftsAllCallBack;

    public void setDraftsAllCallBack(DraftsAllCallBack draftsAllCallBack) {
        this.draftsAllCallBack = draftsAllCallBack;
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        // Both layouts are inflated with no parent, so the root layout params from the XML are not
        // applied to the row.
        return new QMUIStickySectionAdapter.ViewHolder(View.inflate(parent.getContext(), R.layout.item_draft_header_layout, null));
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        return new QMUIStickySectionAdapter.ViewHolder(View.inflate(parent.getContext(), R.layout.item_draft_layout, null));
    }

    @Override
    protected void onBindSectionHeader(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<SectionHeader, SectionItem> section) {

        View v = holder.itemView;

        // A section with no items hides its header instead of showing a title over an empty group.
        v.setVisibility(section.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        TextView tvGroupTitle = v.findViewById(R.id.tv_group_title);
        // The title is looked up from the scan engine chosen by the header's op code, not from a
        // stored string.
        tvGroupTitle.setText(UploadFactory.getScanDataEngine(AppBaseWrapper.getApplication(), section.getHeader().getOpCode()).getOpDescription());

        LinearLayout llMore = v.findViewById(R.id.llMore);
        // A fresh listener is set on every bind, so a recycled header reports the op code of the
        // section it now shows.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (draftsAllCallBack != null) {
                    draftsAllCallBack.setOnSeeMoreClickListener(section.getHeader().getOpCode());
                }
            }
        });
    }

    @Override
    protected void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<SectionHeader, SectionItem> section, int itemIndex) {
        View v = holder.itemView;

        TextView tvWaybillNo = v.findViewById(R.id.tv_waybillNo);
        TextView tvTime = v.findViewById(R.id.tv_time);
        TextView tvStatusName = v.findViewById(R.id.tv_status_name);
        TextView tvIsRefId = v.findViewById(R.id.tvIsRefId);
        RelativeLayout rlErrorReason = v.findViewById(R.id.rlErrorReason);
        TextView tvErrorReason = v.findViewById(R.id.tvErrorReason);
        TextView tv_upload_status = v.findViewById(R.id.tv_upload_status);

        ImageView iv = v.findViewById(R.id.ivSelectAll);
        // The select-all icon in the item layout stays hidden in this list.
        iv.setVisibility(View.GONE);

        SectionItem sectionItem = section.getItemAt(itemIndex);

        // The row starts hidden and becomes visible only when the section returns an item at
        // itemIndex, so a null item leaves an invisible row.
        v.setVisibility(View.GONE);

        if (sectionItem != null) {
            v.setVisibility(View.VISIBLE);

            tvWaybillNo.setText("运单号：" + sectionItem.getWaybillNo());
            tvTime.setText(sectionItem.getOpTime());
            tvStatusName.setText("扫描员：" + sectionItem.getUserName());

            // The ref-id tag appears only when the op code is 710 and the ref id is 1; any other
            // pair, including null values, hides it.
            if (TextUtils.equals(sectionItem.getOpCode(), "710") && TextUtils.equals(sectionItem.getRefId(), "1")) {
                tvIsRefId.setVisibility(View.VISIBLE);
            } else {
                tvIsRefId.setVisibility(View.GONE);
            }

            // A sendStatus of "2" means failed and shows the error row. "1" means uploaded and
            // hides the error row. Anything else, including null, means not uploaded.
            String sendStatus = sectionItem.getSendStatus();
            if ("2".equals(sendStatus)) {
                rlErrorReason.setVisibility(View.VISIBLE);
                tvErrorReason.setText(sectionItem.getErrorDescription());
                tv_upload_status.setText("上传失败");
            } else if ("1".equals(sendStatus)) {
                rlErrorReason.setVisibility(View.GONE);
                tv_upload_status.setText("上传成功");
            } else {
                rlErrorReason.setVisibility(View.GONE);
                tv_upload_status.setText("未上传");
            }

            // Runs after the status branch, so a non-empty error description shows the error row
            // even for status 1 or not uploaded, overriding the GONE set above.
            if (!TextUtils.isEmpty(sectionItem.getErrorDescription())) {
                rlErrorReason.setVisibility(View.VISIBLE);
                tvErrorReason.setText(sectionItem.getErrorDescription());
            }

            View ivDelete = v.findViewById(R.id.ivDelete);
            // Widens the small delete icon's touch area by 15 on each side so it is easier to hit.
            QMUIViewHelper.expendTouchArea(ivDelete, 15);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (draftsAllCallBack != null) {
                        // position and itemIndex are the values from this bind, so they are
                        // accurate only if the adapter is refreshed after each removal.
                        draftsAllCallBack.setOnDeleteOnListener(position, itemIndex, sectionItem.getOpCode(), sectionItem.getUuid());
                    }
                }
            });

            v.findViewById(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the waybill detail screen through the router, identified by op code
                    // and uuid.
                    Router.getInstance().build("/business/scan/data/wayBillNoDetails")
                            .paramString("opCode", sectionItem.getOpCode())
                            .paramString("uuid", sectionItem.getUuid())
                            .route();
                }
            });

            v.findViewById(R.id.tv_waybillNo).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(sectionItem.getWaybillNo());
                    MyToastUtils.showSuccessToast("单号复制成功");
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling on the view can still run after the copy.
                    return false;
                }
            });
        }
    }

    /**
     * The host screen implements this; the action parameter receives the op code of the section or
     * item that was tapped.
     */
    public interface DraftsAllCallBack {
        void setOnDeleteOnListener(int position, int itemIndex, String action, String uuid);

        void setOnSeeMoreClickListener(String action);

    }
}
