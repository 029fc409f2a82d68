/*
 * Drives a camera scan screen that decodes codes inside a framed area and turns them into waybill
 * numbers, using camera input, typed input from a dialog, or voice input. Every input goes through
 * scanSuccess: valid waybill codes go to the subclass through onScanResult and are kept in a
 * newest-first history of at most nine entries, which is saved to preferences under the subclass's
 * localCacheKey. Link codes with checkCode and vc query parameters are resolved to an order
 * through a network call, and the app then routes to that order's page. The ScanController and the
 * scan-line animation follow the activity lifecycle: set up in init, started in onResume, paused
 * in onPause and released in onDestroy. Subclasses choose the decode engine, the cache key, what
 * happens on a result or a history tap, and whether the auto-print switch is shown.
 */
package cn.jaldavo.sxz.core.ui.scan.smart;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.UrlAnalysisUtils;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.InputWaybillNoDialog;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 描述：扫一扫界面
 */
public abstract class NewSimpleScanActivity extends BasePrintActivity implements SwitchButton.OnCheckedChangeListener {
    /**
     * Set up in initNormalScan, activated in onResume and after link handling, frozen in onPause
     * and during link handling, and released in onDestroy.
     */
    private ScanController mScanController = new ScanController();
    /**
     * Used in two ways: as the controller's own success interval, and as the minimum gap between
     * accepted results in the engine callback, which compares millisecond differences against it.
     */
    private static final long SCAN_GAP_TIME = 3;
    /**
     * Caps the history at nine entries; with nine entries stored, a new code drops the last one
     * before being inserted at the front, so the size stays at nine.
     */
    private static final int MAX_LIMIT = 9;
    private APTextureView mScanFrame;
    private View mScanArea;
    private SwitchButton mSwitchPrint;
    private LinearLayout mLlPrint;
    private RecyclerView mRecyclerList;
    private LinearLayout mllClear;
    private TextView mTvClear;
    private TextView mTvHandleInput;
    private ImageView mIvLight;
    private ImageView mIvScanLine;
    private View mBtnTips;
    private TextView mTvTipsTop;
    private LinearLayout mLLPrintArea;
    private TextView mTvTitle;

    /**
     * Backs the adapter directly and is saved as a JSON string array under localCacheKey, so the
     * on-screen history and the stored copy hold the same ordered entries, with the newest first.
     */
    private List<String> mList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Mirrors the print switch and is updated in onCheckedChanged; initPrinter reads it on resume
     * to decide whether to show the printer row.
     */
    public boolean mAutoPrint = false;
    /**
     * Kept locally because the torch is only ever toggled from the light button, which flips both
     * the camera flash and the icon from this flag.
     */
    private boolean isFlashOn;
    private String mWaybillNo;
    /**
     * Holds the checkCode of the last link lookup, so rescanning the same link does not send
     * another request. It is cleared on resume and on request failure so the same link can be
     * tried again.
     */
    private String checkCodeResult = "";

    /**
     * 是否使用打印机功能
     *
     * @return
     */
    public Boolean usePrinter() {
        // When a subclass returns true, init shows the print area and onResume runs initPrinter.
        return false;
    }

    /**
     * Called only for inputs that pass the ScanRuleManager waybill check, and before the history
     * list is updated.
     */
    public abstract void onScanResult(String waybillNo);

    /**
     * 设置扫一扫类型所对应的扫码引擎
     *
     * @return
     */
    public abstract MaEngineType setScanType();

    /**
     * 本地缓存key
     *
     * @return
     */
    public abstract String localCacheKey();

    /**
     * 拦截缓存列表点击
     */
    public abstract void onCacheItemClick(String waybillNo);

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_simple_scan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // tvSelectPrint is inherited from the base print activity and is looked up before
        // super.init, so it is already set while the base init runs.
        tvSelectPrint = findViewById(R.id.tv_print);
        super.init(savedInstanceState);
        mScanFrame = findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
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
        if (usePrinter()) {
            mLLPrintArea.setVisibility(View.VISIBLE);
        }


