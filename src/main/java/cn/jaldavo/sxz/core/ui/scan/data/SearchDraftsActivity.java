/*
 * Lets the user look up unsent or failed scan drafts by waybill number, and keeps a list of recent
 * search terms. init loads the saved terms from SearchCacheUtils under "drafts_history_data" and
 * builds the history and result lists. isVisibleStatus then decides which list is visible.
 * Pressing Enter records the term through doCacheLocal, which calls searchResult to query
 * UploadFactory on an io thread and fill searchAdp on the main thread. historyList is the same
 * object the history adapter displays, so edits to it appear after a notify; it is saved again in
 * onDestroy.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.SearchCacheUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SearchDraftsActivity extends SxzCoreThemeActivity {
    /**
     * Limit used by doCacheLocal: once the list holds 10 terms, the entry at index 9 is dropped
     * before a new term is inserted at the front.
     */
    private static final int HISTORY_SIZE = 10;

    EditText etSearch;
    TextView tvSearchTitle;
    TextView tvCancel;
    RecyclerView rvHistory;
    RecyclerView rvSearch;
    RelativeLayout rlHistoryClear;

    /**
     * Created in init before setHistoryRV, because historyAdp is handed this exact list object
     * rather than a copy.
     */
    private ArrayList<String> historyList = null;
    private BaseQuickAdapter<String, BaseViewHolder> historyAdp = null;

    /**
     * Built in initSearchRv with no data; only searchResult fills it, through setNewData.
     */
    private BaseQuickAdapter<Map<String, String>, BaseViewHolder> searchAdp;

    /**
     * Passed unchanged to UploadFactory.searchByWaybillNo on every search.
     */
    private String[] opCode = {"110", "210", "520", "710", "790", "795", "410", "q_g_l_j"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_drafts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views must be bound first, because setHistoryRV, isVisibleStatus and initSearchRv all
        // dereference them.
        initViewById();
        historyList = new ArrayList<>();
        // A null or empty cache leaves historyList empty, so isVisibleStatus hides the history
        // section.
        List<String> list = SearchCacheUtils.getList("drafts_history_data");
        if (list != null && list.size() > 0) {
            historyList.addAll(list);
        }
        setHistoryRV();
        isVisibleStatus();
        initSearchRv();
    }

    private void initViewById() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearchTitle = (TextView) findViewById(R.id.tv_search_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rvHistory = (RecyclerView) findViewById(R.id.rvHistory);
        rvSearch = (RecyclerView) findViewById(R.id.rvSearch);
        rlHistoryClear = (RelativeLayout) findViewById(R.id.rl_history_clear);
    }

    @Override
    public void setListener() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key release of Enter searches, so one press does not search twice.
                // Other keys return false so the EditText still handles them.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchTxt = etSearch.getText().toString();
                    // Terms shorter than 4 or longer than 20 characters are refused with a
                    // warning, for example "123". Returning true consumes the Enter, and nothing
                    // is saved or searched.
                    if (TextUtils.isEmpty(searchTxt) || searchTxt.length() < 4 || searchTxt.length() > 20) {
                        MyToastUtils.showWarnToast(getString(R.string.sxz_please_input_wayBillNo));
                        return true;
                    }
                    doCacheLocal(searchTxt);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field brings the history view back; typing text alone never starts
                // a search.
                if (TextUtils.isEmpty(s.toString())) {
                    isVisibleStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDraftsActivity.this.finish();
            }
        });
        rlHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored cache and the in-memory list. isVisibleStatus then hides
                // the history rows and refreshes the adapter.
                SearchCacheUtils.reset("drafts_history_data");
                historyList.clear();
                isVisibleStatus();
            }
        });
    }

    /**
     * Inserts the term at the front and saves at once. Duplicates are kept, so searching the same
     * number twice stores it twice. With 10 entries, index 9 is removed and the new term becomes
     * index 0, so the size stays 10.
     */
    private void doCacheLocal(String searchTxt) {
        if (historyList.size() < HISTORY_SIZE) {
            historyList.add(0, searchTxt);
            SearchCacheUtils.save(historyList, "drafts_history_data");
        } else {
            historyList.remove(HISTORY_SIZE - 1);
            historyList.add(0, searchTxt);
            SearchCacheUtils.save(historyList, "drafts_history_data");
        }
        searchResult(searchTxt);
    }

    private void searchResult(String searchTxt) {
        tvSearchTitle.setText(R.string.sxz_search_result);
        // subscribeOn moves the database query to an io thread and observeOn delivers the result
        // on the main thread. bindToLifecycle drops the result if the activity has ended.
        Observable.fromCallable(new Callable<List>() {
                    @Override
                    public List call() throws Exception {
                        return UploadFactory.searchByWaybillNo(getApplicationContext(), opCode, searchTxt);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        // The raw List is serialized to JSON and read back as List<Map<String,
                        // String>>, so the row binder can read every field by key as a string.
                        String json = GsonUtils.toJson(list);
                        List<Map<String, String>> drafts =
                                GsonUtils.getGson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                        searchAdp.setNewData(drafts);
                    }
                });
        // The lists are switched before the query returns, so earlier results stay on screen until
        // setNewData replaces them.
        rvSearch.setVisibility(View.VISIBLE);
        rvHistory.setVisibility(View.GONE);
        rlHistoryClear.setVisibility(View.GONE);
    }

    /**
     * 判断是否显示关键词历史搜索记录
     */
    private void isVisibleStatus() {
        // The title switches back to history only when the field is blank; during a search it
        // keeps the result title.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            tvSearchTitle.setText(R.string.sxz_search_history);
        }

        // When there is no history, rvSearch visibility is left as it was, so existing results
        // stay shown.
        if (historyList != null && historyList.size() > 0) {
            rvHistory.setVisibility(View.VISIBLE);
            rlHistoryClear.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
        } else {
            rvHistory.setVisibility(View.GONE);
            rlHistoryClear.setVisibility(View.GONE);
        }
        // Guarded because historyAdp is only assigned inside setHistoryRV.
        if (historyAdp != null) {
            historyAdp.notifyDataSetChanged();
        }
    }

    private void setHistoryRV() {
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.addItemDecoration(new RecyclerSpace(1));
        // Bound directly to historyList, so additions in doCacheLocal and clears elsewhere show up
        // on the next notifyDataSetChanged.
        historyAdp = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_draft_history_search, historyList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(R.id.tv_content);
                textView.setText(item);
                helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's current layout position, not a position captured at
                        // bind time, so it stays correct after earlier removals. The removal is
                        // persisted only in onDestroy or on the next doCacheLocal.
                        historyList.remove(helper.getLayoutPosition());
                        isVisibleStatus();
                        notifyDataSetChanged();
                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting "" first fires onTextChanged with empty text, which runs
                        // isVisibleStatus. The term is then restored with the cursor at its end
                        // and searched directly, bypassing doCacheLocal, so history order and the
                        // length check are not applied.
                        etSearch.setText("");
                        etSearch.setText(item);
                        etSearch.setSelection(item.length());
                        searchResult(item);
                    }
                });
            }
        };
        rvHistory.setAdapter(historyAdp);
    }

    private void initSearchRv() {
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSearch.addItemDecoration(new RecyclerSpace(1));
        searchAdp = new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_drafts_search) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, String> item) {
                LinearLayout llUploadFailedReason = helper.getView(R.id.llUploadFailedReason);
                helper.setText(R.id.tvOrderNum, "运单号：" + item.get("waybillNo"));
                helper.setText(R.id.tvTime, item.get("opTime"));
                helper.setText(R.id.tvName, "扫描员：" + item.get("userName"));
                // A sendStatus of "2" shows the error description and the status "upload failed";
                // any other value, including a missing one, shows "not uploaded" and hides the
                // reason row.
                if ("2".equals(item.get("sendStatus"))) {
                    llUploadFailedReason.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvReason, item.get("errorDescription"));
                    helper.setText(R.id.tvStatus, "上传失败");
                } else {
                    llUploadFailedReason.setVisibility(View.GONE);
                    helper.setText(R.id.tvStatus, "未上传");
                }
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the stored record by uuid through the engine chosen by the row's
                        // own opCode, then drops the row from the adapter by its current position.
                        UploadFactory.getScanDataEngine(SearchDraftsActivity.this.getContext(), item.get("opCode")).deleteByKey(item.get("uuid"));
                        searchAdp.remove(helper.getLayoutPosition());
                    }
                });

                helper.getView(R.id.llDrafts).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen with the row's opCode and uuid as string
                        // parameters.
                        Router.getInstance().build("/business/scan/data/wayBillNoDetails")
                                .paramString("opCode", item.get("opCode"))
                                .paramString("uuid", item.get("uuid"))
                                .route();
                    }
                });
            }
        };
        rvSearch.setAdapter(searchAdp);
    }

    @Override
    protected void onDestroy() {
        // Saves the history at teardown; this is the only place where single-row deletions from
        // the history list are persisted.
        SearchCacheUtils.save(historyList, "drafts_history_data");
        super.onDestroy();
    }
}
