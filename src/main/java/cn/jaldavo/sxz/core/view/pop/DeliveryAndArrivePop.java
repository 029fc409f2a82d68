/*
 * Popup with two options for switching between two scan modes, where arriveAndDelivery true
 * highlights tvBottomSheet and false highlights tvPhotoSign. Tapping an option asks setType for
 * that mode: the current mode just closes the popup, existing data blocks the switch with a
 * warning, and otherwise a confirmation dialog is shown. Only in the confirmation callback does
 * the mode change, the highlight move and OnChangeTypeListener receive the new value.
 */
package cn.jaldavo.sxz.core.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DeliveryAndArrivePop extends PopupWindow {
    /**
     * 是否为：到派扫描
     */
    private boolean arriveAndDelivery;
    private Context mContext;
    /**
     * When true, every switch request is refused with a warning toast.
     */
    private boolean hasData;

    private RoundTextView tvBottomSheet;
    private RoundTextView tvPhotoSign;

    private OnChangeTypeListener onChangeTypeListener;

    public DeliveryAndArrivePop(Context context, boolean arriveAndDelivery, boolean hasData) {
        super(context);
        View view = View.inflate(context, R.layout.pop_delivery_arrive, null);

        tvBottomSheet = view.findViewById(R.id.tv_bottom_sheet);
        tvPhotoSign = view.findViewById(R.id.tv_photo_sign);
        mContext = context;
        this.hasData = hasData;
        this.arriveAndDelivery = arriveAndDelivery;

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow是否能获取焦点
        setFocusable(true);
        //设置PopupWindow是否能响应触屏
        setTouchable(true);

        //设置PopupWindow的背景
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(colorDrawable);

        // With clipping off the popup may be positioned past the screen edges.
        setClippingEnabled(false);
        //设置PopupWindow是否能响应外部点击事件
        setOutsideTouchable(true);

        showCheckUI(arriveAndDelivery);

        tvBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(true);
            }
        });

        tvPhotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(false);
            }
        });

    }

    /**
     * The two calls mirror each other so exactly one option carries the filled highlight color
     * while the other is transparent.
     */
    private void showCheckUI(boolean b) {
        // 真正的逻辑是：true  到派扫描     false 派件扫描
        tvPhotoSign.setSolid(Color.parseColor(b ? "#00FFFFFF" : "#FF6F00"), b ? 1 : 0, Color.parseColor("#FFFFFF"));
        tvBottomSheet.setSolid(Color.parseColor(b ? "#FF6F00" : "#00FFFFFF"), !b ? 1 : 0, Color.parseColor("#FFFFFF"));
    }

    private void setType(final boolean b) {
        if (b == arriveAndDelivery) {
            dismiss();
            return;
        }

        if (!hasData) {
            // The prompt names the target mode, the opposite of the current one, since a request
            // for the current mode returned above.
            String s = arriveAndDelivery ? "确认模式切换为【派件扫描】" : "确认模式切换为【到派扫描】";

            CommonAlertDialogUtils.showCommonAlertDialog(mContext, s, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dismiss();

                    // State changes only in this callback, so until it runs the mode and highlight
                    // stay as they were.
                    arriveAndDelivery = b;

                    showCheckUI(arriveAndDelivery);

                    if (null != onChangeTypeListener) {
                        // Example: starting false with no data, tapping tvBottomSheet calls
                        // setType(true); after confirming, arriveAndDelivery becomes true,
                        // tvBottomSheet is highlighted and onChange(true) fires.
                        onChangeTypeListener.onChange(arriveAndDelivery);
                    }

                    dismiss();

                }
            });
        } else {
            dismiss();
            MyToastUtils.showWarnToast("已有数据，请提交后重试");
        }
    }

    /**
     * onChange receives the new arriveAndDelivery value.
     */
    public interface OnChangeTypeListener {
        void onChange(boolean isPhotoSign);
    }

    public void setOnChangeTypeListener(OnChangeTypeListener onChangeTypeListener) {
        this.onChangeTypeListener = onChangeTypeListener;
    }
}
