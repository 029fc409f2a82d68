/*
 * Lets the user pick a local spreadsheet of orders, upload it for server-side parsing, and turn
 * each returned row into a receiver entry; it also shares a link to the order template. A picked
 * file's URI goes through onActivityResult, readLocalExcelData and parseOrderInfoFile, and the
 * returned rows reach handlerSmartParse on a worker thread. Rows that lack province, city and
 * district get their address text resolved by a smart-parse request, or have their region fields
 * blanked. Each row result is sent to the main-thread handler, which collects rows in receiverList
 * and, once the count reaches the row total, posts them in a BATCH_LOAD_EXCEL event and closes the
 * screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBean;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.FilePathUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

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

/**
 * 本地导入界面
 */
public class BatchLoadExcelActivity extends SxzCoreThemeActivity {

    /**
     * Request code for the file picker; onActivityResult only handles results carrying this code.
     */
    private static final int REQUEST_CODE_EXCEL = 76;

    private TitleLayout title;
    private Button btnLocalLoad;
    private Button btnShare;
    private LinearLayout llExplainLine;
    private TextView tvTemplateExplain;

    private static final String SHARE_QQ = "share_qq";
    private static final String SHARE_WEIXIN = "share_weixin";
    private static final String SHARE_WEIXIN_CIRCLE = "share_weixin_circle";


    private ShareDialog mShareDialog;

