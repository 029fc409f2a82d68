/*
 * Shows one scanned item's photo full screen with its waybill number and lets the user close it,
 * delete the photo or retake it. The ScanDataTemp items come in through the constructor, but
 * onCreate displays only the first one. Delete goes through a confirmation alert first, while
 * retake acts at once. Each outcome is reported through the OnFunctionListener and then closes
 * this dialog.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ScanImageDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout iv_cancel;
    private QMUILinearLayout layout_waybillNo, layout_again, layout_delete;
    private PhotoView photoView;
    private TextView tv_waybillNo, tv_delete, tv_again;
    /**
     * A fixed-size list backed by the varargs array; when the constructor gets no items, the list
     * is empty and nothing is shown.
     */
    private List<ScanDataTemp> bannerBeanList = null;


    private OnFunctionListener onFunctionListener;

    /**
     * Private, so callers always get the dialog_black theme through the public constructor.
     */
    private ScanImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ScanImageDialog(Context context, ScanDataTemp... bannerList) {
        this(context, R.style.dialog_black);
        bannerBeanList = Arrays.asList(bannerList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_dialog_image);

        Window mWindow = getWindow();
        // Stretches the window to fill the screen in both directions.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        iv_cancel = (RelativeLayout) findViewById(R.id.iv_cancel);
        photoView = (PhotoView) findViewById(R.id.photoView);
        tv_waybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        layout_delete = (QMUILinearLayout) findViewById(R.id.layout_delete);
        layout_again = (QMUILinearLayout) findViewById(R.id.layout_again);
        layout_waybillNo = (QMUILinearLayout) findViewById(R.id.layout_waybillNo);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_again = (TextView) findViewById(R.id.tv_again);

        iv_cancel.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_again.setOnClickListener(this);


        // Corner radii are converted from dp to px; at density 3, 2 dp becomes 6 px for the
        // waybill strip and 4 dp becomes 12 px for the two buttons.
        int radiusSmall = QMUIDisplayHelper.dp2px(getContext(), 2);
        int radiusMax = QMUIDisplayHelper.dp2px(getContext(), 4);
        layout_waybillNo.setRadius(radiusSmall);
        layout_delete.setRadius(radiusMax);
        layout_again.setRadius(radiusMax);

        setWaybillNoAndImageUrl();
    }

    private void setWaybillNoAndImageUrl() {
        // Only index 0 is used, even when more items were passed in.
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            ScanDataTemp bannerBean = bannerBeanList.get(0);
            tv_waybillNo.setText(String.format("当前拍照面单 %s", bannerBean.getWaybillNo()));
            String imageUrl = bannerBean.getImgUrl();
            // The stored image path goes through CoreSpUtils.getStoImageUrl before loading, so it
            // is not loaded directly.
            ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), imageUrl), photoView);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_cancel) {
            dismiss();

        } else if (i == R.id.tv_delete) {

            // Delete asks for confirmation first. The cancel action closes both the alert and this
            // dialog without calling the listener.
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "确认删除此照片",
                    false, "取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dismiss();
                        }
                    }, "删除", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // On confirmation, the listener's delete() runs before both dialogs
                            // close.
                            if (onFunctionListener != null) {
                                onFunctionListener.delete();
                            }
                            dialog.dismiss();
                            dismiss();
                        }
                    });

        } else if (i == R.id.tv_again) {
            // Retake skips confirmation: it calls again() and then closes the dialog.
            if (onFunctionListener != null) {
                onFunctionListener.again();
            }
            dismiss();
        }
    }

    /**
     * The listener may stay null; each action then just closes the dialog.
     */
    public void setOnFunctionListener(OnFunctionListener onFunctionListener) {
        this.onFunctionListener = onFunctionListener;
    }

    /**
     * 回调
     */
    public interface OnFunctionListener {
        void delete();

        void again();
    }

}
