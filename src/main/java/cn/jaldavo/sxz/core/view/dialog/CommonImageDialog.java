/*
 * Shows a full-screen image preview: the URL given to the public constructor is stored and, after
 * onCreate inflates the layout, loaded by ImageLoadUtil into a zoomable PhotoView.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;

import uk.co.senab.photoview.PhotoView;

public class CommonImageDialog extends Dialog {
    private PhotoView photoView;
    private String imgUrl;

    /**
     * Private, so every instance gets the dialog_black theme through the URL constructor.
     */
    private CommonImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonImageDialog(Context context, String url) {
        this(context, R.style.dialog_black);
        imgUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_dialog_image);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        photoView = findViewById(R.id.photoView);

        ImageLoadUtil.loadImage(getContext(), imgUrl, photoView);
    }
}