    /**
     * Rows converted so far; only touched inside handler.handleMessage, and posted as-is in the
     * completion event.
     */
    private List<AddressBookReq> receiverList = new ArrayList<>();

    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Message kinds for handler: SHOW opens the loading dialog, and LOADING delivers one converted
     * row in obj with the total row count in arg1.
     */
    private final static int MSG_WHAT_SHOW = 0;
    private final static int MSG_WHAT_LOADING = 1;
    /**
     * Thread count of the fixed pool that handlerSmartParse subscribes on.
     */
    private final static int MAX_POOL = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_load_excel;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created here because the handler shows and dismisses it later, so it must exist before
        // any message arrives.
        commonLoadingDialog = new CommonLoadingDialog(this);
        title = findViewById(R.id.title);
        btnLocalLoad = findViewById(R.id.btn_local_load);
        btnShare = findViewById(R.id.btn_share);
        llExplainLine = findViewById(R.id.ll_explain_line);
        tvTemplateExplain = findViewById(R.id.tv_template_explain);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Opens the system picker for any openable file; the chosen URI comes back in
        // onActivityResult under REQUEST_CODE_EXCEL.
        btnLocalLoad.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_EXCEL);
        });

        btnShare.setOnClickListener(v -> {
            // isFastClick filters rapid repeated taps so the share dialog is not opened twice in a
            // row.
            if (!ViewClickUtils.isFastClick()) {
                doShare();
            }
        });
    }

    /**
     * 显示分享对话框
     */
    private void doShare() {
        // The dialog and its listener are built on first use and then reused; the QQ option does
        // nothing here.
        if (null == mShareDialog) {
            mShareDialog = ShareDialog.create(this);
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareFriendGroup() {
                    // 朋友圈
                    share(1);
                }

                @Override
                public void shareWeChart() {
                    // 微信好友
                    share(0);
                }

                @Override
                public void shareQQ() {
                }
            });
        }
        mShareDialog.show();
    }

    /**
     * Shares a web link to the spreadsheet template with a title, a description and the app logo;
     * type goes straight to WxShareUtils.shareWeb, 1 from the moments option and 0 from the friend
     * option.
     */
    private void share(int type) {
        String url = "https://templates.example/order_excel_template/SXZMB202304.xlsx";
        String name = "申行者-快递员版批量下单模版.xlsx";
        String description = "批量下单Excel模板";
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sto_logo);
        WxShareUtils.shareWeb(this, url, name, description, icon, type);
    }

    /**
     * 读取assets中的excel模版
     *
     * @return 字节数组
     */
    public byte[] inputStreamToByte() {
        // Copies the asset one byte at a time into memory; any exception is printed and the method
        // returns null.
        try {
            InputStream in = getResources().getAssets().open("sxz_order_template.xlsx");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int b = -1;
            while ((b = in.read()) != -1) {
                bos.write(b);
            }
            byte[] bytes = bos.toByteArray();
            bos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EXCEL) {
                readLocalExcelData(data);
            }
        }
    }

    private void readLocalExcelData(Intent data) {
        // Resolves the picked content URI string to a file path; a null or empty path ends the
        // flow silently, with no upload.
        String path = FilePathUtils.getFileFromUri(this, data.getDataString());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        parseOrderInfoFile(file);
    }

    /**
     * Queries the media DATA column for the URI and returns the first row's value, or null when
     * the query gives no cursor or no rows.
     */
    public static String getRealPathFromURI(Context ctx, Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 解析excel文件
     *
     * @param file
     */
    private void parseOrderInfoFile(File file) {
        if (file == null) {
            return;
        }
        // The whole file is sent as a multipart form part named "file" under its own file name;
        // the reply is a list of RespExcelOrderBean rows.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        Call call = ApiFactory.getApiService(BusinessApi.class).parseOrderInfoFile(part);

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespExcelOrderBean>>() {
            @Override
            public void success(List<RespExcelOrderBean> data) {
                convertReceiverList(data);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                MyToastUtils.showErrorToast(msg);
            }
        });

    }

    private void convertReceiverList(List<RespExcelOrderBean> data) {
        // A null or empty result ends here, so no loading dialog is shown and the screen stays
        // open.
        if (data == null || data.size() <= 0) {
            return;
        }
        // SHOW is queued before the posted Runnable on the same handler, so the dialog opens
        // before row processing starts.
        handler.sendEmptyMessage(MSG_WHAT_SHOW);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerSmartParse(data);
            }
        });
    }


    /**
     * Rows are emitted off the main thread on a worker from a new fixed pool. Each row takes one
     * of three paths, and each path sends a LOADING message: existing region names are converted
     * directly, a blank address gets blanked regions, and any other address text is sent to
     * smartParse.
     */
    private void handlerSmartParse(List<RespExcelOrderBean> data) {
        Observable.fromIterable(data)
                .subscribeOn(Schedulers.from(Executors.newFixedThreadPool(MAX_POOL)))
                .compose(bindToLifecycle())
                .subscribe(bean -> {
                    String provName = bean.getReceiverProv();
                    String cityName = bean.getReceiverCity();
                    String districtName = bean.getReceiverArea();

                    if (!TextUtils.isEmpty(provName) || !TextUtils.isEmpty(cityName) || !TextUtils.isEmpty(districtName)) {
                        // 只要有一个就可以
                        AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
                        Message handlerMessage = new Message();
                        handlerMessage.what = MSG_WHAT_LOADING;
                        handlerMessage.obj = addressBookReq;
                        // arg1 carries the full row count so the handler can tell when the last
                        // row has arrived.
                        handlerMessage.arg1 = data.size();
                        handler.sendMessage(handlerMessage);
                        return;
                    }
                    String content = bean.getReceiverAddress();
                    if (TextUtils.isEmpty(content)) {
                        handlerEmptyAddress(bean, data);
                        return;
                    }

                    // The smart-parse request is a map holding the raw address under "content",
                    // wrapped by ReqBodyWrapper.
                    Map<String, String> map = new HashMap<>();
                    map.put("content", content);

                    Call call = ApiFactory.getApiService(CommonApi.class).smartParse(ReqBodyWrapper.getReqBody((Object) map));

                    HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSmartParse>>() {
                        @Override
                        public void success(List<RespSmartParse> parseList) {
                            // A reply with no candidates takes the same path as a blank address.
                            if (parseList == null || parseList.isEmpty()) {
                                handlerEmptyAddress(bean, data);
                                return;
                            }
                            // Only the first parse candidate is used. It overwrites the row's
                            // region names, codes and address; a missing field is stored as an empty string.
                            RespSmartParse results = parseList.get(0);
                            bean.setReceiverProv(CommonUtils.checkIsEmpty(results.Province).trim());
                            bean.setReceiverCity(CommonUtils.checkIsEmpty(results.City).trim());
                            bean.setReceiverArea(CommonUtils.checkIsEmpty(results.District).trim());
                            bean.setReceiverProvCode(CommonUtils.checkIsEmpty(results.ProvinceId).trim());
                            bean.setReceiverCityCode(CommonUtils.checkIsEmpty(results.CityId).trim());
                            bean.setReceiverAreaCode(CommonUtils.checkIsEmpty(results.DistrictId).trim());
                            bean.setReceiverAddress(CommonUtils.checkIsEmpty(results.Address).trim());
                            AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
                            Message handlerMessage = new Message();
                            handlerMessage.what = MSG_WHAT_LOADING;
                            handlerMessage.obj = addressBookReq;
                            handlerMessage.arg1 = data.size();
                            handler.sendMessage(handlerMessage);
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            // A failed parse also falls back to blanked regions, so the row is
                            // still counted.
                            handlerEmptyAddress(bean, data);
                        }
                    });
                }, throwable -> {
                });
    }

    /**
     * 处理空地址
     *
     * @param bean
     * @param data
     */
    final void handlerEmptyAddress(RespExcelOrderBean bean, List<RespExcelOrderBean> data) {
        // Only region names and codes are cleared; the receiver address text is kept as it was.
        bean.setReceiverProv("");
        bean.setReceiverCity("");
        bean.setReceiverArea("");
        bean.setReceiverProvCode("");
        bean.setReceiverCityCode("");
        bean.setReceiverAreaCode("");
        AddressBookReq addressBookReq = CommonUtils.convert2Receiver(bean);
        Message handlerMessage = new Message();
        handlerMessage.what = MSG_WHAT_LOADING;
        handlerMessage.obj = addressBookReq;
        handlerMessage.arg1 = data.size();
        handler.sendMessage(handlerMessage);
    }


    /**
     * Built with the no-arg constructor, so it binds to the looper of the thread creating the
     * activity; results from the worker and from network callbacks are thus applied to
     * receiverList one at a time on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SHOW:
                    if (!commonLoadingDialog.isShowing()) {
                        commonLoadingDialog.show();
                    }
                    break;

                case MSG_WHAT_LOADING:
                    AddressBookReq addressBookReq = (AddressBookReq) msg.obj;
                    // A null row is dropped and not counted toward the total.
                    if (addressBookReq != null) {
                        receiverList.add(addressBookReq);
                    } else {
                        return;
                    }
                    int total = msg.arg1;
                    // Example: with 3 rows every message carries arg1 = 3; the third added row
                    // makes the size 3, so the dialog closes, the list is posted and the activity
                    // finishes.
                    if (receiverList.size() >= total) {
                        if (commonLoadingDialog.isShowing()) {
                            commonLoadingDialog.dismiss();
                        }
                        EventBus.getDefault().post(new MessageEvent(EventConstant.BATCH_LOAD_EXCEL, receiverList));
                        finish();
                    }

                    break;
            }
        }
    };
}
