/*
 * Runs a barcode-scanning screen that turns a camera scan, a typed entry or a spoken entry into a
 * waybill lookup, then either opens a result screen, shows a dialog about return/modify
 * ("postback") printing, or prints directly. Every input source ends in scanSuccess, which checks
 * the text with ScanRuleManager and calls getWaybillInfo. Each successful query also records the
 * number in a newest-first history grid of at most nine entries, saved as JSON under
 * "smart_scan_record". The auto-print switch sets mAutoPrint, which picks the branch taken after a
 * query. The lifecycle drives the scanner and the scan-line animation: init builds them, onResume
 * activates and starts them, onPause freezes and pauses them, and onDestroy releases and cancels
 * them.
 */
package cn.jaldavo.sxz.core.ui.scan.smart;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.CloudPrintEntity;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.PostBackPackageInfo;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.bean.SmartScanInfo;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.ui.print.PrintHelper;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.VoiceRecogDialog;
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
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Implements the switch listener so that toggling the print switch arrives in onCheckedChanged;
 * printer state such as tvSelectPrint, startScan, stoPrinterHelper and currentPrintCode is
 * inherited from BasePrintActivity.
 */
public class SmartScanActivity extends BasePrintActivity implements SwitchButton.OnCheckedChangeListener {
    private APTextureView mScanFrame;
    private View mScanArea;
    private SwitchButton mSwitchPrint;
    private LinearLayout mLlPrint;
    /**
     * Created with the activity but usable only after initNormalScan binds it to mScanFrame;
     * freeze() and active() stop and resume recognition around dialogs and lifecycle pauses.
     */
    private ScanController mScanController = new ScanController();
    private RecyclerView mRecyclerList;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Newest-first history of queried waybill numbers; the adapter is built on this same list
     * object, so changes here show after a notify or setNewData call.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * History cap: with nine entries stored, a new number drops the last (oldest) entry before it
     * is inserted at the front, so the size stays at 9.
     */
    private static final int MAX_LIMIT = 9;

    private TextView mTvClear;
    private LinearLayout mllClear;
    /**
     * Tracks the torch state, because the flash button toggles between on and off and picks the
     * icon from this flag rather than asking the camera.
     */
    private boolean isFlashOn;
    private ImageView mIvLight;
    private TextView mTvHandleInput;
    private ImageView mIvScanLine;
    /**
     * Waybill number of the last query that came back successfully; printOrder reads it when it
     * opens the result screen.
     */
    private String mWaybillNo;
    /**
     * Mirrors the print switch; true sends query results down the printing branch of
     * getWaybillInfo instead of the dialog and navigation branch.
     */
    private boolean mAutoPrint = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_simple_scan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The inherited printer-label field is bound before super.init runs, so any base
        // initialisation that reads it finds the view rather than null.
        tvSelectPrint = findViewById(R.id.tv_print);
        super.init(savedInstanceState);
        mScanFrame = findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
        mSwitchPrint = findViewById(R.id.switch_print);
        mLlPrint = findViewById(R.id.ll_print);
        // The screen always opens with auto-print off, whatever the switch showed before.
        mSwitchPrint.setChecked(false);

