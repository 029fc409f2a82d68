/*
 * Lists next-stop sites for express sending, then either returns the tapped site to the caller or
 * writes send records for a batch of scans against it. An int intent extra picks the source: with
 * 0 the sites come from the local database and can be searched, otherwise they are fetched from
 * the server for a transport number. When a scan list has been placed in the shared
 * TempConstant.selectList, tapping a row selects it instead of returning it, and the upload button
 * passes the list to the base class's checkBizOperate. loadOrCheck then writes one record per scan
 * and queues the background upload. The shared list is cleared when the screen is destroyed.
 */
package cn.jaldavo.sxz.core.ui.scan.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.NextOrgSiteDbEngine;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSendDbEngine;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.ScanDataUploadService;
import cn.jaldavo.sxz.base.http.BaseResultCallbackImpl;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LoadCarNextStationBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.handler.TempConstant;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.view.dialog.CommonSearchDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 快件发货
 *
 */
public class ScanSendSelectNextActivity extends BaseScanActivity {

    /**
     * Result extra key under which the chosen NextOrgSite is returned when the screen is only
     * picking a site.
     */
    public static final String NEXT_ORG_SITE_KEY = "NextOrgSite";

    /**
     * Intent extras: an int mode flag that defaults to 0 when absent, and the transport number
     * used for the server lookup when that flag is not 0.
     */
    public static final String SELECT_SCAN_CAR_NEXT = "ScanCarNext";
    public static final String SELECT_SCAN_TASK_NUMBER = "ScanCarTaskNumber";

    private RecyclerView mRecyclerView;
    private Button mBtnUpload;
    private TitleLayout mTitle;
    /**
     * Backing list handed to the adapter at construction, so every reload clears and refills this
     * same instance instead of replacing it.
     */
    private List<NextOrgSite> mNextOrgList = null;
    private BaseQuickAdapter<NextOrgSite, BaseViewHolder> mAdapter = null;
    /**
     * True when a scan list was handed over, which switches row taps from returning the site to
     * marking it.
     */
    private boolean isUpload = false;
    /**
     * Adapter position of the marked row, with -1 meaning nothing is marked. The upload button
     * refuses to run while it is -1.
     */
    private int index = -1;
    private ArrayList<ScanDataTemp> selectList;

    private int isSelectCar=0;
    private String transportNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_send_next;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTitle = (TitleLayout) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        // Read from a static field rather than from the intent, so the caller must set it before
        // starting this screen. onDestroy sets it back to null.
        selectList = TempConstant.selectList;
        isUpload = selectList != null;
        isSelectCar=getIntent().getIntExtra(SELECT_SCAN_CAR_NEXT,0);
        transportNo=getIntent().getStringExtra(SELECT_SCAN_TASK_NUMBER);

