/*
 * Supplies one ViewPager page per star-level banner, showing the level, whether it is locked,
 * unlocked or current, a progress bar and a line on the score still needed. currentStar and
 * currentScore are fixed at construction and compared against each banner. Page positions are
 * treated as levels, with position 0 as one star, both in the progress rules and the background
 * choice.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.StarPlanBannerBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.List;

public class StarPlanPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<StarPlanBannerBean> mData;
    private int currentStar;
    private float currentScore;

    public StarPlanPageAdapter(Context context, List<StarPlanBannerBean> data, int currentStar, float currentScore) {
        mContext = context;
        mData = data;
        this.currentStar = currentStar;
        this.currentScore = currentScore;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned from instantiateItem is the page view itself, so identity is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StarPlanBannerBean starPlanBannerBean = mData.get(position);
        // Inflated with no parent and then added to the container below; destroyItem removes the
        // same view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_star_plan_banner, null);
        View rootView = view.findViewById(R.id.rl_content);
        TextView tv_lock_state = view.findViewById(R.id.tv_lock_state);
        TextView tv_star_level = view.findViewById(R.id.tv_star_level);
        TextView tv_distance = view.findViewById(R.id.tv_distance);
        ProgressBar progress = view.findViewById(R.id.progress);
        tv_star_level.setText(String.format("%s星小件员", starPlanBannerBean.getGrade()));
        // The "current" label needs both a matching grade and an unlocked banner; otherwise the
        // lock state alone decides.
        if (currentStar == starPlanBannerBean.getGrade() && starPlanBannerBean.getHasUnLock()) {
            tv_lock_state.setText("当前星级");
        } else {
            tv_lock_state.setText(starPlanBannerBean.getHasUnLock() ? "已解锁" : "未解锁");
        }
        // Pages below currentStar - 1 are lower levels, e.g. currentStar 3 marks positions 0 and 1
        // as passed with a full bar.
        if (currentStar - 1 > position) {
            tv_distance.setText("你当前已高于该星级");
            progress.setProgress(100);
        } else {
            // The score as a percentage of the level's upper bound, e.g. 450 of 600 gives 75. A
            // scoreHigh of 0 makes the division infinite or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            progress.setProgress((int) ((Double.valueOf(currentScore) / (double) starPlanBannerBean.getScoreHigh()) * 100));
            if (starPlanBannerBean.getHasUnLock()) {
                if (currentStar == 5) {
                    tv_distance.setText("恭喜，你已经是最高星级");
                } else {
                    // With position 0 as one star, mData.get(currentStar) is the next level's
                    // banner, e.g. currentStar 3 reads index 3 (four stars) for its minimum score.
                    // The list must hold more than currentStar entries whenever currentStar is not
                    // 5.
                    tv_distance.setText(String.format("距升到%s星还需要%s", currentStar + 1, CommonUtils.getFloatDistance(Float.valueOf(mData.get(currentStar).getScoreLow()), Float.valueOf(currentScore))));
                }
                // Unlocked levels end with a full bar, overriding the percentage set above.
                progress.setProgress(100);
            } else {
                // Locked levels state the minimum score that unlocks them.
                tv_distance.setText(String.format("%s分即可成为%s星小件员", starPlanBannerBean.getScoreLow(), starPlanBannerBean.getGrade()));
            }
        }
        rootView.setBackgroundResource(getBackground(position));
        container.addView(view);
        return view;
    }

    private Drawable getProgressDrawable(int position) {
        if (position == 0) {
            return mContext.getResources().getDrawable(R.drawable.bg_star_progress_one);
        } else if (position == 1) {
            return mContext.getResources().getDrawable(R.drawable.bg_star_progress_two);
        } else if (position == 2) {
            return mContext.getResources().getDrawable(R.drawable.bg_star_progress_three);
        } else if (position == 3) {
            return mContext.getResources().getDrawable(R.drawable.bg_star_progress_four);
        } else {
            return mContext.getResources().getDrawable(R.drawable.bg_star_progress_five);
        }
    }

    /**
     * Positions 0 to 3 map to the one- to four-star backgrounds; any position of 4 or more gets
     * the five-star background.
     */
    private int getBackground(int position) {
        if (position == 0) {
            return R.drawable.icon_star_one_old;
        } else if (position == 1) {
            return R.drawable.icon_star_two_old;
        } else if (position == 2) {
            return R.drawable.icon_star_three_old;
        } else if (position == 3) {
            return R.drawable.icon_star_four_old;
        } else {
            return R.drawable.icon_star_five_old;
        }
    }
}
