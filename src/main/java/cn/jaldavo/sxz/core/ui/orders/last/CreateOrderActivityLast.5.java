package cn.jaldavo.sxz.core.ui.orders.last;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.RecognizeService;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Order creation screen. It keeps a sender and receiver book, in one-to-one or one-to-many mode,
 * fills them from contacts, location, region picks or OCR, and refetches freight when regions
 * change.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity {
    private EditText et_sender_name, et_sender_phone, et_receiver_name, et_receiver_phone;
    private TextView tv_sender_provinceCityDistrict, tv_receiver_provinceCityDistrict;
    TextView tv_freight;
    private ClearEditTextLast et_sender_detail_address, et_receiver_detail_address;
    /**
     * The region levels last picked for each side. They preselect the region dialog and are
     * swapped along with the addresses.
     */
    private List<RegionNew> mRegionListSender = new ArrayList<>();
    private List<RegionNew> mRegionListReceiver = new ArrayList<>();
    /**
     * Scratch holder reused by setRegions for both sender and receiver.
     */
    private AddressBookReq addressBookReq = new AddressBookReq();
    private String longitude, latitude;

    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;
    AddressBookReq mSenderBook = null, mReceiverBook = null;
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();

    private boolean isOneToOne = true;  //一对一或者一对多
    private boolean canShowPop = true;//能否弹出地址切换的提示
    private boolean hasGotToken = false;

    /**
     * Resets one side's fields and the freight display. Each view is null-checked before use.
     */
    private void clearOrderInfo(boolean isSender) {
        if (isSender) {
            // The sender book is replaced with a new object, while the receiver branch below
            // clears fields on the existing mReceiverBook instead.
            mSenderBook = new AddressBookReq();
            if (et_sender_name != null) {
                et_sender_name.setText("");
            }
            if (et_sender_phone != null) {
                et_sender_phone.setText("");
            }
            if (tv_sender_provinceCityDistrict != null) {
                tv_sender_provinceCityDistrict.setText("");
            }
            if (et_sender_detail_address != null) {
                et_sender_detail_address.setText("");
            }
            if (mRegionListSender != null) {
                mRegionListSender.clear();
            }

            // Freight for each receiver depends on the sender, so clearing the sender also blanks
            // every receiver's freight and refreshes the list and its title.
            if (receiverList != null && mAdapter != null) {
                for (int i = 0; i < receiverList.size(); i++) {
                    AddressBookReq req = receiverList.get(i);
                    req.setFreight("");
                }
                mAdapter.notifyDataSetChanged();
                refreshRvTitle();
            }

        } else {
            if (et_receiver_name != null) {
                et_receiver_name.setText("");
                mReceiverBook.setName("");
            }
            if (et_receiver_phone != null) {
                et_receiver_phone.setText("");
                mReceiverBook.setPhone("");
            }
            if (tv_receiver_provinceCityDistrict != null) {
                tv_receiver_provinceCityDistrict.setText("");
                mReceiverBook.setProv("");
                mReceiverBook.setCity("");
                mReceiverBook.setArea("");
            }
            if (et_receiver_detail_address != null) {
                et_receiver_detail_address.setText("");
                mReceiverBook.setAddress("");
            }
            if (mRegionListReceiver != null) {
                mRegionListReceiver.clear();
            }
        }
        // Freight is shown as "--" after either side is cleared, until it is fetched again.
        tv_freight.setText("--");
    }

    /**
     * 读取联系人
     *
     * @param isSender true 寄件人 false 收件人
     */
    private void readContacts(final boolean isSender) {
        StatisticService.click("btn_x_read_phone_contact", null);
        // Request code 1 marks a sender pick and 2 a receiver pick, so the result can be routed to
        // the right side.
        final int codeTemper = isSender ? 1 : 2;
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> backBitmapFile) {
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, codeTemper);
            }
        }, "请允许读取联系人!", Manifest.permission.READ_CONTACTS);
    }

    /**
     * A cancelled pick (no data or no Uri) changes nothing.
     */
    private void readContactsResult(Intent data, boolean isSender) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // Index 0 holds the name and index 1 the phone. The phone is stripped of blanks and line
        // breaks before use.
        String[] contact = CommonUtils.getPhoneContacts(uri);
        if (contact != null) {
            if (isSender) {
                if (et_sender_name != null) {
                    et_sender_name.setText(CommonUtils.checkIsEmpty(contact[0]));
                }
                if (et_sender_phone != null) {
                    et_sender_phone.setText(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
                if (mSenderBook != null) {
                    mSenderBook.setName(CommonUtils.checkIsEmpty(contact[0]));
                    mSenderBook.setPhone(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                    // Real-name check is done only for the sender, and only when a phone was
                    // found.
                    if (!TextUtils.isEmpty(mSenderBook.getPhone())) {
                        checkRealAuth(mSenderBook.getPhone());
                    }
                }
            } else {
                if (et_receiver_name != null) {
                    et_receiver_name.setText(CommonUtils.checkIsEmpty(contact[0]));
                }
                if (et_receiver_phone != null) {
                    et_receiver_phone.setText(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
                if (mReceiverBook != null) {
                    mReceiverBook.setName(CommonUtils.checkIsEmpty(contact[0]));
                    mReceiverBook.setPhone(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
            }
        }
    }

    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> backBitmapFile) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(CreateOrderActivityLast.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location is read straight after the permission request, not in its callback. It
        // therefore holds whatever LocationUtil had at this moment, and this part runs whether or
        // not permission is granted.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null) {
            AddressBookReq addressBookReq = new AddressBookReq();
            addressBookReq.setAddress(CommonUtils.checkIsEmpty(locationDetail.getAddress()));
            addressBookReq.setProv(CommonUtils.checkIsEmpty(locationDetail.getProvince()));
            addressBookReq.setCity(CommonUtils.checkIsEmpty(locationDetail.getCity()));
            addressBookReq.setArea(CommonUtils.checkIsEmpty(locationDetail.getDistrict()));
            showRepeatDialog(true, addressBookReq);
            // Coordinates are stored only when a location exists. The address is offered for the
            // sender.
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }
    }

    private void showRegionChooseDialog(final boolean isSender) {
        final List<RegionNew> tempList;
        if (isSender) {
            tempList = mRegionListSender;
        } else {
            tempList = mRegionListReceiver;
        }
        // The current selection is passed in so the dialog can preset it. The choice is applied
        // through setRegions.
        RegionChooseDialogNew regionDialog = new RegionChooseDialogNew(this, tempList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regionList) {
                setRegions(regionList, isSender);
            }

            @Override
            public void onDismiss() {

            }
        });
        regionDialog.show();
    }

    private void setRegions(List<RegionNew> regions, boolean isSender) {
        // A null or empty selection is ignored, and the previous regions and fee are kept.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        if (isSender) {
            mRegionListSender.clear();
            mRegionListSender.addAll(regions);
        } else {
            mRegionListReceiver.clear();
            mRegionListReceiver.addAll(regions);
        }

        // Index 0 is the province, 1 the city and 2 the district, and any further levels are
        // ignored. A shorter list leaves the older entries in addressBookReq in place: with two
        // entries, the district from an earlier pick is still copied on below.
        for (int i = 0; i < regions.size(); i++) {
            RegionNew regionNew = regions.get(i);
            if (i == 0) {
                addressBookReq.setProv(regionNew.getName());
                addressBookReq.setProvCode(regionNew.getCode());
            } else if (i == 1) {
                addressBookReq.setCity(regionNew.getName());
                addressBookReq.setCityCode(regionNew.getCode());
            } else if (i == 2) {
                addressBookReq.setArea(regionNew.getName());
                addressBookReq.setAreaCode(regionNew.getCode());
            }
        }

        // A sender change reprices either the single order or every receiver, depending on
        // isOneToOne. A receiver change always reprices the single order.
        if (isSender) {
            tv_sender_provinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
            if (mSenderBook != null) {
                mSenderBook.setProv(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
                mSenderBook.setProvCode(CommonUtils.checkIsEmpty(addressBookReq.getProvCode()));
                mSenderBook.setCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
                mSenderBook.setCityCode(CommonUtils.checkIsEmpty(addressBookReq.getCityCode()));
                mSenderBook.setArea(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
                mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(addressBookReq.getAreaCode()));
            }
            if (isOneToOne) {
                getRemoteFee();
            } else {
                getRemoteFeeList();
            }
        } else {
            tv_receiver_provinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
            if (mReceiverBook != null) {
                mReceiverBook.setProv(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
                mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(addressBookReq.getProvCode()));
                mReceiverBook.setCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
                mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(addressBookReq.getCityCode()));
                mReceiverBook.setArea(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
                mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(addressBookReq.getAreaCode()));
            }
            getRemoteFee();
        }
    }

    /**
     * Swaps sender and receiver, field by field, in one-to-one mode only. Nothing happens if
     * neither book exists yet.
     */
    private void doSwitchAddress() {
        if (!isOneToOne) {
            return;
        }
        if (mSenderBook == null && mReceiverBook == null) {
            return;
        }
        // An absent side is swapped in as an empty book, so the other side comes out blank.
        if (mSenderBook == null) {
            mSenderBook = new AddressBookReq();
        }
        if (mReceiverBook == null) {
            mReceiverBook = new AddressBookReq();
        }
        // Snapshot the sender before overwriting it, because mSenderBook is filled from the
        // receiver next, and the receiver then needs the sender's old values.
        AddressBookReq senderAddress = new AddressBookReq();
        senderAddress.setName(CommonUtils.checkIsEmpty(mSenderBook.getName()));
        senderAddress.setPhone(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        senderAddress.setProv(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        senderAddress.setProvCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));
        senderAddress.setCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        senderAddress.setCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));
        senderAddress.setArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        senderAddress.setAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));
        senderAddress.setAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        senderAddress.setIdCard(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));
        senderAddress.setRealNameId(CommonUtils.checkIsEmpty(mSenderBook.getRealNameId()));

        mSenderBook.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
        mSenderBook.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        mSenderBook.setProv(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        mSenderBook.setProvCode(CommonUtils.checkIsEmpty(mReceiverBook.getProvCode()));
        mSenderBook.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        mSenderBook.setCityCode(CommonUtils.checkIsEmpty(mReceiverBook.getCityCode()));
        mSenderBook.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(mReceiverBook.getAreaCode()));
        mSenderBook.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        mSenderBook.setIdCard(CommonUtils.checkIsEmpty(mReceiverBook.getIdCard()));
        mSenderBook.setRealNameId(CommonUtils.checkIsEmpty(mReceiverBook.getRealNameId()));

        mReceiverBook.setName(CommonUtils.checkIsEmpty(senderAddress.getName()));
        mReceiverBook.setPhone(CommonUtils.checkIsEmpty(senderAddress.getPhone()));
        mReceiverBook.setProv(CommonUtils.checkIsEmpty(senderAddress.getProv()));
        mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(senderAddress.getProvCode()));
        mReceiverBook.setCity(CommonUtils.checkIsEmpty(senderAddress.getCity()));
        mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(senderAddress.getCityCode()));
        mReceiverBook.setArea(CommonUtils.checkIsEmpty(senderAddress.getArea()));
        mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(senderAddress.getAreaCode()));
        mReceiverBook.setAddress(CommonUtils.checkIsEmpty(senderAddress.getAddress()));
        mReceiverBook.setIdCard(CommonUtils.checkIsEmpty(senderAddress.getIdCard()));
        mReceiverBook.setRealNameId(CommonUtils.checkIsEmpty(senderAddress.getRealNameId()));

        setSenderBook(mSenderBook);
        setReceiverBook(mReceiverBook);

        // Swap the selected region lists as well, so the region dialog opens preset to the swapped
        // addresses.
        if (mRegionListReceiver != null && mRegionListSender != null) {
            List<RegionNew> tempRegion = new ArrayList<>();
            tempRegion.addAll(mRegionListSender);
            mRegionListSender.clear();
            mRegionListSender.addAll(mRegionListReceiver);
            mRegionListReceiver.clear();
            mRegionListReceiver.addAll(tempRegion);
        }
        canShowPop = true;
    }

    //检验token
    private boolean checkTokenStatus() {
        // Warns when the OCR token is missing and returns whether OCR may start.
        if (!hasGotToken) {
            MyToastUtils.showWarnToast("请检查您的网络");
        }
        return hasGotToken;
    }

    /**
     * Requests the Baidu OCR access token asynchronously.
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                // This is the only place hasGotToken turns true. After an error it stays false,
                // and OCR stays blocked.
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 解析地址
     */
    private void ocrRecognizeAddressResult(boolean isSender) {
        // Reads the image that CameraActivity wrote to the shared file path.
        final String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
        StatisticService.click("btn_x_baidu_ocr", null);
        // Feature bit 68 chooses between server-side prediction and the Baidu OCR text recognition
        // below. Either path opens the same add page, marked as sender or receiver.
        if (PdaUtils.isBitTrueNew(68)) {
            CommonEngine.ocrPrediction(new File(filePath), getLayoutId(), new StoResultCallBack<String>() {
                @Override
                public void success(String content) {
                    if (isSender) {
                        Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                .paramString("from", "china_sender")
                                .paramString("from_content", content)
                                .paramString("from_image_path", filePath)
                                .route();
                    } else {
                        Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                .paramString("from", "china_receiver_smart")
                                .paramString("from_content", content)
                                .paramString("from_image_path", filePath)
                                .route();
                    }
                }
            });
        } else {
            RecognizeService.recAccurateBasic(CreateOrderActivityLast.this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    try {
                        // A missing "words_result" key throws JSONException, which is only
                        // printed, so nothing opens.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray words_result = jsonObject.getJSONArray("words_result");
                        // Recognized lines are joined with no separator. An empty array opens
                        // nothing.
                        if (words_result != null && words_result.length() > 0) {
                            StringBuffer content = new StringBuffer();
                            for (int i = 0; i < words_result.length(); i++) {
                                JSONObject jsonObject1 = words_result.getJSONObject(i);
                                String words = jsonObject1.getString("words");
                                content.append(words);
                            }
                            if (isSender) {
                                Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                        .paramString("from", "china_sender")
                                        .paramString("from_content", content.toString())
                                        .paramString("from_image_path", filePath)
                                        .route();
                            } else {
                                Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                        .paramString("from", "china_receiver_smart")
                                        .paramString("from_content", content.toString())
                                        .paramString("from_image_path", filePath)
                                        .route();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    private void ocrRecognizeAddress(boolean isSender) {
        // OCR cannot start until initAccessToken has succeeded.
        if (!checkTokenStatus()) {
            return;
        }

        // 107 and 108 tell the camera result apart for sender and receiver.
        int requestCode;
        if (isSender) {
            requestCode = 107;
        } else {
            requestCode = 108;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        // Same path that ocrRecognizeAddressResult reads from, so each capture overwrites the
        // previous image.
        intent.putExtra("outputFilePath",
                getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 用于保存截图的文件的File对象。
     */
    public static File getSaveFile(Context context) {
        // A single fixed file in the app's internal files directory, shared by every capture.
        return new File(context.getFilesDir(), "pic.jpg");
    }


    /**
     * 获取语音识别token
     */
    private void getVoiceRecogToken(OnHandlerListenr listenr) {
        // Token is cached as JSON under "voice_token_info". Without a cache, one is always
        // fetched.
        String jsonStr = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(jsonStr)) {
            AliyunVoiceToken token = JSON.parseObject(jsonStr, AliyunVoiceToken.class);
            // Expiry is compared in seconds, with a 60 s margin. For example, at 1000 s with
            // expireTime 1050 the check uses 1060 > 1050, so a new token is fetched even though 50
            // s remain.
            long nowTime = System.currentTimeMillis() / 1000 + 60;
            if (nowTime > token.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken result) {
                        // The listener gets "0" only after a non-null token is stored. On failure
                        // or null it is never called.
                        if (result != null) {
                            SPUtils.getInstance(CreateOrderActivityLast.this.getContext()).put("voice_token_info", JSON.toJSONString(result));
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
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(AliyunVoiceToken result) {
                    if (result != null) {
                        SPUtils.getInstance(CreateOrderActivityLast.this.getContext()).put("voice_token_info", JSON.toJSONString(result));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }
}
