package cn.jaldavo.sxz.core.ui.orders.last;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class CreateOrderActivityLast extends SxzCoreThemeActivity {
    private LinearLayout ll_one_receiver;
    private LinearLayout ll_more_receiver;
    private LinearLayout ll_product_type;
    private LinearLayout ll_product_payment;
    private LinearLayout ll_product_insured;
    private LinearLayout ll_title_two;

    EditText mEtWeight;
    private EditText et_collection_money;
    TextView tv_freight;
    private TextView tv_pre_print;
    private TextView tv_more_info_one;
    private TextView tv_receiver_switch_name;
    private TextView tv_receiver_switch_phone;
    private TextView tv_sender_switch_name;
    private TextView tv_sender_switch_phone;
    private TextView tv_sender_switch_shi;

    /**
     * Starts as "1", paid by shipper.
     */
    private String mPayMode = "1";

    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();
    private LinearLayout ll_customer;
    private View view_customer;
    private EditText et_customer_code;
    private RelativeLayout rl_sender_shi;
    /**
     * refreshTitle shows the two-part title only while this is false.
     */
    private boolean aBoolean = true;

    /**
     * 一对一，一对多界面控制
     */
    private RelativeLayout rl_title_one;
    private boolean isOneToOne = true;
    private boolean showSwitch = false;
    /**
     * Starts true and is set false when a real-name lookup finds no ID card or fails.
     */
    private boolean isShiName = true;
    private TextView tv_choose;
    private TextView tv_insured;
    private TextView tv_insured_remind;
    private ImageView iconPaidByShipper;
    private ImageView iconMonthlyStatement;
    private ImageView iconFreightCollect;

    private ImageView iv_show_photo;
    private RelativeLayout rl_take_photo;
    private TextView tv_photo_num;

    /**
     * Holds up to three uploaded or restored image URLs.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    private EditText et_remarks;

    private CashierInputFilter filter = new CashierInputFilter(50, 2);

    /**
     * Switches between the three payment modes by the icons they check: "1" paid by shipper, "2"
     * monthly statement, "3" freight collect. Modes "2" and "3" clear the receiver's insured and
     * collection prices and lock both inputs. Every branch recalculates the fee.
     */
    private void doPaymentType(String payMode) {
        switch (payMode) {
            case "1":
                mPayMode = "1";
                iconPaidByShipper.setImageResource(R.drawable.select_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);
                setCustomer(false);

                tv_insured.setClickable(true);
                tv_insured.setText("");

                getRemoteFee();

                et_collection_money.setEnabled(true);
                et_collection_money.setHint("请填写");
                break;
            case "2":
                mPayMode = "2";
                iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.select_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);
                setCustomer(true);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setPayForGoodsPrice("");
                }


                getRemoteFee();

                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
                break;

            case "3":
                mPayMode = "3";
                iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.select_icon_checked);
                setCustomer(false);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setPayForGoodsPrice("");
                }


                getRemoteFee();

                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
                break;

        }
        // Runs for every payMode, including one that matched no case, such as the empty string
        // from checkIsEmpty. In that case the previous mPayMode is written back unchanged.
        // mReceiverBook must be non-null here, and setCustomer dereferences it too.
        mReceiverBook.setPayMode(mPayMode);
    }


    private void setCustomer(boolean show) {
        if (show) {
            view_customer.setVisibility(View.VISIBLE);
            ll_customer.setVisibility(View.VISIBLE);
            et_customer_code.setText(CommonUtils.checkIsEmpty(mReceiverBook.getCustomerCode()));
        } else {
            view_customer.setVisibility(View.GONE);
            ll_customer.setVisibility(View.GONE);
            et_customer_code.setText("");
            mReceiverBook.setCustomerCode("");
        }
    }

    final void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                if (file != null) {
                    handlerPhoto(file);
                }
            }
        });
    }

    private void handlerPhoto(File file) {
        final long time1 = System.currentTimeMillis();
        Luban.with(this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif");
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Output names are the current time in milliseconds, written into the
                        // cache dir.
                        return System.currentTimeMillis() + ".jpg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file2) {
                        Log.d("===============1", (System.currentTimeMillis() - time1) + "s");
                        uploadPhoto(file2);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    private void uploadPhoto(final File file) {
        CommonEngine.uploadFile(
                true,
                "APP_SCOPE",
                getRequestId(),
                file,
                new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(PictureBean result) {
                        try {
                            if (null != result) {
                                // Removes the uploaded file once the server has returned a result.
                                file.delete();
                                MyToastUtils.showSuccessToast("上传成功");
                                // Stores the full image URL, not the server file link. This list
                                // feeds the count and the three-photo limit below.
                                imageList.add(CoreSpUtils.getStoImageUrl(CreateOrderActivityLast.this, result.getFileLink()));
                                iv_show_photo.setVisibility(View.VISIBLE);
                                // Both caches are skipped so the thumbnail always shows the image
                                // just uploaded.
                                Glide.with(CreateOrderActivityLast.this).load(CoreSpUtils.getStoImageUrl(CreateOrderActivityLast.this, result.getFileLink())).transform(new BitmapTransformation[]{new CenterCrop(CreateOrderActivityLast.this),
                                        new GlideRoundTransform(CreateOrderActivityLast.this)}).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                                tv_photo_num.setText(imageList.size() + "张");
                                // Three photos is the cap. The take-photo entry is hidden once it
                                // is reached.
                                if (imageList.size() >= 3) {
                                    rl_take_photo.setVisibility(View.GONE);
                                }
                                saveImgPath();
                            } else {
                                MyToastUtils.showErrorToast("上传图片失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                }
        );
    }

    private void checkRealAuth(String phone) {
        Call call = ApiFactory.getApiService(BusinessApi.class).findByMobile(phone);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespRealnameBean>() {
            @Override
            public void success(RespRealnameBean bean) {
                // A null response and an empty ID card number are both treated as not verified.
                // Both clear the sender's ID fields. mSenderBook must be non-null when this
                // arrives.
                if (bean == null) {
                    rl_sender_shi.setVisibility(View.VISIBLE);
                    isShiName = false;
                    mSenderBook.setIdCard("");
                    mSenderBook.setRealNameId("");
                } else {
                    String idCard = bean.getValididcardCode();
                    if (TextUtils.isEmpty(idCard)) {
                        rl_sender_shi.setVisibility(View.VISIBLE);
                        isShiName = false;
                        mSenderBook.setIdCard("");
                        mSenderBook.setRealNameId("");
                    } else {
                        rl_sender_shi.setVisibility(View.INVISIBLE);
                        isShiName = true;
                        mSenderBook.setIdCard(idCard);
                        mSenderBook.setRealNameId(bean.getRealNameId());
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                rl_sender_shi.setVisibility(View.VISIBLE);
                isShiName = false;
            }
        });
    }

    private void doRealNameAuth() {
        if (mSenderBook == null) {
            MyToastUtils.showWarnToast("请输入寄件人信息");
            return;
        }
        Router
                .getInstance()
                .build("/sto/real_name/sender")
                .paramString("mobile", CommonUtils.checkIsEmpty(mSenderBook.getPhone()))
                .paramString("address", CommonUtils.convert2AddressNoEmpty(mSenderBook))
                .route(this, 49, null);
    }


    /**
     * 刷新头部信息
     */
    private void refreshTitle() {
        if (mSenderBook != null) {
            // The title views are null-checked before use, so this can run before they are bound.
            if (tv_sender_switch_name != null)
                tv_sender_switch_name.setText(CommonUtils.checkIsEmpty(mSenderBook.getName()));
            if (tv_sender_switch_phone != null)
                tv_sender_switch_phone.setText(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        }
        if (mReceiverBook != null) {
            if (tv_receiver_switch_name != null)
                tv_receiver_switch_name.setText(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
            if (tv_receiver_switch_phone != null)
                tv_receiver_switch_phone.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        }

        if (isOneToOne) {
            // In one-to-one mode, tv_sender_switch_shi is shown only while the sender is not
            // real-name verified.
            tv_sender_switch_shi.setVisibility(isShiName ? View.GONE : View.VISIBLE);
            // The compact two-part title appears only when both parties have name and phone and
            // aBoolean is false. Otherwise the single title is shown.
            if (mSenderBook != null && mSenderBook.getNameAndPhoneComplete() &&
                    mReceiverBook != null && mReceiverBook.getNameAndPhoneComplete() &&
                    !aBoolean) {

                showSwitch = true;
                if (rl_title_one.getVisibility() == View.VISIBLE) {
                    rl_title_one.setVisibility(View.GONE);
                }
                if (ll_title_two.getVisibility() == View.GONE) {
                    ll_title_two.setVisibility(View.VISIBLE);
                    // Alpha is set back to fully opaque each time the view is re-shown.
                    ll_title_two.setAlpha(1.0f);
                }
            } else {
                showSwitch = false;
                if (rl_title_one.getVisibility() == View.GONE) {
                    rl_title_one.setVisibility(View.VISIBLE);
                    rl_title_one.setAlpha(1.0f);
                }
                if (ll_title_two.getVisibility() == View.VISIBLE) {
                    ll_title_two.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 刷新title和底部信息
     */
    private void refreshBottomList(boolean oneToOne) {
        // isOneToOne is stored first, because refreshTitle reads it.
        isOneToOne = oneToOne;
        if (isOneToOne) {
            refreshTitle();
            ll_one_receiver.setVisibility(View.VISIBLE);
            ll_product_type.setVisibility(View.VISIBLE);
            ll_product_payment.setVisibility(View.VISIBLE);
            ll_product_insured.setVisibility(View.VISIBLE);
            ll_more_receiver.setVisibility(View.GONE);
            tv_pre_print.setVisibility(View.VISIBLE);
            // Runs after the one-to-one sections are made visible, so their contents are filled
            // last.
            refreshBottomContent();
        } else {
            // Multi-receiver mode always uses the single title, whatever the contact state.
            rl_title_one.setVisibility(View.VISIBLE);
            rl_title_one.setAlpha(1.0f);
            ll_title_two.setVisibility(View.GONE);
            ll_one_receiver.setVisibility(View.GONE);
            ll_product_type.setVisibility(View.GONE);
            ll_product_payment.setVisibility(View.GONE);
            ll_product_insured.setVisibility(View.GONE);
            ll_more_receiver.setVisibility(View.VISIBLE);
            tv_pre_print.setVisibility(View.GONE);
            if (tv_more_info_one != null && receiverList != null) {
                // Example: three entries in receiverList read "共有3条收件信息", with the count in red.
                tv_more_info_one.setText(SpannableBuilder.create(getContext())
                        .append("共有", R.dimen.sp_12, R.color.color_707070)
                        .append("" + receiverList.size(), R.dimen.sp_12, R.color.color_ED0000)
                        .append("条收件信息", R.dimen.sp_12, R.color.color_707070)
                        .build());
            }
        }
    }

    /**
     * 刷新一对一底部数据
     */
    private void refreshBottomContent() {
        // Nothing is refreshed until a receiver exists.
        if (mReceiverBook == null) return;
        tv_choose.setText(mReceiverBook.getGoodsTypeName());
        mEtWeight.setText(mReceiverBook.getWeight());

        if (!TextUtils.isEmpty(mReceiverBook.getInsuranceRemark())) {
            tv_insured_remind.setText(mReceiverBook.getInsuranceRemark());
        }
        if (!TextUtils.isEmpty(mReceiverBook.getShowImgUrl())) {
            // split drops trailing empty strings. A value made only of commas gives a zero-length
            // array, so the photo list and views are left untouched.
            String[] arrays = mReceiverBook.getShowImgUrl().split(",");
            if (arrays != null && arrays.length > 0) {
                imageList.clear();
                imageList.addAll(Arrays.asList(arrays));
                // Only exactly three URLs hide the take-photo button. With fewer, its visibility
                // is left as it was.
                if (arrays.length == 3) {
                    rl_take_photo.setVisibility(View.GONE);
                }
                // Only the last URL is shown as the thumbnail. tv_photo_num carries the count.
                Glide.with(this).load(arrays[arrays.length - 1]).transform(new BitmapTransformation[]{new CenterCrop(this),
                        new GlideRoundTransform(this)}).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                tv_photo_num.setText(imageList.size() + "张");
                iv_show_photo.setVisibility(View.VISIBLE);
            }

        } else {
            rl_take_photo.setVisibility(View.VISIBLE);
            iv_show_photo.setVisibility(View.GONE);
            imageList.clear();
        }
        et_remarks.setText(CommonUtils.checkIsEmpty(mReceiverBook.getNotes()));
        // Must run before the insured text below. doPaymentType resets tv_insured to "" or "不可投保".
        // For modes "2"/"3" it also clears the insured prices, so the value line that follows is
        // skipped.
        doPaymentType(CommonUtils.checkIsEmpty(mReceiverBook.getPayMode()));
        if (!TextUtils.isEmpty(mReceiverBook.getGoodsInsuredPrice()) && !TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
            tv_insured.setText("物品价值" + mReceiverBook.getGoodsInsuredPrice() + "元 保价费" + mReceiverBook.getInsuredPrice() + "元");
        }
        // Runs after doPaymentType, so the goods-type support flag decides tv_insured's final
        // clickable state and can override the one set for the pay mode.
        if (!mReceiverBook.isSupportInsurance()) {
            tv_insured.setClickable(false);
            tv_insured.setText("不可投保");
            tv_insured_remind.setText("该物品类型不可保价");
        } else {
            tv_insured.setClickable(true);
        }

        // After mode "2"/"3" this stays empty, because doPaymentType cleared PayForGoodsPrice.
        if (!TextUtils.isEmpty(mReceiverBook.getPayForGoodsPrice())) {
            et_collection_money.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPayForGoodsPrice()));
        }

        if (!TextUtils.isEmpty(mReceiverBook.getFreight())) {
            tv_freight.setText(SpannableBuilder
                    .create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(mReceiverBook.getFreight(), R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } else {
            tv_freight.setText("--");
        }
    }

    /**
     * 一对一或一对多条件过滤
     * @param isSender
     * @param bookReq
     */
    private void showRepeatDialog(final boolean isSender, final AddressBookReq bookReq) {
        // A new sender is compared with the current receiver, and a new receiver with the current
        // sender. bookReq must be non-null.
        AddressBookReq target = isSender ? mReceiverBook : mSenderBook;
        // With no counterpart, or different information, the book is applied without asking.
        if (target == null || !bookReq.getInformation().equals(target.getInformation())) {
            if (isSender) {
                setSenderBook(bookReq);
            } else {
                // In one-to-one mode, the current receiver is passed to saveOldData together with
                // the new one before it is replaced.
                if (isOneToOne && mReceiverBook != null) {
                    CommonUtils.saveOldData(mReceiverBook, bookReq);
                }
                setReceiverBook(bookReq);
            }
            return;
        }
        // When sender and receiver information is identical, the user must confirm. "取消添加" has no
        // listener, so the book is not applied.
        CommonAlertDialogUtils.showCommonAlertDialog(CreateOrderActivityLast.this, "收寄件人重复",
                "收件人信息和寄件人信息完全重复，是否继续添加？", "继续添加", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (isSender) {
                            setSenderBook(bookReq);
                        } else {
                            if (isOneToOne && mReceiverBook != null) {
                                CommonUtils.saveOldData(mReceiverBook, bookReq);
                            }
                            setReceiverBook(bookReq);
                        }
                    }
                }, "取消添加", null);
    }
}
