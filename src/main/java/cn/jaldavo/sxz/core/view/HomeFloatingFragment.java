package cn.jaldavo.sxz.core.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;

/**
 * Headless fragment that shows the home page's floating notice icon (loaded from imageUrl) over
 * its host activity while it is resumed; a tap opens url. With remove set the icon goes on
 * destroy.
 */
public class HomeFloatingFragment extends Fragment {

    private static final String FILTER_PARAM = "RemoveFloatingView";

    private boolean mRemoveFloatingView = true;
    private String url;
    private String imageUrl;
    private ImageView iconView;

    public static HomeFloatingFragment newInstance(boolean remove) {
        HomeFloatingFragment fragment = new HomeFloatingFragment();
        Bundle args = new Bundle();
        args.putBoolean(FILTER_PARAM, remove);
        fragment.setArguments(args);
        return fragment;
    }

    public void bindActivity(Activity activity, String url, String imageUrl) {
        this.url = url;
        this.imageUrl = imageUrl;
        activity.getFragmentManager().beginTransaction().add(this, HomeFloatingFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRemoveFloatingView = getArguments().getBoolean(FILTER_PARAM, true);
        iconView = new ImageView(getActivity());
        iconView.setImageResource(R.mipmap.assistant3x);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getActivity()).load(imageUrl).into(iconView);
        }
        iconView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                Router.getInstance().buildUrl(url).route();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup content = getActivity().findViewById(android.R.id.content);
        if (content != null && iconView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            lp.bottomMargin = DensityUtil.dp2px(230);
            content.addView(iconView, lp);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRemoveFloatingView) {
            removeIcon();
        }
    }

    private void removeIcon() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
    }
}
