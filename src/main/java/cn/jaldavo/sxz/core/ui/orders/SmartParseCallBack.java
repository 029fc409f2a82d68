/*
 * Receives smart-address-parse results for one Excel order row. On a non-empty success it copies
 * the first result's trimmed receiver province, city, district, their codes and the address into
 * excelOrderBean. It then converts the bean to an AddressBookReq and posts it to the activity's
 * handler with what = 1. On failure it hands the bean and list to handlerEmptyAddress.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Message;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBean;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.List;

class SmartParseCallBack extends StoResultCallBack<List<RespSmartParse>> {

    final CreateOrderActivity activity;
    final RespExcelOrderBean excelOrderBean;
    final List data;

    SmartParseCallBack(CreateOrderActivity activity, RespExcelOrderBean excelOrderBean, List data) {
        this.activity = activity;
        this.excelOrderBean = excelOrderBean;
        this.data = data;
    }

    @Override
    public void success(List<RespSmartParse> data1) {
        // A null or empty result does nothing: no message is posted and handlerEmptyAddress is not
        // called.
        if (data1 != null && !data1.isEmpty()) {
            RespSmartParse respSmartParse = data1.get(0);
            // Every copied field is trimmed, so a null field in the parse result throws
            // NullPointerException here.
            excelOrderBean.setReceiverProv(respSmartParse.Province.trim());
            excelOrderBean.setReceiverCity(respSmartParse.City.trim());
            excelOrderBean.setReceiverArea(respSmartParse.District.trim());
            excelOrderBean.setReceiverProvCode(respSmartParse.ProvinceId.trim());
            excelOrderBean.setReceiverCityCode(respSmartParse.CityId.trim());
            excelOrderBean.setReceiverAreaCode(respSmartParse.DistrictId.trim());
            excelOrderBean.setReceiverAddress(respSmartParse.Address.trim());

            AddressBookReq addressBookReq3 = CommonUtils.convert2Receiver(excelOrderBean);

            Message message = new Message();
            message.what = 1;
            message.obj = addressBookReq3;
            // arg1 carries the size of the list given at construction, not the number of parse
            // results.
            message.arg1 = data.size();
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.handlerEmptyAddress(excelOrderBean, data);
    }
}
