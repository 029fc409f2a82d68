/*
 * Issues link-gateway requests from static methods: each turns its parameters into JSON with
 * GsonUtils and passes the call and a callback to HttpManager. requestAddressResolve adapts the
 * library callback to the nested Callback, reporting success or failure and then complete.
 * getImageUploadOssInfo passes the caller's callback through unchanged.
 */
package cn.jaldavo.sxz.core.service.link.service;

import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.service.link.LinkApi;
import cn.jaldavo.sxz.core.service.link.bean.AddressResolve;
import cn.jaldavo.sxz.core.service.link.bean.ImageUploadInfo;
import cn.jaldavo.sxz.db.Delivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Link-gateway calls used outside a screen's own request code.
 */
public class ApiService {

    /**
     * requestAddressResolve calls success or failure first and complete after it, so complete sees
     * any state the first call set.
     */
    public interface Callback<T> {
        void success(T t);

        /** After success or failure. */
        void complete();

        /**
         * errCode is a string because integer failure codes are converted with String.valueOf; for
         * example 500 arrives as "500".
         */
        void failure(String errCode, String message);
    }

    /**
     * Resolves the receiver addresses, and the deliveries that already carry a sortation code, to
     * their AOIs.
     */
    public static void requestAddressResolve(List<String> addressList, List<Delivery> deliveryList,
                                             final Callback<AddressResolve> callback) {
        // Each delivery becomes a map holding waybillNo and fourSortationCode. A null deliveryList
        // sends an empty waybillList.
        List<Map<String, String>> waybills = new ArrayList<>();
        if (deliveryList != null) {
            for (Delivery delivery : deliveryList) {
                Map<String, String> item = new HashMap<>();
                item.put("waybillNo", delivery.getWaybillNo());
                item.put("fourSortationCode", delivery.getFourSortationCode());
                waybills.add(item);
            }
        }
        // Both lists go into one JSON object under addressList and waybillList. LinkApi sends that
        // object as the form's content field.
        Map<String, Object> params = new HashMap<>();
        params.put("addressList", addressList);
        params.put("waybillList", waybills);
        HttpManager.getInstance().execute(LinkApiFactory.getApiService(LinkApi.class).addressResolve(GsonUtils.toJson(params)),
                new StoLinkResultCallBack<AddressResolve>() {
                    @Override
                    public void success(AddressResolve resolve) {
                        callback.success(resolve);
                        callback.complete();
                    }

                    @Override
                    public void onFailure(int code, String fail) {
                        // Converts the integer code, so both failure overloads reach the same
                        // Callback.failure.
                        callback.failure(String.valueOf(code), fail);
                        callback.complete();
                    }

                    @Override
                    public void onFailure(String code, String fail) {
                        callback.failure(code, fail);
                        callback.complete();
                    }
                });
    }

    /**
     * Requests the temporary OSS credentials for image upload.
     */
    public static void getImageUploadOssInfo(StoLinkResultCallBack<ImageUploadInfo> callBack) {
        // Sends an empty JSON object as content, because this request takes no parameters of its
        // own.
        HttpManager.getInstance().execute(LinkApiFactory.getApiService(LinkApi.class).getImageUploadOssInfo(GsonUtils.toJson(new HashMap<>())), callBack);
    }
}
