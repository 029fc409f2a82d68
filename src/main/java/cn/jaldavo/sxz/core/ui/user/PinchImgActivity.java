/*
 * Shows a single image from the "imageUrl" extra in a PinchImageView, loaded by Glide, with the
 * back area calling onBackPressed.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.PinchImageView;

import com.bumptech.glide.Glide;

/**
 * 捏捏照片
 */
public class PinchImgActivity extends SxzCoreThemeActivity {
    String imageUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinch_img;
    }

    PinchImageView imageView;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        imageUrl = getIntent().getStringExtra("imageUrl");
        imageView = findViewById(R.id.img);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // thumbnail(0.2f) first shows a copy at 20% of the target size while the full image loads.
        Glide.with(this).load(imageUrl).thumbnail(0.2f).into(imageView);
    }


}
