/*
 * Shows lockers as either a list fragment or a map fragment in one container, toggled from the
 * title bar's right text. A boolean tracks which fragment is showing, and the first switch in init
 * shows the list.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 派件柜
 */
public class DeliveryLockersActivity extends SxzCoreThemeActivity {

    private TitleLayout title;
    private List<Fragment> fragments;
    /**
     * False until the first switchFragment in init; true means the list fragment is shown.
     */
    private boolean flag = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_lockers;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = findViewById(R.id.title);
        title.setRightTv("地图模式", Color.parseColor("#0077FF"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment();
                // After toggling, the text names the other mode. this::onClick reuses this
                // listener, so each later tap toggles again.
                title.setRightTv(flag ? "地图模式" : "列表模式", Color.parseColor("#0077FF"), this::onClick);
            }
        });

        fragments = new ArrayList<>();
        fragments.add(DeliveryLockersListFragment.newInstance());
        // Both fragments are created once and reused: index 0 is the list, 1 the map.
        fragments.add(DeliveryLockersMapFragment.newInstance());
        switchFragment();
    }

    /**
     * 切换fragment
     */
    private void switchFragment() {
        flag = !flag;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, flag ? fragments.get(0) : fragments.get(1)).commit();
    }

}
