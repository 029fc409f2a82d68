/*
 * Shows a full-screen, swipeable gallery in a dialog, one page per image path, each with a
 * position label and tap-to-close. ShowImageBuilder collects the paths, an optional prefix and a
 * start index, and build passes them to the public constructor. onCreate inflates the layout,
 * stretches the window to the whole screen and installs a PhotoPagerAdapter on the ViewPager. Each
 * page loads prefix plus path by plain string concatenation, so any separator must already be in
 * one of them.
 */
package cn.jaldavo.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.R;
import cn.jaldavo.android.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 展示大图
 */
public class CommonShowImageDialog extends Dialog {
    private ViewPager vp;
    /**
     * Zero-based index of the page shown first.
     */
    private int current;
    private String prefix;
    private List<String> paths;
    private PhotoPagerAdapter mAdapter;

    private CommonShowImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonShowImageDialog(Context context, List<String> paths, String prefix, int current) {
        this(context, R.style.MMTheme_AnimScaleDialog);
        this.paths = paths;
        this.prefix = prefix;
        this.current = current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_show_image);
        // Forces full width and height so the pager covers the whole screen rather than wrapping
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vp = (ViewPager) findViewById(R.id.vp);
        init();
    }

    private void init() {
        mAdapter = new PhotoPagerAdapter();
        vp.setAdapter(new PhotoPagerAdapter());
        // An out-of-range start index is ignored and the pager stays on page 0; with three paths,
        // current 3 fails 3 <= 2, and with no paths any index fails because size - 1 is -1.
        if (current <= paths.size() - 1) {
            vp.setCurrentItem(current);
        }
    }


    public static class ShowImageBuilder {
        private Context context;
        private List<String> mPaths;//图片路径
        private String mPrefix;//图片路径的前缀
        private int mCurrent;//当前点击图片位置


        /**
         * Defaults are the first image, no prefix and an empty path list.
         */
        public ShowImageBuilder(Context context) {
            this.context = context;
            mCurrent = 0;
            mPrefix = "";
            mPaths = new ArrayList<>();
        }

        /**
         * Null or empty paths are dropped, so setCurrent counts only the paths actually accepted,
         * in the order they were added.
         */
        public ShowImageBuilder setPath(String imagePath) {
            if (!TextUtils.isEmpty(imagePath))
                this.mPaths.add(imagePath);
            return this;
        }

        public ShowImageBuilder setPaths(List<String> imagePaths) {
            if (imagePaths != null && !imagePaths.isEmpty())
                this.mPaths.addAll(imagePaths);
            return this;
        }

        public ShowImageBuilder setPrefix(String prefix) {
            if (!TextUtils.isEmpty(prefix))
                this.mPrefix = prefix;
            return this;
        }

        /**
         * A negative index is ignored and the previous value is kept.
         */
        public ShowImageBuilder setCurrent(int current) {
            if (current >= 0)
                this.mCurrent = current;
            return this;
        }

        public CommonShowImageDialog build() {
            return new CommonShowImageDialog(context, mPaths, mPrefix, mCurrent);
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached to the container below, because
            // instantiateItem must add its own view.
            View view = View.inflate(getContext(), R.layout.item_common_show_image, null);
            PhotoView pv = view.findViewById(R.id.pv);
            ImageLoadUtil.loadImage(getContext(), prefix + paths.get(position), pv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView tvCurrent = view.findViewById(R.id.tv_current);
            // One-based label, so position 0 of five paths shows 1/5.
            tvCurrent.setText(position + 1 + "/" + paths.size());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
