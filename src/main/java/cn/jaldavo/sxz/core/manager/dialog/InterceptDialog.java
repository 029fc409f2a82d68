/*
 * A custom intercept dialog built from its own layout, with an icon, a second icon, title,
 * content, optional filing text and two action buttons. The constructor inflates the view and
 * binds every widget, so the setters work before show(). The left and right buttons forward to an
 * OnResultListener's onCancel and onConfirm and do not dismiss the dialog themselves. show and
 * dismiss both do nothing while the owning context is finishing.
 */
package cn.jaldavo.sxz.core.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

/**
 * 拦截件弹框
 */
public class InterceptDialog extends Dialog {

    private Context mContext;

    private ImageView ivIcon;

    private ImageView ivStoIcon;

    private TextView tvTitle;

    private TextView tvContent;

    private TextView tvFiling;

    private RoundText tvLeft;

    private RoundText tvRight;

    /**
     * Holds the left and right buttons in that order, filled by initView and returned by
     * getActionButton so callers can change them.
     */
    private RoundText[] actionButton = new RoundText[2];

    private OnResultListener listener;

    public InterceptDialog(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_intercept_ui, null);
        // A transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(view);
        // Not cancelable, so the dialog closes only when code calls dismiss.
        setCancelable(false);
        initView(view);
    }

    public void setTittle(String tittle) {
        tvTitle.setText(CommonUtils.checkIsEmpty(tittle));
    }

    public void setTvFiling(String filing) {
        // Empty or null text changes nothing, so the view keeps the visibility the layout or an
        // earlier call gave it.
        if (!TextUtils.isEmpty(filing)) {
            tvFiling.setText(CommonUtils.checkIsEmpty(filing));
            tvFiling.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        tvContent.setText(CommonUtils.checkIsEmpty(content));
    }

    @Override
    public void show() {
        // Skips showing while the context is finishing, so callers need not check it themselves.
        if (!ContextUtil.isFinishing(mContext)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Skips dismissing in the same finishing state.
        if (!ContextUtil.isFinishing(mContext)) {
            super.dismiss();
        }
    }

    private void initView(View view) {
        ivIcon = view.findViewById(R.id.ivIcon);
        ivStoIcon = view.findViewById(R.id.ivStoIcon);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tvContent);
        tvFiling = view.findViewById(R.id.tvFiling);

        tvLeft = view.findViewById(R.id.tvLeft);
        tvRight = view.findViewById(R.id.tvRight);

        actionButton[0] = tvLeft;
        actionButton[1] = tvRight;

        // A click only forwards to the listener; with no listener set, nothing happens and the
        // dialog stays open.
        tvLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });

    }

    /**
     * 设置监听
     */
    public interface OnResultListener {

        void onCancel();

        void onConfirm();

    }

    public RoundText[] getActionButton() {
        return actionButton;
    }

    /**
     * @param resId 图片资源
     */
    public void setIcon(int resId) {
        // A zero id is ignored, leaving the icon's visibility and background as they were.
        if (ivIcon != null && resId != 0) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setBackgroundResource(resId);
        }
    }

    /**
     * Only shows the second icon; nothing in this class hides it again.
     */
    public void setStoIcon() {
        ivStoIcon.setVisibility(View.VISIBLE);
    }
}
