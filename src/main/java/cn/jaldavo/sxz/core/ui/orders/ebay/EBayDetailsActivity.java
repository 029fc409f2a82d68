/*
 * Shows one order's details, loaded by the "orderId" extra, and lets the user upload a receipt
 * photo, view it, call the sender, cancel the order or hand it over. init loads the order; a
 * completed order first fetches its receipt url, then fillData writes the texts and chooses
 * between the upload button and the receipt area by whether url is empty. Taking a photo sets
 * cropUri, encodes the image into imgBase64 and fileExtension, and uploads them, after which the
 * receipt url is fetched again. Cancelling goes through a reason screen whose result comes back in
 * onActivityResult. Uploads and cancels set refresh, so leaving posts a refresh event for the
 * orders list before finishing.
 */
package cn.jaldavo.sxz.core.ui.orders.ebay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonImageDialog;

import com.cainiao.wireless.sdk.router.Router;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 订单详情
 */
public class EBayDetailsActivity extends SxzCoreThemeActivity {

  private LinearLayout llBottom;
  private LinearLayout llWaybillNo;
  private LinearLayout llReceipt;
  private LinearLayout llCall;
  private TextView tvOrderNum;
  private TextView tvTime;
  private TextView tvGoodsType;
  private TextView tvSenderName;
  private TextView tvSenderPhone;
  private TextView tvSenderAddress;
  private ImageView ivReceipt;
  private TextView tvWeight;
  private ImageView ivEbay;
  private ImageView ivCall;
  private ImageView ivRightIcon;
  /**
   * Set only by a successful order load; the request methods and the call button do nothing while
   * it is null.
   */
  private OrderDetailRes orderDetailRes;
  private Button btn;
  private TitleLayout title;
  /**
   * Written by Bitmap2StrByBase64 and sent by uploadPickUpImage; both keep their previous values
   * when decoding or compressing fails.
   */
  private String imgBase64 = "";
  private String fileExtension = "";
  /**
   * Set from the photo dialog before encoding, because the file extension is taken from this uri's
   * path, not from the decoded file path.
   */
  private Uri cropUri;
  /**
   * Set after a successful upload or cancel; when set, leaving the screen posts a refresh event to
   * the orders list.
   */
  private boolean refresh = false;
  /**
   * Receipt image url; empty means no receipt yet. fillData then shows the upload button instead
   * of the receipt area.
   */
  private String url = "";

  /**
   * Request code that links the cancel-reason route in showRightPop to the matching case in
   * onActivityResult.
   */
  private static final int CANCEL_REASON = 101;


  @Override
  public int getLayoutId() {
    return R.layout.activity_ebay_details;
  }

