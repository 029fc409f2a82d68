/*
 * Extends FloatingViewFragment. bindActivity stores the notice's link and icon address before the
 * base binding. initFloatingView runs the base setup, then loads the icon into the shared
 * FloatingView's magnet view and routes taps to the link.
 */
package cn.jaldavo.sxz.core.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jaldavo.floatingview.FloatingMagnetView;
import cn.jaldavo.floatingview.FloatingView;
import cn.jaldavo.floatingview.MagnetViewListener;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;

/**
 * The home page's floating notice: FloatingViewFragment's shared floating view with its icon
 * loaded from imageUrl; a tap opens url.
 */
public class HomeFloatingFragment extends FloatingViewFragment {

    private String url;
    private String imageUrl;

    public static HomeFloatingFragment newInstance(boolean remove) {
        HomeFloatingFragment fragment = new HomeFloatingFragment();
        // Only the arguments built by the base factory are kept, so the remove flag is passed the
        // same way as for FloatingViewFragment.
        fragment.setArguments(FloatingViewFragment.newInstance(remove).getArguments());
        return fragment;
    }

    public void bindActivity(Activity activity, String url, String imageUrl) {
        this.url = url;
        this.imageUrl = imageUrl;
        // The fields are set first so they are in place whenever initFloatingView reads them.
        bindActivity(activity);
    }

    @Override
    public void initFloatingView() {
        super.initFloatingView();
        FloatingMagnetView view = FloatingView.get().getView();
        // Without an image address, the view keeps the icon it already has.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The magnet view's first child is its icon.
            Glide.with(getActivity()).load(imageUrl).into((ImageView) view.getChildAt(0));
        }
        view.setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // An empty link makes a tap do nothing.
                if (!TextUtils.isEmpty(url)) {
                    Router.getInstance().buildUrl(url).route();
                }
            }
        });
    }
}
