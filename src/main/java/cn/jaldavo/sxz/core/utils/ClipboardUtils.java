/*
 * Copies text to the system clipboard with a toast, and reads the clipboard's first item, either
 * as it is or only when it looks like an address. Read text can go to the server's smart parse
 * call. Its first result becomes an AddressBookReq for the caller's listener, or null is passed
 * when the result is empty. All clipboard access goes through the application from AppBaseWrapper.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.engine.service.CommonApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 剪切板工具类
 */
public class ClipboardUtils {
    public static void longClickCopy(TextView mTextView) {
        // Returning true consumes the long click, so the view gets no further long-click handling.
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy((TextView) v);
                return true;
            }
        });
    }

    public static void copy(TextView mTextView) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The view's text is copied trimmed of surrounding whitespace.
        String mText = getTextString(mTextView);
        //将内容放到系统剪贴板里
        cm.setText(mText);
        MyToastUtils.showSuccessToast("已复制");
    }

    public static void copy(String mText) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        //将内容放到系统剪贴板里
        cm.setText(mText);
        MyToastUtils.showSuccessToast("已复制");
    }

    public static void copy(String mText, Boolean showToast) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        //将内容放到系统剪贴板里
        cm.setText(mText);
        // showToast is unboxed here, so a null Boolean throws.
        if (showToast) {
            MyToastUtils.showSuccessToast("已复制");
        }
    }

    /**
     * 从剪切板获取数据
     */
    public static String getClipContent() {
        try {
            ClipboardManager cmb = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                if (cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
                    // String.valueOf turns a null item text into "null", which then fails the
                    // digit test below.
                    String addressText = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
                    // Text is accepted only when it has one of the digits 0 to 6 and one of 省, 市
                    // or 区; any other text, or any exception, yields an empty string.
                    if (!TextUtils.isEmpty(addressText) && isNumeric(addressText)) {
                        if (addressText.contains("省") || addressText.contains("市") || addressText.contains("区")) {
                            return addressText;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return "";
    }

    public static String getClipContentNoCheck() {
        try {
            ClipboardManager cmb = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                if (cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
                    String addressText = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
                    if (!TextUtils.isEmpty(addressText)) {
                        return addressText;
                    }
                }
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * True when str contains any of the digits 0 to 6; no other characters are checked.
     */
    public static boolean isNumeric(String str) {
        //只检查是否包含部分数字
        return str.contains("1") || str.contains("0") || str.contains("2") || str.contains("3") || str.contains("4") || str.contains("5") || str.contains("6");
    }

    public static String getTextString(TextView mTextView) {
        return mTextView.getText().toString().trim();
    }


    public interface ICreateOrderClipboardListener {
        void onClipboardSuccess(AddressBookReq addressBookReq);
    }

    public static void setCreateOrderClipboardListenerNoCheck(ICreateOrderClipboardListener iClipboardListener) {

        // Nothing is requested when the listener is null or the clipboard yields no text.
        if (iClipboardListener != null && !TextUtils.isEmpty(getClipContentNoCheck())) {
            smartParse(getClipContentNoCheck(), iClipboardListener);
        }
    }

    public static void setCreateOrderClipboardListener(ICreateOrderClipboardListener iClipboardListener) {

        // Same as above, but only text passing the address check in getClipContent is sent.
        if (iClipboardListener != null && !TextUtils.isEmpty(getClipContent())) {
            smartParse(getClipContent(), iClipboardListener);
        }
    }


    /**
     * 智能解析地址文本
     */
    public static void smartParse(String address, ICreateOrderClipboardListener iClipboardListener) {
        // Each parse records a click statistic before the request is built.
        StatisticService.click("btn_x_address_smart_parse", null);
        Map<String, String> bodyWrapper = new HashMap<>();
        bodyWrapper.put("content", address);
        // The body is the single-key map {"content": address} wrapped by ReqBodyWrapper, and
        // HttpManager runs the call under the tag "smartPare".
        Call call = ApiFactory.getApiService(CommonApi.class).smartParse(ReqBodyWrapper.getReqBody((Object) bodyWrapper));
        HttpManager.getInstance().execute(call, "smartPare", new StoResultCallBack<List<RespSmartParse>>() {

            @Override
            public void success(List<RespSmartParse> s) {

                if (s != null && !s.isEmpty() && s.get(0) != null) {
                    RespSmartParse respSmartParse = s.get(0);
                    AddressBookReq book = new AddressBookReq();
                    book.setName(respSmartParse.RealName.trim());

                    // The mobile number is used when it is non-empty after trimming; otherwise the
                    // phone field is used.
                    if (!TextUtils.isEmpty(respSmartParse.Mobile.trim())) {
                        book.setPhone(respSmartParse.Mobile.trim());
                    } else {
                        book.setPhone(respSmartParse.Phone.trim());
                    }

                    book.setAddress(respSmartParse.Address.trim());
                    book.setProv(respSmartParse.Province.trim());
                    book.setCity(respSmartParse.City.trim());
                    book.setArea(respSmartParse.District.trim());
                    book.setProvCode(respSmartParse.ProvinceId.trim());
                    book.setCityCode(respSmartParse.CityId.trim());
                    book.setAreaCode(respSmartParse.DistrictId.trim());

                    // Only the first parse result is used; any further results are ignored.
                    iClipboardListener.onClipboardSuccess(book);
                } else {
                    //解析失败时回调 null
                    iClipboardListener.onClipboardSuccess(null);
                }
            }
        });
    }

}
