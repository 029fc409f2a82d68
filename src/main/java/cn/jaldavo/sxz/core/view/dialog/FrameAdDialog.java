/*
 * Shows an advert built from a HomeBannerRes, with an optional title, HTML body and image, and one
 * or two action buttons whose taps route to a web page or a URI. It takes part in DialogManager as
 * the ADVERT dialog. showDialog shows it only while the context is not finishing, and hideDialog
 * dismisses it and removes it from the manager. When the action button requires reading, an RxJava
 * countdown keeps that button disabled and the close icon hidden until the countdown ends. The
 * subscription is disposed when the window detaches.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.coverall.IPriorityDialog;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameAdDialog extends Dialog implements View.OnClickListener, IPriorityDialog {

    private ImageView mIvCancle;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnLeft;
    private TextView mBtnRight;
    private HomeBannerRes homeBannerRes;
    private Context context;
    /**
     * Countdown subscription; it stays null unless the action button needs reading.
     */
    private Disposable mDisposable;

    /**
     * Private, so instances come only through the public constructor; onCreate needs homeBannerRes
     * to be non-null.
     */
    private FrameAdDialog(Context context) {
        super(context, R.style.dialog);
    }

    public FrameAdDialog(Context context, HomeBannerRes mHomeBannerRes) {
        this(context);
        this.context = context;
        this.homeBannerRes = mHomeBannerRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_frame_ad);
        // Together with the empty onBackPressed, this leaves the close icon and the buttons as the
        // only ways to close the dialog.
        setCanceledOnTouchOutside(false);

        mIvCancle = findViewById(R.id.iv_cancel);
        mIvImage = findViewById(R.id.iv_ad_image);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.tv_right);

        mIvCancle.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        // Lets a long body scroll inside its TextView.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 标题
        if (!TextUtils.isEmpty(homeBannerRes.getName())) {
            mTvTitle.setText(homeBannerRes.getName());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        //内容
        if (!TextUtils.isEmpty(homeBannerRes.getJumpContent())) {
            // The body is parsed as HTML; an empty value leaves the layout's default text in
            // place.
            mTvContent.setText(Html.fromHtml(homeBannerRes.getJumpContent()));
        }

        //广告图片
        if (!TextUtils.isEmpty(homeBannerRes.getSrc())) {
            // If Glide throws while starting the load, the grey shape is set as the image
            // background instead.
            try {
                Glide.with(context).load(homeBannerRes.getSrc())
                        .placeholder(R.drawable.shape_grey)
                        .dontAnimate()
                        .into(mIvImage);
            } catch (Exception e) {
                mIvImage.setBackgroundResource(R.drawable.shape_grey);
            }
        }

        //按钮
        if (null != homeBannerRes.getButtons() && homeBannerRes.getButtons().size() > 0) {
            List<HomeBannerRes.BtnAction> buttons = homeBannerRes.getButtons();
            // Button mapping: with two or more entries, the left button shows entry 0 and the
            // right button shows entry 1. With exactly one entry, the left button is hidden and
            // the right button shows entry 0. Entries past index 1 are never used, and onClick
            // applies the same mapping.
            if (buttons.size() > 1) {
                mBtnLeft.setText(buttons.get(0).getText());
            }
            if (buttons.size() >= 1) {
                if (buttons.size() == 1) {
                    mBtnLeft.setVisibility(View.GONE);
                }
                HomeBannerRes.BtnAction btnAction = buttons.get(buttons.size() > 1 ? 1 : 0);

                // A needRead value of "1" forces a countdown of readTime seconds before the action
                // can be tapped.
                if (TextUtils.equals("1", btnAction.getNeedRead())) {
                    mBtnRight.setEnabled(false);
                    mIvCancle.setVisibility(View.INVISIBLE);
                    // intervalRange emits readTime + 1 values, 0 through readTime, one per second
                    // starting at once. For example, readTime 3 shows 3S, 2S, 1S and 0S, then
                    // restores the plain text, enables the button and shows the close icon. The
                    // emissions are moved to the main thread because interval emits on a
                    // background scheduler.
                    mDisposable = Flowable.intervalRange(0, btnAction.getReadTime() + 1, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> mBtnRight.setText(btnAction.getText() + "（" + (btnAction.getReadTime() - aLong) + "S）"))
                            .doOnComplete(() -> {
                                mBtnRight.setEnabled(true);
                                mBtnRight.setText(btnAction.getText());
                                mIvCancle.setVisibility(View.VISIBLE);
                            })
                            .subscribe();
                } else {
                    mBtnRight.setEnabled(true);
                    mBtnRight.setText(btnAction.getText());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            hideDialog();
        } else if (id == R.id.btn_left) {
            doJump(homeBannerRes.getButtons().get(0));
        } else if (id == R.id.tv_right) {
            // Logs the confirm event against the current top activity before jumping.
            PageEventTrackerUtils.eventTracker(ActivityManagerUtil.getInstance().getTopActivity(), PageEventEnum.HOME_DIALOG_CONFIRM_EVENT, null);
            doJump(homeBannerRes.getButtons().size() > 1 ? homeBannerRes.getButtons().get(1) : homeBannerRes.getButtons().get(0));
        }
    }

    /**
     * A jumpType of "1" opens the web view route with the banner name as title and the button URL.
     * A jumpType of "4" routes the parsed URI directly, and any other type only closes. The dialog
     * is hidden in every case.
     */
    private void doJump(HomeBannerRes.BtnAction btnAction) {
        if (TextUtils.equals("1", btnAction.getJumpType())) {
            Router.getInstance().build("/sto/comm/web_view")
                    .paramString("loadTitle", homeBannerRes.getName())
                    .paramString("loadUrl", btnAction.getJumpUrl())
                    .route();
        } else if (TextUtils.equals("4", btnAction.getJumpType())) {
            try {
                Uri uri = Uri.parse(btnAction.getJumpUrl());
                Router.getInstance().buildUri(uri).route();
            } catch (Exception e) {
            }
        }
        hideDialog();
    }

    @Override
    public int getPriority() {
        // ADVERT identifies this dialog to DialogManager, and hideDialog uses the same key to
        // remove it.
        return DialogEnum.ADVERT;
    }

    @Override
    public void showDialog() {
        if (!ContextUtil.isFinishing(context)) {
            show();
        }
    }

    @Override
    public void hideDialog() {
        dismiss();
        DialogManager.getInstance().removeCurrentDialog(DialogEnum.ADVERT);
    }

    /**
     * Left empty so the back key cannot close the advert.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Stops the countdown so it no longer updates the views once the window is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
