/*
 * Runs an abstract scanning screen whose camera decoder can return several barcodes per frame.
 * Each decoded string is checked as either a waybill number or an http link carrying checkCode and
 * vc parameters. A grid of up to nine recent waybill numbers is kept and stored under a
 * preferences key that the subclass chooses, and subclasses react to results through onScanResult
 * and onCacheItemClick. Manual-input and voice dialogs feed the single-string scanSuccess, while
 * camera batches go through scanSuccess(Map). onResume starts the camera and resets link state,
 * and onPause stops it and empties the decode cache, so codes already seen can be handled again on
 * the next visit.
 */
package cn.jaldavo.sxz.core.ui.scan.smart;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.ScanLinkResultRes;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.UrlAnalysisUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.InputWaybillNoDialog;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sto.caltanor.mlbarcodescan.base.StoBaseScanView;
import com.sto.caltanor.mlbarcodescan.call.ScanResultCallback;
import com.sto.caltanor.mlbarcodescan.dto.ScanResultInfo;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * Subclasses supply the cache key and result handlers, and may override usePrinter to show the
 * auto-print switch and printer picker.
 */
public abstract class NewSimpleScanWithMultiDecodeActivity extends BasePrintActivity implements SwitchButton.OnCheckedChangeListener, ScanResultCallback {
    private static final long SCAN_GAP_TIME = 3;
    /**
     * Recent waybill numbers, newest first; the adapter displays this same list, and after each
     * new entry it is written to the preferences key as a JSON array.
     */
    private List<String> mList = new ArrayList<>();
    private boolean isFlashOn;
    public boolean mAutoPrint = false;
    private RecyclerView mRecyclerList;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Cap on the recent list; with a three-column grid this fills three rows.
     */
    private static final int MAX_LIMIT = 9;
    private String mWaybillNo;
    AnimatorSet animatorSet;
    /**
     * True while no camera batch is being processed; scanSuccess(Map) swaps it to false for the
     * length of a batch, so a callback arriving meanwhile is dropped rather than queued.
     */
    AtomicBoolean atomicBoolean = new AtomicBoolean(true);
    private LinearLayout mllClear;
    private TextView mTvClear;
    private TextView mTvHandleInput;
    private View mBtnTips;
    private TextView mTvTipsTop;
    private SwitchButton mSwitchPrint;
    private LinearLayout mLLPrintArea;
    private LinearLayout mLlPrint;
    private TextView mTvTitle;
    private StoBaseScanView stoScanView;
    private ImageView mIvLight, mIvScanLine;
    private APTextureView mScanFrame;
    //解码结果缓存
    private Map<String, ScanResultInfo> resultInfoMap = new ConcurrentHashMap<>();
    /**
     * A link whose checkCode equals this value skips the order lookup; it is reset to empty on
     * each resume and whenever the lookup fails.
     */
    private String checkCodeResult = "";

