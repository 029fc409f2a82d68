/*
 * Shows the photo of one bottom sheet, named by three Intent extras, and lets the user share a
 * snapshot of the screen or save the original image to the system gallery. init reads the extras,
 * loads the image into a zoomable PhotoView and builds the share dialog once; setListener wires
 * the back, share and save buttons. Sharing renders flShare into a small JPEG-recompressed bitmap
 * through view2Bitmap and passes it with a platform code to WxShareUtils. Saving downloads the
 * file through Glide on an io thread, inserts it into MediaStore on a new thread and reports on
 * the main thread, while isPicDownLoad refuses a second save until the first stream ends.
 */
package cn.jaldavo.sxz.core.ui.query.sheet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cainiao.ShareInfo;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class BottomSheetDetailActivity extends SxzCoreThemeActivity {
    /**
     * Extra keys filled by BottomSheetQueryResultActivity when it opens this screen; init reads
     * all three.
     */
    public static final String WAY_BILL_NO = "waybillNo";
    public static final String SIGNER = "signer";
    public static final String PIC_URL = "picUrl";

    public String wayBillNo;
    public String signer;
    public String picUrl;

    /**
     * Set at the start of savePic and cleared only in onError or onComplete, so the save button
     * can reject taps while a download is running.
     */
    private boolean isPicDownLoad = false;

    private FrameLayout flShare;
    private PhotoView iv;
    private QMUIRoundButton tvSignPerson;
    private ImageView ivBack;
    private TextView tvWaybillNo;
    private TextView tvShare;
    private TextView tvSave;
    private ShareDialog shareDialog;

    private void assignViews() {
        flShare = (FrameLayout) findViewById(R.id.flShare);
        iv = (PhotoView) findViewById(R.id.iv);
        tvSignPerson = (QMUIRoundButton) findViewById(R.id.tv_sign_person);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvWaybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvSave = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom_sheet_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        Intent intent = getIntent();
        wayBillNo = intent.getStringExtra(WAY_BILL_NO);
        signer = intent.getStringExtra(SIGNER);
        picUrl = intent.getStringExtra(PIC_URL);
        tvWaybillNo.setText("当前拍照面单 " + wayBillNo);
        // Ordinary sheets arrive with an empty or null signer, so the badge is hidden for them.
        tvSignPerson.setVisibility(TextUtils.isEmpty(signer) ? View.GONE : View.VISIBLE);
        tvSignPerson.setText(signer);

        // With no picture path the view stays empty; the save button also returns early in this
        // case, so nothing is downloaded.
        if (!TextUtils.isEmpty(picUrl)) {
            // 如果不是以http或者https开头加上前缀
            ImageLoadUtil.loadImage(getContext(), (picUrl.startsWith("http") || picUrl.startsWith("https")) ? picUrl : CoreSpUtils.getStoImageUrl(getContext(), picUrl)
                    , iv);
        } else {
            MyToastUtils.showLongToast("无底单图片");
        }

        // The dialog is created once here; the share button only shows it, so its listener must be
        // set before any tap.
        initShareDialog();
    }

    /**
     * Maps the dialog's buttons to share codes: friend group sends 1, chat sends 0, and the QQ
     * button does nothing.
     */
    private void initShareDialog() {
        shareDialog = ShareDialog.create(getContext());
        shareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
            @Override
            public void shareFriendGroup() {
                share(1);
            }

            @Override
            public void shareWeChart() {
                share(0);
            }

            @Override
            public void shareQQ() {
            }
        });
    }

    /**
     * The snapshot is taken at click time, so it reflects whatever flShare is drawing at that
     * moment.
     */
    private void share(int platform) {
        Bitmap bitmap = view2Bitmap(flShare);

        ShareInfo info = new ShareInfo();
        info.imageBitmap(bitmap);

        info.platform(platform);
        info.callback(new ShareInfo.Callback() {
            @Override
            public void onStart(ShareInfo shareInfo) {
            }

            @Override
            public void onSuccess(ShareInfo shareInfo) {
                // The toast is posted with runOnUiThread so the callback can run on any thread
                // without touching views off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtils.showInfoToast("分享成功");
                    }
                });
            }

            @Override
            public void onCancel(ShareInfo shareInfo) {
            }

            @Override
            public void onFailure(ShareInfo shareInfo, Throwable e) {
            }
        });

        // The actual send uses the same bitmap and platform code that were placed into the
        // ShareInfo.
        WxShareUtils.shareImage(this, bitmap, platform);
    }

    @Override
    public void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.show();
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevents two overlapping downloads and two loading dialogs.
                if (isPicDownLoad) {
                    MyToastUtils.showErrorToast("图片正在下载中，请等待");
                    return;
                }
                // Without a path there is nothing to download, so the tap is ignored silently.
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }
                savePic();
            }
        });
    }

    private void savePic() {
        // Set before the dialog and the stream start, so a tap during the download hits the guard
        // above.
        isPicDownLoad = true;
        final CommonLoadingDialog dialog = new CommonLoadingDialog(getContext(), "图片下载中");
        dialog.show();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // Same resolution as in init; the "http" prefix check also matches "https" URLs.
                String imgUrl = picUrl.startsWith("http") ? picUrl : CoreSpUtils.getStoImageUrl(getContext(), picUrl);
                // downloadOnly(...).get() blocks until Glide has the original-size file, which is
                // why this runs on Schedulers.io(); a thrown exception reaches onError through
                // Observable.create.
                File imageFile = Glide.with(getContext()).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                if (imageFile != null && imageFile.exists()) {
                    emitter.onNext(imageFile);
                } else {
                    // After onError the emitter is disposed, so the onComplete below has no effect
                    // on this path.
                    emitter.onError(new Exception());
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File imageFile) throws Exception {
                        // For waybill 123 this gives sxz_123_<current millis>.jpg; the timestamp
                        // keeps repeated saves of the same sheet from sharing a name.
                        String fileName = "sxz_" + wayBillNo + "_" + System.currentTimeMillis() + ".jpg";
                        boolean result = false;
                        try {
                            // The whole file is decoded into a Bitmap for the insert; any
                            // exception only leaves result false, so onNext reports the failure
                            // instead of the stream erroring.
                            MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(imageFile.getAbsolutePath()), fileName, null);
                            result = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 发个广播 通知Android系统刷新MediaStore ,默认加载到系统相册目录中
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Reports the MediaStore insert result; the dialog and the flag are
                        // handled in onComplete, which follows.
                        if (aBoolean) {
                            MyToastUtils.showSuccessToast("下载成功");
                        } else {
                            MyToastUtils.showErrorToast("下载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToastUtils.showErrorToast("下载失败");
                        // The error path must also dismiss the dialog and clear the flag,
                        // otherwise every later save would be refused.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        isPicDownLoad = false;
                    }

                    @Override
                    public void onComplete() {
                        // Normal end after onNext: close the dialog and allow the next save.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        isPicDownLoad = false;
                    }
                });
    }

    /**
     * Draws the view at its measured size onto a white fill or its background, then re-encodes it
     * as JPEG at quality 20 and decodes it back, so the result is a small lossy copy. Returns null
     * for a null view.
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null) return null;
        // createBitmap throws for a zero width or height, so the view must already have been
        // measured; at 1080x1920 this ARGB_8888 buffer is about 8.3 MB before compression.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        // Without a background the canvas is filled white, so transparent areas do not turn black
        // when encoded as JPEG.
        if (drawable != null)
            drawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 20 trades detail for a much smaller share payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] bytes = baos.toByteArray();
        // The full-size bitmap is freed once encoded; only the decoded copy is returned.
        bitmap.recycle();
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        return bitmap;
    }
}