        // Only local mode offers the search icon and can show the upload button. In server mode
        // the button stays hidden even when a scan list is present.
        if(0==isSelectCar){
            mBtnUpload.setVisibility(isUpload ? View.VISIBLE : View.GONE);
            mTitle.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonSearchDialog(getContext())
                            .builder()
                            .setHint("请输入网点编号或网点名称")
                            .setSearchListener(new CommonSearchDialog.SearchListener() {
                                @Override
                                public void search(String s) {
                                    searchNextOrgSite(s);
                                }
                            })
                            .show();
                }
            });
        }else{
            mBtnUpload.setVisibility(View.GONE);
        }

        mNextOrgList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<NextOrgSite, BaseViewHolder>(R.layout.item_next_org_site_rcv, mNextOrgList) {
            @Override
            protected void convert(final BaseViewHolder helper, final NextOrgSite item) {
                helper.setText(R.id.ivNextCode, item.getNextStopOrgCode());
                helper.setText(R.id.ivNextName, item.getNextStopOrgName());

                // The marked row is the one whose layout position equals index.
                // notifyDataSetChanged rebinds every row, so the old highlight is cleared when a
                // new row is tapped.
                boolean selected = index == helper.getLayoutPosition();
                helper.itemView.setBackgroundColor(getResources().getColor(selected ? R.color.bg_gray_color : R.color.bg_color));

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In upload mode a tap only marks the row. Otherwise the site goes back
                        // through setResult, for example to an activity that started this one for
                        // a result.
                        if (isUpload) {
                            index = helper.getLayoutPosition();
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(NEXT_ORG_SITE_KEY, item);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Fills the list from the database in local mode or from the server in car mode.
        if(0==isSelectCar){
            getNextOrgSite();
        }else{
            getLoadingSender();
        }

        existDb(selectList);
    }

    private void searchNextOrgSite(final String keyword) {

        // An empty search reloads the full local list instead of running a keyword query.
        if (TextUtils.isEmpty(keyword)) {
            getNextOrgSite();
            return;
        }

        Observable
                .just(keyword)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<NextOrgSite>>() {
                    @Override
                    public List<NextOrgSite> apply(String s) throws Exception {
                        // Only the keyword query runs on the io thread. The result is applied on
                        // the main thread, and bindToLifecycle drops it if the screen is already
                        // gone.
                        NextOrgSiteDbEngine dbEngine = DbEngineUtils.getCommonDbEngine(NextOrgSiteDbEngine.class);
                        return dbEngine.getListByKeyword(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<NextOrgSite>>bindToLifecycle())
                .subscribe(new Consumer<List<NextOrgSite>>() {
                    @Override
                    public void accept(List<NextOrgSite> nextOrgSites) throws Exception {
                        // The search result refills mNextOrgList, the list the adapter was built
                        // on, and the chosen row is cleared because positions change.
                        index = -1;
                        mNextOrgList.clear();
                        mNextOrgList.addAll(nextOrgSites);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setListener() {
        super.setListener();
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A site must be marked first. For example, with index still -1 a warning toast is
                // shown and nothing is checked or written.
                if (index == -1) {
                    MyToastUtils.showWarnToast("请选择下一站");
                    return;
                }

                // With no scan list, or an empty shared list, the tap does nothing and shows no
                // message.
                if (selectList == null || TempConstant.selectList.isEmpty()) {
                    return;
                }
                checkBizOperate(selectList, null);
            }
        });

    }


    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> successData) {
        super.loadOrCheck(successData);
        // Replaces selectList with the list the base class passes in, so upload() writes records
        // only for those scans.
        selectList = successData;
        //上传
        upload();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSendDbEngine.class);
    }


    /**
     * The argument to just() is evaluated on the calling thread, so the marked row is read before
     * any work moves to the io thread. index must still point at a valid row when this runs.
     */
    private void upload() {
        Observable
                .just(mAdapter.getData().get(index))
                .subscribeOn(Schedulers.io())
                .map(new Function<NextOrgSite, Integer>() {
                    @Override
                    public Integer apply(NextOrgSite site) throws Exception {
                        TimeSyncManager timeSyncManager = TimeSyncManager.getInstance(getApplicationContext());
                        // Writes one send record per scan, stamped with the synced server time and
                        // the marked site's code and name. The scan's input weight is passed in
                        // both weight positions.
                        for (ScanDataTemp temp : selectList) {
                            ScanDataInsertHelper.getExpressSend(getApplicationContext(),
                                    temp.getWaybillNo(), timeSyncManager.getServerTime(),
                                    temp.getInputWeight(),
                                    temp.getInputWeight(),
                                    site.getNextStopOrgCode(),
                                    site.getNextStopOrgName(),
                                    "", "", "0001", null, null, null);


                        }
                        return 0;

                    }
                })
                .compose(LoadingTransformer.loading(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer s) throws Exception {
                        //上传
                        ScanDataUploadService.enqueueWork(getApplicationContext(), new Intent());
                        MyToastUtils.showSuccessToast("数据后台自动上传中");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    private void getNextOrgSite() {

        // The database engine is fetched on the calling thread because just() evaluates its
        // argument at once. Only queryAll runs on the io thread.
        Observable
                .just(DbEngineUtils.getCommonDbEngine(NextOrgSiteDbEngine.class))
                .subscribeOn(Schedulers.io())//订阅在子线程
                .map(new Function<NextOrgSiteDbEngine, List<NextOrgSite>>() {
                    @Override
                    public List<NextOrgSite> apply(NextOrgSiteDbEngine nextOrgSiteDbEngine) throws Exception {
                        return nextOrgSiteDbEngine.queryAll();
                    }
                })
                .compose(LoadingTransformer.loading(this))
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .compose(this.<List<NextOrgSite>>bindToLifecycle())
                .subscribe(new BaseResultCallbackImpl<List<NextOrgSite>>() {
                    @Override
                    public void onSuccess(List<NextOrgSite> data) {
                        // The marked position is reset because the rows are replaced and old
                        // positions no longer match.
                        index = -1;
                        mNextOrgList.clear();
                        mNextOrgList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Fetches the next stations for transportNo, using getRequestId() for the request id.
     */
    private void getLoadingSender(){
        Call wayBillScore = ApiFactory.getApiService(CommonApi.class).getLoadingSender(transportNo);
        HttpManager.getInstance().execute(wayBillScore, getRequestId(),new StoResultCallBack<List<LoadCarNextStationBean>>() {
            @Override
            public void success(List<LoadCarNextStationBean> data) {
                // A null or empty response leaves the current list unchanged. Otherwise each
                // station's code and name are copied into a new NextOrgSite row. index is not
                // reset here.
                if(data!=null && data.size()>0){
                    mNextOrgList.clear();
                    for(LoadCarNextStationBean netDot:data){
                        NextOrgSite nextStationBean = new NextOrgSite();
                        nextStationBean.setNextStopOrgCode(netDot.getCode());
                        nextStationBean.setNextStopOrgName(netDot.getName());
                        mNextOrgList.add(nextStationBean);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list so a later open of this screen without a new hand-off starts in
        // pick mode.
        TempConstant.selectList = null;
        super.onDestroy();
    }

    @Override
    protected String getOpCode() {
        return "210";
    }

    /**
     * The hooks below give the base class no local scan data, no waybill input field and no insert
     * step, since this screen only picks a site and writes records through upload().
     */
    @Override
    protected void queryDatasLocalDB(boolean calledOnResume) {

    }

    @Override
    protected boolean hasScanData() {
        return false;
    }

    @Override
    protected List getScanData() {
        return null;
    }

    @Override
    protected boolean beforeInsertDb() {
        return false;
    }

    @Override
    protected EditText getWaybillNoET() {
        return null;
    }

    @Override
    protected void afterInsertDb() {

    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String msg) {

    }


}
