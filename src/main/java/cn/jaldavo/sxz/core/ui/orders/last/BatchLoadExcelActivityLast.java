/*
 * Imports an Excel order file and turns its rows into receiver entries. The file arrives either as
 * an ACTION_VIEW launch or through a file picker. Both paths resolve a local path, upload the file
 * for server-side parsing, then run each returned row off the main thread; rows without region
 * names get an address parse first. Every row reports one AddressBookReq to the main-thread
 * handler. When the count reaches the row total, the list goes to the create page or onto the
 * EventBus, and the activity finishes. A separate button shares a template link through WeChat.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBeanLast;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.FilePathUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class BatchLoadExcelActivityLast extends SxzCoreThemeActivity {

    /**
     * Matches the picker started from tv_local_load with the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_EXCEL = 76;
    public static final String SHARE_WEI_XIN = "share_wei_xin";
    /**
     * Used as the extra key under which receiverList is handed to the create page.
     */
    public static final String SHARE_WEI_XIN_CIRCLE = "share_wei_xin_circle";

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_load_excel_last;
    }

    private TitleLayout title;
    private TextView tv_local_load;
    private TextView tv_share;
    private User user;
    private CommonLoadingDialog commonLoadingDialog;
    private ShareDialog mShareDialog;
    /**
     * True only when the activity was opened via ACTION_VIEW with a resolvable file path; at
     * completion it selects routing over an EventBus post.
     */
    private boolean share_wei_xin = false;

    /**
     * Filled only inside handler on the main thread; completion is judged by its size against the
     * row total carried in each message.
     */
    private ArrayList<AddressBookReq> receiverList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        commonLoadingDialog = new CommonLoadingDialog(this);
        title = (TitleLayout) findViewById(R.id.title);
        tv_local_load = (TextView) findViewById(R.id.tv_local_load);
        tv_share = (TextView) findViewById(R.id.tv_share);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        // Only a file opened from another app, arriving as ACTION_VIEW, starts an import on
        // launch; other launches wait for the load button.
        boolean isExcel = TextUtils.equals(action, Intent.ACTION_VIEW);
        if (isExcel) {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> grantedPermission) {
                    String dataString = intent.getDataString();
                    Log.e("111", "dataString   =" + dataString);
                    // Resolved here only to reject unresolvable URIs; readLocalExcelData resolves
                    // the path again from the same intent.
                    String path = FilePathUtils.getFileFromUri(BatchLoadExcelActivityLast.this.getContext(), dataString);
                    Log.e("111", "dataString   path=" + path);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // Must be set before the upload starts, because the handler reads it when the
                    // last row arrives.
                    share_wei_xin = true;
                    readLocalExcelData(intent);
                    Log.e("111", "path   =" + path);
                }
            }, "请给予存储权限", Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tv_share.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            StatisticService.click("btn_x_share_create_order_excel", null);
            doShare();
        });
        tv_local_load.setOnClickListener(view -> {
            // CATEGORY_OPENABLE limits choices to content that can be opened as a stream; the
            // chosen URI comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，这里是任意类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_EXCEL);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EXCEL) {
            readLocalExcelData(data);
        }
    }

    private void doShare() {
        // The dialog and its listener are created on first use only and reused afterwards.
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.create(this);
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareWeChart() {
                    // 0 and 1 are passed unchanged as the scene argument of WxShareUtils.shareWeb.
                    share(0);
                }

                @Override
                public void shareFriendGroup() {
                    share(1);
                }

                @Override
                public void shareQQ() {

                }
            });
        }
        mShareDialog.show();
    }

    private void share(int wxShareScene) {
        String fileUrl = "https://sto-wireless-public.oss-cn-shanghai.aliyuncs.com/order_excel_template/SXZMB202304.xlsx";
        String fileName = "申行者-快递员版批量下单模版.xlsx";
        String title = "批量下单Excel模板";
        // Shares a fixed remote template link with the app logo as its thumbnail; the bitmap is
        // decoded on each share.
        WxShareUtils.shareWeb(this, fileUrl, fileName, title, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sto_logo), wxShareScene);
    }

    /**
     * Copies the bundled template asset into a byte array one byte at a time, returning null if
     * opening or reading throws.
     */
    public byte[] inputStreamToByte() {
        byte[] data;
        try {
            InputStream is = getResources().getAssets().open("sxz_order_template.xlsx");
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            int b;

            while ((b = is.read()) != -1) {
                os.write(b);
            }
            data = os.toByteArray();

            os.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void readLocalExcelData(Intent data) {
        // An empty or unresolvable path ends the import silently, with no toast and no dialog.
        String path = FilePathUtils.getFileFromUri(this, data.getDataString());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        parseOrderInfoFile(new File(path));
    }


    /**
     * Returns the DATA column of the first row for the URI, or null when the query gives no cursor
     * or no rows.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String realPath = null;
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realPath = cursor.getString(column_index);
            cursor.close();
        }
        return realPath;
    }

    /**
     * 上传
     *
     * @param file
     */
    private void parseOrderInfoFile(File file) {
        // user comes from LoginUserManager in init; without a logged-in user nothing is uploaded.
        if (file == null || user == null) {
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // The file goes up as a multipart form part named "file", alongside the user's code.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call call = ApiFactory.getApiService(BusinessApi.class).parseOrderInfoFileNew(user.getCode(), filePart);
        // A separate CommonLoadingDialog instance is handed to the callback for the upload, apart
        // from the commonLoadingDialog used while rows are processed.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespExcelOrderBeanLast>>(new CommonLoadingDialog(this, false)) {
            @Override
            public void success(List<RespExcelOrderBeanLast> bean) {
                convertReceiverList(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast(msg);
            }
        });
    }

    private void convertReceiverList(List<RespExcelOrderBeanLast> data) {
        // An empty result shows no dialog and leaves the activity open.
        if (data == null || data.size() <= 0) {
            return;
        }
        // The show message is queued before the posted Runnable, so the dialog opens before row
        // processing is subscribed.
        handler.sendEmptyMessage(MSG_WHAT_SHOW);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerSmartParse(data);
            }
        });
    }

    private void handlerSmartParse(List<RespExcelOrderBeanLast> data) {
        // subscribeOn moves the iteration off the main thread, so rows are emitted one after
        // another on a worker of a fixed pool. The pool is new on every call, and bindToLifecycle
        // ties the subscription to the activity lifecycle.
        Observable.fromIterable(data).subscribeOn(Schedulers.from(Executors.newFixedThreadPool(MAX_POOL)))
                .compose(bindToLifecycle())
                .subscribe(bean -> {
                    String prov = bean.getReceiverProv();
                    String city = bean.getReceiverCity();
                    String area = bean.getReceiverArea();
                    // A row with any of province, city or area filled skips address parsing. For
                    // example, an empty province with city set is converted directly.
                    if (!TextUtils.isEmpty(prov) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(area)) {
                        AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
                        Message message = new Message();
                        message.what = MSG_WHAT_LOADING;
                        message.obj = addressBookReq;
                        // arg1 carries the total row count so the handler can tell when every row
                        // has reported.
                        message.arg1 = data.size();
                        handler.sendMessage(message);
                    } else {
                        // All three region fields are empty here, so the free-text address is sent
                        // to smartParse.
                        String address = bean.getReceiverAddress();
                        if (!TextUtils.isEmpty(address)) {
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("content", address);
                            Call call = ApiFactory.getApiService(CommonApi.class).smartParse(ReqBodyWrapper.getReqBody((Object) paramsMap));
                            HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSmartParse>>() {
                                @Override
                                public void success(List<RespSmartParse> respSmartParses) {
                                    if (respSmartParses != null && !respSmartParses.isEmpty()) {
                                        // Only the first parse candidate is used.
                                        RespSmartParse respSmartParse = respSmartParses.get(0);
                                        // A missing parsed field is stored as an empty string.
                                        bean.setReceiverProv(CommonUtils.checkIsEmpty(respSmartParse.Province).trim());
                                        bean.setReceiverCity(CommonUtils.checkIsEmpty(respSmartParse.City).trim());
                                        bean.setReceiverArea(CommonUtils.checkIsEmpty(respSmartParse.District).trim());
                                        bean.setReceiverProvCode(CommonUtils.checkIsEmpty(respSmartParse.ProvinceId).trim());
                                        bean.setReceiverCityCode(CommonUtils.checkIsEmpty(respSmartParse.CityId).trim());
                                        bean.setReceiverAreaCode(CommonUtils.checkIsEmpty(respSmartParse.DistrictId).trim());
                                        // The address is replaced by the parsed Address value, not
                                        // kept as typed in the file.
                                        bean.setReceiverAddress(CommonUtils.checkIsEmpty(respSmartParse.Address).trim());
                                        AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
                                        Message message = new Message();
                                        message.what = MSG_WHAT_LOADING;
                                        message.obj = addressBookReq;
                                        message.arg1 = data.size();
                                        handler.sendMessage(message);
                                    } else {
                                        // An empty parse result, a failed request and a blank
                                        // address each still send a message for this row, keeping
                                        // the count on track to reach the total.
                                        handlerEmptyAddress(bean, data);
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    handlerEmptyAddress(bean, data);
                                }
                            });
                        } else {
                            handlerEmptyAddress(bean, data);
                        }
                    }
                }, throwable -> {

                });
    }

    /**
     * Clears every region name and code but keeps receiverAddress, so the row still becomes a
     * receiver instead of being dropped.
     */
    final void handlerEmptyAddress(RespExcelOrderBeanLast bean, List<RespExcelOrderBeanLast> data) {
        bean.setReceiverProv("");
        bean.setReceiverCity("");
        bean.setReceiverArea("");
        bean.setReceiverProvCode("");
        bean.setReceiverCityCode("");
        bean.setReceiverAreaCode("");
        AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
        Message message = new Message();
        message.what = MSG_WHAT_LOADING;
        message.obj = addressBookReq;
        message.arg1 = data.size();
        handler.sendMessage(message);
    }

    private static final int MSG_WHAT_SHOW = 0;
    private static final int MSG_WHAT_LOADING = 1;
    private static final int MAX_POOL = 5;
    /**
     * Created with no Looper argument while the activity is constructed, so messages from the
     * worker thread and network callbacks are all handled one at a time on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SHOW:
                    // The guard avoids calling show on a dialog that is already visible.
                    if (!commonLoadingDialog.isShowing()) {
                        commonLoadingDialog.show();
                    }
                    break;
                case MSG_WHAT_LOADING:
                    AddressBookReq receiverBean = (AddressBookReq) msg.obj;
                    if (receiverBean != null) {
                        receiverList.add(receiverBean);
                        int size = msg.arg1;
                        // Example: with 3 rows, the third message brings the size to 3 and 3 ≥ 3,
                        // so the dialog is dismissed, the list is delivered and the activity
                        // finishes.
                        if (receiverList.size() >= size) {
                            if (commonLoadingDialog.isShowing()) {
                                commonLoadingDialog.dismiss();
                            }
                            if (share_wei_xin) {
                                // Launched from another app, the rows are passed straight to the
                                // create page along with the flag.
                                Router.getInstance().build("/sto/order/create_last")
                                        .paramBoolean(SHARE_WEI_XIN, true)
                                        .paramParcelableArrayList(SHARE_WEI_XIN_CIRCLE, receiverList)
                                        .route();
                            } else {
                                // Opened from within the app, the list goes to whichever screen
                                // subscribes to BATCH_LOAD_EXCEL.
                                EventBus.getDefault().post(new MessageEvent<>(EventConstant.BATCH_LOAD_EXCEL, receiverList));
                            }
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
