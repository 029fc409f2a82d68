/*
 * Hosts a two-page tabbed screen. initFragment builds a ViewPager adapter from two list fragments,
 * uses TITLES as the tab labels, and ties the TabLayout to the pager. init then reads an optional
 * "photoCount" extra; when it is nonzero, the screen opens on the second page and a number badge
 * is drawn on the tab strip. The title bar's right icon opens a cached SelectPopupWindow with two
 * entries. The window background is dimmed on show and restored in onDismiss.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ListBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.FragmentAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.SelectPopupWindow;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class ProtocolCustomerActivity extends SxzCoreThemeActivity {
    private TitleLayout tl;
    private TabLayout tab;
    private ViewPager vp;
    /**
     * Tab labels, in the same order as the fragments added in initFragment; adding a page needs a
     * title at the matching index.
     */
    private static final String[] TITLES = {"我的客户", "合作申请"};

    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_customer;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views must be bound before initFragment uses vp and tab, and the adapter must be set
        // before setCurrentItem(1) so that page index 1 exists.
        assignViews();
        initFragment();
        // The extra defaults to 0 when absent, which keeps the first page and draws no badge.
        photoCount = getIntent().getIntExtra("photoCount", 0);
        if (photoCount != 0) {
            vp.setCurrentItem(1);
            setBadgeTextView(photoCount);
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        tl.setRightIv(R.mipmap.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    /**
     * Created on the first tap and reused afterwards, so the list built in showPopupWindow only
     * reaches it on that first call.
     */
    private SelectPopupWindow selectPopupWindow = null;

    private void showPopupWindow() {
        ListBean listBean1 = new ListBean.Builder().setId(1).setItemType(22)
                .setLeftText("添加新客户").build();
        ListBean listBean4 = new ListBean.Builder().setId(2).setItemType(22)
                .setLeftText("我的二维码").build();
        List<ListBean> list = new ArrayList<ListBean>();
        list.add(listBean1);
        list.add(listBean4);

        if (selectPopupWindow == null) {
            selectPopupWindow = new SelectPopupWindow(list);
            selectPopupWindow.setOnPupItemClickListener(new SelectPopupWindow.OnPupItemClickListener() {
                @Override
                public void onPupItemClick(ListBean listBean) {
                    if (null != listBean) {
                        // Ids match the builders above: 1 only shows a warning toast, 2 routes to
                        // the QR code page with codeType true, and any other id does nothing.
                        switch (listBean.getId()) {
                            case 1:
                                MyToastUtils.showWarnToast("功能维护中，敬请期待");
                                break;
                            case 2:
                                Router.getInstance().build("/sto/mine/qrcode")
                                        .paramBoolean("codeType", true)
                                        .route();
                                break;
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    CommonUtils.setBackgroundAlpha(ProtocolCustomerActivity.this.getContext(), 1.0f);
                }
            });
        }
        // Lowers the window to 0.4 opacity while the popup is open; onDismiss sets it back to 1.0.
        CommonUtils.setBackgroundAlpha(getContext(), 0.4f);
        // Anchored to the title bar's right icon, with offsets of 16dp and 66dp converted to
        // pixels for the current screen density.
        selectPopupWindow.show(tl.getRightImageView(), Gravity.RIGHT | Gravity.TOP,
                QMUIDisplayHelper.dp2px(getContext(), 16),
                QMUIDisplayHelper.dp2px(getContext(), 66));
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyCustomerListFragment.newInstance("0"));
        fragmentList.add(ApplyForListFragment.newInstance());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, TITLES);
        vp.setAdapter(adapter);
        tab.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        tab.setupWithViewPager(vp);
    }


    int photoCount = 0;

    /**
     * The position argument is used as the badge number; 0 draws nothing. Each call creates a new
     * QBadgeView bound to the whole tab strip at its top-end corner.
     */
    public void setBadgeTextView(int position) {
        if (position != 0) {
            new QBadgeView(getContext())
                    .bindTarget(tab)//绑定显示的View
                    .setBadgeGravity(Gravity.END | Gravity.TOP)//显示小红点位置
                    .setShowShadow(false)//是否显示阴影背景
                    .setGravityOffset(10, 0, true)//设置偏移
                    .setBadgeNumber(position);//设置显示的内容
        }
    }
}
