/*
 * Shows a searchable, paged list of common customers grouped by the first letter of their name,
 * with a letter side bar for jumping between groups. Search text, pull-to-refresh, load-more and a
 * bus event each set pageNum and call getCustomer, whose callback merges the page into mData,
 * re-sorts it by letter and hands it to the adapter. The name and phone fields hold the current
 * query and are shared between the request and the adapter's highlighting. When opened with the
 * choose extra set to true, tapping a customer returns it to the caller instead of opening its
 * editor.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.InputFilterUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.Pinyin4jUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.SideBarLayout;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 常用客户
 */
public class CommonCustomerActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra key; when its boolean is true, an item tap finishes the screen with the tapped
     * customer as the result.
     */
    public static final String IS_CHOOSE_KEY = "choose";

    private boolean choose;

    /**
     * Last RecyclerView scroll state, with -1 meaning side bar updates are off until the user
     * scrolls again; it starts at 0, the idle state.
     */
    private int mScrollState;
    /**
     * Collects every first letter seen across loaded pages; it is only added to, never cleared.
     */
    private Set<String> letters = new HashSet<>();
    private ClearEditText cet;

    private TitleLayout tl;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SideBarLayout sideBarLayout;

    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> adapter;
    List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();
    private int pageNum = 1;

    /**
     * At most one of phone and name is non-empty at a time: onTextChanged resets both and then
     * fills one.
     */
    private String phone = "";//电话
    private String name = "";//名称

    /**
     * Background colours for the avatar letter; convert picks one at random on each bind, so an
     * item's colour can change when it is rebound.
     */
    public static final String[] res = {"#40a9ff",
            "#36cfc9",
            "#ff7a45",
            "#ffc53d"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_customer;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        // Any event with this request code reloads from page 1 without the loading dialog.
        if (null != event && event.requestCode == EventConstant.COMMON_CUSTOMER) {
            pageNum = 1;
            getCustomer(false);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Views must be looked up first, because initRecyclerView and initSideBar use them right
        // away.
        assignViews();

        choose = getIntent().getBooleanExtra(IS_CHOOSE_KEY, false);
        initRecyclerView();
        initSideBar();
        // Only this first load passes true and shows a loading dialog; all later reloads run
        // silently.
        getCustomer(true);
    }

    private void initSideBar() {
        sideBarLayout.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onSideBarScrollUpdateItem(String firstLetter) {
                if (null != adapter) {
                    List<CommonCustomerRes.CommonCustomer> datas = adapter.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        CommonCustomerRes.CommonCustomer item = datas.get(i);
                        // Scrolls to the first item whose uppercased letter matches; with the list
                        // sorted by letter, that item starts the group. The offset of 30 leaves a
                        // gap above it.
                        if (TextUtils.equals(firstLetter, item.getFirstLetter().toUpperCase(Locale.ROOT))) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 30);
                            return;
                        }
                    }
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With the starting state 0, the first scroll updates the side bar and then sets
                // -1, so later onScrolled calls skip it until a new scroll state arrives. This
                // includes calls caused by side bar jumps.
                if (mScrollState != -1) {
                    int position = 0;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        //拿到当前屏幕第一个展示的item的position
                        position = layoutManager.findFirstVisibleItemPosition();
                    }
                    if (position != -1) {
                        // Highlights the letter of the top visible item, keeping the side bar in
                        // step with the list.
                        sideBarLayout.OnItemScrollUpdateText(adapter.getData().get(position).getFirstLetter().toUpperCase());
                    }
                    if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        mScrollState = -1;
                    }
                }
            }
        });
    }

    private void assignViews() {
        tl = findViewById(R.id.tl);
        cet = findViewById(R.id.cet);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        sideBarLayout = findViewById(R.id.sideBarLayout);
    }

    @Override
    public void setListener() {
        super.setListener();
        InputFilterUtils.specialFilter(cet);
        cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the search from page 1. A purely numeric text is sent
                // as phone, anything else as name, and empty text clears both to list everyone.
                String text = s.toString().trim();
                name = "";
                phone = "";
                if (!TextUtils.isEmpty(text)) {
                    boolean b = InputFilterUtils.isNumeric(text);
                    if (b) {
                        phone = text;
                    } else {
                        name = text;
                    }
                }
                pageNum = 1;
                getCustomer(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search action repeats the request with the phone and name already set by
                    // onTextChanged.
                    String searchContent = cet.getText().toString().trim();
                    pageNum = 1;
                    getCustomer(false);
                    KeyboardUtils.hideSoftInput(CommonCustomerActivity.this);
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; success appends it to mData instead of
                // replacing it.
                pageNum += 1;
                getCustomer(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears the no-more-data flag set when the last page arrived, so load-more works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                getCustomer(false);
            }
        });
        tl.setRightTv("新增客户", getResources().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-customer route with no customer attached; the list reloads when an
                // event with the common-customer code arrives.
                Router.getInstance().build("/sto/client/normal/add").route();
            }
        });
    }

    private void getCustomer(boolean showDialog) {
        // Request parameters: both search fields are always sent, even when empty, with a fixed
        // page size of 20.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("phone", phone);
        maps.put("name", name);
        maps.put("pageNum", pageNum);
        maps.put("pageSize", 20);
        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomer(maps);
        HttpManager.getInstance().execute(call, this.getRequestId(), new StoResultCallBack<CommonCustomerRes>(showDialog ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(CommonCustomerRes result) {
                refreshLayout.finishRefresh();
                if (null != result) {
                    List<CommonCustomerRes.CommonCustomer> mList = new ArrayList<>();
                    List<CommonCustomerRes.CommonCustomer> list = result.getList();
                    for (CommonCustomerRes.CommonCustomer mItem : list) {
                        if (!TextUtils.isEmpty(mItem.getName())) {
                            // The letter comes from the name's first character only, passed
                            // through Pinyin4jUtils; nameless customers go into the "#" group.
                            String firstLetter = Pinyin4jUtils.converterToFirstSpell(mItem.getName().substring(0,1));
                            mItem.setFirstLetter(firstLetter);
                            letters.add(firstLetter);
                        } else {
                            mItem.setFirstLetter("#");
                            letters.add("#");
                        }
                        mList.add(mItem);
                    }
                    // Page 1 replaces the list, as on refresh, new search or event; later pages
                    // add to it.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(mList);
                    //排序完整个数据进行排序
                    Collections.sort(mData, new Comparator<CommonCustomerRes.CommonCustomer>() {
                        @Override
                        public int compare(CommonCustomerRes.CommonCustomer o1, CommonCustomerRes.CommonCustomer o2) {
                            //根据a-z进行排序
                            return o1.getFirstLetter().compareToIgnoreCase(o2.getFirstLetter());
                        }
                    });
                    adapter.setNewData(mData);

                    // hasNextPage decides whether load-more stays available; a null result also
                    // ends paging.
                    if (result.isHasNextPage()) {//主动调用下拉刷新或者上拉加载时触发的事件需要调用的方法
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Both spinners are stopped, because a failure may come from either a refresh or a
                // load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                super.onFailure(requestCode, msg);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

        });

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        adapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_common_customer, null) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                // The avatar text is the first character of the name; it is left unset when the
                // name is empty.
                if (!TextUtils.isEmpty(item.getName()) && item.getName().length() >= 1) {
                    helper.setText(R.id.tv_flag, item.getName().substring(0, 1));
                }
                helper.setBackgroundColor(R.id.tv_flag, Color.parseColor(res[new Random().nextInt(3)]));
                // Colours the parts of the name that match the current name query; the phone is
                // handled the same way below.
                SpannableString spannableString = CommonUtils.matcherSearchText(R.color.color_0077FF, item.getName(), name);
                helper.setText(R.id.tv_name, spannableString);
                SpannableString spannableStringPhone = CommonUtils.matcherSearchText(R.color.color_0077FF, item.getPhone(), phone);
                helper.setText(R.id.tv_phone, spannableStringPhone);
                // The tv_shi marker shows only for customers with a card number.
                helper.getView(R.id.tv_shi).setVisibility(TextUtils.isEmpty(item.getCardNo()) ? View.GONE : View.VISIBLE);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonCustomerRes.CommonCustomer item = (CommonCustomerRes.CommonCustomer) adapter.getItem(position);
                // In choose mode the customer goes back to the caller under "data" with RESULT_OK;
                // otherwise it opens in the same add route, passed as a Parcelable for editing.
                if (choose) {
                    Intent intent = new Intent();
                    intent.putExtra("data", item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //跳转到详情
                    Router.getInstance().build("/sto/client/normal/add").paramParcelable("common_customer_key", item).route();
                }
            }
        });
    }
}
