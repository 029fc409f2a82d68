/*
 * Shows SMS templates in six tabs, each backed by a SmsTemplateFragment created with a type code
 * and the business address, and keeps a TabLayout and a ViewPager in step by index. init reads the
 * intent extras, picks a starting tab, then builds the views, titles, tabs, listener, fragments
 * and pager in a fixed order, because later steps read what earlier ones fill in. A template
 * request may select the first tab again once data arrives. A SELECT_TEMPLATE result replaces
 * businessAddress and hands it to the fragment on the current page.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBean;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SmsTempletActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener {
    private TitleLayout title;
    private LinearLayout llSearch;
    private TextView btnCancel;
    private EditText etSearch;
    private ImageView ivScan;
    private TabLayout tabSegment;
    private ViewPager viewPager;
    /**
     * titleList and fragmentList are paired by index with the tab at the same index, so both must
     * keep the same length and order. The initial capacity of 3 simply grows to 6.
     */
    private List<String> titleList = new ArrayList<>(3);
    private List<Fragment> fragmentList = new ArrayList<>(3);
    /**
     * Request code that onActivityResult matches to read back a chosen sign person.
     */
    public final static int SELECT_TEMPLATE = 123;
    public boolean selectTemplate;
    public boolean useCommonTemplateFlag; // 是否是常用模板
    public String businessAddress;
    public boolean fromSign;
    private int guideIndex;
    private ImageView imgGuide;
    /**
     * -1 means no preselection: initViewpage only selects an index from 0 up to
     * fragmentList.size() - 1.
     */
    private int chooseIndex = -1;
    /**
     * Four guide images, shown one per tap as guideIndex goes from 0 to 3 in showUserGuide.
     */
    private int[] guideImage = new int[]{R.mipmap.sms_use_guide_1,R.mipmap.sms_use_guide_2,R.mipmap.sms_use_guide_3,R.mipmap.sms_use_guide_4};


    @Override
    public int getLayoutId() {
        return R.layout.activity_send_sms_template_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        selectTemplate = getIntent().getBooleanExtra("selectTemplate", false);
        useCommonTemplateFlag = getIntent().getBooleanExtra("useCommonTemplateFlag", false);
        businessAddress = getIntent().getStringExtra("businessAddress");
        fromSign = getIntent().getBooleanExtra("fromSign",false);

        if (SmsHelper.fromOrder(getIntent().getStringExtra("sms_send_source"))){
            // Index 3 pairs the "揽件" title with the fragment created with type code "2", since the
            // titles and the type codes are listed in different orders.
            chooseIndex = 3;//从订单进入时默认选中揽件模版
        }else{
            try {
                // A missing stored value yields -1, so the pager stays on its first page; a failed
                // read falls back to 0.
                chooseIndex = SPUtils.getInstance(this).getInt("sms_template_index",-1);;
            } catch (Exception e) {
                e.printStackTrace();
                chooseIndex = 0;
            }
        }
        // createTabItem reads titleList, and initViewpage selects a tab that initTab must already
        // have added, so these calls cannot be reordered.
        findView();
        initTitleList();
        initTab();
        initTabSegment();
        initFragment();
        initViewpage();
        getTemplateList();
    }

    /**
     * Runs until the "sms_user_guide_1" flag is saved. Each tap advances guideIndex: the first tap
     * shows image 1, and the fourth reaches 4, which hides the guide and saves the flag so it is
     * not shown again.
     */
    private void showUserGuide(){
        if (!StoMmkv.getInstance().getBoolean("sms_user_guide_1")){
            imgGuide.setBackgroundResource(R.mipmap.sms_use_guide_1);
            imgGuide.setVisibility(View.VISIBLE);
            guideIndex = 0;
            imgGuide.setOnClickListener(view -> {
                guideIndex++;
                if (guideIndex >= 4){
                    StoMmkv.getInstance().save("sms_user_guide_1",true);
                    imgGuide.setVisibility(View.GONE);
                }else{
                    imgGuide.setImageResource(guideImage[guideIndex]);
                }
            });
        }
    }

    private void initTab() {
        for (int i = 0; i < titleList.size(); i++) {
            createTabItem(i);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            viewPager.setCurrentItem(tab.getPosition());
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            String title = titleList.get(tab.getPosition());
            // An empty title leaves the existing text in place instead of blanking the tab.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
            textView.invalidate();

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView textViewRed = (TextView) tab.getCustomView().findViewById(R.id.iv_tab_red);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText(titleList.get(tab.getPosition()));
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);
            textViewRed.setVisibility(View.GONE);
            textView.invalidate();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void createTabItem(int i) {
        TabLayout.Tab tab = tabSegment.newTab();
        tab.setCustomView(R.layout.custom_tabsegment);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
        textView.setText(titleList.get(i));
        // TabLayout selects the first tab added, but the listener is only registered later in
        // initTabSegment, so onTabSelected never styles tab 0; it is given the bold 18sp look here
        // instead.
        if (i == 0) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        tabSegment.addTab(tab);
    }

    /**
     * Type codes by tab: 我的 "1", 签收 "4", 派件 "5", 揽件 "2", 问题件 "3", 其他 "6".
     */
    private void initFragment() {
        fragmentList.add(SmsTemplateFragment.newInstance("1", businessAddress));
        fragmentList.add(SmsTemplateFragment.newInstance("4", businessAddress));
        fragmentList.add(SmsTemplateFragment.newInstance("5", businessAddress));
        fragmentList.add(SmsTemplateFragment.newInstance("2", businessAddress));
        fragmentList.add(SmsTemplateFragment.newInstance("3", businessAddress));
        fragmentList.add(SmsTemplateFragment.newInstance("6", businessAddress));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initTitleList() {
        titleList.add("我的");
        titleList.add("签收");
        titleList.add("派件");
        titleList.add("揽件");
        titleList.add("问题件");
        titleList.add("其他");
    }

    private void initTabSegment() {
        // Registered after initTab, so the automatic selection of tab 0 during tab creation is not
        // delivered to onTabSelected.
        tabSegment.addOnTabSelectedListener(this);
        tabSegment.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
    }

    /**
     * Requests templates of type "1". If the list is non-empty and the starting index is 0, the
     * first tab is selected again. The loading dialog is only created when a context is available.
     */
    private void getTemplateList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("templateType", "1");
        Call templateList1 = ApiFactory.getApiService(SmsNoticeApi.class).getTemplateList1(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(templateList1, getRequestId(), new NoErrorToastResultCallBack<List<SmsTemplateBean>>(getContext() == null ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<SmsTemplateBean> data) {
                if (data != null && data.size() > 0) {
                    if (tabSegment != null && tabSegment.getTabAt(0) != null && chooseIndex == 0){
                        tabSegment.getTabAt(0).select();
                    }
                }
            }
        });
    }

    /**
     * Builds a CustomQMUITabSegment.Tab labelled with the title at index i. This is separate from
     * the TabLayout tabs that initTab() creates.
     */
    private CustomQMUITabSegment.Tab initTab(int i) {
        CustomQMUITabSegment.Tab tab = new CustomQMUITabSegment.Tab(titleList.get(i));
        return tab;
    }

    private void initViewpage() {
        CommenFragmentPagerAdapter adapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(adapter);
        // Example: chooseIndex 3 opens the 揽件 page and selects its tab, while -1 or any value of 6
        // or more leaves page 0.
        if (chooseIndex >=0 && chooseIndex < fragmentList.size()){
            viewPager.setCurrentItem(chooseIndex);
            tabSegment.getTabAt(chooseIndex).select();
        }
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip in step when the user swipes the pager.
                tabSegment.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void findView() {
        title = (TitleLayout) findViewById(R.id.title);
        imgGuide = (ImageView) findViewById(R.id.guide);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        tabSegment = (TabLayout) findViewById(R.id.sto_scan_tab_segment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        title.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The orange "新增" action records an ADD_EVENT and routes to the template management page.
        title.setRightTv("新增", Color.parseColor("#FF6F00"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ADD_EVENT, "");
                Router.getInstance().build("/sto/sms/template/manage").route();
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled; anything else is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_TEMPLATE:
                    RespSignPersonBean respSignPersonBean = data.getParcelableExtra("RespSignPersonBean");
                    // Without a RespSignPersonBean the previous businessAddress is kept, but it is
                    // still passed to the fragment below.
                    if (respSignPersonBean != null) {
                        businessAddress = respSignPersonBean.getName();
                    }
                    // Uses the current pager position to find the matching fragment, relying on
                    // fragmentList and the pager pages sharing indexes.
                    SmsTemplateFragment smsTemplateFragment = (SmsTemplateFragment) fragmentList.get(viewPager.getCurrentItem());
                    smsTemplateFragment.showAddress(businessAddress);
                    break;
                default:
                    break;
            }
        }
    }


}
