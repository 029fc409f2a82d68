/*
 * Forms the base for waybill scanning screens. It answers scan-rule outcomes with sounds and
 * toasts, and it offers asynchronous server checks. Each check calls pauseScanCode, sends its
 * request, reports through a CodeCallback or by updating a list row, then calls openScanCode. Both
 * hooks are empty here, so a subclass must override them to actually stop and restart its scanner.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleCallBack;
import cn.jaldavo.sxz.core.bean.MobileByWaybillNoBean;
import cn.jaldavo.sxz.core.bean.ReqCheckCod;
import cn.jaldavo.sxz.core.bean.ReqCodBean;
import cn.jaldavo.sxz.core.bean.RespCodBean;
import cn.jaldavo.sxz.core.bean.RespFreightCollectBatchBean;
import cn.jaldavo.sxz.core.bean.RespScanStatusBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.PestilenceApi;
import cn.jaldavo.sxz.core.engine.service.WaybillNoQueryLinkApi;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.manager.control.ScanControlCallBack;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * @desc: 扫描单号基础类
 */

public abstract class BaseWaybillNoHandleActivity extends CheckScanResultActivity
    implements ScanRuleCallBack, ScanControlCallBack {

  /**
   * Loads the sound pool early so the first success or failure sound can play, and keeps the
   * screen on while scanning.
   */
  public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    PlaySoundPool.getInstance(getApplicationContext());
    getWindow()
        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

  }


  /**
   * Success and failure use two different sound ids of the shared PlaySoundPool, each played with
   * the same second argument, 1.
   */
  public void playSuccessSound() {
    //播放成功声音
    PlaySoundPool.getInstance(this).playCirculation(1, 1);
  }

  public void playFailureSound() {
    //播放失败声音
    PlaySoundPool.getInstance(this).playCirculation(2, 1);
  }

  /**
   * Both hooks do nothing here. Every check below calls them, so a subclass that overrides them
   * gets paused scanning while a request or dialog is pending.
   */
  public void openScanCode() {

  }

  public void pauseScanCode() {

  }

  /**
   * Starts as true. scanRuleFinish only moves it from false back to true; if it is already true it
   * stays true.
   */
  public final AtomicBoolean atomicBoolean = new AtomicBoolean(true);

  @Override
  public void scanRuleFinish() {
    atomicBoolean.compareAndSet(false, true);
  }

  @Override
  public void empty(ScanDataWrapper scanDataWrapper) {

  }

  /**
   * Treated the same as illegal: failure sound and an "illegal barcode" error toast.
   */
  @Override
  public void ebay(ScanDataWrapper scanDataWrapper) {
    playFailureSound();
    MyToastUtils.showErrorToast("非法条码");
  }

  @Override
  public void repeat(ScanDataWrapper scanDataWrapper) {
    playFailureSound();
    MyToastUtils.showWarnToast("单号重复");
  }

  @Override
  public void illegal(ScanDataWrapper scanDataWrapper) {
    playFailureSound();
    MyToastUtils.showErrorToast("非法条码");
  }

  /**
   * A scan that passes the rules only plays the success sound; subclasses add the real handling.
   */
  @Override
  public void next(ScanDataWrapper scanDataWrapper) {
    playSuccessSound();
  }

  /**
   * Screens that pass no scan through a control never get this call; those that do override it.
   */
  @Override
  public void scanControlNext(ScanDataWrapper scanDataWrapper) {

  }

  @Override
  public void sealOk(ScanDataWrapper scanDataWrapper) {

  }

  @Override
  public void repeat2Second(ScanDataWrapper scanDataWrapper) {

  }

  /**
   * A bag number scanned where waybills are expected counts as a failure, with the warning
   * "scanning bag numbers is forbidden".
   */
  @Override
  public void bagNext(ScanDataWrapper scanDataWrapper) {
    playFailureSound();
    MyToastUtils.showWarnToast("禁止扫描包号");
  }

  @Override
  public void interceptWaybill(ScanDataWrapper scanDataWrapper,
      OnlineCheckResponse onlineCheckResponse) {
    // Acts only when both arguments are present, the response has an intervention, and its
    // direction list is non-empty.
    if (scanDataWrapper != null && onlineCheckResponse != null) {
      if (onlineCheckResponse == null || onlineCheckResponse.getDirectionList() == null ||
          !onlineCheckResponse
              .isHasIntervene() || onlineCheckResponse.getDirectionList().isEmpty()) {
        return;
      }
      // Only the first direction is used; its voice prompt, if any, is spoken through
      // ToolServiceUtils.tts.
      OnlineCheckDirection onlineCheckDirection = onlineCheckResponse.getDirectionList().get(0);
      if (!TextUtils.isEmpty(onlineCheckDirection.getVoicePrompt())) {
        ToolServiceUtils.tts(getContext(), onlineCheckDirection.getVoicePrompt(), 100, 1);
      }
      // The intercept dialog pauses scanning when shown. On click, a not-opened result is passed
      // to next, which plays the success sound, and scanning then resumes.
      InterceptHandler
          .handler(getContext(), scanDataWrapper, onlineCheckResponse, new InterceptHandler.InterceptHandlerCallBack() {
            @Override
            public void show() {
              // 方向件弹窗显示时暂停扫描
              pauseScanCode();
            }

            @Override
            public void click(boolean open, ScanDataWrapper scanDataWrapper) {
              if (!open) {
                next(scanDataWrapper);
              }

              // Exception: for op code 710, when DeliveryHelper.deliveryErrorSort accepts the
              // wrapper and turnNewDeliveryScan returns true, the method returns without reopening
              // scanning.
              if (!open && TextUtils.equals("710", scanDataWrapper.opCode) && DeliveryHelper
                  .deliveryErrorSort(scanDataWrapper)) {
                if (DeliveryHelper.turnNewDeliveryScan()) {
                  return;
                }
              }
              // 拦截件弹窗消失后打开扫描
              openScanCode();
            }
          });
    }
  }

  /**
   * Pauses and reopens through the given callback, not through this activity's own hooks, so
   * another controller can own the scan state.
   */
  protected void getPhone(ScanDataWrapper scanDataWrapper,
      final ScanControlCallBack scanControlCallBack) {
    scanControlCallBack.pauseScanCode();

    // checkIsEmpty is applied to the waybill number before it is sent.
    Call call = ApiFactory.getApiService(HomeApi.class)
        .getMobileByWaybillNo(
            CommonUtils.checkIsEmpty(scanDataWrapper.waybillNo));

    HttpManager.getInstance()
        .execute(call, new StoResultCallBack<MobileByWaybillNoBean>() {
          @Override
          public void success(MobileByWaybillNoBean mobileByWaybillNoBean) {
            // On a non-null body it fills magicPhone, expType and deliveryGroup; expType becomes
            // "2" when SmsHelper.equalPddOrigin accepts the bill type and flag, and otherwise the
            // waybill type is used.
            if (mobileByWaybillNoBean != null) {
              scanDataWrapper.magicPhone = CommonUtils.checkIsEmpty(mobileByWaybillNoBean.getPhone());
              scanDataWrapper.expType = SmsHelper
                  .equalPddOrigin(mobileByWaybillNoBean.getBillType(),
                      mobileByWaybillNoBean.getSendSmsByMailNoFlag()) ? "2"
                  : mobileByWaybillNoBean.getWaybillType();
              scanDataWrapper.deliveryGroup = mobileByWaybillNoBean.getSendSmsByMailNoFlag();
              scanControlCallBack.scanControlNext(scanDataWrapper);
            } else {
              scanControlCallBack.scanControlNext(scanDataWrapper);
            }

          }

          // Failures still forward the unchanged wrapper, so the scan flow goes on even without a
          // phone number.
          @Override
          public void onFailure(String code, String error) {
            scanControlCallBack.scanControlNext(scanDataWrapper);
          }

          @Override
          public void onFailure(int code, String error) {
            scanControlCallBack.scanControlNext(scanDataWrapper);
          }

          // Reopening is tied to onFinish, so it happens whatever the outcome.
          @Override
          public void onFinish() {
            scanControlCallBack.openScanCode();
          }
        });
  }


  private void getSafeNoOrRealNo(String waybillNo) {
    OrderHelper.getMagic(getContext(), null, null, waybillNo, "0", "0");
  }

  /**
   * 查询验收列表单号运单最新状态
   */
  protected void queryLastStatus(String opCode, ScanDataTemp scanDataTemp, RecyclerView.Adapter adapter) {
    // A null row is skipped, and no request is made.
    if (scanDataTemp == null) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("billCode", scanDataTemp.getWaybillNo());

    Call client = ApiFactory.getApiService(BusinessApi.class)
        .chkLatestStatus(ReqBodyWrapper.getReqBody(map));
    // Sent with getRequestId(); failures are ignored, so the row keeps its previous status.
    HttpManager.getInstance().execute(client, getRequestId(), new StoResultCallBack<RespScanStatusBean>() {
      @Override
      public void success(RespScanStatusBean respScanStatusBean) {
        if (respScanStatusBean != null) {
          // An empty server state is stored as "" and leaves the row's error flag unchanged.
          boolean isEmpty = TextUtils.isEmpty(respScanStatusBean.getLatestBillState());
          scanDataTemp.setWaybillNoLatestStatus(isEmpty ? "" : respScanStatusBean.getLatestBillState());
          if (!isEmpty) {
            boolean isError = false;
            // Example: for op code 795 the state must contain "派件" (delivery), and for 710 it must
            // contain "到件" (arrival); any other op code sets isError to false.
            if (TextUtils.equals(opCode, "795")) {
              //包含派件
              isError = !respScanStatusBean.getLatestBillState().contains("派件");
            } else if (TextUtils.equals(opCode, "710")) {
              //包含到件
              isError = !respScanStatusBean.getLatestBillState().contains("到件");
            }
            //是否展示错误标记
            scanDataTemp.setIsStatusError(isError);
          }
          // Refreshes the whole adapter even when the state was empty, because the status text may
          // have changed to "".
          adapter.notifyDataSetChanged();

        }
      }

      @Override
      public void onFailure(String code, String desc) {
      }

      @Override
      public void onFailure(int code, String desc) {
      }
    });

  }

  /**
   * 查询表单获取运单信息
   */
  protected void queryPhoneFromOrder(ScanDataTemp scanDataTemp, RecyclerView.Adapter adapter) {
    // Runs on the io scheduler and is delivered on the main thread; bindToLifecycle ties the
    // subscription to this activity's lifecycle.
    ApiFactory.getApiService(BusinessApi.class).getFullNetWorkConsigneeInfo(scanDataTemp.getWaybillNo())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new StoResultCallBack<String>() {
          @Override
          public void success(String s) {
            // The response body is decrypted before being parsed as a string-to-string map.
            String data = DeliveryHelper.decrypt(s);
            Map<String, String> map = (Map<String, String>) GsonUtils.fromJson(
                data, new TypeToken<Map<String, String>>() {
                }.getType());
            // A null map, or a missing or empty consigneePhone, leaves the row and adapter
            // untouched.
            if (map == null) {
              return;
            }
            String receiverPhone = map.get("consigneePhone");
            if (!TextUtils.isEmpty(receiverPhone)) {
              scanDataTemp.setReceiverMobile(receiverPhone);
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailure(String code, String desc) {
          }

        });
  }

  /**
   * 检查是否禁投
   */
  protected void checkPestilenceCanDelivery(String billCode, CodeCallback callBack) {
    // When the cache says no check is needed, the bill passes at once, and scanning is neither
    // paused nor reopened.
    if (!PestilenceCache.getInstance().isCheck()) {
      callBack.check(true);
      return;
    }
    pauseScanCode();
    PestilenceApi apiService = ApiFactory.getApiService(PestilenceApi.class);
    HashMap<String, String> map = new HashMap<>(2);
    map.put("customerName", "SXZ");
    map.put("billCode", billCode);
    Call call = apiService.checkPestilenceCanDelivery(ReqBodyWrapper.getReqBody(map));
    HttpManager.getInstance().execute(call, getRequestId(),
        new StoResultCallBack<Map<String, String>>() {
          // Set when the confirmation dialog is shown, so onFinish leaves scanning paused and the
          // dialog buttons reopen it.
          private boolean dialogShown;

          @Override
          public void success(Map<String, String> stringStringMap) {
            // Only an outOfDelivery value of exactly "true" blocks the bill; a null map or any
            // other value passes it.
            if (stringStringMap != null && TextUtils.equals(stringStringMap.get("outOfDelivery"),
                "true")) {
              pauseScanCode();
              dialogShown = true;
              // The dialog cannot be cancelled by touching outside it; "确认揽收" (confirm pickup)
              // reports true and "取消" (cancel) reports false, and both reopen scanning.
              CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, stringStringMap.get("comment") + "，是否揽件？",
                  "单号：" + billCode + "，请注意拣出。", false,
                  "确认揽收", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                      dialog.dismiss();
                      callBack.check(true);
                      openScanCode();
                    }
                  }, "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                      dialog.dismiss();
                      callBack.check(false);
                      openScanCode();
                    }
                  }).show();
            } else {
              callBack.check(true);
            }
          }

          // A failed request lets the bill through instead of blocking it.
          @Override
          public void onFailure(int code, String desc) {
            callBack.check(true);
          }

          @Override
          public void onFailure(String code, String desc) {
            callBack.check(true);
          }

          @Override
          public void onFinish() {
            super.onFinish();
            if (!dialogShown) {
              openScanCode();
            }
          }
        });
  }

  protected void checkCN(String waybillNo, CodeCallback callBack) {
    // Without a callback there is no one to report to, so the method returns before pausing or
    // sending anything.
    if (callBack == null) {
      return;
    }
    pauseScanCode();
    Map<String, String> map = new HashMap<>();
    map.put("billCode", waybillNo);
    String req = GsonUtils.toJson(map);
    Call call = LinkApiFactory.getApiService(WaybillNoQueryLinkApi.class)
        .checkCNOrder(req);
    HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<List<Object>>() {
      @Override
      public void success(List<Object> list) {
        // Passes when the service returns at least one entry; an empty or null list reports false.
        if (list != null && !list.isEmpty()) {
          callBack.check(true);
        } else {
          callBack.check(false);
        }
      }

      // Unlike the delivery check, a failure here reports false.
      @Override
      public void onFailure(String code, String error) {
        super.onFailure(code, error);
        callBack.check(false);
      }

      @Override
      public void onFailure(int code, String error) {
        super.onFailure(code, error);
        callBack.check(false);
      }

      // Scanning is reopened in onFinish whatever the result.
      @Override
      public void onFinish() {
        super.onFinish();
        openScanCode();
      }
    });
  }

  protected void checkCOD(String waybillNo, CodeCallback callBack) {
    // The request wraps a single bill, stamped with the current local time as "yyyy-MM-dd
    // HH:mm:ss", inside logisticsInterface, and is sent as JSON.
    pauseScanCode();
    long start = SystemClock.currentThreadTimeMillis();
    ReqCodBean reqCodBean = new ReqCodBean();
    reqCodBean.setEccompanyid("sxz");
    List<ReqCodBean.CodsBean> listBill = new ArrayList<>();
    ReqCodBean.CodsBean codsBean = new ReqCodBean.CodsBean();
    codsBean.setBillCode(waybillNo);
    codsBean.setQueryTime(DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
    listBill.add(codsBean);
    reqCodBean.setCods(listBill);
    WaybillNoQueryLinkApi waybillNoQueryLinkApi = LinkApiFactory
        .getApiService(WaybillNoQueryLinkApi.class);
    ReqCheckCod reqCheckCod = new ReqCheckCod();
    reqCheckCod.logisticsInterface = reqCodBean;
    Call codCall = waybillNoQueryLinkApi
        .checkCod(GsonUtils.toJson(reqCheckCod));
    HttpManager.getInstance()
        .execute(
            codCall,
            getRequestId(),
            new StoLinkResultCallBack<List<RespCodBean.ResponseItemsBean>>() {
              @Override
              public void success(List<RespCodBean.ResponseItemsBean> itemsBeans) {
                // Passes only when the first response item's success field equals "true"; an empty
                // list or any other value reports false.
                if (itemsBeans != null && !itemsBeans.isEmpty() && TextUtils.equals(itemsBeans.get(0)
                    .getSuccess(), "true")) {
                  callBack.check(true);
                } else {
                  callBack.check(false);
                }
              }

              // Failures report false; onFinish reopens scanning in every case.
              @Override
              public void onFailure(String code, String error) {
                callBack.check(false);
              }

              @Override
              public void onFinish() {
                super.onFinish();
                SystemClock.currentThreadTimeMillis();
                openScanCode();
              }

              @Override
              public void onFailure(int code, String error) {
                callBack.check(false);
              }
            });
  }

  protected void checkFreightCollect(String waybillNo, CodeCallback callBack) {
    // Pauses scanning, sends the bill code to getByBillCodes and, in onFinish, reopens scanning.
    pauseScanCode();
    long start = SystemClock.currentThreadTimeMillis();

    Call call = ApiFactory.getApiService(BusinessApi.class)
        .getByBillCodes(waybillNo);

    HttpManager.getInstance()
        .execute(call, getRequestId(),
            new StoResultCallBack<RespFreightCollectBatchBean>() {
              @Override
              public void success(RespFreightCollectBatchBean data) {
                if (data != null) {
                  List<RespFreightCollectBatchBean.DataBean> dataList = data.getData();
                  // Passes only when the first entry's amount parses above zero; for example
                  // "12.5" gives true, while "0" or an empty amount gives false.
                  if (dataList != null && !dataList.isEmpty() &&
                      !TextUtils.isEmpty(dataList.get(0).getAmount()) &&
                      Double.parseDouble(dataList.get(0).getAmount()) > 0) {
                    callBack.check(true);
                    return;
                  }
                }
                // Reached for a null body, an empty list or a non-positive amount.
                callBack.check(false);
              }

              @Override
              public void onFailure(String code, String error) {
                callBack.check(false);
              }

              @Override
              public void onFinish() {
                super.onFinish();
                SystemClock.currentThreadTimeMillis();
                openScanCode();
              }

              @Override
              public void onFailure(int code, String error) {
                callBack.check(false);
              }
            });
  }

  /**
   * Each check above calls check exactly once per request outcome, with true meaning the bill may
   * proceed.
   */
  public interface CodeCallback {

    void check(boolean success);
  }

  /**
   * Does nothing here; subclasses can override it to fill a row's weight.
   */
  protected void queryWeightFromOrder(ScanDataTemp scanDataTemp, RecyclerView.Adapter adapter) {
  }

  /**
   * Uses "提示" (notice) as the default title.
   */
  protected void showPauseDialog(String content) {
    showPauseDialog("提示", content);
  }

  /**
   * 暂停扫描并显示提示框
   */
  protected void showPauseDialog(String title, String message) {
    // Scanning stays paused until the dialog is dismissed by any means, because the dismiss
    // listener reopens it.
    pauseScanCode();
    QMUIDialog dialogBuilder = CommonAlertDialogUtils
        .getCommonAlertDialog(getContext(), 0, title, message, true, null, null, "我知道了", null);
    dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        openScanCode();
      }
    });
    dialogBuilder.show();
  }

  /**
   * Receives the non-empty text confirmed on the weight keyboard.
   */
  public interface OnWeightCallBack {

    void inputWeight(String weight);
  }

  /**
   * 输入重量弹框
   */
  public void inputWeight(OnWeightCallBack onWeightCallBack) {
    KeyBoardHelper keyBoardHelper = new KeyBoardHelper(getContext(), "编辑重量", false);
    // Sets the keyboard's input limit to 2 through KeyBoardHelper.limitLength.
    keyBoardHelper.limitLength(2);
    keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
      @Override
      protected void onConfirmClick(String weight) {
        // Empty input shows a warning and keeps the keyboard open; non-empty input goes to the
        // callback, if one is set, and then closes the keyboard.
        if (TextUtils.isEmpty(weight)) {
          MyToastUtils.showWarnToast("请输入重量");
        } else {
          if (onWeightCallBack != null) {
            onWeightCallBack.inputWeight(weight);
          }
          keyBoardHelper.hideDialog();
        }
      }

      @Override
      protected void onScan() {
      }
    });
  }

  /**
   * Does nothing here; subclasses can override it.
   */
  protected void checkFresh(String billCode) {
  }

}