  @Override
  public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    title = findViewById(R.id.title);
    ivRightIcon = title.getRightImageView();
    ivReceipt = (ImageView) findViewById(R.id.iv_receipt);
    llReceipt = (LinearLayout) findViewById(R.id.ll_receipt);
    btn = findViewById(R.id.btn);
    llBottom = findViewById(R.id.ll_bottom);
    llWaybillNo = findViewById(R.id.ll_waybillNo);
    tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
    ivEbay = (ImageView) findViewById(R.id.iv_ebay);
    tvTime = (TextView) findViewById(R.id.tv_time);
    tvSenderName = (TextView) findViewById(R.id.tv_sender_name);
    tvSenderPhone = (TextView) findViewById(R.id.tv_sender_phone);
    ivCall = (ImageView) findViewById(R.id.iv_call);
    llCall = findViewById(R.id.ll_call);
    tvSenderAddress = (TextView) findViewById(R.id.tv_sender_address);
    tvGoodsType = (TextView) findViewById(R.id.tv_goodsType);
    tvWeight = (TextView) findViewById(R.id.tv_weight);
    // With no or empty orderId nothing is loaded and the views keep their layout defaults.
    String orderId = getIntent().getStringExtra("orderId");
    if (!TextUtils.isEmpty(orderId)) {
      getOrderList(orderId);
    }
    longClickCopy();
  }

  /**
   * Decodes the image at path, compresses it and stores the Base64 text and extension in fields
   * for uploadPickUpImage; a file that cannot be decoded only shows a toast.
   */
  final void Bitmap2StrByBase64(String path) {
    try {
      //将Bitmap转成Base64字符串
      Bitmap bitmap = BitmapFactory.decodeFile((path));
      if (bitmap == null) {
        MyToastUtils.showShortToast("图片压缩失败");
        return;
      }
      // JPEG quality 20 keeps the upload small; Base64.DEFAULT output includes line breaks, and
      // these go into imgBase64 unchanged.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      //压缩处理
      bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
      //将字节换成Base64的字符串
      imgBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
      // Needs cropUri set first, which the photo callback in setListener does before calling this
      // method.
      fileExtension = CommonUtils.getImgExtension(cropUri.getPath());
      bos.flush();
      bos.close();
    } catch (IOException e) {
      MyToastUtils.showShortToast("图片压缩失败");
    }
  }

  private void showReceipt(Bitmap bitmap) {
    llReceipt.setVisibility(View.VISIBLE);
    ivReceipt.setImageBitmap(bitmap);
  }

  /**
   * Sends the encoded receipt with the order id and the logged-in user's code; returns without a
   * request when there is no user or no loaded order.
   */
  final void uploadPickUpImage() {
    User user = LoginUserManager.getInstance().getUser();
    WeakHashMap<String, Object> params = new WeakHashMap<>();
    if (user == null) {
      return;
    }
    if (orderDetailRes == null) {
      return;
    }
    params.put("orderId", orderDetailRes.getOrderId());
    params.put("empCode", user.getCode());
    params.put("imgBase64", imgBase64);
    params.put("fileExtension", fileExtension);
    Call call = ApiFactory.getApiService(HomeApi.class).uploadPickUpImage(ReqBodyWrapper.getReqBody(params));
    HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {

      @Override
      public void success(String res) {
        MyToastUtils.showSuccessToast(res);
        // The status is changed locally, so fillData treats the order as completed when the
        // receipt url arrives.
        getPickUpImage();
        orderDetailRes.setStatus("已完成");
        refresh = true;

      }
    });
  }

  /**
   * Fetches the receipt image url for the loaded order; the success and finish callbacks both call
   * fillData, so this also renders a completed order's details.
   */
  private void getPickUpImage() {
    User user = LoginUserManager.getInstance().getUser();
    WeakHashMap<String, Object> params = new WeakHashMap<>();
    if (user == null) {
      return;
    }
    if (orderDetailRes == null) {
      return;
    }
    params.put("orderId", orderDetailRes.getOrderId());
    params.put("empCode", user.getCode());
    //收货员拍摄收货小票图片
    Call call = ApiFactory.getApiService(HomeApi.class).getPickUpImage(params);
    HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
      @Override
      public void success(String imgUrl) {
        // url is stored before fillData so the upload button hides and the receipt area shows;
        // thumbnail3x is both placeholder and error image.
        if (imgUrl != null) {
          url = imgUrl;
          fillData(orderDetailRes);
          ImageLoadUtil.loadImage(getContext(), imgUrl, R.mipmap.thumbnail3x, R.mipmap.thumbnail3x, ivReceipt);

        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Runs before success or failure, so the details and the upload button show without a
        // receipt url too; success fills them again once url is set.
        fillData(orderDetailRes);
      }

    });
  }

  /**
   * Sends the reason chosen on the cancel screen; on success the receipt area is hidden and
   * refresh is set.
   */
  private void cancelOrder(String reason) {
    if (orderDetailRes == null) {
      return;
    }
    WeakHashMap<String, Object> params = new WeakHashMap<>();
    params.put("orderId", orderDetailRes.getOrderId());
    params.put("cancelReason", reason);
    Call call = ApiFactory.getApiService(HomeApi.class).cancel(ReqBodyWrapper.getReqBody(params));
    HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {

      @Override
      public void success(String res) {
        llReceipt.setVisibility(View.GONE);
        refresh = true;
      }

    });
  }


  /**
   * Applies CommonUtils.copy to the order number, sender name and sender phone views.
   */
  private void longClickCopy() {
    CommonUtils.copy(tvOrderNum);
    CommonUtils.copy(tvSenderName);
    CommonUtils.copy(tvSenderPhone);
  }

  /**
   * Loads the order; when the activity is already finishing, no loading dialog is created.
   */
  private void getOrderList(String orderId) {
    OrderHelper.getOrder(getRequestId(), orderId, new BaseResultCallBackWithLoading<HttpResult<OrderDetailRes>>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(this)) {
      @Override
      public void onSuccess(HttpResult<OrderDetailRes> res) {
        // Only respCode "000" counts as success; any other code shows resMessage as a warning.
        if (TextUtils.equals("000", res.respCode)) {
          if (res != null) {
            orderDetailRes = res.data;
            if (orderDetailRes == null) {
              return;
            }
            // A completed order needs its receipt url before rendering, so fillData runs from the
            // receipt callbacks instead of here.
            if (TextUtils.equals(orderDetailRes.getStatus(), "已完成")) {
              getPickUpImage();
            } else {
              fillData(orderDetailRes);
            }
          }
        } else {
          MyToastUtils.showWarnToast(res.resMessage);
        }

      }

      @Override
      public void onFinish() {
        super.onFinish();

      }

      @Override
      public void onFailure(int errorCode, String errorMsg) {
        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMsg));
      }
    });
  }

  /**
   * Writes the order texts and sets visibility from the status and url.
   */
  private void fillData(OrderDetailRes res) {
    // The menu icon is checked against the orderDetailRes field, not the res argument; each caller
    // passes that field.
    if (TextUtils.equals(orderDetailRes.getStatus(), "未完成")) {
      ivRightIcon.setVisibility(View.VISIBLE);
      ivRightIcon.setImageResource(R.mipmap.more_three3x);
    } else {
      title.getRightTextView().setVisibility(View.GONE);
    }


    tvOrderNum.setText(CommonUtils.checkIsEmpty(res.getOrderId()));
    tvTime.setText(CommonUtils.checkIsEmpty(res.getOrderDate()));
    tvSenderName.setText(CommonUtils.checkIsEmpty(res.getSendName()));
    tvSenderPhone.setText(CommonUtils.checkIsEmpty(res.getSendMobile()));
    tvSenderAddress.setText("发件地址：" + getDetailSenderAddress(res));
    // For example, 3 pieces and weight 1.5 show as "物品件数：3件" and "物品重量：1.5kg".
    tvGoodsType.setText("物品件数：" + res.getPieces() + "件");
    tvWeight.setText("物品重量：" + res.getWeight() + "kg");
    // The bottom area appears only for completed orders: empty url shows the upload button and
    // hides the receipt, and a non-empty url does the reverse.
    if (TextUtils.equals(res.getStatus(), "已完成")) {
      llBottom.setVisibility(View.VISIBLE);
      btn.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
      llReceipt.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    } else {
      llBottom.setVisibility(View.GONE);
    }

  }


  /**
   * Shared exit path for the system back key and the title back icon; it always finishes, and it
   * posts the refresh event only when refresh is set.
   */
  private void refreshOrderFragment() {
    if (refresh) {
      EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
    }
    finish();

  }

  @Override
  public void onBackPressed() {
    refreshOrderFragment();

  }

  /**
   * Joins province, city, area, town and street address with no separator, each passed through
   * checkIsEmpty.
   */
  private String getDetailSenderAddress(OrderDetailRes res) {
    return CommonUtils.checkIsEmpty(res.getSendProv()) +
        CommonUtils.checkIsEmpty(res.getSendCity()) +
        CommonUtils.checkIsEmpty(res.getSendArea()) +
        CommonUtils.checkIsEmpty(res.getSendTown()) +
        CommonUtils.checkIsEmpty(res.getSendAddress());
  }

  private String getDetailReceiverAddress(OrderDetailRes res) {
    return CommonUtils.checkIsEmpty(res.getRecProv()) +
        CommonUtils.checkIsEmpty(res.getRecCity()) +
        CommonUtils.checkIsEmpty(res.getRecArea()) +
        CommonUtils.checkIsEmpty(res.getRecTown()) +
        CommonUtils.checkIsEmpty(res.getRecAddress());
  }

  /**
   * Wires the title, menu, upload, receipt and call views. It relies on the views found in init.
   */
  @Override
  public void setListener() {
    title.getBackImageView().setOnClickListener(view -> refreshOrderFragment());
    ivRightIcon.setOnClickListener(view -> {
      showRightPop();

    });
    btn.setOnClickListener(view -> {
      showDefaultPhotoDialog(new HandlePhoto() {
        @Override
        public void success(String filePath, Uri cropImageUri) {
          // A cancelled or failed pick gives an empty path and nothing is uploaded.
          if (TextUtils.isEmpty(filePath))
            return;
          // This order matters: cropUri must be set before encoding reads its path, and encoding
          // must finish before the upload reads the fields.
          cropUri = cropImageUri;
          Bitmap2StrByBase64(filePath);
          uploadPickUpImage();
        }
      });
    });
    llReceipt.setOnClickListener(view -> {
      // The stored url goes through CoreSpUtils.getStoImageUrl before it is shown full size.
      new CommonImageDialog(this, CoreSpUtils.getStoImageUrl(getContext(),url)).show();
    });
    llCall.setOnClickListener(v -> {
      if (orderDetailRes != null) {
        CommonUtils.dialPhone(orderDetailRes.getSendMobile());
      }
    });
  }

  /**
   * Shows the menu for an unfinished order: cancel or hand over. The window is dimmed to 0.5 alpha
   * while the popup is open and restored on dismiss.
   */
  private void showRightPop() {
    View viewAction = View.inflate(this, R.layout.popupwindow_ebay_order_details, null);
    TextView tv_cancle = viewAction.findViewById(R.id.tv_cancle);
    TextView tv_turn_back = viewAction.findViewById(R.id.tv_turn_back);

    final PopupWindow pop = new PopupWindow(viewAction, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, false);
    CommonUtils.setBackgroundAlpha(this, 0.5f);
    // With a background drawable set, touches outside the popup dismiss it, and dismissal runs the
    // listener that restores the alpha.
    pop.setBackgroundDrawable(new BitmapDrawable());
    pop.setFocusable(true);
    pop.setOutsideTouchable(true);
    // Placed at the top-right of the window, 16dp from the edge and just below the title's
    // measured height.
    pop.showAtLocation(ivRightIcon, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(16f), title.getMeasuredHeight());
    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        CommonUtils.setBackgroundAlpha(EBayDetailsActivity.this, 1f);
      }
    });
    tv_cancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pop.dismiss();
        try {
          // Opened with CANCEL_REASON so the chosen reason comes back to onActivityResult; routing
          // errors are only printed.
          Router.getInstance().build("/home/CancelReason")
              .route(getContext(), CANCEL_REASON, null);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
    tv_turn_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pop.dismiss();
        // The loaded order is passed as the "data" parcelable to the hand-over screen.
        Router.getInstance().build("/sto/collect/transfer_issue")
            .paramParcelable("data", orderDetailRes)
            .route();
      }
    });
  }

  /**
   * Acts only on RESULT_OK from the cancel-reason screen with a non-empty "cancelReason" extra;
   * every other result is ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case CANCEL_REASON:
          if (data != null) {
            String reason = data.getStringExtra("cancelReason");
            if (!TextUtils.isEmpty(reason)) {
              cancelOrder(reason);
            }
          }
          break;
      }
    }
  }
}
