/*
 * Shows a four-page delivery list screen: a ViewPager of NewDeliveryFragment pages kept in step
 * with a TabLayout whose titles carry per-status counts. Setup runs in init, which reads the
 * intent, builds titles, tabs and pages, then starts the count, notice, optional popup and
 * filter-condition requests. Filter conditions are cached as JSON in SPUtils and read back from
 * that cache when a request fails. FilterView callbacks are passed to the matching fragment with
 * the status code from arr, and event bus messages trigger a refresh of the current page two
 * seconds later through mHandler.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryCondition;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.bean.SmsGoalBean;
import cn.jaldavo.sxz.core.utils.CallLogManage;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;
import cn.jaldavo.sxz.core.view.deliveryfilter.FilterView;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnSearchListener;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Implements OnSearchListener so the FilterView can push queries here, and
 * TabLayout.OnTabSelectedListener so tab clicks restyle the tab titles and move the pager.
 */
public class DeliveryActivity extends SxzCoreThemeActivity implements OnSearchListener, TabLayout.OnTabSelectedListener {
    /**
     * Intent key for the starting page index; it is also passed to the search screen as the
     * current page.
     */
    public static final String SELECTINDEX = "selectIndex";
    public static final String SELECTTAB = "tab";
    /**
     * Set by storeType when the store type is "-2" on page 3 and cleared for any other type; being
     * static, it is shared by every instance and stays set after this screen closes.
     */
    public static boolean detainToday;
    /**
     * Calls tagged with this value are cancelled in onPageSelected before the new page refreshes;
     * the field is static and mutable, so every instance shares it.
     */
    public static String requestId = "requestlist";
    /**
     * Request code for the scan screen; onActivityResult only reads a scan result when the code
     * matches 128.
     */
    public static final int WAYBILLNO = 128;
    /**
     * Static flag that init resets to true every time the screen is created.
     */
    public static boolean canCanCalAutoCheck = true;
    /**
     * Full tab titles as label followed by count, indexed like the pages; getDeliveryCount
     * rewrites it, and the adapter reads this same list object.
     */
    public List<String> mTitleList;
    /**
     * Bare labels in the same order as mTitleList; refreshTabTitle strips them from a full title
     * to get the count, e.g. "待派12" minus "待派" leaves "12".
     */
    public List<String> mTitleListContent = new ArrayList<>();
    /**
     * Built over the mTitleList and mFragments list objects themselves, so notifyDataSetChanged
     * sees later edits to either list.
     */
    public CommenFragmentPagerAdapter mAdapter;
    private TitleLayout title;
    private ViewPager viewPager;
    private LinearLayout llSearch;
    private EditText etSearch;
    private TextView btnCancel;
    private TabLayout tabSegment;
    private ImageView ivScan;