    /**
     * Preferences key for this subclass's recent-number list; it is read once when the grid is
     * built and rewritten on every new entry.
     */
    public abstract String localCacheKey();


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_simple_scan_multi_decode;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The print label is looked up before super.init, so the field is already set while the
        // base init runs.
        tvSelectPrint = findViewById(R.id.tv_print);
        super.init(savedInstanceState);
        stoScanView = findViewById(R.id.cv_scan_preview_view);
        mSwitchPrint = findViewById(R.id.switch_print);
        mLlPrint = findViewById(R.id.ll_print);
        mSwitchPrint.setChecked(false);
        mRecyclerList = findViewById(R.id.recyclerView);
        mllClear = findViewById(R.id.ll_clear);
        mTvClear = findViewById(R.id.tv_clear);
        mTvHandleInput = findViewById(R.id.bottom_write_text);
        mIvLight = findViewById(R.id.bottom_light_icon);
        mIvScanLine = findViewById(R.id.iv_scan_line);
        mBtnTips = findViewById(R.id.btn_tips);
        mTvTipsTop = findViewById(R.id.tv_tips_top);
        mLLPrintArea = findViewById(R.id.ll_print_area);
        mTvTitle = findViewById(R.id.tvTitle);
        // The print area stays hidden unless a subclass opts in through usePrinter.
        if (usePrinter()) {
            mLLPrintArea.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTopTips(String title) {
        mTvTipsTop.setText(title);
    }

    /**
     * Called for every accepted waybill number, before the recent list is updated and also when
     * the number is already in the list.
     */
    public abstract void onScanResult(String result);

    /**
     * Receives the number shown in the tapped grid cell.
     */
    public abstract void onCacheItemClick(String result);

    private void initRecyclerView() {
        // Restores the list saved by earlier scans; an absent or empty value leaves the list
        // empty.
        String cacheDataStr = SPUtils.getInstance(getApplicationContext()).getString(localCacheKey());
        if (!TextUtils.isEmpty(cacheDataStr)) {
            List<String> cacheData = JSON.parseArray(cacheDataStr, String.class);
            mList.addAll(cacheData);
        }
        mRecyclerList.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_smart_scan_record, mList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.<TextView>getView(R.id.btn).setText(item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList directly because the adapter was built over that same
                // list.
                onCacheItemClick(mList.get(position));
            }
        });
        mRecyclerList.setAdapter(mAdapter);
    }

    /**
     * With auto-print on, an empty printer label means no printer is chosen: startScan is cleared
     * and a dialog offers either to cancel, which turns the switch back off, or to open printer
     * selection.
     */
    private void initPrinter() {
        if (mAutoPrint) {
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                //没有连接打印机
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "关联打印机", "当前蓝牙未连接打印机，请选择打印机并连接", "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mSwitchPrint.setChecked(false);
                    }
                }, "去关联", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        jumpSelectPrintActivity();
                    }
                });
            } else {
                // A printer name is shown, so scanning is allowed.
                startScan = true;
            }
        } else {
            mLlPrint.setVisibility(View.GONE);
        }
    }

    private void jumpSelectPrintActivity() {
        OrderHelper.goSelectPrinter(this, false);
    }

    /**
     * The camera is rebuilt on every resume because onPause stops it; the printer check is
     * repeated so a printer picked in the selection screen is seen on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCodeResult = "";
        if (usePrinter()) {
            initPrinter();
        }
        createMlCamera();
    }

    private void createMlCamera() {
        stoScanView.initCamera();
        stoScanView.startCameraSource();
        stoScanView.setScanResultCallback(this);
    }

    /**
     * The alpha keyframes fade the scan line in, hold it fully visible, then fade it out over 3000
     * ms and repeat forever; this method only builds the set and does not start it.
     */
    private void initAnimation() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvScanLine, "alpha", 0.0f, 1f, 1f, 1f, 1f, 0.0f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.play(alpha);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.top_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed numbers go through scanSuccess(String), so they get the same waybill
                // validation, sound and list update as camera results.
                new InputWaybillNoDialog(NewSimpleScanWithMultiDecodeActivity.this, new InputWaybillNoDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String waybillNo) {
                        scanSuccess(waybillNo);
                    }
                }).createDialog();
            }
        });
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_flash");
                // isFlashOn mirrors the lamp state so each tap flips both the lamp and its icon.
                if (isFlashOn) {
                    stoScanView.setCameraFlashLamp(false);
                    isFlashOn = false;
                    mIvLight.setImageResource(R.drawable.icon_hand_light_gray);
                } else {
                    stoScanView.setCameraFlashLamp(true);
                    isFlashOn = true;
                    mIvLight.setImageResource(R.drawable.icon_hand_light_white_gray);
                }
            }
        });
        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_audio_input");
                // The voice dialog needs three steps in order: first a valid speech token, then
                // the microphone permission, and only then the dialog.
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String status) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> godPermissions) {
                                // The permission result can arrive after the screen has started
                                // finishing, and in that case no dialog is created.
                                if (ContextUtil.isFinishing(NewSimpleScanWithMultiDecodeActivity.this)) {
                                    return;
                                }
                                AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                                audioSearchDialog.setHintContent("请说出需要输入的运单号…");
                                audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                    @Override
                                    public void onComplete(String content) {
                                        scanSuccess(content);
                                    }
                                });
                            }
                        }, "请给与录音权限", "android.permission.RECORD_AUDIO");

                    }
                });
            }
        });
        mSwitchPrint.setOnCheckedChangeListener(this);
        tvSelectPrint.setOnClickListener(view -> {
            jumpSelectPrintActivity();
        });
        // All four stores are emptied together, so codes scanned before are accepted and listed
        // again, and the stored key no longer restores them on the next launch.
        mTvClear.setOnClickListener(view -> {
            mList.clear();
            resultInfoMap.clear();
            stoScanView.cleanScanCache();
            mAdapter.notifyDataSetChanged();
            SPUtils.getInstance(getApplicationContext()).remove(localCacheKey());
        });
        mLlPrint.setOnClickListener(view -> {
            jumpSelectPrintActivity();
        });
    }

    /**
     * Token expiry is compared in seconds with a 60-second margin. For example, if now is 1000 s
     * and expireTime is 1050, then 1000 + 60 = 1060 > 1050, so a new token is fetched; with
     * expireTime 1100 the cached one is used. The listener runs only after a token is known to be
     * usable; a null response or a request failure never calls it.
     */
    private void getVoiceRecogToken(final OnHandlerListenr listenr) {
        final String voiceTokenStr = SPUtils.getInstance(getApplicationContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(voiceTokenStr)) {
            final AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(voiceTokenStr, AliyunVoiceToken.class);
            if ((System.currentTimeMillis() / 1000 + 60) > aliyunVoiceToken.getExpireTime()) {
                //token有效期不足60秒,需要重新请求
                Call aliyunVoiceTokenCall = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(aliyunVoiceTokenCall, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(AliyunVoiceToken data) {
                        if (data != null) {
                            SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(data));
                            if (listenr != null) {
                                listenr.onHandler("0");
                            }
                        }

                    }

                });

            } else {
                if (listenr != null) {
                    listenr.onHandler("0");
                }
            }

        } else {
            //请求token
            Call aliyunVoiceTokenCall = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(aliyunVoiceTokenCall, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                @Override
                public void success(AliyunVoiceToken data) {
                    if (data != null) {
                        SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(data));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }

                }

            });
        }
    }

    /**
     * Handles manual and voice input. It does not consult resultInfoMap, so entering the same
     * valid number again calls onScanResult again, although the recent list keeps only one copy.
     */
    public void scanSuccess(String result) {
        Log.i("运单号===", result);
        PlaySoundPool.getInstance(this).playCirculation(1, 1);
        if (ScanRuleManager.getInstance().isWaybillCode(result)) {
            onScanResult(result);
            if (!mList.contains(result)) {
                // When the list is full, the last (oldest) entry is dropped before the new one is
                // inserted. For example, with nine entries a new number is placed at index 0 and
                // the size stays at nine.
                if (mList.size() >= MAX_LIMIT) {
                    mList.remove(mList.size() - 1);
                }
                mList.add(0, result);
                mAdapter.setNewData(mList);
                if (mllClear.getVisibility() == View.GONE) {
                    mllClear.setVisibility(View.VISIBLE);
                }
                SPUtils.getInstance(getApplicationContext()).put(localCacheKey(), JSON.toJSONString(mList));
            }
        } else {
            MyToastUtils.showWarnToast("非法单号");
        }
    }

    /**
     * An empty hook that subclasses may override.
     */
    public void freeze() {

    }

    /**
     * Defaults to false; a subclass returning true shows the print area in init and runs
     * initPrinter on every resume.
     */
    public Boolean usePrinter() {
        return false;
    }


    /**
     * Called when the user flips the switch, and also when the cancel button of the printer dialog
     * turns it back off, in which case the print row is hidden again.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        mAutoPrint = isChecked;
        if (isChecked) {
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                //没有连接打印机
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "关联打印机", "当前蓝牙未连接打印机，请选择打印机并连接", "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mSwitchPrint.setChecked(false);
                    }
                }, "去关联", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        jumpSelectPrintActivity();
                    }
                });
            }

        } else {
            mLlPrint.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the decode cache here is what allows the same labels to be processed again after
     * the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stoScanView.stopCamera();
        resultInfoMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean removeFloatingView() {
        return false;
    }


    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    @Override
    public void scanSuccess(Map<String, ScanResultInfo> result) {
        // Empty batches are ignored, and the compare-and-set lets only one batch through at a
        // time; a batch that loses the race is discarded.
        if (result != null && result.size() > 0 && atomicBoolean.compareAndSet(true, false)) {
            Set<Map.Entry<String, ScanResultInfo>> entrySet = result.entrySet();
            Iterator<Map.Entry<String, ScanResultInfo>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ScanResultInfo> entry = iterator.next();
                ScanResultInfo resultInfo = entry.getValue();
                String scanResult = entry.getKey();
                // Only texts not decoded before in this session are handled; each decoded text is
                // handled at most once until the cache is cleared.
                ScanResultInfo scanResultInfo = resultInfoMap.get(scanResult);
                if (scanResultInfo == null) {
                    // Waybill numbers follow the same path as scanSuccess(String), and also log a
                    // scan-success page event.
                    if (ScanRuleManager.getInstance().isWaybillCode(scanResult)) {
                        Log.i("运单号===", scanResult);
                        PageEventTrackerUtils.eventTracker(this, PageEventEnum.STO_SCAN_SUCCESS, "");
                        PlaySoundPool.getInstance(this).playCirculation(1, 1);
                        onScanResult(scanResult);
                        if (!mList.contains(scanResult)) {
                            if (mList.size() >= MAX_LIMIT) {
                                mList.remove(mList.size() - 1);
                            }
                            mList.add(0, scanResult);
                            mAdapter.setNewData(mList);
                            if (mllClear.getVisibility() == View.GONE) {
                                mllClear.setVisibility(View.VISIBLE);
                            }
                            SPUtils.getInstance(getApplicationContext()).put(localCacheKey(), JSON.toJSONString(mList));
                        }
                    } else if (scanResult.startsWith("http")) {
                        Map<String, String> params = UrlAnalysisUtils.getQuery(scanResult);
                        String checkCode;
                        String verificationCode;
                        if (params == null || !params.containsKey("checkCode") || !params.containsKey("vc")) {
                            //没有checkCode参数，或者没有vc参数，都认为是非法码
                            PageEventTrackerUtils.eventTracker(this, PageEventEnum.STO_SCAN_FAIL, scanResult);
                            MyToastUtils.showWarnToast("非法单号");
                        } else {
                            checkCode = params.get("checkCode");
                            verificationCode = params.get("vc");
                            // The lookup runs unless the link's checkCode equals the remembered
                            // one.
                            if (!checkCodeResult.equals(params.get("checkCode"))) {
                                getOrderIdByCheckCode(checkCode, verificationCode);
                            }
                        }
                    } else {
                        PageEventTrackerUtils.eventTracker(this, PageEventEnum.STO_SCAN_FAIL, scanResult);
                        MyToastUtils.showWarnToast("非法单号");
                    }
                    // The text is cached whatever the outcome, so an invalid code warns once
                    // instead of on every frame.
                    resultInfoMap.put(scanResult, resultInfo);
                }
            }
            // Re-opens the guard so the next batch can be processed.
            atomicBoolean.compareAndSet(false, true);
        }
    }

    /**
     * Every decoder failure shows a short toast.
     */
    @Override
    public void scanFailed(String s) {
        Toast.makeText(getContext(), "解码错误！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the link's checkCode, its vc value as verificationCode, and a fixed source tag. The
     * returned orderId, passed through checkIsEmpty, is then routed to the order-info page as
     * businessId.
     */
    private void getOrderIdByCheckCode(String checkCode, String verificationCode) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("checkCode", checkCode);
        params.put("verificationCode", verificationCode);
        params.put("source", "sxz");
        Call orderIdCall = ApiFactory.getApiService(CustomerApi.class).getOrderIdByCheckCode(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(orderIdCall, getRequestId(), new StoResultCallBack<ScanLinkResultRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(ScanLinkResultRes scanLinkResultRes) {
                if (scanLinkResultRes != null) {
                    Router.getInstance().build("/order/info/last")
                            .paramString("businessId", CommonUtils.checkIsEmpty(scanLinkResultRes.getOrderId())).route();
                }
            }


            // Both failure overloads reset checkCodeResult, so scanning the same link after a
            // failed lookup is not skipped by the checkCode comparison.
            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                checkCodeResult = "";
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                checkCodeResult = "";
            }
        });
    }
}
