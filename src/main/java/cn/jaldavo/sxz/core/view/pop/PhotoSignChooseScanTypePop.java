/*
 * Popup for choosing between two types, tracked in isPhotoSign, with tvPhotoSign highlighted when
 * it is true and tvBottomSheet when false. Picking the option that is not current swaps the two
 * backgrounds, reports the new value to the listener and closes the popup; picking the current one
 * does nothing.
 */
package cn.jaldavo.sxz.core.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

public class PhotoSignChooseScanTypePop extends PopupWindow {

    /**
     * Starts true, so constructing with photoSign true returns early in setType and keeps the
     * backgrounds from the layout.
     */
    private boolean isPhotoSign = true;

    private TextView tvBottomSheet;
    private TextView tvPhotoSign;

    public PhotoSignChooseScanTypePop(Context context, boolean photoSign) {
        super(context);
        View view = View.inflate(context, R.layout.pop_choose_type, null);

        tvBottomSheet = view.findViewById(R.id.tv_bottom_sheet);
        tvPhotoSign = view.findViewById(R.id.tv_photo_sign);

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

        //设置PopupWindow是否能响应外部点击事件
        setOutsideTouchable(true);

        // No listener can be set before the constructor ends, so this initial call never reports a
        // change.
        setType(photoSign);

        tvBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(false);
            }
        });

        tvPhotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(true);
            }
        });

    }

    private void setType(boolean b) {
        // Tapping the already selected option leaves the popup open.
        if (isPhotoSign == b) {
            return;
        }

        isPhotoSign = b;
        // Both backgrounds follow the new value so only one option shows the solid orange shape at
        // a time.
        tvBottomSheet.setBackgroundResource(b ? R.drawable.shape_radius2_stroke_white : R.drawable.shape_radius2_solid_orange);
        tvPhotoSign.setBackgroundResource(isPhotoSign ? R.drawable.shape_radius2_solid_orange : R.drawable.shape_radius2_stroke_white);

        if (null != onChangeTypeListener) {
            onChangeTypeListener.onChange(isPhotoSign);
        }

        dismiss();
    }


    public interface OnChangeTypeListener {
        void onChange(boolean isPhotoSign);
    }

    private OnChangeTypeListener onChangeTypeListener;

    public void setOnChangeTypeListener(OnChangeTypeListener onChangeTypeListener) {
        this.onChangeTypeListener = onChangeTypeListener;
    }


}