    /**
     * Holds four NewDeliveryFragment pages in arr order, so a list index is also the page index
     * and the tab index; every cast in this class depends on that.
     */
    private List<Fragment> mFragments;
    /**
     * Set in initView; getDeliveryCount returns early when it is null, so initView must run before
     * the count request.
     */
    private User user;
    /**
     * Starting page from the intent, defaulting to 0; it must be 0 to 3 for the tab lookup in
     * initView.
     */
    private int pos = 0;
    public boolean first = true;
    /**
     * Maps a page index to a statistics event name; clickStatistic fills it in init, before the
     * page change listener can read it.
     */
    SparseArray<String> map = new SparseArray<>();
    /**
     * Created on the thread that builds the activity; onDestroy clears every pending callback so
     * no delayed refresh runs after the screen is gone.
     */
    final Handler mHandler = new Handler();
    /**
     * One shared runnable that refreshes whatever page is current when it runs; posting it twice
     * within two seconds makes both posts run.
     */
    Runnable mRunnabler = new Runnable() {
        @Override
        public void run() {
            callResut();
        }
    };
    // 46 待派 50签收 790 末端代收 42 问题件
    private String arr[] = {"46", "50", "42", "790"};
    //查询条件
    private String selectCode, condition;
    //待派总数
    private String count;
    /**
     * Filter panel that calls back into the OnSearchListener methods of this class.
     */
    private FilterView filterView;
    /**
     * Notice bar styled by both getSmsGoal and getRemind; whichever response arrives last sets the
     * final colors and size.
     */
    private TextView tvInfo;
    /**
     * Action data from the tips of the most recent successful getRemind response.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery;
    }

    /**
     * Order matters: intent values are read first, then titles, then tabs built from those titles,
     * then pages and selection, and only then the network requests that update tabs and filters.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // Reset on each creation because the field is static and would otherwise keep a value from
        // an earlier screen.
        canCanCalAutoCheck = true;
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        pos = bundleWarp.getInt(SELECTINDEX, 0);
        // Shown in the first tab title until getDeliveryCount replaces it; defaults to "0".
        count = bundleWarp.getString("count", "0");
        // Sets a static flag on the fragment class from preferences, defaulting to true, before
        // any page is created.
        NewDeliveryFragment.isAdressResolve = SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("delivery_adress_together", true);
        selectCode = bundleWarp.getString("code", "");
        condition = bundleWarp.getString("condition", "");
        clickStatistic();
        tvInfo = findViewById(R.id.title_info);
        title = findViewById(R.id.title);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivScan = findViewById(R.id.iv_scan);
        btnCancel = findViewById(R.id.btnCancel);
        llSearch = findViewById(R.id.ll_search);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        filterView = findViewById(R.id.filterView);
        // Listeners are attached before initTab, so adding the first tab already fires
        // onTabSelected and styles it as selected.
        filterView.setOnQueryListener(this);
        tabSegment.addOnTabSelectedListener(this);
        // initTitle must come first: initTab and initView both read mTitleList by index.
        initTitle();
        initTab();
        initView();
        // Needs user, which initView has just set.
        getDeliveryCount();
        getRemind();
        // The SMS goal notice and popup are only requested when PdaUtils reports bit 52 set.
        if (PdaUtils.isNewBitTrue(52)) {
            getSmsGoal();
        }
        // An empty type fills the main delivery filter list, "delay" fills the second list, and
        // queryDalayCondition fills the delay filter list.
        queryDeliveryCondition("");
        queryDeliveryCondition("delay");
        queryDalayCondition();
        CallLogManage.dealUpLoadPhoneAndWill();
    }

    /**
     * Handles two independent parts of one response: an optional notice written into tvInfo and an
     * optional popup whose every button dismisses the dialog and reports the popup id through
     * popClick.
     */
    private void getSmsGoal() {
        DeliveryHelper.getDeliverySmsGoal(getRequestId(), new NoErrorToastResultCallBack<SmsGoalBean>() {
            @Override
            public void success(SmsGoalBean bean) {
                if (bean == null) return;
                //处理提示信息
                SmsGoalBean.NotificationContentVoBean infoBean = bean.getNotificationContentVo();
                // The notice shows only when its open flag is set and its content is not empty;
                // otherwise tvInfo keeps whatever state it had.
                if (infoBean != null && infoBean.isOpen() && !TextUtils.isEmpty(infoBean.getContent())) {
                    // Float.parseFloat and Color.parseColor can throw on bad server values; the
                    // catch stops the crash, but if the size fails to parse, the text, color and
                    // visibility steps are skipped and the bar keeps its earlier state.
                    try {
                        if (infoBean.getSize() != null) {
                            // Size arrives as a string in sp, e.g. "14" gives 14sp.
                            tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(infoBean.getSize()));
                        }
                        tvInfo.setText(infoBean.getContent());
                        // When checkIsEmpty gives null for the color, grey "#666666" is used
                        // instead.
                        tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(infoBean.getColor()) == null ? "#666666" : infoBean.getColor()));
                        tvInfo.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
                // The popup is skipped once the context reports finishing, since a dialog needs a
                // live window.
                if (ContextUtil.isFinishing(getContext())) return;
                //处理弹窗信息
                SmsGoalBean.PopupVoBean popupVoBean = bean.getPopupVo();
                if (popupVoBean != null && !ListUtils.isEmpty(popupVoBean.getButtons())) {
                    // With two or more buttons only the first two texts are used, and both buttons
                    // do the same thing.
                    if (popupVoBean.getButtons().size() >= 2) {
                        //两个按钮的弹窗
                        CommonAlertDialogUtils.showCommonAlertDialog(
                                getContext(), 0,
                                CommonUtils.checkIsEmpty(popupVoBean.getPopupTitle()),
                                CommonUtils.checkIsEmpty(popupVoBean.getContent()),
                                false,
                                popupVoBean.getButtons().get(0).getText(),
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        popClick(popupVoBean.getId());
                                    }
                                },
                                popupVoBean.getButtons().get(1).getText(),
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        popClick(popupVoBean.getId());
                                    }
                                }
                        );
                    } else {
                        // Single-button dialog for a list of exactly one button.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(
                                getContext(),
                                CommonUtils.checkIsEmpty(popupVoBean.getPopupTitle()),
                                CommonUtils.checkIsEmpty(popupVoBean.getContent()),
                                false,
                                ListUtils.isEmpty(popupVoBean.getButtons()) ? "关闭" : popupVoBean.getButtons().get(0).getText(),
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        popClick(popupVoBean.getId());
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Reports the popup id to the confirm endpoint; the null tag and null callback mean the result
     * is not handled here.
     */
    private void popClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("popupId", id);
        Call call = ApiFactory.getApiService(HomeApi.class).deliveryPopConfirm(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, null, null);
    }