        // Must run after the views above are found: the scan setup needs mScanFrame and mScanArea,
        // the animation needs mIvScanLine, and the animation must exist before onResume starts it.
        initNormalScan();

        initRecyclerView();
        initAnimation();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTopTips(String content) {
        mTvTipsTop.setText(content);
    }

    /**
     * Restores the saved history when the stored string is non-empty, then shows it in a
     * three-column grid, so the nine-entry cap fills at most three rows.
     */
    private void initRecyclerView() {
        String s = "";
        s = SPUtils.getInstance(getApplicationContext()).getString(localCacheKey());
        if (!TextUtils.isEmpty(s)) {
            List<String> cache = JSON.parseArray(s, String.class);
            mList.addAll(cache);
        }
        mRecyclerList.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_smart_scan_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(R.id.btn);
                textView.setText(item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList, the same list the adapter displays, so the tapped
                // text is the entry passed on.
                onCacheItemClick(mList.get(position));
            }
        });
        mRecyclerList.setAdapter(mAdapter);

    }

    public void freeze() {
        mScanController.freeze();

    }

    /**
     * Runs only when usePrinter is true. With auto print on and no printer name shown, it clears
     * startScan and offers to cancel, which unchecks the switch, or to open printer selection;
     * with a printer name shown it sets startScan.
     */
    private void initPrinter() {
        if (mAutoPrint) {
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "关联打印机",
                        "当前蓝牙未连接打印机，请选择打印机并连接", "取消", new QMUIDialogAction.ActionListener() {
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

                startScan = true;
            }
        } else {
            mLlPrint.setVisibility(View.GONE);
        }
    }

    private void jumpSelectPrintActivity() {
        OrderHelper.goSelectPrinter(this, false);
    }

    private void initNormalScan() {
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);

        // The decode rectangle is computed from the on-screen scan area view, the camera and the
        // preview size, so decoding is limited to the framed region.
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                return ScanUtil.calcScanRect(mScanArea,
                        mScanController.getBqcScanService().getCamera(),
                        mScanFrame.getWidth(),
                        mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts at the time the callback is created and is updated only when a result is
            // accepted, so rejected results do not move the window.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult cnMaScanResult) {
                // Only the first decoded code is used; null or empty result arrays and blank text
                // are ignored, and surrounding whitespace is trimmed.
                if (null != cnMaScanResult.maScanResults && cnMaScanResult.maScanResults.length > 0) {
                    if (!TextUtils.isEmpty(cnMaScanResult.maScanResults[0].text)) {
                        // 得到确认的结果，则对该结果进行判断，是否需要通知客户端，有些用法
                        // （例如扫连续码，或者设置通知频率）不需要每次decode出结果都进行处理
                        String result = cnMaScanResult.maScanResults[0].text.trim();//扫描的结果
                        long now = System.currentTimeMillis();
                        // 如果大于设置的时间，视为扫描成功
                        if (now - lastScanTimeStamp < SCAN_GAP_TIME) {
                            return;
                        }
                        lastScanTimeStamp = now;
                        scanSuccess(result);

                    }
                }
            }
        });

        mScanController.setScanType(setScanType());
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that, after returning from the order page or elsewhere, the same link code
        // can start a new lookup.
        checkCodeResult = "";
        mScanController.active();
        if (usePrinter()) {
            //默认为false
            initPrinter();
        }
        // Starts the fade-and-sweep cycle again on every resume; onPause pauses it and onDestroy
        // cancels it.
        animatorSet.start();
    }

    private void initAnimation() {
        // The six alpha values are evenly spaced over 2000 ms, so the line fades in over the first
        // 400 ms, stays fully visible for 1200 ms and fades out over the last 400 ms.
        ObjectAnimator alpha = ObjectAnimator//创建渐变动画
                .ofFloat(mIvScanLine, "alpha",
                        0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f);
        alpha.setDuration(2000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        // The line moves down 250 dp, converted to pixels, over the same 2000 ms, so its motion
        // and fading repeat together.
        ObjectAnimator translation = ObjectAnimator.ofFloat(mIvScanLine, "translationY", 0, Utils.dip2px(getApplicationContext(), 250));
        translation.setDuration(2000);
        translation.setRepeatCount(ObjectAnimator.INFINITE);
        translation.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(translation);
    }

    AnimatorSet animatorSet;

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        // Typed waybill numbers take the same path as camera results, including validation, sound
        // and history.
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputWaybillNoDialog dialog = new InputWaybillNoDialog(
                        NewSimpleScanActivity.this, new InputWaybillNoDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String waybillNo) {
                        scanSuccess(waybillNo);
                    }
                });
                dialog.createDialog();
            }
        });