        mRecyclerList = findViewById(R.id.recyclerView);
        mllClear = findViewById(R.id.ll_clear);
        mTvClear = findViewById(R.id.tv_clear);
        mTvHandleInput = findViewById(R.id.bottom_write_text);
        mIvLight = findViewById(R.id.bottom_light_icon);
        mIvScanLine = findViewById(R.id.iv_scan_line);
        mBtnTips = findViewById(R.id.btn_tips);
        mTvTipsTop = findViewById(R.id.tv_tips_top);
        // Order matters only in that initAnimation must build animatorSet before onResume calls
        // start on it.
        initNormalScan();
        initRecyclerView();
        initAnimation();
    }

    private void initRecyclerView() {

        // Restores the saved history; an absent or empty cache leaves mList empty.
        String recordCache = SPUtils.getInstance(getApplicationContext()).getString("smart_scan_record");
        if (!TextUtils.isEmpty(recordCache)) {
            List<String> list = JSON.parseArray(recordCache, String.class);
            mList.addAll(list);
        }
        // Hides the clear row when there is nothing to clear; getWaybillInfo makes it visible
        // again on the first new entry.
        if (mList.size() == 0) {
            mllClear.setVisibility(View.GONE);
        }
        // Three columns, so a full history of nine numbers fills three rows.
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
                // A tapped entry is checked again: a valid waybill code is queried anew, while any
                // other text is handed to the search screen as its businessId.
                if (ScanRuleManager.getInstance().isWaybillCode(mList.get(position))) {
                    getWaybillInfo(mList.get(position));
                } else {
                    Router.getInstance().build("/sto/home/search").paramString("businessId", mList.get(position)).route();
                }
            }
        });
        mRecyclerList.setAdapter(mAdapter);
    }

    /**
     * Runs on every onResume, so coming back from printer selection re-checks the printer. With
     * auto-print on and an empty printer label, scanning is blocked (startScan false) and a dialog
     * offers to cancel, which switches auto-print off, or to go and link a printer; with a label
     * present scanning is allowed again.
     */
    private void initPrinter() {
        if (mAutoPrint) {
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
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
     * Binds the scanner to the camera view, turns vibration off, limits recognition to the scan
     * area and routes each decoded barcode to scanSuccess.
     */
    private void initNormalScan() {
        //绑定扫描视图
        mScanController.init(this, mScanFrame);
        //配置振动
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // Maps the on-screen scan area onto camera coordinates using the current size of
                // the texture view, so the crop follows the view's real size.
                Rect rect = ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
                return rect;
            }
        });

        //扫码结果回调
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts at the time the callback is created, so a result arriving within
            // SCAN_GAP_TIME of setup is also dropped by the gap check below.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                // Only the first decoded result is used, and a missing, empty or blank-text result
                // is ignored without any sound or toast.
                if (result.maScanResults == null || result.maScanResults.length <= 0 || TextUtils.isEmpty(result.maScanResults[0].text)) {
                    return;
                }
                String text = result.maScanResults[0].text.trim();
                long curTimeStamp = System.currentTimeMillis();
                // Drops a result that follows the previous accepted one too closely: with
                // SCAN_GAP_TIME at 3, a result 2 ms after the last is ignored and one 5 ms after
                // is accepted and becomes the new reference time.
                if (curTimeStamp - lastScanTimeStamp < SCAN_GAP_TIME) {
                    return;
                }
                lastScanTimeStamp = curTimeStamp;

                scanSuccess(text);
            }
        });
        // Barcodes only; other code types are not decoded by the engine.
        mScanController.setScanType(MaEngineType.BAR);
        //扫码间隔
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);

    }

    /**
     * Reactivates the scanner that onPause froze, then re-checks the printer before the scan-line
     * animation resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mScanController.active();
        initPrinter();
        animatorSet.start();
    }

    /**
     * Built once in initAnimation; onResume starts it, onPause pauses it and onDestroy cancels it.
     */
    AnimatorSet animatorSet;

    private void initAnimation() {
        // Six alpha keyframes spread over 2000 ms give five 400 ms steps: the line fades in over
        // roughly the first 400 ms, stays fully visible until about 1600 ms and fades out in the
        // last 400 ms of each pass.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mIvScanLine, "alpha", 0, 1, 1, 1, 1, 0);
        alphaAnimator.setDuration(2000);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Moves the scan line down by 250 dp, converted to pixels, over the same 2000 ms, so the
        // fade and the sweep stay in step on every repeat.
        ObjectAnimator translationAnimator =
                ObjectAnimator.ofFloat(mIvScanLine, "translationY", 0,
                        Utils.dip2px(getApplicationContext(), 250));
        translationAnimator.setDuration(2000);
        translationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translationAnimator);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.sto_top_back).setOnClickListener(view -> finish());

        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手写
                new InputWaybillNoDialog(SmartScanActivity.this, new InputWaybillNoDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String dialogText) {
                        scanSuccess(dialogText);
                    }
                }).createDialog();
            }
        });
        //手电筒
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_flash");
                // Switches the torch and the icon together so that isFlashOn keeps matching the
                // camera.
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

        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_audio_input");

                // Voice input runs in three steps: make sure a speech token is cached, then get
                // the record-audio permission, then open the voice dialog whose text is passed to
                // scanSuccess.
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String value) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> recordList) {
                                // The permission result can arrive after the activity has started
                                // finishing, and a dialog must not be created on a finishing
                                // activity.
                                if (ContextUtil.isFinishing(SmartScanActivity.this)) {
                                    return;
                                }
                                AudioSearchDialog dialog = new AudioSearchDialog(getContext());
                                dialog.setHintContent("请说出需要输入的运单号…");
                                dialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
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
        tvSelectPrint.setOnClickListener(view -> jumpSelectPrintActivity());
        // Clearing empties the list in place, since the adapter holds the same list, and removes
        // the saved cache so the history stays empty after a restart.
        mTvClear.setOnClickListener(view -> {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            SPUtils.getInstance(getApplicationContext()).remove("smart_scan_record");

        });
        mLlPrint.setOnClickListener(view -> jumpSelectPrintActivity());

    }


    /**
     * Shows the speech dialog and passes recognised text to scanSuccess; the finishing check comes
     * after construction but before show, so a closing activity never displays it.
     */
    private void showVoiceRecogDialog() {
        VoiceRecogDialog dialog = new VoiceRecogDialog(this, new VoiceRecogDialog.OnRecogVoiceResultListener() {


            @Override
            public void onResult(String content) {
                scanSuccess(content);
            }

            @Override
            public void onDismiss() {

            }
        });
        if (ContextUtil.isFinishing(this)) {
            return;
        }
        dialog.show();
    }

    /**
     * Calls the listener with "0" once a usable speech token is cached, fetching a new one from
     * the server when the cache is empty or close to expiry. If the server returns no token, the
     * listener is not called.
     */
    private void getVoiceRecogToken(OnHandlerListenr listenr) {
        String tokenString = SPUtils.getInstance(getApplicationContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(tokenString)) {
            AliyunVoiceToken token = JSON.parseObject(tokenString, AliyunVoiceToken.class);
            // Compares in seconds with a 60-second margin: with expireTime 1000, a current time of
            // 930 gives 990 and the cached token is used, while 950 gives 1010 and a new token is
            // fetched.
            long curTimeStamp = System.currentTimeMillis() / 1000 + 60;
            if (curTimeStamp <= token.getExpireTime()) {//token还未过期
                if (listenr != null) {
                    listenr.onHandler("0");
                }
                return;
            }
            // The cached token is near expiry, so a new one is fetched with a loading dialog and
            // saved over the old one before the listener runs.
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();

            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(SmartScanActivity.this)) {
                @Override
                public void success(AliyunVoiceToken v1Result) {
                    AliyunVoiceToken token = v1Result;
                    if (token != null) {
                        SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(token));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        } else {
            // No cached token exists yet, so the same fetch-and-save runs as for an expired token.
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();

            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(SmartScanActivity.this)) {
                @Override
                public void success(AliyunVoiceToken v1Result) {
                    AliyunVoiceToken token = v1Result;
                    if (token != null) {
                        SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(token));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Common entry for camera, typed and spoken numbers. The sound plays before validation, so an
     * invalid number still plays it and then shows the invalid-number toast without a server call.
     */
    public void scanSuccess(String waybillNo) {
        Log.i("运单号===", waybillNo);
        PlaySoundPool.getInstance(this).playCirculation(1, 1);
        if (ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
            getWaybillInfo(waybillNo);
        } else {
            MyToastUtils.showWarnToast("非法单号");
        }
    }

    /**
     * Queries the server with the logged-in user's code and the waybill number; without a
     * logged-in user it returns silently. On success it updates the history, then branches on
     * mAutoPrint and on whether the response carries postback print data, order details or order
     * infos.
     */
    private void getWaybillInfo(String waybillNo) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("empCode", user.getCode());
        param.put("waybillNo", waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).newSmartScanQuery(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, new StoResultCallBack<SmartScanInfo>() {
            @Override
            public void success(SmartScanInfo result) {
                // Set before the null check, so mWaybillNo changes even when the server sends back
                // no data.
                mWaybillNo = waybillNo;
                if (result != null) {
                    // Only new numbers change the history; a repeat keeps its old position.
                    // Example with nine entries: the last one is removed, the new number goes to
                    // index 0 and the size is again 9.
                    if (!mList.contains(waybillNo)) {
                        if (mList.size() >= MAX_LIMIT) {
                            mList.remove(mList.size() - 1);
                        }
                        mList.add(0, waybillNo);
                        mAdapter.setNewData(mList);
                        if (mllClear.getVisibility() == View.GONE) {
                            mllClear.setVisibility(View.VISIBLE);
                        }
                        // Saved after each change, so the history survives a restart and is
                        // reloaded in initRecyclerView.
                        SPUtils.getInstance(getApplicationContext()).put("smart_scan_record", JSON.toJSONString(mList));
                    }
                    // The rest shows dialogs or starts screens, which must not happen while the
                    // activity is finishing.
                    if (ContextUtil.isFinishing(SmartScanActivity.this)) {
                        return;
                    }
                    // Without auto-print, postback data leads to a dialog; status "0" is shown to
                    // the user as not yet printed, any other status as already printed.
                    if (!mAutoPrint) {
                        if (result.getPostbackPrintVO() != null) {
                            if (TextUtils.equals("0", result.getPostbackPrintVO().getPrintStatus())) {
                                // The scanner is frozen so that no new result arrives while the
                                // dialog is open; these buttons open another screen, and onResume
                                // reactivates the scanner on return.
                                mScanController.freeze();
                                CommonAlertDialogUtils.showCommonAlertDialog(SmartScanActivity.this, "查询到退改信息", "当前运单有退改信息，状态：未打印，请选择下一步操作", false, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // "Go to query" navigates only when order infos exist;
                                        // otherwise the dialog closes and nothing else happens.
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                }, "退改打印", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        Router.getInstance().build("/postback/info")
                                                .paramParcelable("data", result.getPostbackPrintVO())
                                                .paramString("waybill", waybillNo)
                                                .route();
                                    }
                                });
                            } else {
                                mScanController.freeze();
                                CommonAlertDialogUtils.showCommonAlertDialog(SmartScanActivity.this, "查询到退改信息", "状态：已退改打印，请选择下一步操作", false, "原单重打", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        Router.getInstance().build("/postback/info")
                                                .paramParcelable("data", result.getPostbackPrintVO())
                                                .paramString("waybill", waybillNo)
                                                .route();
                                    }
                                }, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                });
                            }
                        } else {
                            // No postback data: open the result screen if there are order infos,
                            // else show the not-found toast.
                            if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                jumpCommonScanResult(result, waybillNo);
                            } else {
                                MyToastUtils.showErrorToast("暂未查到运单信息");
                            }
                        }
                    } else {
                        // With auto-print on, only status "1" (already printed) asks before
                        // reprinting; any other status prints the postback waybill at once.
                        if (result.getPostbackPrintVO() != null) {
                            if (TextUtils.equals("1", result.getPostbackPrintVO().getPrintStatus())) {
                                mScanController.freeze();
                                CommonAlertDialogUtils.showCommonAlertDialog(SmartScanActivity.this, "查询到退改信息", "状态：已退改打印，请选择下一步操作", false, "原单重打", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        startPrintPostBackWaybill(waybillNo);
                                        // Reprinting stays on this screen, so the scanner is
                                        // reactivated here rather than by onResume.
                                        mScanController.active();
                                    }
                                }, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                });
                            } else {
                                startPrintPostBackWaybill(waybillNo);
                            }
                        } else {
                            // Order details go to printOrder, which decides between printing and
                            // showing the result screen.
                            if (result.getOrderDetail() != null) {
                                printOrder(result);
                            } else {
                                if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                    jumpCommonScanResult(result, waybillNo);
                                } else {
                                    MyToastUtils.showErrorToast("暂未查到运单信息");
                                }
                            }
                        }
                    }
                } else {
                    MyToastUtils.showErrorToast("暂未查到运单信息");
                }
            }
        });
    }

    /**
     * Requests the postback waybill print data and prints it through Bluetooth or the cloud
     * printer, depending on the current printer code.
     */
    public void startPrintPostBackWaybill(final String waybillNo) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("waybillNo", waybillNo);
        param.put("pdaCode", "SXZ378395773123");
        // The terminal id is "ASXZ" plus the device MAC address with ':', '-' and '+' removed and
        // its first character dropped: "AA:BB:CC:DD:EE:FF" becomes "ASXZABBCCDDEEFF".
        param.put("opTerminal", "ASXZ" + DeviceUtils.getMacAddress(AppBaseWrapper.getApplication())
                .replace(":", "")
                .replace("-", "").replace("+", "")
                .trim().substring(1));
        param.put("clientProgramRole", "0");
        param.put("printType", 1);
        param.put("printSource", 4);

        Call call = ApiFactory.getApiService(HomeApi.class).getPostBackPrintInfo(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, new StoResultCallBack<PostBackPackageInfo>(new CommonLoadingDialog(SmartScanActivity.this, "打印中...")) {
            @Override
            public void success(PostBackPackageInfo packageInfoList) {
                if (packageInfoList != null) {
                    PrintHelper.Builder printHelper = getPrintHelper();
                    // Printer code 1 prints locally over Bluetooth; any other code builds a cloud
                    // print job using the cloud printer's key and the code as text.
                    if (printHelper.printCode == 1) {
                        PrintBean printBean = PrintUtils.getPostBackPrintBean(packageInfoList);
                        print(printBean);
                    } else {
                        CloudPrintEntity printEntity = PrintUtils.getPostBackPrinterDatas(packageInfoList, printHelper.cloudPrinterBean.getPrintKey(), String.valueOf(printHelper.printCode));
                        sendCloudPrintDate(printEntity);
                    }
                }
            }
        });
    }

    /**
     * Sends a prepared cloud print job and shows a success toast when the server accepts it; the
     * failure callback shows nothing.
     */
    private void sendCloudPrintDate(CloudPrintEntity printEntity) {
        Call<HttpResult> call = ApiFactory.getApiService(NewCloudprintApi.class).sendPostPrinterDataByRx(ReqBodyWrapper.getReqBody(printEntity));
        HttpManager.getInstance().execute(call, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(SmartScanActivity.this)) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                MyToastUtils.showInfoToast("打印成功");
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    private void print(PrintBean printBean) {
        // The logo setting (default argument 4) is passed straight through, and the model setting
        // (default argument 32) is mapped to 1 when true and 0 when false.
        boolean result = stoPrinterHelper.printPostBackWaybill(printBean, SmartOrderConfig.getPrintConfig("smart_print_logo", 4),
                SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? 1 : 0);
        MyToastUtils.showInfoToast(result ? "打印成功" : "打印失败");

    }

    /**
     * Acts only when the bill code is present and the print count is numeric. A count above zero,
     * such as "2", means the order was printed before and opens the result screen; "0" prints it
     * now. Otherwise nothing happens.
     */
    private void printOrder(SmartScanInfo result) {
        if (!TextUtils.isEmpty(result.getOrderDetail().getBillCode()) && !TextUtils.isEmpty(result.getOrderDetail().getPrintCount()) && CommonUtils.isNumeric(result.getOrderDetail().getPrintCount())) {
            double count = Double.parseDouble(result.getOrderDetail().getPrintCount());
            if (count > 0) {
                jumpCommonScanResult(result, mWaybillNo);
            } else {
                dispatchPrint(result.getOrderDetail());
            }
        }
    }

    private void jumpCommonScanResult(SmartScanInfo result, String mWaybillNo) {
        Intent intent = new Intent(this, SmartScanResultActivity.class);
        // The order infos must be an ArrayList at runtime, or this cast throws.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) result.getScanOrderInfos());
        intent.putExtra("waybill_no", mWaybillNo);
        startActivity(intent);
    }

    /**
     * Asks whether to reprint an already printed order or open the result screen, with the scanner
     * frozen while the dialog is open; reprinting reactivates it.
     */
    private void showPrintedDialog(OrderDetailRes detailRes, SmartScanInfo result) {
        mScanController.freeze();
        CommonAlertDialogUtils.showCommonAlertDialog(this, "查询到运单信息", "状态：已打印，请选择下一步操作", false,
                "原单重打", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        dispatchPrint(detailRes);
                        mScanController.active();
                    }
                }, "前往查件", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                            jumpCommonScanResult(result, mWaybillNo);
                        }
                    }
                });
    }

    /**
     * Wraps the order details in a single OrderRes and passes it, with the inherited printer
     * state, location and a one-order waybill type, to PrintHelper.
     */
    private void dispatchPrint(OrderDetailRes detailRes) {
        OrderRes orderRes = new OrderRes(false, "");
        orderRes.setOrderId(detailRes.getOrderId());
        orderRes.setBillCode(detailRes.getBillCode());
        orderRes.setPayType(detailRes.getPayType());
        orderRes.setProductType(detailRes.getProductType());
        orderRes.setStatus(detailRes.getStatus());
        ArrayList<OrderRes> printList = new ArrayList<>();
        printList.add(orderRes);
        waybillType = new WaybillType.Builder().bindRequestId(getClass().getSimpleName()).addOrderNum(1)
                .addOrderSource(detailRes.getOrderSource()).addBillCodeType(detailRes.getBillCodeType())
                .hasBillCode(!TextUtils.isEmpty(detailRes.getBillCode()))
                .build();

        new PrintHelper.Builder()
                .setStoPrinterHelper(stoPrinterHelper)
                .setOrderList(printList)
                .setPrintCode(currentPrintCode)
                .setCloudPrinterBean(cloudPrinterBean)
                .setRequestId(this)
                .setBluetoothName(bluetoothName)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setWaybillType(waybillType)
                .setUnFinish(TextUtils.equals(detailRes.getStatus(), "未完成"))
                .setPrePrint(false)
                .setScanPrint(true)
                .setPrintResultListener(new PrintHelper.PrintResultListener() {
                    @Override
                    public void printResult(boolean success) {
                        // Scanning is re-enabled after every print, whether it succeeded or
                        // failed.
                        startScan = true;
                    }
                })
                .build();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        mAutoPrint = isChecked;
        if (isChecked) {//打开
            mLlPrint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "关联打印机", "当前蓝牙未连接打印机，请选择打印机并连接", "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Cancelling turns the switch back off so that auto-print is not left on
                        // with no printer.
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
        } else {//关闭
            mLlPrint.setVisibility(View.GONE);
        }

    }

    /**
     * 是否使用快速浮窗
     */
    @Override
    public boolean useFastFloatView() {
        return false;
    }

    /**
     * 是否remove掉浮窗
     */
    @Override
    public boolean removeFloatingView() {
        return false;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * Freezes recognition and pauses the animation while the screen is hidden; onResume undoes
     * both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mScanController.freeze();
        animatorSet.pause();
    }

    /**
     * Releases the camera held by the scanner and stops the animation for good, since the activity
     * will not resume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放camera资源
        mScanController.release();
        animatorSet.cancel();
    }

    /**
     * Used as milliseconds in the callback's check against System.currentTimeMillis and also
     * passed as the engine's success interval.
     */
    private static final long SCAN_GAP_TIME = 3;
    private View mBtnTips;
    private View mTvTipsTop;
}
