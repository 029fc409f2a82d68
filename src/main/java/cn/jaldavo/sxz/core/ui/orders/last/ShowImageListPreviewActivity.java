/*
 * Shows a list of image paths as swipeable, zoomable pages and hands the possibly shortened list
 * back to the caller. init reads the list from the launching intent and attaches a pager adapter
 * that builds each page from imgList. Page changes flow into updateItem, which records
 * currentPosition and shows or hides the arrow buttons. The delete action removes the entry at
 * currentPosition from that same list, and onBackPressed returns it as the activity result under
 * DATA_LIST_KEY.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.view.SafeViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示大图片的Activity
 */
public class ShowImageListPreviewActivity extends SxzCoreThemeActivity {
    private ImageView ivBack,ivLeft,ivRight;
    private TextView tv_delete;
    public static final String DATA_LIST_KEY = "data_list_key";
    public static final String UPLOAD_DATA_LIST_KEY = "upload_data_list_key";
    public static final String NO_SHOW_DELETE = "no_show_delete";
    /**
     * Shared by the adapter, the delete action and the back result; getCount reads its size, so
     * the caller must pass a list under DATA_LIST_KEY.
     */
    private ArrayList<String> imgList;

    private SafeViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * Index of the page last passed to updateItem; the delete action removes this entry.
     */
    private int currentPosition = 0;

    private void assignViews() {
        vp = (SafeViewPager) findViewById(R.id.vp);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image_preview;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        imgList = getIntent().getStringArrayListExtra(DATA_LIST_KEY);
        // The delete action stays visible unless the caller passes NO_SHOW_DELETE as true.
        if (getIntent().getBooleanExtra(NO_SHOW_DELETE, false)) {
            tv_delete.setVisibility(View.GONE);
        }

        mAdapter = new MyPagerAdapter();
        vp.setAdapter(mAdapter);
        // Sets the arrows for the first page, which is shown without any page change event.
        updateItem(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        tv_delete.setOnClickListener(v -> {
            // The size check skips removal when the list is empty or currentPosition is past its
            // end.
            if (imgList.size() > currentPosition) {
                imgList.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
            }
        });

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
                // Steps back one page; setCurrentItem fires onPageSelected, which updates the
                // arrows. On page 0 a tap does nothing.
                int currentItem = vp.getCurrentItem();
                if (currentItem != 0) {
                    vp.setCurrentItem(--currentItem);
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = vp.getCurrentItem();
                // With 3 images, a tap on page 1 moves to page 2 and a tap on page 2 does nothing.
                if(currentItem != imgList.size()-1){
                    vp.setCurrentItem(++currentItem);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the system back action and the back icon end here, returning RESULT_OK with the
        // list including any deletions.
        Intent intent = new Intent();
        intent.putStringArrayListExtra(DATA_LIST_KEY, imgList);
        setResult(RESULT_OK, intent);
        finish();
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page, so after a deletion
            // the later pages show their shifted images.
            return POSITION_NONE;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated view is itself the page key, which isViewFromObject compares by
            // identity and destroyItem removes.
            View view = View.inflate(getContext(), R.layout.item_image, null);
            PhotoView ivItem = (PhotoView) view.findViewById(R.id.iv);
            String url = imgList.get(position);
            // Entries containing "http" load as given; any other entry is first turned into a URL
            // by CoreSpUtils.getStoImageUrl.
            if (url.contains("http")) {
                ImageLoadUtil.loadImage(getContext(), url, ivItem);
            } else {
               ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), url), ivItem);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Hides both arrows for position -1 or a list of 0 or 1 images, otherwise only the arrow past
     * an end. With 3 images: position 0 shows right only, 1 shows both, 2 shows left only.
     */
    private void updateItem(int position) {
        currentPosition = position;
        if (position == -1) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        if (imgList.size() == 1 || imgList.size() == 0) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        if (position == 0) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
        } else if (position == imgList.size()-1) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener added in setListener, so updateItem is no longer called.
        vp.clearOnPageChangeListeners();
    }
}
