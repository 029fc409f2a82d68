/*
 * Headless fragment that ties one shared floating assistant icon to its host activity's lifecycle.
 * Creation sets the icon's image, bottom-right position and click route. Resume attaches it to the
 * activity and pause detaches it. Destroy removes it unless the creation argument asked to keep
 * it. Callers build it with newInstance, then call bindActivity.
 */
package cn.jaldavo.sxz.core.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.jaldavo.floatingview.FloatingMagnetView;
import cn.jaldavo.floatingview.FloatingView;
import cn.jaldavo.floatingview.MagnetViewListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;

import com.cainiao.wireless.sdk.router.Router;

public class FloatingViewFragment extends Fragment {

    private static final String FILTER_PARAM = "RemoveFloatingView";


    private boolean mRemoveFloatingView = true;

    /**
     * remove decides whether destroying this fragment also removes the shared floating view.
     */
    public static FloatingViewFragment newInstance(boolean remove) {
        FloatingViewFragment fragment = new FloatingViewFragment();
        Bundle args = new Bundle();
        args.putBoolean(FILTER_PARAM, remove);
        fragment.setArguments(args);
        return fragment;
    }


    public void bindActivity(Activity activity) {
        // Added without a container, so the fragment has no UI and only receives lifecycle
        // callbacks. It is tagged with the activity's class name, and commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(this, activity.getClass().getName()).commitAllowingStateLoss();
    }


    public void initFloatingView() {
        FloatingView.get().add();

        FloatingView.get().getView().setIconImage(R.mipmap.assistant3x);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Lifts the icon 230dp above the bottom edge, converted to pixels.
        layoutParams.bottomMargin = DensityUtil.dp2px(230);
        FloatingView.get().layoutParams(layoutParams);
        FloatingView.get().getView().setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                Router.getInstance().build("/sto/setting/smart_assistant").route();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments, or a missing key, fall back to removing the view on destroy.
        mRemoveFloatingView = args == null || args.getBoolean(FILTER_PARAM, true);
        initFloatingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from attach is printed and swallowed, so resume still completes.
            FloatingView.get().attach(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FloatingView.get().detach(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRemoveFloatingView) {
            FloatingView.get().remove();
        } else {
            // Removal is skipped only for this destroy, and the flag returns to its default.
            mRemoveFloatingView = true;
        }
    }
}
