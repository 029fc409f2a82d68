/*
 * Shows a bottom sheet listing delivery areas and reports the user's pick through
 * OnResultListener. The constructor shows either the list or the empty panel depending on whether
 * the passed list has entries. It then wires the buttons and window placement, and keeps the
 * sheet's BottomSheetBehavior so onStart can open it fully. The selection lives both in the beans'
 * check flags and in deliveryAreaBean: binding adopts the first checked bean, and a row tap
 * rewrites every flag. Confirm hands the chosen bean to the listener, and each dismissal reports
 * onCancel.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class SelectDeliveryAreaDialog extends BottomSheetDialog {

       private RecyclerView rv;
       private LinearLayout llNodata;
       private LinearLayout llList;
       private FrameLayout cancel;
       private TextView tvSure;
       private TextView tvNoData;
       /**
        * Held as passed in, without a copy, so row taps change the check flags on the caller's own
        * beans.
        */
       private List<DeliveryAreaBean> mData;
       private BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder> mAdapter = null;
       private BottomSheetBehavior<FrameLayout> mBehavior;
       private Context context;
       /**
        * The area that confirm reports. It stays null until a checked bean is bound or a row is
        * tapped, and while it is null confirm only shows a toast.
        */
       private DeliveryAreaBean deliveryAreaBean;
       /**
        * True when the row at position 0 is a checked header, meaning the auto-select entry is
        * chosen. It decides whether the other rows show their auto-support status.
        */
       boolean bool = false;

       public SelectDeliveryAreaDialog(Context context, List<DeliveryAreaBean> area) {
              super(context, R.style.dialog);
              this.mData = area;
              this.context = context;
              View view = View.inflate(context, R.layout.dialog_select_delivery_area, null);
              setContentView(view);
              rv = findViewById(R.id.rv);
              llNodata = findViewById(R.id.llNodata);
              llList = findViewById(R.id.llList);
              cancel = findViewById(R.id.cancel);
              tvSure = findViewById(R.id.tvSure);
              tvNoData = findViewById(R.id.tvNodata);
              // A null or empty list leaves the adapter unset and shows the empty panel, whose
              // text routes to a web view page.
              if (mData != null && mData.size() > 0) {
                     llList.setVisibility(View.VISIBLE);
                     llNodata.setVisibility(View.GONE);
                     initRecyclew();
              } else {
                     llList.setVisibility(View.GONE);
                     llNodata.setVisibility(View.VISIBLE);
              }
              initView(context);
              FrameLayout vg = (FrameLayout) view.getParent();
              // The behavior is kept only when the parent is a FrameLayout; otherwise onStart
              // skips the expand.
              if (view.getParent() instanceof FrameLayout) {
                     mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
              }
       }

       private void initRecyclew() {
              rv.setLayoutManager(new LinearLayoutManager(context));
              mAdapter = new BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder>(R.layout.item_select_delivery_area, mData) {
                     @Override
                     protected void convert(BaseViewHolder helper, DeliveryAreaBean item) {
                            // Only the first row writes the shared flag, which later rows read.
                            // For example, a checked header at position 0 sets it true, and each
                            // non-header row then shows its status label.
                            if (helper.getLayoutPosition() == 0) {
                                   bool = item.isCheck() && item.isHeader();
                            }
                            helper.setVisible(R.id.icon, item.isHeader());
                            helper.setText(R.id.areaName, item.isHeader() ? "自动选择派件区域（仅限代收点签收）" : CommonUtils.checkIsEmpty(item.getAreaName()));
                            helper.setTextColor(R.id.areaNumber, !item.isCheck() ? Color.parseColor("#333333") : Color.parseColor("#F55A00"));
                            helper.setTextColor(R.id.areaName, !item.isCheck() ? Color.parseColor("#333333") : Color.parseColor("#F55A00"));
                            helper.setTextColor(R.id.areaDec, !item.isCheck() ? Color.parseColor("#666666") : Color.parseColor("#F55A00"));
                            helper.setGone(R.id.check, item.isCheck());
                            // The first checked bean that gets bound becomes the preselection, so
                            // confirm works without a tap when the data arrives with one flagged.
                            // Later checked beans don't replace it.
                            if (item.isCheck() && deliveryAreaBean == null) {
                                   deliveryAreaBean = item;
                            }

                            helper.setText(R.id.areaNumber, CommonUtils.checkIsEmpty(item.getSegment()));
                            helper.setText(R.id.areaDec, CommonUtils.checkIsEmpty(item.getAddress()));
                            // The brand line is shown only when the bean has a collection point
                            // brand name.
                            helper.setGone(R.id.tvPointBrandName, !TextUtils.isEmpty(item.getCollectionPointBrandName()));
                            helper.setText(R.id.tvPointBrandName, "已关联  " + CommonUtils.checkIsEmpty(item.getCollectionPointBrandName()));
                            // The status line appears only on non-header rows, and only while the
                            // first row is a checked header. Its text and color follow
                            // isAutoStudy.
                            helper.setGone(R.id.tvPointStatus, !item.isHeader() && bool); // 是否支持自动
                            helper.setTextColor(R.id.tvPointStatus, Color.parseColor(item.isAutoStudy() ? "#65DAA8" : "#D0021B"));
                            helper.setText(R.id.tvPointStatus, item.isAutoStudy() ? "支持自动" : "不支持自动");
                     }
              };
              mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                     @Override
                     public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // A tap leaves the tapped bean as the only checked one and makes it
                            // the current selection. The full refresh rebinds the rows, so colors,
                            // check marks and the shared header flag follow the new state.
                            if (mData != null && mData.size() > 0) {
                                   for (DeliveryAreaBean d : mData) {
                                          d.setCheck(false);
                                   }
                                   deliveryAreaBean = mData.get(position);
                                   mData.get(position).setCheck(true);
                                   mAdapter.notifyDataSetChanged();
                            }
                     }
              });
              rv.setAdapter(mAdapter);
       }

       /**
        * 确定回调
        */
       private OnResultListener onResultListener = null;

       /**
        * 初始化View
        */
       private void initView(Context context) {
              tvSure.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                            // With no listener set, confirm does nothing, not even the toast.
                            // Confirming doesn't dismiss the dialog.
                            if (onResultListener != null) {
                                   if (deliveryAreaBean == null) {
                                          MyToastUtils.showInfoToast("请先选择派送区域");
                                   } else {
                                          onResultListener.onConfirm(deliveryAreaBean);
                                   }

                            }
                     }
              });
              tvNoData.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                            Router.getInstance().build("/sto/comm/web_view").paramString("html_type", "type").route();
                     }
              });
              setCanceledOnTouchOutside(true);
              setCancelable(true);
              setOnDismissListener(new OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, whether from the cancel button, back press
                            // or an outside touch, so onCancel fires each time the sheet closes.
                            dismiss();
                            if (onResultListener != null) {
                                   onResultListener.onCancel();
                            }
                     }
              });
              cancel.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                            dismiss();
                     }
              });
              /** 默认从下方弹出 */
              Window window = this.getWindow();
              window.setGravity(Gravity.BOTTOM);
              window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
              window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.WRAP_CONTENT);
       }

       public void setOnResultListener(OnResultListener onResultListener) {
              this.onResultListener = onResultListener;
       }

       @Override
       protected void onStart() {
              super.onStart();
              // Expanding on each start opens the sheet at full height instead of the collapsed
              // peek height.
              if (mBehavior != null) {
                     mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
              }
       }

       /**
        * onCancel reports any dismissal. onConfirm receives the selected bean, which is also
        * checked in the constructor's list.
        */
       public interface OnResultListener {

              void onCancel();

              void onConfirm(DeliveryAreaBean area);
       }
}
