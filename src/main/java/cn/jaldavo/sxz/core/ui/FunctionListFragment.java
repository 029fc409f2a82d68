/*
 * Builds one page of a four-column grid of function tiles and adds count badges to some tiles.
 * Page 1 takes up to 16 entries from the cached "default_data" list. Any other page takes every
 * function cached under the FUNCTION_KEY categories, plus a trailing MORE tile, minus the
 * first-page entries. Badge numbers come from three sources: a server count fetched by applyCount
 * into photoCount, a local not-uploaded total refreshed in onResume into noUploadCount, and
 * queries of the temporary scan table made as each tile is bound. Each source updates its field
 * and then calls notifyDataSetChanged, so convert reads the latest values on the next bind.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.ErrorDataEngine;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.adapter.FragmentCreator;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FunctionListFragment extends BaseFragment implements FragmentCreator {

    /**
     * Cache keys read in this order by generateData; their lists are joined in this order to form
     * the pool for pages other than page 1.
     */
    private static final String[] FUNCTION_KEY = {
            "scan_data",
            "business_data",
            "query_data",
            "customers_data",
    };
    /**
     * Backing list handed to the adapter in initRecyclerView, so generateData must clear and
     * refill this same object rather than assign a new list, or the grid would keep showing the
     * old contents.
     */
    private List<SxzFunction> homeList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<SxzFunction, BaseViewHolder> mAdapter = null;
    /**
     * Read once when the fragment object is created; refreshNoUploadCount retries the lookup if it
     * was null, applyCount does not.
     */
    private User loginUser = LoginUserManager.getInstance().getUser();
    private List<SxzFunction> mFirstList = new ArrayList<>();
    private List<SxzFunction> mAllList = new ArrayList<>();
    /**
     * Count parsed from the applyCount response, shown as the badge of the AGREEMENT_CUSTOMERS
     * tile and passed to the click helper.
     */
    private int photoCount;
    private int mPageNum;
    /**
     * Sum of not-yet-uploaded and upload-failed records for the current user, shown as the badge
     * of the DATA_DRAFTS tile.
     */
    private long noUploadCount;

    /**
     * Stores the page number in the arguments bundle so that init can read it back.
     */
    public static FunctionListFragment newInstance(int pageNum) {
        FunctionListFragment fragment = new FunctionListFragment();
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_function_list;
    }

    @Override
    public void init(Bundle saveInstanceState) {
        // Read before generateData, which chooses its branch from this value.
        mPageNum = getArguments().getInt("pageNum");
        generateData();
        applyCount();
    }

    /**
     * Rebuilds homeList for this page. mAllList is rebuilt from scratch on every call, so the MORE
     * tile is added once per call rather than piling up. The adapter is notified only if
     * initRecyclerView has already created it.
     */
    private void generateData() {
        homeList.clear();
        mFirstList.clear();
        mAllList.clear();
        //1.获取第一页数据
        mFirstList = HomeFunctionCache.getInstance().getFunctions("default_data");
        //2.计算其他页码所有的数据
        for (String key : FUNCTION_KEY) {
            List<SxzFunction> functions = HomeFunctionCache.getInstance().getFunctions(key);
            mAllList.addAll(functions);
        }
        //添加点击更多
        mAllList.add(SxzFunctionEnum.MORE.toSxzFunction());

        // Example: with 20 cached first-page entries, only indices 0 to 15 are shown; with 10
        // entries, all 10 are shown.
        if (mPageNum == 1) { //第一页数据
            if (mFirstList.size() <= 16) {
                homeList.addAll(mFirstList);
            } else {
                for (int i = 0; i < 16; i++) {
                    homeList.add(mFirstList.get(i));
                }
            }
        } else {//2-n页的数据
            // Drops from the pool each element equal to an entry of the first page, so a function
            // already on page 1 is not repeated on later pages.
            mAllList.removeAll(mFirstList);
            if (mAllList.size() <= 16) {
                homeList.addAll(mAllList);
            } else {
                for (int i = 0; i < mAllList.size(); i++) {
                    homeList.add(mAllList.get(i));
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        initRecyclerView();
    }


    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event != null) {
            switch (event.requestCode) {
                case 2001://客户
                    // Re-fetches the server count so the AGREEMENT_CUSTOMERS badge is redrawn with
                    // the new value.
                    applyCount();
                    break;
                case EventConstant.HOME_FUNCTION_UPDATE://直接保存，刷新数据
                    generateData();
                    // Only page 1 writes back, and what it writes is homeList, which holds at most
                    // 16 entries; for example, a cache of 20 entries is saved back as its first
                    // 16.
                    if (mPageNum == 1) {//更新缓存
                        HomeFunctionCache.getInstance().saveCache("default_data", homeList);
                    }
                    break;
            }
        }
    }


    public int getPageNum() {
        return mPageNum;
    }

    /**
     * Requests the count for the logged-in user's company code; with no user, no request is sent.
     * Both success and failure redraw the grid, and on failure photoCount keeps its previous
     * value.
     */
    private void applyCount() {
        if (loginUser == null) {
            return;
        }
        String code = loginUser.getCompanyCode();
        Call call = ApiFactory.getApiService(CustomerApi.class).applyCount(code);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<String>() {

            @Override
            public void success(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The response body is parsed as a decimal integer; an empty body leaves
                    // photoCount and the grid unchanged.
                    photoCount = Integer.parseInt(response);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * updateErrorData runs on the io scheduler, and the result comes back to the main thread
     * before refreshNoUploadCount touches the adapter. bindToLifecycle ties the subscription to
     * the fragment lifecycle. The Boolean result is ignored, so the count is refreshed whatever it
     * is.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 更新错误数据后刷新未上传条数
        Observable
                .just(new ErrorDataEngine(getContext()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(ErrorDataEngine::updateErrorData)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        refreshNoUploadCount();
                    }
                });
    }


    /**
     * 刷新未上传条数
     */
    private void refreshNoUploadCount() {
        // Retries the user lookup because the field may have been null when the fragment was
        // created; with no user or a blank user code, noUploadCount stays unchanged.
        if (loginUser == null) {
            loginUser = LoginUserManager.getInstance().getUser();
        }
        if (loginUser == null) {
            return;
        }
        if (TextUtils.isEmpty(loginUser.getCode())) {
            return;
        }

        // Example: 3 pending records and 2 failed records give a badge of 5.
        noUploadCount = UploadFactory.getNoLoadCount(getContext(), loginUser.getCode()) + UploadFactory.getLoadErrorCount(getContext(), loginUser.getCode());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Tiles are laid out four per row, so a full 16-entry first page fills four rows.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // convert runs each time a row is bound, so the scan-tile branches below query the
        // temporary table on every bind.
        mAdapter = new BaseQuickAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function, homeList) {

            @Override
            protected void convert(BaseViewHolder helper, SxzFunction item) {
                // If setting the label or icon fails, the exception is printed and binding
                // continues, so badges are still applied.
                try {
                    // A tile titled "安全呼叫" is shown with the label "电话"; every other tile shows
                    // its own title.
                    helper.setText(R.id.tv, "安全呼叫".equals(item.getTitle()) ? "电话" : item.getTitle());
                    helper.setBackgroundRes(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows are recycled, so each bind first hides and empties the badge; otherwise a
                // row reused for another tile could keep an old count.
                helper.setVisible(R.id.tv_countBadge, false);
                helper.setText(R.id.tv_countBadge, "");
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.DATA_DRAFTS.getTitle()) && noUploadCount > 0) {
                    helper.setVisible(R.id.tv_countBadge, true);
                    // Counts above 99 are capped in the text: 150 shows "99+", and 42 shows "42".
                    helper.setText(R.id.tv_countBadge, noUploadCount > 99 ? "99+" : String.valueOf(noUploadCount));
                }
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_TRANSFER.getTitle())) { //共享
                    // The extra icon view is removed only for the SCAN_TRANSFER tile and made
                    // visible again for every other tile.
                    helper.setGone(R.id.iv_icon, true);
                } else {
                    helper.setGone(R.id.iv_icon, false);
                }
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.AGREEMENT_CUSTOMERS.getTitle())) {
                    if (photoCount > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, photoCount > 99 ? "99+" : String.valueOf(photoCount));
                    }
                }

                //收件扫描
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_RECEIVER.getTitle())) {
                    // The badge is the number of temporary scan rows stored under this scan type's
                    // op code; the scan tiles below repeat this with their own op codes.
                    int size = ScanDataTempDbEngine.getInstance(getContext()).query(ScanDataEnum.RECEIVE_ORG_SITE_BUSINESS.getOpCode()).size();
                    if (size > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, size > 99 ? "99+" : String.valueOf(size));
                    }
                }
                //派件扫描
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_DELIVERY.getTitle())) {
                    int size = ScanDataTempDbEngine.getInstance(getContext()).query(ScanDataEnum.EXPRESS_DISPATCH.getOpCode()).size();
                    if (size > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, size > 99 ? "99+" : String.valueOf(size));
                    }
                }
                //签收扫描
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_SIGN.getTitle())) {
                    int size = ScanDataTempDbEngine.getInstance(getContext()).query(ScanDataEnum.EXPRESS_SIGN_IN.getOpCode()).size();
                    if (size > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, size > 99 ? "99+" : String.valueOf(size));
                    }
                }

                //到件扫描
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_ARRIVE.getTitle())) {
                    int size = ScanDataTempDbEngine.getInstance(getContext()).query(ScanDataEnum.EXPRESS_ARRIVE.getOpCode()).size();
                    if (size > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, size > 99 ? "99+" : String.valueOf(size));
                    }
                }

                //问题扫描
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_PROBLEM.getTitle())) {
                    int size = ScanDataTempDbEngine.getInstance(getContext()).query(ScanDataEnum.EXPRESS_ISSUE.getOpCode()).size();
                    if (size > 0) {
                        helper.setVisible(R.id.tv_countBadge, true);
                        helper.setText(R.id.tv_countBadge, size > 99 ? "99+" : size<=99 ?String.valueOf(size):"99+");
                    }
                }

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ViewClickUtils.isFastClick filters out rapid repeated taps.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // position indexes homeList, the same list the adapter renders.
                SxzFunction item = homeList.get(position);
                Log.e("tag", "点击类：" + GsonUtils.toJson(item));
                SxzFunctionClickHelper.functionClick(getContext(), item, photoCount);
            }
        });
    }

    /**
     * The pager position becomes the page number directly, so only position 1 takes the first-page
     * branch in generateData.
     */
    @Override
    public Fragment createFragment(int position) {
        return newInstance(position);
    }
}