    /**
     * Loads delay filter options; a non-empty success updates the filter and overwrites the
     * "dalay_condition" cache, an empty one changes neither, and a failure restores the cached
     * list when one exists.
     */
    private void queryDalayCondition() {
        Call call = ApiFactory.getApiService(HomeApi.class).dalayCondition();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<List<DeliveryCondition>>() {
            @Override
            public void success(List<DeliveryCondition> deliveryCondition) {
                if (deliveryCondition == null || deliveryCondition.size() == 0) {
                    return;
                }
                filterView.addDalayScreenViewData(deliveryCondition);
                SPUtils.getInstance(getContext()).put("dalay_condition", JSON.toJSONString(deliveryCondition));
            }

            @Override
            public void onFailure(String resultCode, String resultDesc) {
                String dalayContion = SPUtils.getInstance(getContext()).getString("dalay_condition", "");
                if (!TextUtils.isEmpty(dalayContion)) {
                    List<DeliveryCondition> deliveryConditions = JSON.parseArray(dalayContion, DeliveryCondition.class);
                    filterView.addDalayScreenViewData(deliveryConditions);
                }
                // Base failure handling still runs after the cached data is applied.
                super.onFailure(resultCode, resultDesc);
            }
        });
    }

    /**
     * Same success and cache pattern as queryDalayCondition, but the type picks both the cache key
     * and the filter list: an empty type uses "delivery_condition_1", any other uses
     * "delivery_condition_2".
     */
    private void queryDeliveryCondition(String type) {
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryCondition(type);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<List<DeliveryCondition>>() {
            @Override
            public void success(List<DeliveryCondition> deliveryCondition) {
                if (deliveryCondition == null || deliveryCondition.size() <= 0) {
                    return;
                }
                if (TextUtils.isEmpty(type)) {
                    SPUtils.getInstance(getContext()).put("delivery_condition_1", JSON.toJSONString(deliveryCondition));
                    filterView.addDeliveryScreenViewData(deliveryCondition);
                } else {
                    SPUtils.getInstance(getContext()).put("delivery_condition_2", JSON.toJSONString(deliveryCondition));
                    filterView.addDeliveryScreenViewData1(deliveryCondition);
                }
            }

            @Override
            public void onFailure(String resultCode, String resultDesc) {
                if (TextUtils.isEmpty(type)) {
                    String string = SPUtils.getInstance(getContext()).getString("delivery_condition_1", "");
                    if (!TextUtils.isEmpty(string)) {
                        List<DeliveryCondition> deliveryConditions = JSON.parseArray(string, DeliveryCondition.class);
                        filterView.addDeliveryScreenViewData(deliveryConditions);
                    }
                } else {
                    String string = SPUtils.getInstance(getContext()).getString("delivery_condition_2", "");
                    if (!TextUtils.isEmpty(string)) {
                        List<DeliveryCondition> deliveryConditions = JSON.parseArray(string, DeliveryCondition.class);
                        filterView.addDeliveryScreenViewData1(deliveryConditions);
                    }
                }
                super.onFailure(resultCode, resultDesc);
            }
        });
    }


    /**
     * Null check lets callers use this before init has found the filter view.
     */
    public void refreshAddressTogether(boolean UNTOGETHER) {
        if (filterView != null) {
            filterView.refreshAddressTogether(UNTOGETHER);
        }
    }

    /**
     * Requests the notice for key "pjlb"; when it is open, tvInfo is restyled from the tips,
     * otherwise it is hidden, and a failure leaves the bar unchanged without a toast.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "pjlb", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean remindBean) {
                if (remindBean != null && remindBean.isOpen()) {
                    RemindBean.TipsBean tipsBean = remindBean.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        // A size of zero or less keeps the current size; unlike getSmsGoal, this
                        // size is in dip, not sp.
                        if (tipsBean.getSize() > 0) {
                            tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsBean.getSize());
                        }
                        tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(tipsBean.getColor()) == null ? "#666666" : tipsBean.getColor()));
                        // Background falls back to "#ffc53d" when no color is given.
                        tvInfo.setBackgroundColor(Color.parseColor(CommonUtils.checkIsEmpty(tipsBean.getBgColor()) == null ? "#ffc53d" : tipsBean.getBgColor()));
                    }
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Builds a tab from the title at pos; initTitle must have filled mTitleList.
     */
    private CustomQMUITabSegment.Tab initTab(int pos) {
        return new CustomQMUITabSegment.Tab(mTitleList.get(pos));
    }

    /**
     * Builds each title as label plus count: the first uses the intent count, e.g. "5" gives
     * "待派5", and the other three start at 0 until getDeliveryCount runs.
     */
    private void initTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add("待派" + count);
        mTitleList.add("签收" + 0);
        mTitleList.add("问题件" + 0);
        mTitleList.add("末端代收" + 0);
        //滚动条标题
        mTitleListContent.add("待派");
        mTitleListContent.add("签收");
        mTitleListContent.add("问题件");
        mTitleListContent.add("末端代收");
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the search screen is not opened twice.
                if (ViewClickUtils.isFastClick()) return;
                Router.getInstance().build("/sto/delivery/search").paramInt(SELECTINDEX, viewPager.getCurrentItem()).route();
            }
        });
        // Search is hidden on page 3 and shown on the others; onPageSelected and initView apply
        // the same rule.
        title.getRightImageView().setVisibility(viewPager.getCurrentItem() == 3 ? View.GONE : View.VISIBLE);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan screen opens only after the permission request succeeds, and it uses
                // request code WAYBILLNO so the result comes back to onActivityResult.
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permiss) {
                        Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                    }
                });
            }
        });
        // Searches the current page with its arr code and the trimmed text; returning false leaves
        // the editor action unconsumed.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                NewDeliveryFragment fragment = (NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem());
                fragment.search(arr[viewPager.getCurrentItem()], v.getText().toString().trim(), true);
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing search with true makes the fragment reset its data.
                hideSearch(true);
            }
        });
    }

    /**
     * Builds pages and adapter, then syncs pager, tab, fragment status and filter type to the
     * starting pos before the page listener is attached.
     */
    private void initView() {
        user = LoginUserManager.getInstance().getUser();
        mFragments = new ArrayList<>();
        // The adapter gets the empty fragment list first; switchContent fills it and notifies
        // before the adapter is attached.
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), mTitleList, mFragments);
        switchContent();
        viewPager.setAdapter(mAdapter);
        // A limit of 3 with four pages keeps every page alive, so switching pages does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        nofityStatus(pos);
        viewPager.setCurrentItem(pos);
        tabSegment.getTabAt(pos).select();
        tabSegment.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        filterView.switchType(pos, false);
        // Opening page 3 with condition "delay" sets store type "3" on that page and switches the
        // filter to long delay.
        if (viewPager.getCurrentItem() == 3 && "delay".equals(condition)) {
            ((NewDeliveryFragment) mFragments.get(3)).refreshStore("3", "790");
            if (filterView != null) filterView.refreshLongDelay();
        }
        title.getRightImageView().setVisibility(viewPager.getCurrentItem() == 3 ? View.GONE : View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the statistics event for the page when map has an entry for it.
                if (map != null && map.indexOfKey(position) >= 0) {
                    StatisticUtils.clickStatistic(map.get(position));
                }
                title.getRightImageView().setVisibility(viewPager.getCurrentItem() == 3 ? View.GONE : View.VISIBLE);
                // Keeps the tab in step with a swipe; the resulting onTabSelected calls
                // setCurrentItem with the same page, which does not start another change.
                tabSegment.getTabAt(position).select();
                filterView.switchType(position, false);
                nofityStatus(position);
                // Cancels calls tagged with requestId before refreshing the newly shown page.
                HttpManager.getInstance().cancel(requestId);
                callResut();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll closes search without resetting data, including scrolls caused by
                // setCurrentItem.
                hideSearch(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Names are keyed by page index 0 to 3 in tab order.
     */
    private void clickStatistic() {
        if (map != null) {
            map.put(0, "tab_x_delivery_package");
            map.put(1, "tab_x_sign_package");
            map.put(2, "tab_x_issue_package");
            map.put(3, "tab_x_end_collection");
        }
    }


    /**
     * Acts only while the search row is showing: it brings back the title, clears the text and
     * reruns the current page search with an empty keyword, passing isResetData on.
     */
    private void hideSearch(boolean isResetData) {
        if (llSearch.isShown()) {
            title.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            etSearch.setText("");
            ((NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem())).search(arr[viewPager.getCurrentItem()], "", isResetData);
        }
    }


    /**
     * Clearing first means repeat calls replace the four pages instead of adding more; only the
     * first two pages get selectCode.
     */
    private void switchContent() {
        mFragments.clear();
        // 46 待派 50签收 790 末端代收 42 问题件
        mFragments.add(NewDeliveryFragment.newInstance(arr[0], selectCode, "", false, true));
        mFragments.add(NewDeliveryFragment.newInstance(arr[1], selectCode, "", false, true));
        mFragments.add(NewDeliveryFragment.newInstance(arr[2], "", "", false, true));//问题件
        mFragments.add(NewDeliveryFragment.newInstance(arr[3], "", "", false, true));//末端代收
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the count text in the tab's badge; relies on the custom layout set in createTabItem.
     */
    private void updateRedPot(int i, String t) {
        TabLayout.Tab tab = tabSegment.getTabAt(i);
        TextView tvTabRed = tab.getCustomView().findViewById(R.id.iv_tab_red);
        tvTabRed.setVisibility(View.VISIBLE);
        tvTabRed.setText(t);
        tvTabRed.invalidate();
    }


    /**
     * Only an OK result for WAYBILLNO is handled: the scanned number fills the search box and is
     * searched on the current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理二维码扫描结果
        if (resultCode == RESULT_OK) {
            if (requestCode == WAYBILLNO) {
                //处理扫描结果（在界面上显示）
                String result = data.getStringExtra("scan_result_data");
                if (etSearch != null)
                    etSearch.setText(result);
                NewDeliveryFragment fragment = (NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem());
                fragment.search(arr[viewPager.getCurrentItem()], CommonUtils.checkIsEmpty(result), true);
            }
        }
    }

    /**
     * Both refresh events post the shared runnable with a two second delay; the address resolve
     * event switches the filter type again for the current page, passing true.
     */
    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (event == null) {
            return;
        }
        switch (event.requestCode) {
            case EventConstant.REFRESH_DELIVERY_FRAGMENT:
                mHandler.postDelayed(mRunnabler, 2000);//延迟刷新数据接口及本地签收数
                break;
            case EventConstant.REFRESH_SING_DATA:
                mHandler.postDelayed(mRunnabler, 2000);//延迟刷新数据接口及本地签收数
                break;
            case EventConstant.REFRESH_DELIVERY_ADRESS_RESOLVE:
                // A message without data is ignored.
                if (event.data == null) return;
                Boolean isOpen = (Boolean) event.data;
                filterView.switchType(viewPager.getCurrentItem(), true);
                break;
        }
    }

    /**
     * 数据刷新
     */
    private void callResut() {
        ((NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem())).refresh(viewPager.getCurrentItem());
    }

    /**
     * 通知界面改变状态
     *
     * @param pos
     */
    private void nofityStatus(int pos) {
        // Any exception, such as an index outside the four pages, is printed instead of thrown.
        try {
            ((NewDeliveryFragment) mFragments.get(pos)).notifyStatus(arr[pos]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always searches page 0 with arr[0], whatever page is showing; the last argument tells the
     * fragment whether page 0 is current.
     */
    @Override
    public void onSearch(boolean isCallback, boolean isScan, String code, boolean clear) {
        DeliveryActivity activity = this;
        NewDeliveryFragment fragment = null;
        fragment = (NewDeliveryFragment) mFragments.get(0);
        fragment.onSearch(arr[0], isCallback, isScan, code, clear, activity.viewPager.getCurrentItem() == 0);
    }

    /**
     * 末端代收 条件查询
     *
     * @param code
     */
    @Override
    public void onReqServer(String code) {
        // Sends the code to every page, each with its own arr code and a flag marking the current
        // page.
        DeliveryActivity activity = this;
        for (int i = 0; i < mFragments.size(); i++) {
            ((NewDeliveryFragment) mFragments.get(i)).onReqServer(arr[i], code, activity.viewPager.getCurrentItem() == i);
        }
    }

    /**
     * 问题件条件查询
     *
     * @param code
     */
    @Override
    public void onSearchIssue(String code, String name) {
        // Issue search goes only to page 2.
        DeliveryActivity activity = this;
        ((NewDeliveryFragment) mFragments.get(2)).onSearchIssue(arr[2], code, name, activity.viewPager.getCurrentItem() == 2);
    }

    /**
     * 外单号搜索
     *
     * @param code
     */
    @Override
    public void onSearch(String code) {
        // Searches the current page; the flag is true on pages 0, 1 and 3 and false on page 2.
        DeliveryActivity activity = this;
        ((NewDeliveryFragment) mFragments.get(activity.viewPager.getCurrentItem())).onSearch(arr[activity.viewPager.getCurrentItem()], code,
                activity.viewPager.getCurrentItem() == 0 || activity.viewPager.getCurrentItem() == 1 || activity.viewPager.getCurrentItem() == 3);
    }

    //派件   收件人合并地址
    @Override
    public void onAdressGroup(boolean isChecked) {
        ((NewDeliveryFragment) mFragments.get(0)).adressTogether(isChecked);
    }

    //末端代收 门店编号
    @Override
    public void storeType(String type) {
        // Has no effect unless page 3 is showing.
        DeliveryActivity activity = this;
        if (activity.viewPager.getCurrentItem() == 3) {
            if ("-2".equals(type)) {
                detainToday = true;
            } else {
                detainToday = false;
            }
            ((NewDeliveryFragment) mFragments.get(3)).refreshStore(type, arr[3]);
        }
    }

    //长期滞留 条件查询
    @Override
    public void dalayCondition(String type, String conditionValue) {
        // Like storeType, this only acts when page 3 is current.
        DeliveryActivity activity = this;
        if (activity.viewPager.getCurrentItem() == 3) {
            ((NewDeliveryFragment) mFragments.get(3)).refreshStoreCondition(type, conditionValue);
        }
    }

    /**
     * 批量派件
     *
     * @param isShow
     */
    @Override
    public void onSendToDoor(boolean isShow) {
        // Sends the batch mode change to every page with its own arr code and a flag marking the
        // current page.
        DeliveryActivity activity = this;
        for (int i = 0; i < mFragments.size(); i++) {
            ((NewDeliveryFragment) mFragments.get(i)).onSendToDoor(arr[i], isShow, activity.viewPager.getCurrentItem() == i);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback, including the delayed refresh runnable.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * On success, rewrites all four titles, restyles each tab by whether it is selected and
     * notifies the adapter; on failure, it shows the error text as a toast.
     */
    private void getDeliveryCount() {
        if (user == null) return;
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("empCode", user.getCode());
        param.put("companyCode", user.getCompanyCode());
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryCount();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<NewCountEntity>() {
            @Override
            public void success(NewCountEntity result) {
                if (result != null) {
                    // The selected index is read first so the selected tab gets the bold style and
                    // the others get the plain style.
                    int index = tabSegment.getSelectedTabPosition();
                    // For example, a delivery count of "12" gives "待派12".
                    mTitleList.set(0, "待派" + CommonUtils.checkIsEmpty(result.getDeliveryCount()));
                    mTitleList.set(1, "签收" + CommonUtils.checkIsEmpty(result.getSignedCount()));
                    mTitleList.set(2, "问题件" + CommonUtils.checkIsEmpty(result.getProblemCount()));
                    mTitleList.set(3, "末端代收" + CommonUtils.checkIsEmpty(result.getEndCollectCount()));


                    for (int i = 0; i < mTitleList.size(); i++) {
                        if (index == i) {
                            // setText returns the same tab, and refreshTabTitle then rewrites its
                            // custom view and moves the count into the badge.
                            refreshTabTitle(tabSegment.getTabAt(i).setText(mTitleList.get(i)));
                        } else {
                            refreshUnSelectTab(tabSegment.getTabAt(i).setText(mTitleList.get(i)));
                        }
                    }
                    // Lets the adapter pick up the new titles in mTitleList.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                MyToastUtils.showInfoToast(errorInfo);
            }
        });
    }

    /**
     * Adds one tab for each title, in page order.
     */
    private void initTab() {
        for (int i = 0; i < mTitleList.size(); i++) {
            createTabItem(i);
        }
    }

    /**
     * 创建TabItem
     *
     * @param index
     */
    private void createTabItem(int index) {
        // Each tab uses a custom layout holding a title, a badge and an indicator, which the
        // refresh methods look up by id.
        TabLayout.Tab tab = tabSegment.newTab();
        //自定义Tab背景样式布局
        tab.setCustomView(R.layout.custom_tabsegment);
        TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
        //设置文字
        tv_tab_title.setText(mTitleList.get(index));
        // Gives the first tab a bold 18sp look when it is created; selection styling later
        // replaces it.
        if (index == 0) {
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        // The first tab added becomes selected and fires onTabSelected through the listener set in
        // init.
        tabSegment.addTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Restyles the tab as selected and moves the pager to its page.
        refreshTabTitle(tab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        refreshUnSelectTab(tab);
    }

    /**
     * Unselected look: plain 15sp, full title with count and a trailing space, e.g. "签收3 ", with
     * the indicator and badge hidden.
     */
    private void refreshUnSelectTab(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView tvTabRed = tab.getCustomView().findViewById(R.id.iv_tab_red);
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_tab_title.setText(mTitleList.get(tab.getPosition()) + " ");
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);
            tvTabRed.setVisibility(View.GONE);
            tv_tab_title.invalidate();
        }
    }

    /**
     * Public entry that reapplies the selected style to the tab of the current page.
     */
    public void refreshTabTitle() {
        refreshTabTitle(tabSegment.getTabAt(viewPager.getCurrentItem()));
    }

    /**
     * Selected look: bold 22sp and the indicator shown, with the count moved from the title to the
     * badge; e.g. "待派12" shows "待派" with badge "12".
     */
    private void refreshTabTitle(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            // A tab tap drives the pager from here; when called from onPageSelected, the item is
            // already current.
            viewPager.setCurrentItem(tab.getPosition());
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            String title = mTitleList.get(tab.getPosition());
            if (!TextUtils.isEmpty(title)) {
                // String.replace removes every occurrence of the label, leaving only the count
                // part.
                String count = title.replace(mTitleListContent.get(tab.getPosition()), "");
                updateRedPot(tab.getPosition(), count);
                tv_tab_title.setText(mTitleListContent.get(tab.getPosition()));
            }
            tv_tab_title.invalidate();
        }
    }

    /**
     * Tapping the selected tab again does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
