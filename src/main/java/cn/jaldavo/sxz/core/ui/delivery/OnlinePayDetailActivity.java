/*
 * Shows the waybill number from the intent as a large barcode rotated 90 degrees, so it fills the
 * screen in portrait.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

/**
 * description: 支付详情(用于展示条码)
 */
public class OnlinePayDetailActivity extends SxzCoreThemeActivity {
    private ImageView barCode;
    private String waybillNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_pay_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        waybillNo = getIntent().getStringExtra("waybillNo");
        barCode = findViewById(R.id.barCode);
        // Built 498 dp by 150 dp before rotation, so after the turn it is 150 dp wide and 498 dp
        // tall.
        Bitmap codeBitmap = QrCodeUtils.createBarcode(waybillNo, DensityUtil.dp2px(498),DensityUtil.dp2px(150));
        // 条码旋转90度显示
        float rotate =90;
        Matrix matrix = new Matrix();
        // A rotation-only matrix; createBitmap applies it to produce a new bitmap rather than
        // rotating the view.
        matrix.setRotate(rotate);
        // 创建新的图片
        Bitmap ro = Bitmap.createBitmap(codeBitmap, 0, 0, codeBitmap.getWidth(),
                codeBitmap.getHeight(), matrix, true);
        barCode.setImageBitmap(ro);
    }
}
