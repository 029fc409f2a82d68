/*
 * Lists the logged-in courier's locally stored sign-in records (ExpressSignIn) for a time range.
 * Each row is labelled with its upload day and time, and tapping it fetches the waybill's receipt
 * images from the server. resetNow sets a default range from the synced server time. The picker
 * can replace that range, and either path calls initData, which queries the local database on a
 * background thread and swaps the whole adapter list on the main thread. Rows use the same image
 * lookup and screen choice as the normal receipt list.
 */
package cn.jaldavo.sxz.core.ui.query.sheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BottomSheet;
import cn.jaldavo.sxz.core.engine.service.BottomSheetApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.view.SigningReceiptTimeView;
import cn.jaldavo.sxz.core.view.pop.UploadRecordsSelectTimePop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SigningReceiptFragment extends BaseFragment {

    /**
     * The user is read once when the fragment is built. If it is null, initData and
     * queryTraceImage do nothing.
     */
    private User user = LoginUserManager.getInstance().getUser();
    private ExpressSignInDbEngine scanDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);

    public static SigningReceiptFragment newInstance() {
        return new SigningReceiptFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signing_receipt;
    }

    private TextView tvSelectTime;
    private LinearLayout llHasData;
    private RecyclerView rvSignData;
    private LinearLayout llNoData;

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSelectTime = (TextView) view.findViewById(R.id.tvSelectTime);
        llHasData = (LinearLayout) view.findViewById(R.id.llHasData);
        rvSignData = (RecyclerView) view.findViewById(R.id.rvSignData);
        llNoData = (LinearLayout) view.findViewById(R.id.llNoData);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initRv();
        // initRv has to run before resetNow, because the subscriber in initData calls
        // adapter.setNewData.
        resetNow();
    }

    private void resetNow() {
        // The end of the default range is the synced server time, not the device clock. The start
        // is that moment shifted by TimeUtil.getDateByOffset with the shown arguments, and the
        // label reads "今天" ("today").
        endTime = TimeSyncManager.getInstance(getContext()).getServerTime();
        startTime = TimeUtil.getDateByOffset(new Date(endTime), 5, -30).getTime();
        tvSelectTime.setText("今天");
        initData(startTime, endTime);
    }

    @Override
    public void setListener() {
        super.setListener();
        tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop == null) {
                    // The pop is built on the first tap and reused. onCheck takes the chosen range
                    // in milliseconds (times[0] start, times[1] end), and reset goes back to
                    // resetNow's default range.
                    pop = new UploadRecordsSelectTimePop(getContext(), new SigningReceiptTimeView.OnCheckedListener() {
                        @Override
                        public void onCheck(String des, long[] times) {
                            startTime = times[0];
                            endTime = times[1];
                            initData(startTime, endTime);
                            tvSelectTime.setText(des);
                        }

                        @Override
                        public void reset() {
                            resetNow();
                        }
                    });
                }
                pop.showAsDropDown(tvSelectTime);
            }
        });
    }

    private UploadRecordsSelectTimePop pop;

    private void initRv() {
        rvSignData.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<ExpressSignIn, BaseViewHolder>(R.layout.item_signing_receipt_fragment) {
            @Override
            protected void convert(final BaseViewHolder holder, final ExpressSignIn item) {
                int position = holder.getLayoutPosition();
                TextView tvDay = holder.getView(R.id.tvDay);
                HCommonLinearLayout hclBillNoAndTime = holder.getView(R.id.HCLBillNoAndTime);
                // The header is hidden first on every bind, because a recycled holder may still be
                // VISIBLE from an earlier row. The code below only turns it on.
                tvDay.setVisibility(View.GONE);

                String uploadTime = item.getUploadTime();
                Date date = TimeUtil.getDateByFormat(uploadTime, "yyyy-MM-dd HH:mm:ss");
                // The day distance, as TimeUtil.getOffectDay reports it, between the upload time
                // and TimeUtil.getTimeStep(), taken as absolute. 0 gives "今天", 1 gives "昨天"
                // ("yesterday"), and anything else gives the yyyy-MM-dd date.
                int offectDay = Math.abs(TimeUtil.getOffectDay(date.getTime(), TimeUtil.getTimeStep()));

                if (offectDay == 0) {
                    tvDay.setText("今天");
                } else if (offectDay == 1) {
                    tvDay.setText("昨天");
                } else {
                    tvDay.setText(TimeUtil.getStringByFormat(uploadTime, "yyyy-MM-dd"));
                }

                // Show the day header only on the first item of each day
                if (position == 0) {
                    tvDay.setVisibility(View.VISIBLE);
                } else if (position > 0) {
                    // The header shows when this row's upload day differs from the row above.
                    // Headers therefore group rows by day only if the list arrives sorted by
                    // upload time.
                    Date date1 = TimeUtil.getDateByFormat(getData().get(position - 1).getUploadTime(), "yyyy-MM-dd HH:mm:ss");
                    int offectDay1 = Math.abs(TimeUtil.getOffectDay(date.getTime(), date1.getTime()));
                    if (offectDay1 >= 1) {
                        tvDay.setVisibility(View.VISIBLE);
                    }
                }
                hclBillNoAndTime.setDesText(item.getWaybillNo());
                hclBillNoAndTime.setContentText(TimeUtil.getStringByFormat(uploadTime, "HH:mm"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryTraceImage(item);
                    }
                });
            }
        };
        rvSignData.setAdapter(adapter);
    }

    /**
     * Looks up images for the tapped local record's waybill with the same parameters as a plain
     * waybill search. A null record or no user sends nothing.
     */
    private void queryTraceImage(final ExpressSignIn signIn) {
        if (signIn == null || user == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("waybillNumber", signIn.getWaybillNo());
        map.put("siteCode", user.getCompanyCode()); //收派员所属机构编码
        map.put("employeeCode", user.getCode()); //收派员工号
        Call<HttpResult<List<BottomSheet>>> call = ApiFactory.getApiService(BottomSheetApi.class).searchBottomSheet(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<BottomSheet>>() {
            @Override
            public void success(List<BottomSheet> result) {
                if (result != null && result.size() > 0) {
                    // One match opens the detail screen. Several matches open the preview with all
                    // paths and the first record's waybill. None shows the "暂无图片" toast.
                    if (result.size() == 1) {
                        BottomSheet sheet = result.get(0);
                        Intent intent = new Intent(getContext(), BottomSheetDetailActivity.class);
                        intent.putExtra("waybillNo", sheet.getWaybillNumber());
                        intent.putExtra("signer", sheet.getSignName());
                        intent.putExtra("picUrl", sheet.getPath());
                        startActivity(intent);
                    } else {
                        String[] paths = new String[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            paths[i] = result.get(i).getPath();
                        }
                        Intent intent = new Intent(getContext(), ImageListPreviewActivity.class);
                        intent.putExtra("data_list_key", paths);
                        intent.putExtra("data_waybillno", result.get(0).getWaybillNumber());
                        startActivity(intent);
                    }
                } else {
                    MyToastUtils.showWarnToast("暂无图片");
                }
            }
        });
    }

    private BaseQuickAdapter<ExpressSignIn, BaseViewHolder> adapter;
    /**
     * The current range in epoch milliseconds, written by resetNow and onCheck and passed to
     * initData.
     */
    private long startTime;
    private long endTime;

    /**
     * The final parameters, not the fields, are captured by the background query, so a later range
     * change cannot alter a query already running.
     */
    private void initData(final long startTime, final long endTime) {
        if (user == null) {
            return;
        }
        // The database read runs on the io scheduler and the result is delivered on the main
        // thread. The stream is composed with the base fragment's bindToLifecycle transformer.
        Observable.create(new ObservableOnSubscribe<List<ExpressSignIn>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ExpressSignIn>> emitter) throws Exception {
                List<ExpressSignIn> list = scanDbEngine.queryImageSignByTime(user.getCode(), startTime, endTime);
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Consumer<List<ExpressSignIn>>() {
                    @Override
                    public void accept(List<ExpressSignIn> list) throws Exception {
                        // The adapter list is replaced as a whole with no paging. A null or empty
                        // list shows the no-data panel.
                        adapter.setNewData(list);

                        if (list == null || list.isEmpty()) {
                            llHasData.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llHasData.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, so the list and panels keep their previous
                        // state.
                        throwable.printStackTrace();
                    }
                });
    }
}
