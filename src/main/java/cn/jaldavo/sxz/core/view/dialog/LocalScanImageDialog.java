/*
 * A full-screen dark dialog that previews one locally scanned photo with its waybill number and
 * offers delete and retake actions through OnFunctionListener. The public constructor stores the
 * records, and onCreate inflates the layout, binds the views, rounds the panel corners and fills
 * in the first record. Delete first asks for confirmation in a second alert, while retake calls
 * the listener at once. Each of these actions ends by dismissing the preview.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 扫描图片Dialog
 */

public class LocalScanImageDialog extends Dialog implements View.OnClickListener {
    private PhotoView photoView;
    private RelativeLayout iv_cancel;
    private QMUILinearLayout layout_delete;
    private QMUILinearLayout layout_again;
    private QMUILinearLayout layout_waybillNo;
    private TextView tv_delete;
    private TextView tv_waybillNo;
    private TextView tv_again;
    /**
     * Holds the records passed as varargs; only the element at index 0 is ever displayed.
     */
    private List<ScanDataTemp> bannerBeanList;


    private OnFunctionListener onFunctionListener;

    /**
     * The theme is fixed through the private constructor. The list is assigned here, before
     * onCreate runs when the dialog is first shown, so it is ready when setWaybillNoAndImageUrl
     * reads it.
     */
    public LocalScanImageDialog(Context context, ScanDataTemp... bannerBeans) {
        this(context, R.style.dialog_black);
        bannerBeanList = Arrays.asList(bannerBeans);
    }


    private LocalScanImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_dialog_image);
        // The window is stretched to match the parent in both directions after setContentView,
        // which makes the preview fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv_cancel = findViewById(R.id.iv_cancel);
        photoView = findViewById(R.id.photoView);
        tv_waybillNo = findViewById(R.id.tv_waybillNo);
        layout_delete = findViewById(R.id.layout_delete);
        layout_again = findViewById(R.id.layout_again);
        layout_waybillNo = findViewById(R.id.layout_waybillNo);
        tv_delete = findViewById(R.id.tv_delete);
        tv_again = findViewById(R.id.tv_again);
        iv_cancel.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        // Radii are given in dp and converted to pixels; for example at a density of 3, 2 dp
        // becomes 6 px and 4 dp becomes 12 px.
        int waybillNoCornerRadius = QMUIDisplayHelper.dp2px(getContext(), 2);
        int bottomCornerRadius = QMUIDisplayHelper.dp2px(getContext(), 4);
        layout_waybillNo.setRadius(waybillNoCornerRadius);
        layout_delete.setRadius(bottomCornerRadius);
        layout_again.setRadius(bottomCornerRadius);
        setWaybillNoAndImageUrl();
    }

    private void setWaybillNoAndImageUrl() {
        // With no records, the method returns before touching any view, so the texts and image
        // keep their layout defaults.
        if (bannerBeanList == null || bannerBeanList.size() <= 0) {
            return;
        }
        ScanDataTemp resultBean = bannerBeanList.get(0);
        tv_waybillNo.setText(String.format("当前拍照面单 %s", resultBean.getWaybillNo()));
        String loadPath = resultBean.getImgUrl();
        ImageLoadUtil.loadImage(getContext(), loadPath, photoView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.tv_delete) {
            // Both choices in the confirmation alert close the alert and the preview. Only "删除"
            // calls the listener's delete, and it does so before either dialog is dismissed.
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "确认删除此照片", false
                    , "取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dismiss();
                        }
                    }, "删除", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            if (null != onFunctionListener) {
                                onFunctionListener.delete();
                            }
                            dialog.dismiss();
                            dismiss();
                        }
                    });
        } else if (id == R.id.tv_again) {
            // Retake needs no confirmation: the listener is called at once and then the preview
            // closes.
            if (null != onFunctionListener) {
                onFunctionListener.again();
            }
            dismiss();
        }
    }

    /**
     * 各种操作
     */
    public void setOnFunctionListener(OnFunctionListener onFunctionListener) {
        this.onFunctionListener = onFunctionListener;
    }

    /**
     * Callbacks for the preview's two actions, called only when a listener has been set.
     */
    public interface OnFunctionListener {

        /**
         * 删除
         */
        void delete();

        /**
         * 再次拍照
         */
        void again();
    }
}
