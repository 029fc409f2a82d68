/*
 * Hosts a tabbed pager of QR code fragments for the logged-in user, plus a notice banner fetched
 * from the server. The titles in subTitle and the fragments built in initViewPager must match in
 * length and order, so both use the same employee type and PdaUtils check to add the
 * one-code-one-order entry at index 1. init sets the titles, builds the pager, binds the tabs to
 * it, requests the banner, and finally jumps to index 1 when the CODE_TYPE extra is true.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.SimplePagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.user.order.OneCodeOneOrderFragment;
import cn.jaldavo.sxz.core.utils.PdaUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

public class PersonQRCodeActivity extends SxzCoreThemeActivity {

    /**
     * These are the three default titles; init swaps in a four-title array when the extra tab
     * applies.
     */
    private String[] subTitle = {"个人寄件", "协议客户", "平台客户"};

    private QMUITabSegment mTabSegment;
    private QMUIViewPager mViewPager;
    private List<Fragment> fragmentList;
    public static final String CODE_TYPE = "codeType";
    TextView tvInfo;
    /**
     * The banner action captured from the notice response; a banner click routes only when this
     * holds a non-empty action.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;
    /**
     * Read once when the activity is constructed, so a login change after that is not seen by the
     * tab checks.
     */
    private User user = LoginUserManager.getInstance().getUser();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_with_fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        if (user != null && user.getEmployeeType() == 1 && PdaUtils.isBitTrueNew(131, true)) {
            subTitle = new String[]{"个人寄件", "一码一单","协议客户", "平台客户"};
        }

        initView();
        initViewPager();
        initTab();
        getRemind();
        // Index 1 is the one-code-one-order tab when four tabs exist, and the protocol customer
        // tab otherwise.
        if (getIntent().getBooleanExtra(CODE_TYPE, false)) {
            mViewPager.setCurrentItem(1);
        }
    }


    private void initView() {
        tvInfo = findViewById(R.id.title_info);
        mTabSegment = (QMUITabSegment) findViewById(R.id.sto_scan_tab_segment);
        mViewPager = (QMUIViewPager) findViewById(R.id.viewPager);

        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionDataBean!=null&&!TextUtils.isEmpty(actionDataBean.getAction())){
                    Router.getInstance().build("sto", "sxz", actionDataBean.getAction()).route();
                }
            }
        });
    }

    private void getRemind() {
        // The banner is shown only when the notice is open and has tips. A closed or null notice
        // hides it, while an open notice without tips leaves its visibility unchanged.
        DeliveryHelper.getNoticeContent(getRequestId(), "qrshare", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean bean) {
                if (bean != null && bean.isOpen()) {

                    RemindBean.TipsBean tips = bean.getTips();
                    if (tips != null) {
                        actionDataBean=tips.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        try {
                            setTvInfoContent(tips);
                            // An empty background color falls back to #ffc53d. A color string that
                            // Color.parseColor cannot read throws, and the catch prints the stack
                            // trace, leaving the banner visible with whatever was set before the
                            // failure.
                            tvInfo.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(tips.getBgColor()) ? "#ffc53d" : tips.getBgColor()));
                            // Text size is applied in dp only when it is positive; zero or below
                            // keeps the layout's size.
                            if (tips.getSize() > 0) {
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tips.getSize());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setTvInfoContent(RemindBean.TipsBean tipsBean) {
        if (tipsBean==null)return;
        String value = tipsBean.getValue();
        String icon = tipsBean.getIcon();
        String color = tipsBean.getColor();
        // Builds HTML with the value in white followed by the icon in the notice's own color, and
        // Html.fromHtml turns it into styled text.
        String str = "<font color=\"#FFFFFF\">" + value + "</font><font color=" + color + ">" + icon + "</font>";
        tvInfo.setText(Html.fromHtml(str));
    }

    private void initTab() {
        // Clears any earlier tabs before adding one tab per title, each grey when unselected and
        // orange when selected.
        mTabSegment.reset();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_shape_radius4_solid_fe7621);
        mTabSegment.setIndicatorDrawable(drawable);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setHasIndicator(true);//开启指示器显示
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);//指示器的宽度是否根据标题状态自动调整
        for (String sub : subTitle) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(sub);
            tab.setTextColor(Color.parseColor("#666666"), Color.parseColor("#FE7621"));
            tab.setTextSize(QMUIDisplayHelper.dpToPx(14));
            mTabSegment.addTab(tab);
        }
        // false keeps these hand-built tabs instead of taking titles from the adapter, which is
        // why subTitle order must match fragmentList.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The personal code fragment always comes first; the optional fragment follows under the
        // same check as in init, then the protocol and platform customer fragments.
        fragmentList.add(PersonalSelfCodeFragment.newInstance());
        if (user != null && user.getEmployeeType() == 1 && PdaUtils.isBitTrueNew(131, true)) {
            //一码一单
            fragmentList.add(OneCodeOneOrderFragment.newInstance());
        }

        //协议客户
        fragmentList.add(ProtocolCustomerCodeFragment.newInstance());
        //平台客户
        fragmentList.add(PlatformCustomerFragment.newInstance());

        SimplePagerAdapter adapter = new SimplePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
    }

}
