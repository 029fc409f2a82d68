/*
 * Builds the home screen for the logged-in user. It shows a four-column grid of thirteen fixed
 * function shortcuts, where only the drafts entry carries a badge counting records that are not
 * yet uploaded or failed to upload. Two header counters for delivery and signing are filled from
 * the server. On every resume the badge is recomputed and the counters are requested again.
 * Title-bar, header and grid clicks log a statistic event and then open a route, and the scan
 * button returns its waybill result through onActivityResult. A local quit-login receiver is
 * registered in init and unregistered in onDestroy.
 */
package cn.jaldavo.sxz.core.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.broadcast.QuitLoginReceiver;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.delivery.NewCountEntity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SimpleSxzHomeActivity extends SxzCoreThemeActivity {
    /**
     * Scan type whose stored delivery rows queryWaitSendCount deletes, refills and counts.
     */
    public static final String WAIT_SEND = "710";
    /**
     * Request code for the scan screen; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int WAYBILLNO = 100;
    /**
     * Fixed grid order; with four columns the thirteen entries fill three full rows plus one cell
     * of a fourth row.
     */
    public static final SxzFunctionEnum[] DEFAULT_SIMPLE_FUNCTIONS = new SxzFunctionEnum[]{
            SxzFunctionEnum.SCAN_DELIVERY,
            SxzFunctionEnum.SCAN_SIGN,
            SxzFunctionEnum.SCAN_PHOTO_SIGN,
            SxzFunctionEnum.SCAN_PROBLEM,
            SxzFunctionEnum.SCAN_ARRIVE,
            SxzFunctionEnum.DATA_RECORDS,
            SxzFunctionEnum.DATA_DRAFTS,
            SxzFunctionEnum.EXPRESS_QUERY,
            SxzFunctionEnum.SUPER_QUERY,
            SxzFunctionEnum.INTERCEPT,
            SxzFunctionEnum.AGING_THREE_SECTIONS_CODE,
            SxzFunctionEnum.CUPBOARD,
            SxzFunctionEnum.BOTTOM_SHEET
    };
    /**
     * Loaded lazily by refreshNoUploadCount; while it is null, getDeliveryCount sends no request.
     */
    private User user;
    private RecyclerView rvModule;
    private TitleLayout tl;
    private LinearLayout llDelivery;
    private LinearLayout llSign;
    private TextView tvDeliveryCount;
    private TextView tvSignCount;
    /**
     * Grid data built once in init; item clicks index it by adapter position, so its order must
     * match what the adapter shows.
     */
    private List<SxzFunction> moduleList = new ArrayList<>();
    /**
     * Sum of not-uploaded and failed-upload records for the user, shown as the drafts badge.
     */
    private long noUploadCount = 0;
    private BaseQuickAdapter<SxzFunction, BaseViewHolder> adapter;
    private QuitLoginReceiver quitLoginReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_sxz_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Starts server time sync early; queryWaitSendCount later reads server time from the same
        // manager.
        TimeSyncManager.getInstance(getContext()).timeSync();
        // Paired with the unregistration in onDestroy.
        registerQuitLoginReceiver();

        rvModule = findViewById(R.id.rvModule);
        tl = findViewById(R.id.tl);
        llDelivery = findViewById(R.id.sto_scan_delivery);

        tl.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        llDelivery = findViewById(R.id.sto_scan_delivery);
        llSign = findViewById(R.id.sto_scan_ll_sign);
        tvDeliveryCount = findViewById(R.id.tv_delivery_count);
        tvSignCount = findViewById(R.id.tv_sign_count);

        // Converted in declared order, so grid position i holds DEFAULT_SIMPLE_FUNCTIONS[i].
        for (SxzFunctionEnum sfe : DEFAULT_SIMPLE_FUNCTIONS) {
            moduleList.add(sfe.toSxzFunction());
        }

        rvModule.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Draws 3dp gaps in the background colour between the grid cells.
        rvModule.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dp2px(getApplicationContext(), 3), CommonUtils.getColor(R.color.bg_color)));
        adapter = new BaseQuickAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function, moduleList) {
            @Override
            protected void convert(BaseViewHolder helper, SxzFunction item) {
                helper.setText(R.id.tv, item.getTitle());
                helper.setImageResource(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                // The badge is matched by title, so only the drafts entry shows it and only for a
                // positive count; the else branch hides it again because a recycled holder may
                // still have it visible.
                if(TextUtils.equals(item.getTitle(),SxzFunctionEnum.DATA_DRAFTS.getTitle()) && noUploadCount > 0){
                    helper.setVisible(R.id.tv_countBadge,true);
                    // Caps the text, so a count of 5 shows "5" and a count of 120 shows "99+".
                    helper.setText(R.id.tv_countBadge, noUploadCount > 99 ? "99+" : String.valueOf(noUploadCount));
                }else{
                    helper.setVisible(R.id.tv_countBadge,false);
                }
            }
        };
        rvModule.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs first so that user is loaded before getDeliveryCount checks it for null.
        refreshNoUploadCount();
        getDeliveryCount();
    }

    /**
     * Requests the delivery and signed counts and writes them into the two header views; a failure
     * leaves the previous text unchanged.
     */
    private void getDeliveryCount() {
        if(user == null){ return; }
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("companyCode", user.getCompanyCode());
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryCount();
        HttpManager.getInstance().execute(call, getRequestId(),
                new StoResultCallBack<NewCountEntity>() {
                    @Override
                    public void success(NewCountEntity entity) {
                        tvDeliveryCount.setText(entity.getDeliveryCount());
                        tvSignCount.setText(entity.getSignedCount());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }


    /**
     * Recomputes the badge count from the upload store and redraws the whole grid; when there is
     * no user or the user code is empty it returns early and keeps the old count.
     */
    private void refreshNoUploadCount(){
        if(user == null){ user = LoginUserManager.getInstance().getUser(); }
        if(user == null || TextUtils.isEmpty(user.getCode())){ return; }
        // For example, 3 pending records plus 2 failed records give a badge of 5.
        noUploadCount = UploadFactory.getNoLoadCount(getContext(), user.getCode()) + UploadFactory.getLoadErrorCount(getContext(), user.getCode());
        // Guards against a call made before init has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        // Uses tl, llDelivery, llSign and adapter, which are all assigned in init, so they must
        // exist before this runs.
        super.setListener();
        tl.setRightIv2(R.mipmap.cainiao_main_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_search");
                Router.getInstance().build("/sto/waybill/query").route();
            }
        });

        // Asks for camera permission first and opens the scan screen for a result with WAYBILLNO
        // only once permission is granted.
        tl.setRightIv(R.mipmap.cainiao_main_scan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_scan");
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> list) {
                        Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                    }
                });
            }
        });

        llDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_entry_delivery_task");
                Router.getInstance().build("/sto/delivery_task").route();
            }
        });

        // Each click logs the event id of the entry and routes to its route URI, both read from
        // moduleList at the clicked position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticUtils.clickStatistic(moduleList.get(position).getEventId());
                Router.getInstance().build(moduleList.get(position).getRouteUri()).route();
            }
        });

        // Opens the same delivery task route as llDelivery, but passes pos 1 and the current text
        // of the delivery counter.
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_entry_today_sign_task");
                Router.getInstance().build("/sto/delivery_task")
                        .paramInt("pos", 1)
                        .paramString("count", CommonUtils.getTextString(tvDeliveryCount))
                        .route();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only after a successful result.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == WAYBILLNO) {
            // The scanned waybill number is passed on to the waybill query route.
            String result = data.getStringExtra("scan_result_data");
            Router.getInstance().build("/sto/waybill/query").paramString("waybillno", result).route();
        }
    }

    /**
     * Drops waybills the current user already scanned today, replaces the stored rows of the
     * WAIT_SEND type with what remains, then shows today's count of that type in the delivery
     * counter.
     */
    private void queryWaitSendCount(List<Delivery> deliveries) {
        // The database work runs on the io scheduler, and the view is updated on the main thread.
        Observable.just(deliveries)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<Delivery>, String>() {
                    @Override
                    public String apply(List<Delivery> deliveries) throws Exception {
                        ExpressSignInDbEngine scanDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
                        // Start of today by server time: the server time is cut to its date, "
                        // 00:00:00" is appended, and the result is parsed back so its millis can
                        // serve as the scan cutoff.
                        Date date = TimeUtil.getDateByFormat(TimeUtil.getStringByFormat(TimeSyncManager.getInstance(getContext()).getServerTime(),
                                "yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                        long timeInMillis = date.getTime();
                        // Removes through the iterator so the list can shrink while it is walked;
                        // removing through the list inside this loop would throw
                        // ConcurrentModificationException.
                        Iterator<Delivery> deliveryIterator = deliveries.iterator();
                        while (deliveryIterator.hasNext()) {
                            Delivery delivery = deliveryIterator.next();
                            //去除当前用户今日已扫描过的运单
                            if (scanDbEngine.contains(scanDbEngine.getOpCode(), LoginUserManager.getInstance().getUser().getCode(), delivery.getWaybillNo(), timeInMillis)) {
                                deliveryIterator.remove();
                            }
                        }
                        // Old rows of this type are deleted before the insert, so afterwards the
                        // table holds only the filtered list for it.
                        DeliveryDbEngine.getInstance(AppBaseWrapper.getApplication()).deleteByScanType(WAIT_SEND);
                        DeliveryDbEngine.getInstance(AppBaseWrapper.getApplication()).insertOrReplace(deliveries);
                        // Counts rows of this type from 00:00:00 to 23:59:59 of the device's
                        // current date.
                        long count = DeliveryDbEngine.getInstance(AppBaseWrapper.getApplication()).getCount(WAIT_SEND, TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd") + " 00:00:00", TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd") + " 23:59:59");
                        return String.valueOf(count);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String size) throws Exception {
                        tvDeliveryCount.setText(size);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the counter keeps its previous text.
                        throwable.printStackTrace();
                    }
                });
    }

    private void getCount() {
    }

    public void getDeliveryListFromServer() {
    }

    /**
     * Listens for the quit-login action on the local broadcast bus only; the receiver object is
     * kept so onDestroy can unregister that same instance.
     */
    private void registerQuitLoginReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sto.sxz.quit.login");
        quitLoginReceiver = new QuitLoginReceiver();
        localBroadcastManager.registerReceiver(quitLoginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(quitLoginReceiver);
    }

}
