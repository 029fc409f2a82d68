/*
 * Shows three guide images in a ViewPager and then moves on to the next screen. Every page except
 * the last offers a next button, which advances one page, and a skip button; the last page shows a
 * single button instead. Skip and the last-page button both call toNextGui. It routes to the login
 * screen when no stored user is found and to the entry screen otherwise, then finishes this
 * activity.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.cainiao.wireless.sdk.router.Router;

public class GuideActivity extends SxzCoreThemeActivity {

    ViewPager vp;
    /**
     * One image per page; the array length sets both the page count and which page is treated as
     * the last.
     */
    private final int[] guides = {R.mipmap.guide_page_01, R.mipmap.guide_page_02, R.mipmap.guide_page_03};

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        vp = (ViewPager) findViewById(R.id.vp);
        GuideAdapter guideAdapter = new GuideAdapter();
        vp.setAdapter(guideAdapter);
        // The offscreen limit equals the page count, so all three pages stay instantiated once
        // they have been created.
        vp.setOffscreenPageLimit(guides.length);
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    /**
     * A failed user lookup is treated the same as having no user. finish removes the guide from
     * the back stack, so pressing back does not return here.
     */
    private void toNextGui() {
        User loginUser = null;
        try {
            loginUser = LoginUserManager.getInstance().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginUser == null) {
            Router.getInstance().build("/sto/login").route();
        } else {
            Router.getInstance().build("/sto/entry").route();
        }
        finish();
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(getContext(), R.layout.item_guide, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setBackgroundResource(guides[position]);

            TextView tv_next = (TextView) view.findViewById(R.id.tv_next);
            TextView tv_jump = (TextView) view.findViewById(R.id.tv_jump);
            TextView tv_feel = (TextView) view.findViewById(R.id.tv_feel);
            // With three images, positions 0 and 1 show next and skip, and position 2 shows the
            // finish button, so next never targets a page past the end.
            if (position == guides.length - 1) {
                tv_next.setVisibility(View.GONE);
                tv_jump.setVisibility(View.GONE);
                tv_feel.setVisibility(View.VISIBLE);
                tv_feel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toNextGui();
                    }
                });
            } else {
                tv_next.setVisibility(View.VISIBLE);
                tv_jump.setVisibility(View.VISIBLE);
                tv_feel.setVisibility(View.GONE);

                tv_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toNextGui();
                    }
                });

                tv_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(position + 1);
                    }
                });
            }

            // The inflated page is added to the container and returned as its own key;
            // isViewFromObject matches it by identity and destroyItem removes it.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
