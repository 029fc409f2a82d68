/*
 * Loads a paged list of cabinet and station records for the logged-in user, either as the plain
 * list or as a keyword search, and shows a banner with a pending approval count. getCabinetList
 * builds its request from the shared fields current, pageSize and keyContent and picks the search
 * or list endpoint. On the main thread it then replaces or appends the adapter data, depending on
 * whether current is 1. Pull-to-refresh, load-more, the search box, doSearch and refresh each set
 * current before calling getCabinetList, and failures step current back. The views found in
 * initView are used by setListener and by every callback, so they rely on it having run first.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.CabinetBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class ExpressCabinetFragment extends BaseFragment {
    /**
     * Request code given to the scan route; OwnCollectPointActivity matches it in onActivityResult
     * and passes the scanned text to doSearch.
     */
    public static final int WAYBILLNO = 400;
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number shared by every request: new searches and refresh reset it to 1,
     * load-more increments it, and a failure decrements it, but never below 1.
     */
    private int current = 1;
    private BaseQuickAdapter<CabinetBean.ItemsBean, BaseViewHolder> adapter;
    private LinearLayout llTop;

    private LinearLayout empty;
    private TextView tvApproveCount;
    private int pageSize = 20;
    private ImageView scan;
    private EditText edSearch;
    private RelativeLayout llInfo;
    private ImageView cancel;
    /**
     * Sent as "key" only on search requests; while it is non-empty, refresh and load-more also use
     * the search endpoint.
     */
    private String keyContent;
    /**
     * Read once when the fragment is created; if it is null, both getCabinetList and getAuditCount
     * return without sending anything.
     */
    User user = LoginUserManager.getInstance().getUser();

    /**
     * Empty text is ignored; otherwise the text is put in the box with the cursor at its end, and
     * the search restarts from page 1.
     */
    public void doSearch(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (edSearch != null) {
            edSearch.setText(text);
            edSearch.setSelection(text.length());
        }
        keyContent = text;
        current = 1;  // 重新设置搜索时，定位在起始页
        getCabinetList(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_cabinet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The first load uses the non-search endpoint with current still at its initial 1.
        getCabinetList(false);
    }

    /**
     * isSearch selects the endpoint and decides whether the info panel may appear on an empty
     * first page.
     */
    private void getCabinetList(final boolean isSearch) {
        if (user == null) return;
        // The request map and the API call are built on an io thread; the result callbacks are
        // switched to the main thread further down because they touch views.
        Observable.just(isSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .flatMap(new Function<Boolean, ObservableSource<HttpResult<CabinetBean>>>() {
                    @Override
                    public ObservableSource<HttpResult<CabinetBean>> apply(Boolean isSearch) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        // "key" is added only for a search with a non-empty keyContent, so a
                        // search with an empty key still calls searchCabinet but without "key".
                        if (isSearch && !TextUtils.isEmpty(keyContent))
                            map.put("key", keyContent);
                        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
                        map.put("current", current);
                        map.put("pageSize", pageSize);
                        if (isSearch) {
                            return ApiFactory.getApiService(HomeApi.class).searchCabinet(ReqBodyWrapper.getReqBody(map));
                        } else {
                            return ApiFactory.getApiService(HomeApi.class).getCabinetList(ReqBodyWrapper.getReqBody(map));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StoResultCallBack<CabinetBean>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(CabinetBean result) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // Any result with at least one item counts as data; a null result or an
                        // empty item list goes to the else branch.
                        if (result != null && result.getItems().size() > 0) {
                            llInfo.setVisibility(View.GONE);
                            empty.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            // The adapter is created in initRecyclewView; without it, no data is
                            // bound and load-more is not finished.
                            if (adapter == null) return;
                            // Page 1 replaces the list, and any later page appends to it.
                            if (current == 1) {
                                adapter.setNewData(result.getItems());
                            } else {
                                adapter.addData(result.getItems());
                            }
                            if (refreshLayout != null) {
                                // Paging stops once the rows shown reach the server total. With
                                // total 45 and pageSize 20, page 1 shows 20, page 2 shows 40, and
                                // page 3 reaches 45, which is at least 45, so load-more is closed.
                                if (adapter.getData().size() >= result.getTotal()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            // An empty page closes load-more. Only on page 1 does it swap the list
                            // for the empty view, and the info panel is shown only when the load
                            // was not a search.
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (current == 1) {
                                empty.setVisibility(View.VISIBLE);
                                if (!isSearch)
                                    llInfo.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Rolls the page back so the next load-more asks for the same page again:
                        // if page 3 fails, current goes back to 2, and load-more then requests 3.
                        if (current > 1) current--;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (current > 1) current--;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is fetched again each time the fragment resumes, for example on returning from
        // the approval screen opened through llTop.
        getAuditCount();
    }

    private void getAuditCount() {
        if (user == null) return;
        Call auditCount = ApiFactory.getApiService(HomeApi.class).getAuditCount(CommonUtils.checkIsEmpty(user.getCode()));
        HttpManager.getInstance().execute(auditCount, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                // The result is parsed as an integer. A positive value such as "3" shows the
                // banner with that text. Zero, negative, empty or non-numeric results, such as
                // "abc", which throws NumberFormatException, hide the banner.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        if (Integer.parseInt(result) > 0) {
                            llTop.setVisibility(View.VISIBLE);
                            tvApproveCount.setText(result);
                        } else {
                            llTop.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        llTop.setVisibility(View.GONE);
                    }
                } else {
                    llTop.setVisibility(View.GONE);
                }
            }


        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv = view.findViewById(R.id.rv);
        llTop = view.findViewById(R.id.llTop);

        tvApproveCount = view.findViewById(R.id.tvApproveCount);
        empty = view.findViewById(R.id.empty);
        scan = view.findViewById(R.id.scan);
        edSearch = view.findViewById(R.id.edSearch);
        llInfo = view.findViewById(R.id.llInfo);
        cancel = view.findViewById(R.id.cancel);
        // Both setup calls use refreshLayout and rv, so they run only after those views are found.
        initRefreshLayout();
        initRecyclewView();
    }

    @Override
    public void setListener() {
        super.setListener();

        // Casts the host to SxzCoreThemeActivity to request the camera permission. Once it is
        // granted, the scan screen opens with WAYBILLNO as the request code, so the result arrives
        // in the host activity's onActivityResult.
        scan.setOnClickListener(v -> ((SxzCoreThemeActivity) getActivity())
                .checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> successPermissions) {
                        Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                    }
                }, "请到应用设置中授予打开相机权限!", Manifest.permission.CAMERA));
        llTop.setOnClickListener(v -> {
            Router.getInstance().build("/sto/cabinet/approvel").route();
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed. Trimmed empty text shows a
                // toast and sends nothing; otherwise it searches from page 1 and closes the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyContent = edSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyContent)) {
                        MyToastUtils.showInfoToast("请输入要搜索的内容");
                    } else {
                        current = 1;
                        getCabinetList(true);
                        KeyboardUtils.close(getContext(), edSearch);
                    }
                    return true;
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change resets to page 1 and sends a search with the keyContent held at that
                // moment; the new text is stored only after the call is made.
                if (s != null) {
                    current = 1;
                    getCabinetList(true);
                    keyContent = s.toString();
                } else {
                    keyContent = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only hides the info panel; the list state is left unchanged.
        cancel.setOnClickListener(v -> {
            llInfo.setVisibility(View.GONE);
        });
    }


    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<CabinetBean.ItemsBean, BaseViewHolder>(R.layout.item_cabinet_list) {
            @Override
            protected void convert(BaseViewHolder helper, final CabinetBean.ItemsBean item) {
                // A stationType of "1" labels the row "柜", and any other value, including null,
                // labels it "站".
                helper.setText(R.id.type, TextUtils.equals("1", item.getStationType()) ? "柜" : "站");
                helper.setText(R.id.tvName, getTitle(item));
                try {
                    // Highlighting runs after the title is set because it reads the title back.
                    // The try block makes a malformed colour string, which makes Color.parseColor
                    // throw, skip the remaining styling instead of failing the whole bind.
                    setKeyColor(helper.getView(R.id.tvName));
                    if (item.getExamineStatusModel() != null) {
                        RoundTextView view = helper.getView(R.id.status);
                        if (!TextUtils.isEmpty(item.getExamineStatusModel().getWordColor())) {
                            view.setTextColor(Color.parseColor(item.getExamineStatusModel().getWordColor()));
                        }
                        if (!TextUtils.isEmpty(item.getExamineStatusModel().getBackground())) {
                            view.setSolidColor(Color.parseColor(item.getExamineStatusModel().getBackground()));
                        }
                    }
                } catch (Exception e) {

                }

                // The brand and status labels are shown only when they have non-empty text, and
                // their text is set regardless.
                helper.setVisible(R.id.companyName, item.getStationBrandModel() != null && !TextUtils.isEmpty(item.getStationBrandModel().getBrandName()));
                helper.setVisible(R.id.status, item.getExamineStatusModel() != null && !TextUtils.isEmpty(item.getExamineStatusModel().getExamineStatusDesc()));
                helper.setText(R.id.companyName, item.getStationBrandModel() == null ? "暂无" : CommonUtils.checkIsEmpty(item.getStationBrandModel().getBrandName()));
                helper.setText(R.id.status, item.getExamineStatusModel() == null ? "" : CommonUtils.checkIsEmpty(item.getExamineStatusModel().getExamineStatusDesc()));
                helper.setText(R.id.tvAddress, TextUtils.isEmpty(item.getAddress()) ? "暂无地址" : item.getAddress());
                // Listeners are set again on every bind so each one captures the item of the row
                // being bound; isFastClick drops rapid repeated taps.
                helper.getView(R.id.tvSample).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewClickUtils.isFastClick()) return;
                        Router.getInstance().build("/sto/waybillno/express/cabinet").paramString("id", item.getId()).route();
                    }
                });
                helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewClickUtils.isFastClick()) return;
                        Router.getInstance().build("/sto/waybillno/express/cabinet/detail").paramString("id", item.getId()).route();
                    }

                });
            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv.setAdapter(adapter);
    }

    /**
     * Uses the live text of the search box, not keyContent. It wraps each occurrence in an orange
     * font tag and renders the result with Html.fromHtml, so "Station A1" with the key "A1"
     * becomes "Station <font color='#FF954A'>A1</font>".
     */
    private void setKeyColor(View v) {
        String key = edSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key) && v instanceof TextView) {
            TextView tv = (TextView) v;
            String content = tv.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // the search key is matched literally, not as a regular expression
                content = content.replaceAll(Pattern.quote(key), Matcher.quoteReplacement("<font color='#FF954A'>" + key + "</font>"));
                tv.setText(Html.fromHtml(content));
            }
        }

    }

    /**
     * Uses the alias if present, then the station name, and otherwise the fallback text.
     */
    private String getTitle(CabinetBean.ItemsBean item) {
        if (!TextUtils.isEmpty(item.getStationNameAlias())) {
            return item.getStationNameAlias();
        } else if (!TextUtils.isEmpty(item.getStationName())) {
            return item.getStationName();
        }
        return "暂无地址";
    }

    private void initRefreshLayout() {
        // Both gestures choose the endpoint by whether keyContent is non-empty, so a pending
        // keyword keeps paging through search results.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                getCabinetList(!TextUtils.isEmpty(keyContent));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                getCabinetList(!TextUtils.isEmpty(keyContent));
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read from it.
     */
    public static ExpressCabinetFragment newInstance() {

        Bundle args = new Bundle();

        ExpressCabinetFragment fragment = new ExpressCabinetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads page 1 from the plain list endpoint even if keyContent is set; the host activity
     * calls this when the tab is selected.
     */
    public void refresh() {
        current = 1;
        getCabinetList(false);
    }
}
