/*
 * Shows a paged list of the logged-in user's exported statement files between beginTime and
 * endTime, and lets the user download or share each finished one. init builds the adapter over
 * exportList, wires pull-to-refresh and load-more, requests page 1 and then prepares the download
 * folder. Each getExportReport call appends its page to the adapter; refresh empties the list and
 * resets pageNum first, while load-more only advances pageNum. A row's status decides whether it
 * shows a status label or the download and share buttons. Download writes into downloadFolderFile,
 * and share sends the file URL through ShareDialog to WxShareUtils.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.download.DownloadListener;
import cn.jaldavo.android.download.DownloadManager;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExportDownLoadBean;
import cn.jaldavo.sxz.core.bean.ExportOrderBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class ExportDownLoadActivity extends SxzCoreThemeActivity {

    private RecyclerView recyclerView;
    /**
     * Folder name used under external storage or the data directory. The success toast in downLoad
     * repeats this name as literal text, so both must change together.
     */
    private static final String APK_FOLDER = "sxzDownloadApp";
    private File downloadFolderFile;
    private LinearLayout empty;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent unchanged as the start of the query range, formatted yyyy-MM-dd from
     * CommonUtils.setDate(-6). endTime is today in the same format.
     */
    public String beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-6), "yyyy-MM-dd");
    public String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * 1-based page index sent with each request. Load-more increments it and refresh sets it back
     * to 1.
     */
    private int pageNum = 1;
    private BaseQuickAdapter<ExportDownLoadBean, BaseViewHolder> adapter = null;
    /**
     * Backing list handed to the adapter in initRv; adapter.addData appends each fetched page to
     * it.
     */
    private List<ExportDownLoadBean> exportList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_download_orders;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refreshLayout);

        // initRv must run before getExportReport, because success returns early without showing
        // anything while adapter is still null.
        initRv();
        initRefreshLayout();
        getExportReport();
        // The folder is only needed when a download button is clicked, so setting it after the
        // first request starts is enough.
        initDownLoadPath();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ExportDownLoadActivity.this.pageNum = ExportDownLoadActivity.this.pageNum + 1;
                getExportReport();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();

            }
        });
    }

    /**
     * Clears the rows and the no-more-data flag before fetching page 1, so the size-equals-total
     * check in success compares against a fresh list rather than one holding older pages.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.setNewData(new ArrayList<>());
        }
        pageNum = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        getExportReport();
    }

    /**
     * 初始化应用程序文件夹
     */
    private void initDownLoadPath() {

        // Uses external storage when it is mounted and falls back to the data directory otherwise.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            downloadFolderFile = new File(Environment.getExternalStorageDirectory(), APK_FOLDER);
        } else {
            downloadFolderFile = new File(Environment.getDataDirectory(), APK_FOLDER);
        }

        // mkdir creates only the last path segment, and its result is not checked.
        if (!downloadFolderFile.exists()) {
            downloadFolderFile.mkdir();
        }
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4f)));
        // convert runs for every bound row, including recycled views, so it re-sets the name, both
        // click listeners and all status-dependent visibility each time.
        adapter = new BaseQuickAdapter<ExportDownLoadBean, BaseViewHolder>(R.layout.item_export_down_load, exportList) {

            @Override
            protected void convert(BaseViewHolder helper, ExportDownLoadBean item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getFileName()));

                // The listeners capture this row's item, so rebinding a recycled view replaces the
                // handlers of the previous row.
                helper.getView(R.id.tv_down_load).setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getFileUrl()) && !TextUtils.isEmpty(item.getFileName())) {
                        downLoad(item.getFileUrl(), item.getFileName());
                    }
                });
                helper.getView(R.id.tv_share).setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getFileUrl())) {
                        doShare(item.getFileUrl());
                    }
                });

                // Status 0 means exporting and 1 means failed; both show a label and hide the
                // buttons. Status 2 means finished and shows download and share.
                int status = item.getStatus();
                switch (status) {
                    case 0:
                        //导出中
                        helper.getView(R.id.tv_export_status).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_export_status, "导出中");
                        helper.getView(R.id.tv_down_load).setVisibility(View.GONE);
                        helper.getView(R.id.tv_share).setVisibility(View.GONE);
                        break;
                    case 1:
                        //导出失败
                        TextView tv_export_status = helper.getView(R.id.tv_export_status);
                        tv_export_status.setVisibility(View.VISIBLE);
                        tv_export_status.setText("导出失败");
                        helper.getView(R.id.tv_down_load).setVisibility(View.GONE);
                        helper.getView(R.id.tv_share).setVisibility(View.GONE);
                        break;
                    case 2:
                        //导出完成
                        helper.getView(R.id.tv_export_status).setVisibility(View.GONE);
                        helper.getView(R.id.tv_down_load).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_share).setVisibility(View.VISIBLE);
                        break;
                    // Any other status changes no visibility, so a recycled view keeps whatever
                    // the previous row set.
                    default:
                        break;
                }
            }
        };
        recyclerView.setAdapter(adapter);

    }

    /**
     * Created lazily on the first share and reused after that.
     */
    private ShareDialog mShareDialog;

    private void doShare(String url) {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.create(this);
        }
        // The listener is replaced on every call, so the callbacks use the URL of the row clicked
        // last.
        mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
            @Override
            public void shareWeChart() {
                // Passes 0 for the chat share and 1 for the moments share as the type argument of
                // WxShareUtils.shareWeb; the QQ option does nothing.
                share(0, url);
            }

            @Override
            public void shareFriendGroup() {
                share(1, url);
            }

            @Override
            public void shareQQ() {
            }
        });
        mShareDialog.show();
    }

    private void share(int type, String url) {
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_sto_logo);
        WxShareUtils.shareWeb(this, url, "对账单",
                "对账单Excel下载地址", thumb, type);
    }

    /**
     * The server-supplied file name is joined to the folder. The download is skipped when the name
     * resolves outside it, for example "../a.xlsx".
     */
    private void downLoad(String fileUrl, String fileName) {
        File apkFile = new File(downloadFolderFile, fileName);
        if (!isInsideFolder(downloadFolderFile, apkFile)) {
            return;
        }
        DownloadManager.getInstance().download(this, fileUrl, apkFile.getAbsolutePath(), new DownloadListener() {
            @Override
            public void repeat() {

            }

            @Override
            public void onProgress(long downloadLength, long totalLength) {

            }

            @Override
            public void complete() {
                MyToastUtils.showShortToast("下载成功，请到sxzDownloadApp文件夹查看");
            }

            @Override
            public void onFail(String error) {
                MyToastUtils.showInfoToast(CommonUtils.checkIsEmpty(error));
            }

        });

    }

    /**
     * Compares canonical paths with a trailing separator. Without the separator,
     * "/x/sxzDownloadAppOld/a" would match the prefix "/x/sxzDownloadApp". An IOException counts
     * as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requests one page of 20 rows for the current pageNum, appends it in success, and stops the
     * refresh and load-more animations in onFinish.
     */
    private void getExportReport() {

        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap();

        map.put("empCode", user.getCode());
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        map.put("pageSize", 20);
        map.put("pageNum", pageNum);

        Call exportReport = ApiFactory.getApiService(HomeApi.class).getExportReport(ReqBodyWrapper.getReqBody((map)));
        // The loading dialog is passed to the callback for the duration of the request.
        HttpManager.getInstance().execute((exportReport), this, new StoResultCallBack<ExportOrderBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(ExportOrderBean data) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (ExportDownLoadActivity.this.adapter == null) {
                    return;
                }


                List<ExportDownLoadBean> list = null;
                if (data != null) {
                    list = data.getList();
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                    }
                }

                //控制上滑加载更多
                if (data != null && ExportDownLoadActivity.this.adapter.getData().size() == data.getTotal()) {
                    // Runs once the loaded row count equals the server total; for example, a total
                    // of 45 is reached after pages of 20, 20 and 5. This disables further
                    // load-more.
                    if (ExportDownLoadActivity.this.refreshLayout != null) {
                        ExportDownLoadActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }

                // Uses the whole adapter list rather than this page, so an empty later page does
                // not hide rows already loaded.
                if (ExportDownLoadActivity.this.adapter.getData().isEmpty()) {
                    ExportDownLoadActivity.this.empty.setVisibility(View.VISIBLE);
                    ExportDownLoadActivity.this.recyclerView.setVisibility(View.GONE);
                } else {
                    ExportDownLoadActivity.this.empty.setVisibility(View.GONE);
                    ExportDownLoadActivity.this.recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // Ends both animations whether the request succeeded or not, because the request
                // may have come from either gesture.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }
        });
    }
}
