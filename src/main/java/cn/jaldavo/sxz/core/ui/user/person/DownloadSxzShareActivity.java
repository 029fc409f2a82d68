/*
 * Renders the llMineCode block into a bitmap and shares it as an image through WxShareUtils when
 * the share button is tapped. The bitmap is kept in a field so that the lifecycle callbacks can
 * recycle it once the screen is finishing or destroyed.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class DownloadSxzShareActivity extends SxzCoreThemeActivity {
    private LinearLayout llMineCode;
    private Bitmap mBitmap;
    /**
     * Passed unchanged to WxShareUtils.shareImage; nothing in this class changes it from 0.
     */
    private int shareType = 0;
    /**
     * Set once releaseResources has run, so the bitmap is recycled at most once even though both
     * onPause and onDestroy call it.
     */
    private boolean isDestroyed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_app_share;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        initView();
    }


    private void initView() {
        llMineCode = findViewById(R.id.llMineCode);
        QMUIRoundButton shareCode = findViewById(R.id.share_code);

        shareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ViewClickUtils judges too rapid are dropped, so one burst does not
                // post several captures.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                shareQrCode();
            }
        });
    }

    private void shareQrCode() {

        // The capture runs 300 ms later on the view's handler, and the snapshot is re-encoded at
        // quality 20 before sharing; the field ends up holding the compressed bitmap, which is the
        // one later recycled.
        llMineCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap = CommonUtils.view2Bitmap(llMineCode);
                mBitmap = CommonUtils.compressByQuality(mBitmap, 20);
                WxShareUtils.shareImage(DownloadSxzShareActivity.this, mBitmap, shareType);
            }
        }, 300);
    }

    /**
     * Activity生命周期 onPause - 即将结束时释放Bitmap资源
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing activity releases here; a pause while the screen merely goes to the
        // background keeps the bitmap.
        if (isFinishing()) {
            releaseResources();
        }
    }

    /**
     * Activity生命周期 onDestroy - 释放Bitmap资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * 释放Bitmap资源
     * 用于在Activity生命周期中及时回收内存
     */
    private void releaseResources() {
        if (isDestroyed) {
            return;
        }
        
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
        
        isDestroyed = true;
    }
}
