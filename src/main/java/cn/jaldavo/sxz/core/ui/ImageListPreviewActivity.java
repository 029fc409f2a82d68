/*
 * Previews the images passed in the starting Intent, one zoomable PhotoView per page, with an
 * optional waybill number in the header. Left and right arrows step one page at a time, and
 * updateItem shows or hides them from the current position, both at start and on every page
 * selection. A path containing "http" is loaded as it is; anything else is first resolved through
 * CoreSpUtils.getStoImageUrl. Leaving by the back arrow or the back key returns RESULT_OK with an
 * empty Intent.
 */
package cn.jaldavo.sxz.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.view.SafeViewPager;

import uk.co.senab.photoview.PhotoView;

public class ImageListPreviewActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra key for the String array of image paths or URLs.
     */
    public static final String DATA_LIST_KEY = "data_list_key";
    /**
     * Intent extra key for the waybill number; when it is absent or empty, the label keeps its
     * layout text.
     */
    public static final String DATA_WAYBILL = "data_waybillno";
    /**
     * Empty until init replaces it with the Intent extra, which getCount, updateItem and the arrow
     * listeners then read.
     */
    private String[] imgList = new String[]{};
    private ImageView ivLeft,ivRight,ivBack;
    private TextView tvWaybillNo;
    private SafeViewPager vp;
    private MyPagerAdapter mAdapter;
    private String waybillNo;

    /**
     * Called from init before updateItem, which reads the arrow views.
     */
    private void assignViews(){
        vp = (SafeViewPager)findViewById(R.id.vp);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivLeft = (ImageView)findViewById(R.id.iv_left);
        ivRight = (ImageView)findViewById(R.id.iv_right);
        tvWaybillNo = (TextView)findViewById(R.id.tv_waybillNo);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_image_list_preview;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        imgList = getIntent().getStringArrayExtra(DATA_LIST_KEY);
        waybillNo = getIntent().getStringExtra(DATA_WAYBILL);
        if (!TextUtils.isEmpty(waybillNo)){
            tvWaybillNo.setText(waybillNo);
        }
        mAdapter = new MyPagerAdapter();
        vp.setAdapter(mAdapter);
        // Sets the arrows for the first page, since the page change listener only reacts to later
        // selections.
        updateItem(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page; otherwise it moves back one page, which fires
                // onPageSelected and updates the arrows.
                int position = vp.getCurrentItem();
                if (position != 0){
                    vp.setCurrentItem(--position);
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vp.getCurrentItem();
                // Does nothing on the last index, for example index 2 of three images; otherwise
                // it moves forward one page.
                if (position != imgList.length -1){
                    vp.setCurrentItem(++position);
                }
            }
        });
    }


    /**
     * The back key and the back arrow both end here, with RESULT_OK and an Intent that carries no
     * extras.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(RESULT_OK,i);
        finish();
    }

    /**
     * Example with three images: position 0 shows only the right arrow, 1 shows both, and 2 shows
     * only the left. A list of zero or one images hides both arrows, as does position -1.
     */
    private void updateItem(int position){
        if(position == -1){
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }

        if (imgList.length == 1 || imgList.length == 0){
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }

        if (position == 0){
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
        }else {
            if (position == imgList.length - 1){
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
            }else {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener registered in setListener.
        vp.clearOnPageChangeListeners();
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getContext(), R.layout.item_image, null);
            PhotoView iv = (PhotoView) view.findViewById(R.id.iv);
            String imgUrl = imgList[position];
            // Any path containing "http" anywhere is treated as a full URL; other paths are turned
            // into one by CoreSpUtils.getStoImageUrl.
            if(imgUrl.contains("http")){
                ImageLoadUtil.loadImage(getContext(), imgUrl, iv);
            }else {
                ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(),imgUrl), iv);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