//打开手电筒
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_flash");
                // Flash on and off are driven only by isFlashOn, so the flag, the camera flash and
                // the icon change together.
                if (isFlashOn) {
                    mScanController.turnFlash(false);
                    isFlashOn = false;
                    mIvLight.setImageResource(R.drawable.icon_hand_light_gray);
                } else {
                    mScanController.turnFlash(true);
                    isFlashOn = true;
                    mIvLight.setImageResource(R.drawable.icon_hand_light_white_gray);
                }
            }
        });
//打开语音输入
        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_audio_input");
                // Voice input needs three steps in order: a valid speech token, then the
                // record-audio permission, then the voice dialog. The string passed to onHandler
                // is not used here.
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String fixMoney) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> grantedPermission) {
                                // The permission prompt may come back after the activity is
                                // closing, so no dialog is built then.
                                if (ContextUtil.isFinishing(NewSimpleScanActivity.this)) {
                                    return;
                                }
                                AudioSearchDialog audioSearchDialog =
                                        new AudioSearchDialog(getContext());
                                audioSearchDialog.setHintContent("请说出需要输入的运单号…");
                                //点击录音文字解析完成后
                                audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                    @Override
                                    public void onComplete(String content) {
                                        // Recognized speech is treated like any other input and
                                        // goes through scanSuccess.
                                        scanSuccess(content);
                                    }
                                });
                            }
                        }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);
                    }
                });
            }
        });

        mSwitchPrint.setOnCheckedChangeListener(this);
        tvSelectPrint.setOnClickListener(v -> {
            jumpSelectPrintActivity();
        });
        // Clearing empties the list, refreshes the grid and deletes the stored copy, so the
        // history stays empty on the next launch.
        mTvClear.setOnClickListener(v -> {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            SPUtils.getInstance(getApplicationContext()).remove(localCacheKey());
        });
        mLlPrint.setOnClickListener(v -> jumpSelectPrintActivity());
    }

    /**
     * The cached token is stored as JSON under voice_token_info, and its expire time is compared
     * in seconds with a 60-second margin. For example, with now at 1,000,000 s and expiry at
     * 1,000,050 s, 1,000,060 is greater, so a new token is fetched. The listener runs only for a
     * usable cached token or a non-null fetched one.
     */
    private void getVoiceRecogToken(final OnHandlerListenr listenr) {
        String voiceTokenInfo = SPUtils.getInstance(getApplicationContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(voiceTokenInfo)) {
            AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(voiceTokenInfo, AliyunVoiceToken.class);
            if ((System.currentTimeMillis() / 1000 + 60) > aliyunVoiceToken.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {

                    @Override
                    public void success(AliyunVoiceToken result) {
                        if (result != null) {
                            SPUtils.getInstance(getApplicationContext())
                                    .put("voice_token_info", JSON.toJSONString(result));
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
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                @Override
                public void success(AliyunVoiceToken result) {
                    if (result != null) {
                        SPUtils.getInstance(getApplicationContext())
                                .put("voice_token_info", JSON.toJSONString(result));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * 识别成功后回调
     *
     * @param waybillNo
     */
    public void scanSuccess(String waybillNo) {
        // The sound plays for every input, including ones that are later rejected as invalid.
        Log.i("运单号===", waybillNo);
        PlaySoundPool.getInstance(this).playCirculation(1, 1);
        if (ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
            onScanResult(waybillNo);
            // A code already in the history still reaches onScanResult but keeps its current
            // position; only new codes are inserted at the front.
            if (!mList.contains(waybillNo)) {
                if (mList.size() >= MAX_LIMIT) {
                    mList.remove(mList.size() - 1);
                }
                mList.add(0, waybillNo);
                mAdapter.setNewData(mList);
                if (mllClear.getVisibility() == View.GONE) {
                    mllClear.setVisibility(View.VISIBLE);
                }
                // The whole list is saved again after each insertion, so the stored copy always
                // matches the grid.
                SPUtils.getInstance(getApplicationContext()).put(localCacheKey(), JSON.toJSONString(mList));
            }
        } else if (waybillNo.startsWith("http")) {
            freeze();
            HashMap<String, String> query = UrlAnalysisUtils.getQuery(waybillNo);
            if (query != null && query.containsKey("checkCode") && query.containsKey("vc")) {
                // A repeated checkCode is skipped while it is still recorded, which stops
                // continuous camera decoding from sending the same lookup again and again.
                if (!checkCodeResult.equals(query.get("checkCode"))) {
                    freeze();
                    checkCodeResult = query.get("checkCode");
                    getOrderIdByCheckCode(query.get("checkCode"), query.get("vc"));
                }
            } else {
                MyToastUtils.showWarnToast("非法单号");
            }
            mScanController.active();
        } else {
            MyToastUtils.showWarnToast("非法单号");
        }

    }

    /**
     * 根据扫描得到的checkCode获取运单id
     *
     * @param checkCode
     */
    private void getOrderIdByCheckCode(String checkCode, String verCode) {
        // The request body sends the checkCode, the vc value as verificationCode, and a fixed
        // source value.
        WeakHashMap<String, Object> objectWeakHashMap = new WeakHashMap<>();
        objectWeakHashMap.put("checkCode", checkCode);
        objectWeakHashMap.put("verificationCode", verCode);
        objectWeakHashMap.put("source", "sxz");
        Call call = ApiFactory.getApiService(CustomerApi.class).getOrderIdByCheckCode(ReqBodyWrapper.getReqBody(objectWeakHashMap));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<ScanLinkResultRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(ScanLinkResultRes result) {
                if (result != null) {
                    // A non-null result routes to the order info page with the order id, passed
                    // through CommonUtils.checkIsEmpty; a null result does nothing.
                    Router.getInstance().build("/order/info/last").paramString("businessId", CommonUtils.checkIsEmpty(result.getOrderId())).route();
                }
            }

            @Override
            public void onFailure(int type, String errMsg) {
                super.onFailure(type, errMsg);
                // Both failure callbacks clear the recorded checkCode and activate the scanner
                // again, so the same link can be scanned and retried.
                checkCodeResult = "";
                mScanController.active();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                super.onFailure(code, errMsg);
                checkCodeResult = "";
                mScanController.active();
            }
        });
    }


    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        this.mAutoPrint = isChecked;
        if (mAutoPrint) {
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "关联打印机",
                        "当前蓝牙未连接打印机，请选择打印机并连接", "取消", new QMUIDialogAction.ActionListener() {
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

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Freezing here and releasing in onDestroy keeps the camera from decoding while the screen
        // is not in front.
        mScanController.freeze();
        animatorSet.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanController.release();
        animatorSet.cancel();
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    @Override
    public boolean removeFloatingView() {
        return false;
    }
}
