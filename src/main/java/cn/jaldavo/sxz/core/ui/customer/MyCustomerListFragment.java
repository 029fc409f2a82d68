/*
 * Shows the logged-in user's company protocol customers as a list grouped under first-letter
 * headers, with a letter side bar and a search box. init builds the adapter and side bar and sends
 * the first request, and later resumes reload. A successful response passes through refreshData to
 * refresh or load, which fill mDatas and hand it to sortFirstSpell. That computes each customer's
 * letter key on an IO thread, then sorts, rebuilds the side bar and shows the list on the main
 * thread. Typing filters mDatas into mFilterList, and a row tap returns the customer or opens its
 * detail route, depending on type.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.Pinyin4jUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.WaveSideBar;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;

public class MyCustomerListFragment extends BaseFragment {
    private ClearEditText etInput;
    private BaseQuickAdapter<ProtocolCustomer, BaseViewHolder> mAdapter;
    private WaveSideBar sideBar;
    /**
     * Full customer list, in display order once sorting finishes; the watcher puts it back in the
     * adapter when the search box is emptied.
     */
    private ArrayList<ProtocolCustomer> mDatas = new ArrayList<>();

    /**
     * Reused holder for search hits, cleared and refilled on every text change and then handed to
     * the adapter as its data.
     */
    private ArrayList<ProtocolCustomer> mFilterList = new ArrayList<>();
    /**
     * Page number that refreshData checks: 1 means replace mDatas, and anything higher means
     * append to it.
     */
    private int pageIndex = 1;
    //总页数
    private int maxSize = 0;
    //每页多少行
    private int pageSize = 1000;
    /**
     * Comes from the "type" argument: "1" makes a row tap return the customer as an activity
     * result, and any other value opens the detail route.
     */
    private String type = "0";
    private User mUser;
    /**
     * False until the first onResume, so that resume does not repeat the request that
     * initRecyclerView already sent.
     */
    private boolean isOnce = false;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private QMUIRoundLinearLayout rlSearch;
    //多音字，取排序后的第一个首字母
    public static final String[] REG_ARRAYS = new String[]{"长", "重", "鼓"};

    /**
     * Stores type in the arguments, which init reads back with "0" as the default.
     */
    public static MyCustomerListFragment newInstance(String type) {
        MyCustomerListFragment fragment = new MyCustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        rlSearch = v.findViewById(R.id.rl_search);
        etInput = v.findViewById(R.id.et_input);
        sideBar = v.findViewById(R.id.side_bar);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        // Both pull gestures are switched off, so swiping does not reach the refresh/load-more
        // listener set in initRecyclerView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        mRecyclerView = v.findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_customer_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        type = getArguments().getString("type", "0");
        mUser = LoginUserManager.getInstance().getUser();
        // initRecyclerView also sends the first request, so mUser has to be set before it.
        initRecyclerView();
        initSidebar();

        // The watcher is added after the first request is sent; every later reload clears the box,
        // which fires it with empty text and puts mDatas back in the adapter.
        etInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOnce) {
            getProtocolCustomerList();
        }
        isOnce = true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text, even spaces, filters; the highlight in convert trims the text,
            // but the filter does not.
            if (s.toString().length() > 0) {
                filterProtocolCustomer(s.toString());
            } else {
                if (mAdapter != null) {
                    mAdapter.setNewData(mDatas);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Keeps customers whose link man, name, code, mobile or address contains the text as a
     * case-sensitive substring, e.g. "138" matches mobile "13800001111". Does nothing before the
     * first data has arrived.
     */
    private void filterProtocolCustomer(String filterContent) {
        if (mDatas.isEmpty()) {
            return;
        }
        mFilterList.clear();
        for (ProtocolCustomer customer : mDatas) {
            String linkMan = customer.getLinkMan();
            String customerName = customer.getCustomerName();
            String customerCode = customer.getCustomerCode();
            String mobile = customer.getMobile();
            String address = customer.getAddress();
            boolean isLinkMan = isLinkMan(filterContent, linkMan);
            boolean isCustomerName = isCustomerName(filterContent, customerName);
            boolean isCustomerCode = isCustomerCode(filterContent, customerCode);
            boolean isMobile = isMobile(filterContent, mobile);
            boolean isAddress = isAddress(filterContent, address);
            if (isLinkMan || isCustomerName || isCustomerCode || isMobile || isAddress) {
                mFilterList.add(customer);
            }
        }
        // With no hits the side bar is hidden and the empty view shows the query. The side bar
        // keeps the letters of the full list either way, so tapping a letter absent from the hits
        // scrolls nothing.
        if (mFilterList.isEmpty()) {
            rlSearch.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            setEmptyView(filterContent);
        } else {
            rlSearch.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(mFilterList);
        }
    }

    /**
     * Each of the five matchers treats a null or empty field as no match, so contains is never
     * called on null.
     */
    private boolean isLinkMan(String filterContent, String linkMan) {
        if (TextUtils.isEmpty(linkMan)) {
            return false;
        }
        return linkMan.contains(filterContent);
    }

    private boolean isCustomerName(String filterContent, String customerName) {
        if (TextUtils.isEmpty(customerName)) {
            return false;
        }
        return customerName.contains(filterContent);
    }

    private boolean isCustomerCode(String filterContent, String customerCode) {
        if (TextUtils.isEmpty(customerCode)) {
            return false;
        }
        return customerCode.contains(filterContent);
    }

    private boolean isMobile(String filterContent, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return mobile.contains(filterContent);
    }

    private boolean isAddress(String filterContent, String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return address.contains(filterContent);
    }

    /**
     * Only appearance and the tap listener are set here; the index letters come later from
     * filterIndexItems.
     */
    private void initSidebar() {
        sideBar.setTextColor(Color.parseColor("#0077FF"));
        sideBar.setMaxOffset(100);
        sideBar.setPosition(0);
        sideBar.setTextAlign(0);
        sideBar.setLazyRespond(false);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String letter) {
                // Takes the first shown customer whose letter equals the tapped one. This relies
                // on the adapter data being sorted, so that each letter forms one contiguous run.
                List<ProtocolCustomer> shown = mAdapter.getData();
                for (int i = 0; i < shown.size(); i++) {
                    if (shown.get(i).getPinyin().equals(letter)) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        // The search bar and side bar stay hidden until sorted data reaches sortFirstSpell's
        // callback.
        rlSearch.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with no data; rows appear only once sortFirstSpell or the filter calls
        // setNewData.
        mAdapter = new BaseQuickAdapter<ProtocolCustomer, BaseViewHolder>(R.layout.rcv_protocol_customer_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, ProtocolCustomer item) {
                int position = helper.getLayoutPosition();
                TextView textView = helper.getView(R.id.item_group_index);
                // A header shows on the first row of each letter run, e.g. keys A, A, B give
                // headers on rows 0 and 2 only.
                if (position == 0 || !TextUtils.equals(getData().get(position - 1).getPinyin(), item.getPinyin())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.getPinyin()); // 显示字母
                } else {
                    textView.setVisibility(View.GONE);
                }

                View lineView = helper.getView(R.id.item_line);
                // The divider shows only between two rows with the same key: with A, A, B only row
                // 0 has it, since row 1 is followed by B and row 2 is last.
                if (getData() == null || position >= getData().size() - 1 || !TextUtils.equals(getData().get(position + 1).getPinyin(), item.getPinyin())) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                TextView tvLabel = helper.getView(R.id.tv_label);
                String customerName = item.getCustomerName();
                if (TextUtils.isEmpty(customerName)) {
                    tvLabel.setText("");
                } else {
                    // The label uses at most four characters, two per line: "ABCDEF" gives
                    // "AB\nCD", while shorter names show as they are.
                    if (customerName.length() >= 4) {
                        String sName = item.getCustomerName().substring(0, 4);
                        tvLabel.setText(sName.substring(0, 2) + "\n" + sName.substring(2));
                    } else {
                        tvLabel.setText(customerName);
                    }

                }
                // Name, code and address are passed with the trimmed search text and blue to
                // CommonUtils.matcherSearchText; link man and mobile are set as plain text.
                String searchText = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(item.getCustomerName())) {
                    SpannableString s = CommonUtils.matcherSearchText(Color.parseColor("#0077FF"), item.getCustomerName(), searchText);
                    helper.setText(R.id.tv_customer_name, s);
                } else {
                    helper.setText(R.id.tv_customer_name, "");
                }

                if (!TextUtils.isEmpty(item.getCustomerCode())) {
                    SpannableString s = CommonUtils.matcherSearchText(Color.parseColor("#0077FF"), item.getCustomerCode(), searchText);
                    helper.setText(R.id.tv_customer_code, s);
                } else {
                    helper.setText(R.id.tv_customer_code, "");
                }

                if (!TextUtils.isEmpty(item.getAddress())) {
                    SpannableString s = CommonUtils.matcherSearchText(Color.parseColor("#0077FF"), item.getAddress(), searchText);
                    helper.setText(R.id.tv_address, s);
                } else {
                    helper.setText(R.id.tv_address, "");
                }

                if (!TextUtils.isEmpty(item.getCustomerLinkMan())) {
                    helper.setText(R.id.tv_linkMan, item.getCustomerLinkMan());
                } else {
                    helper.setText(R.id.tv_linkMan, "");
                }

                if (!TextUtils.isEmpty(item.getCustomerMobile())) {
                    helper.setText(R.id.tv_mobile, item.getCustomerMobile());
                } else {
                    helper.setText(R.id.tv_mobile, "");
                }

                // A new listener is set on each bind, so it captures this row's item.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without a customer code do nothing on tap.
                        if (TextUtils.isEmpty(item.getCustomerCode())) {
                            return;
                        }
                        // In mode "1" the customer goes back to the caller as the
                        // "ProtocolCustomer" extra and the host activity finishes; otherwise code
                        // and id are passed to the route.
                        if (TextUtils.equals(type, "1")) {
                            Intent intent = new Intent();
                            intent.putExtra("ProtocolCustomer", item);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            Router.getInstance().build("/sto/client/protocol/examine")
                                    .paramString("code", item.getCustomerCode())
                                    .paramString("id", item.getId())
                                    .route();
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page only while pageIndex is at most maxSize.
                if (pageIndex <= maxSize) {
                    pageIndex++;
                    getProtocolCustomerList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes refreshData replace the list rather than append to it.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                getProtocolCustomerList();
            }
        });
        // Sends the first load of the list.
        getProtocolCustomerList();
    }

    private void getProtocolCustomerList() {
        // Clearing the box fires the watcher with empty text, which drops any filter before new
        // data arrives.
        etInput.setText("");
        // The request carries "0" and the user's company code, and the success callback only
        // forwards the list to refreshData.
        Call call = ApiFactory.getApiService(CustomerApi.class).getProtocolCustomerList("0", mUser.getCompanyCode());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ProtocolCustomer>>() {
            @Override
            public void success(List<ProtocolCustomer> data) {
                refreshData(data);
            }
        });
    }

    private void refreshData(List<ProtocolCustomer> list) {
        // Page 1 replaces the list; any higher page appends to it.
        if (pageIndex == 1) {
            refresh(list);
        } else {
            load(list);
        }
    }

    private void refresh(List<ProtocolCustomer> list) {
        mDatas.clear();
        // A null or empty response leaves mDatas empty, marks no more data and shows the no-data
        // view, hiding search and side bar.
        if (list == null || list.isEmpty()) {
            refreshLayout.setNoMoreData(true);
            setNoDataViewNoSignal(TYPE_NO_DATA, "");
        } else {
            // Fewer rows than pageSize (1000) means this was the last page, e.g. 250 rows sets
            // no-more-data.
            if (list.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            }
            mDatas.addAll(list);
            // Sorting runs asynchronously; until its callback runs, mDatas holds the rows in
            // server order.
            sortFirstSpell(mDatas);
        }
        refreshLayout.finishRefresh();
    }

    private void load(List<ProtocolCustomer> list) {
        if (list == null || list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Appended rows are sorted together with earlier pages, so letter runs stay contiguous
            // across pages.
            mDatas.addAll(list);
            sortFirstSpell(mDatas);
            if (list.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void sortFirstSpell(List<ProtocolCustomer> mArrList) {
        if (mArrList == null || mArrList.isEmpty()) {
            return;
        }
        // subscribeOn the main thread only starts the chain; observeOn(io) moves the key
        // computation to an IO thread, and the second observeOn brings the result back for UI
        // work.
        Observable.just(mArrList).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<List<ProtocolCustomer>, Map<String, List<ProtocolCustomer>>>() {

                    @Override
                    public Map<String, List<ProtocolCustomer>> apply(List<ProtocolCustomer> contacts) throws Exception {
                        // Splits customers into those with a letter key and those keyed "#",
                        // setting each customer's pinyin along the way.
                        Map<String, List<ProtocolCustomer>> maps = new HashMap<>();
                        List<ProtocolCustomer> azList = new ArrayList<>();
                        List<ProtocolCustomer> list = new ArrayList<>();
                        for (ProtocolCustomer customer : contacts) {
                            String container;
                            // For names of two or more characters only the first character is
                            // converted; shorter names are converted whole.
                            if (!TextUtils.isEmpty(customer.getCustomerName()) && customer.getCustomerName().length() > 1) {
                                String pinyinCustomerName = customer.getCustomerName();
                                String firstKey = pinyinCustomerName.substring(0, 1);
                                String pinyin = Pinyin4jUtils.converterToFirstSpell(firstKey);
                                // A comma means the converter gave several initials. They are
                                // sorted, then characters in REG_ARRAYS take the first and all
                                // others the last, e.g. "z,c" sorts to [c, z], giving c for a
                                // listed character and z otherwise.
                                if (!TextUtils.isEmpty(pinyin) && pinyin.contains(",")) {
                                    String[] before = pinyin.split(",");
                                    Arrays.sort(before);
                                    if (isMatch(firstKey)) {
                                        container = before[0];
                                    } else {
                                        container = before[before.length - 1];
                                    }
                                } else {
                                    container = Pinyin4jUtils.converterToFirstSpell(firstKey);
                                }
                            } else {
                                container = Pinyin4jUtils.converterToFirstSpell(customer.getCustomerName());
                            }
                            // Only keys made purely of ASCII letters count, and they are
                            // uppercased, e.g. "c" becomes "C"; anything else becomes "#" and goes
                            // to the special list.
                            if (!TextUtils.isEmpty(container) && isMatchLetter(container)) {
                                customer.setPinyin(container.toUpperCase());
                                azList.add(customer);
                            } else {
                                customer.setPinyin("#");
                                list.add(customer);
                            }
                        }
                        maps.put("azList", azList);
                        maps.put("specialList", list);
                        return maps;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Map<String, List<ProtocolCustomer>>>() {
                    @Override
                    public void accept(Map<String, List<ProtocolCustomer>> maps) throws Exception {
                        List<ProtocolCustomer> azList = maps.get("azList");
                        List<ProtocolCustomer> specialList = maps.get("specialList");
                        // If no customer got a letter key, nothing here runs, so mDatas keeps
                        // server order and the adapter is not updated.
                        if (azList != null && azList.size() > 0) {
                            //排序
                            Collections.sort(azList, new PinyinComparator());
                            //除去字母外的数据
                            if (specialList != null && specialList.size() > 0) {
                                // Customers keyed "#" follow all lettered ones, in their original
                                // order.
                                azList.addAll(specialList);
                            }
                            // mDatas is refilled from the sorted result, and the side bar is
                            // rebuilt from its keys before the list is shown.
                            mDatas.clear();
                            mDatas.addAll(azList);
                            filterIndexItems(mDatas);
                            if (mAdapter != null) {
                                rlSearch.setVisibility(View.VISIBLE);
                                sideBar.setVisibility(View.VISIBLE);
                                mAdapter.setNewData(mDatas);
                            }
                        }
                    }
                });
    }

    /**
     * firstKey is a single character, so startsWith here amounts to equality with one entry of
     * REG_ARRAYS.
     */
    private boolean isMatch(String content) {
        List<String> strings = Arrays.asList(REG_ARRAYS);
        for (String s : strings) {
            if (content.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-empty string of ASCII letters; the pattern is compiled again on each
     * call.
     */
    private boolean isMatchLetter(String str) {
        String pattern = "^[A-Za-z]+$";
        return Pattern.compile(pattern).matcher(str).matches();
    }

    /**
     * Collects distinct keys in first-seen order, so the side bar follows the sorted list: keys A,
     * A, C, # give [A, C, #].
     */
    private void filterIndexItems(List<ProtocolCustomer> list) {
        if (list.isEmpty()) {
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (ProtocolCustomer customer : list) {
            if (!arrayList.contains(customer.getPinyin())) {
                arrayList.add(customer.getPinyin());
            }
        }
        String[] strings = new String[arrayList.size()];
        if (sideBar != null) {
            sideBar.setIndexItems(arrayList.toArray(strings));
        }
    }

    /**
     * 暂无数据
     */
    private static final int TYPE_NO_SIGNAL = 0;
    private static final int TYPE_NO_DATA = 1;
    private View mInflateView = null;
    private ImageView mNoSignal = null;
    private TextView mEmptyDesc = null;
    private TextView tvResult = null;
    /**
     * Hides search and side bar, then shows the no-data or no-signal empty view.
     */
    private void setNoDataViewNoSignal(int type, String desc) {
        rlSearch.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        setEmptyView(type, desc);
    }

    /**
     * A non-empty desc replaces the default text for the type, while the image is chosen by type
     * alone.
     */
    private void setEmptyView(int type, String desc) {
        // mInflateView is shared with setEmptyView(String), so whichever overload runs first
        // inflates its layout and later calls reuse that view.
        if (null == mInflateView) {
            mInflateView = View.inflate(getContext(), R.layout.protocol_customer_empty_view, null);
            mNoSignal = mInflateView.findViewById(R.id.iv_no_signal);
            mEmptyDesc = (TextView) mInflateView.findViewById(R.id.tv_empty_desc);
        }
        if (null != mNoSignal) {
            if (type == TYPE_NO_SIGNAL) {
                mNoSignal.setImageResource(R.mipmap.icon_no_signal);
            } else if (type == TYPE_NO_DATA) {
                mNoSignal.setImageResource(R.mipmap.icon_empty_message);
            }
        }
        if (null != mEmptyDesc) {
            if (!TextUtils.isEmpty(desc)) {
                mEmptyDesc.setText(desc);
            } else if (type == TYPE_NO_SIGNAL) {
                mEmptyDesc.setText("网络出错了");
            } else if (type == TYPE_NO_DATA) {
                mEmptyDesc.setText("暂无协议客户");
            }
        }
        if (null != mInflateView && null != mAdapter) {
            mAdapter.setEmptyView(mInflateView);
        }
    }

    /**
     * Builds the search-empty text with the query in blue between grey text, all at the same size.
     */
    private void setEmptyView(String filterContent) {
        if (null == mInflateView) {
            mInflateView = View.inflate(getContext(), R.layout.protocol_customer_search_no_data, null);
            tvResult = mInflateView.findViewById(R.id.tv_result);
        }
        // tvResult is set only when this overload inflated the shared view; otherwise only the
        // empty view is attached.
        if (null != tvResult) {
            tvResult.setText(SpannableBuilder.create(getContext())
                    .append("暂无“", R.dimen.sp_12, R.color.color_999999)
                    .append(filterContent, R.dimen.sp_12, R.color.color_0077FF)
                    .append("”相关的协议客户", R.dimen.sp_12, R.color.color_999999)
                    .build());
        }
        if (null != mInflateView && null != mAdapter) {
            mAdapter.setEmptyView(mInflateView);
        }
    }


}
