/*
 * Decides, for each scanned waybill, whether the operation needs a server-side scan control check,
 * and looks up the receiver phone number for it. A bit-mask config and an opcode string are
 * fetched by getScanControlConfig, cached in a named preference store and reloaded by the
 * singleton's constructor. isControl reads the mask to choose the path: checkAndPhone either runs
 * the control check and the phone lookup together or falls back to getPhone, while check runs the
 * control check alone. Paths that reach the network pause scanning first and end in either
 * control.handler with a ControlResult or callBack.scanControlNext.
 */
package cn.jaldavo.sxz.core.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.utils.InterceptUtils;
import cn.jaldavo.sxz.core.bean.MobileByWaybillNoBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.manager.control.ArriveScanControl;
import cn.jaldavo.sxz.core.manager.control.ControlResult;
import cn.jaldavo.sxz.core.manager.control.DeliveryScanControl;
import cn.jaldavo.sxz.core.manager.control.IScanControl;
import cn.jaldavo.sxz.core.manager.control.ScanControlCallBack;
import cn.jaldavo.sxz.core.manager.control.SendScanControl;
import cn.jaldavo.sxz.core.manager.control.SignScanControl;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

import retrofit2.Call;

public class ScanControlManager {

    /**
     * Preference keys for the control bit mask and the upload opcode string.
     */
    public static final String SCAN_CONTROL_KEY = "scan_control_key";
    public static final String SCAN_UPLOAD_KEY = "scan_upload_key";
    private static final String SCAN_CONTROL_CACHE_NAME = "scan_control_cache";

    private static ScanControlManager manager;
    private Context context;
    private SPUtils spUtils;
    private long config;
    /**
     * Opcode text from the server; isCheck tests opcodes against it by substring.
     */
    private String uploadOpcode;

    /**
     * Shared across checkAndPhone calls: cleared before each merged request and set from whichever
     * response carries a ControlResult; onError and onComplete read it.
     */
    ControlResult controlResult = null;

    /**
     * Reads the cached mask and opcode text, so control decisions use the last fetched values
     * before any new fetch succeeds.
     */
    private ScanControlManager() {
        this.context = SxzAppBaseWrapper.getApplication();
        spUtils = SPUtils.getInstance(context, SCAN_CONTROL_CACHE_NAME);
        config = spUtils.getLong(SCAN_CONTROL_KEY);
        uploadOpcode = spUtils.getString(SCAN_UPLOAD_KEY, "");
    }

    public static ScanControlManager getInstance() {
        if (null == manager) {
            manager = new ScanControlManager();
        }
        return manager;
    }

    public void setUploadOpcode(String uploadOpcode) {
        this.uploadOpcode = uploadOpcode;
        spUtils.put(SCAN_UPLOAD_KEY, uploadOpcode);
    }

    /**
     * Substring test: with uploadOpcode "210,520", isCheck("520") returns true; empty or unset
     * text always gives false.
     */
    public boolean isCheck(String opCode) {
        if (!TextUtils.isEmpty(uploadOpcode)) {
            return uploadOpcode.contains(opCode);
        }
        return false;
    }

    public void setConfig(long config) {
        this.config = config;
        spUtils.put(SCAN_CONTROL_KEY, config);
    }

    /**
     * Does nothing without a logged-in user and a config; both failure callbacks are empty, so the
     * cached mask and opcode stay as they were.
     */
    public void getScanControlConfig() {
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        User user = LoginUserManager.getInstance().getUser();
        if (user != null && sxzConfig != null) {
            HashMap<String, String> request = new HashMap<>();
            request.put("orgCode", user.getCompanyCode());
            request.put("pdaCode", sxzConfig.getPdaCode());
            request.put("source", "BGX");
            request.put("opTerminal", sxzConfig.getOpTerminal());
            request.put("deviceTypeNew", "PHONE");
            request.put("osVersion", "ANDROID");
            Call call = ApiFactory.getApiService(BusinessApi.class).getScanControlConfig(ReqBodyWrapper.getReqBody(request));
            HttpManager.getInstance().execute(call, new StoResultCallBack<ConfigResult>() {
                @Override
                public void success(ConfigResult config) {
                    if (config != null) {
                        setConfig(config.config);
                        // A response without freeConfig updates only the mask and keeps the stored
                        // opcode text.
                        if (config.freeConfig != null) {
                            setUploadOpcode(config.freeConfig.uploadOpcode);
                        }
                    }
                }

                @Override
                public void onFailure(int stoError, String errorMsg) {

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * Without a user or a context the scan goes straight on; operations whose bit is off only
     * fetch the phone; others run the control check and the phone lookup concurrently and decide
     * once both finish.
     */
    public void checkAndPhone(final ScanDataWrapper wrapper, final ScanControlCallBack callBack, final IScanControl control) {

        User user = LoginUserManager.getInstance().getUser();
        if (user == null || callBack.getContext() == null) {
            callBack.scanControlNext(wrapper);
            return;
        }
        if (!isControl(wrapper.opCode)) {
            getPhone(wrapper, callBack, control);
            return;
        }
        callBack.pauseScanCode();
        // Cleared so a result left from an earlier scan cannot block this one.
        controlResult = null;
        HashMap<String, String> request = new HashMap<>();
        request.put("opOrgCode", user.getCompanyCode());
        request.put("waybillNo", wrapper.waybillNo);
        request.put("orgType", InterceptUtils.getUserOrgType(LoginUserManager.getInstance().getUser().getCompanyCategoryCode()));
        request.put("opCode", wrapper.opCode);
        // merge subscribes to both requests at once and emits their results in arrival order, so
        // onNext tells them apart by the runtime type of data rather than by position; the Subject
        // is used only as an observer, its subject methods returning fixed values and
        // subscribeActual doing nothing.
        Observable.merge(ApiFactory.getApiService(BusinessApi.class).scanControlCheckObservable(ReqBodyWrapper.getReqBody(request))
                , ApiFactory.getApiService(BusinessApi.class).getMobileByWaybillNo(CommonUtils.checkIsEmpty(wrapper.waybillNo)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<HttpResult<?>>() {
                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super HttpResult<?>> observer) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<?> objectHttpResult) {
                        if (objectHttpResult != null) {
                            if (objectHttpResult.data instanceof ControlResult) {
                                controlResult = (ControlResult) objectHttpResult.data;
                            } else if (objectHttpResult.data instanceof MobileByWaybillNoBean) {
                                // Phone and waybill type are copied onto the wrapper so the
                                // handler or the next step can use them.
                                wrapper.magicPhone = ((MobileByWaybillNoBean) objectHttpResult.data).getPhone();
                                wrapper.expType = ((MobileByWaybillNoBean) objectHttpResult.data).getWaybillType();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is treated like a missing result unless the control
                        // check already returned an explicit false result.
                        if (controlResult != null && !controlResult.result) {
                            control.handler(wrapper, callBack, controlResult);
                        } else {
                            callBack.scanControlNext(wrapper);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only an explicit result of false stops the scan; a missing control
                        // response or a true one lets it proceed.
                        if (controlResult != null && !controlResult.result) {
                            control.handler(wrapper, callBack, controlResult);
                        } else {
                            callBack.scanControlNext(wrapper);
                        }
                    }
                });
    }

    /**
     * Pauses scanning, then fetches the phone; on success or on either failure it calls
     * control.handler with a ControlResult of false carrying wrapper.scanRemark, or
     * scanControlNext when control is null.
     */
    public void getPhone(final ScanDataWrapper wrapper, final ScanControlCallBack callBack, IScanControl control) {
        callBack.pauseScanCode();
        Call getMobileByWaybillNo = ApiFactory.getApiService(HomeApi.class).getMobileByWaybillNo(CommonUtils.checkIsEmpty(wrapper.waybillNo));
        HttpManager.getInstance().execute(getMobileByWaybillNo, new StoResultCallBack<MobileByWaybillNoBean>() {
            @Override
            public void success(MobileByWaybillNoBean result) {
                // An empty phone leaves any earlier phone and type on the wrapper untouched.
                if (result != null && !TextUtils.isEmpty(result.getPhone())) {
                    wrapper.magicPhone = result.getPhone();
                    wrapper.expType = result.getWaybillType();
                }
                if (control != null) {
                    control.handler(wrapper, callBack, new ControlResult(false, wrapper.scanRemark));
                } else {
                    callBack.scanControlNext(wrapper);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (control != null) {
                    control.handler(wrapper, callBack, new ControlResult(false, wrapper.scanRemark));
                } else {
                    callBack.scanControlNext(wrapper);
                }
            }

            @Override
            public void onFailure(int stoError, String errorMsg) {

                if (control != null) {
                    control.handler(wrapper, callBack, new ControlResult(false, wrapper.scanRemark));
                } else {
                    callBack.scanControlNext(wrapper);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Like checkAndPhone but without the phone lookup: the scan proceeds when the user or context
     * is missing, the opcode is not controlled, the request fails or the server does not return
     * false.
     */
    public void check(final ScanDataWrapper wrapper, ScanControlCallBack callBack, final IScanControl control) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null || callBack.getContext() == null) {
            callBack.scanControlNext(wrapper);
            return;
        }
        if (!isControl(wrapper.opCode)) {
            callBack.scanControlNext(wrapper);
            return;
        }
        callBack.pauseScanCode();
        HashMap<String, String> request = new HashMap<>();
        request.put("opOrgCode", user.getCompanyCode());
        request.put("waybillNo", wrapper.waybillNo);
        request.put("orgType", InterceptUtils.getUserOrgType(LoginUserManager.getInstance().getUser().getCompanyCategoryCode()));
        request.put("opCode", wrapper.opCode);
        Call call = ApiFactory.getApiService(BusinessApi.class).scanControlCheck(ReqBodyWrapper.getReqBody(request));
        HttpManager.getInstance().execute(call, new StoResultCallBack<ControlResult>() {
            @Override
            public void success(ControlResult result) {
                if (result != null && !result.result) {
                    control.handler(wrapper, callBack, result);
                } else {
                    callBack.scanControlNext(wrapper);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callBack.scanControlNext(wrapper);
            }

            @Override
            public void onFailure(int stoError, String errorMsg) {
                callBack.scanControlNext(wrapper);
            }

            // Reopens scanning after the request settles, balancing pauseScanCode above.
            @Override
            public void onFinish() {
                callBack.openScanCode();
            }
        });
    }

    /**
     * Maps 210, 520, 710 and 795 to SendScanControl, ArriveScanControl, DeliveryScanControl and
     * SignScanControl; any other opcode gets null.
     */
    public IScanControl getCurrentScanControl(String opCode) {
        if (TextUtils.equals(opCode, "210")) {
            return new SendScanControl();
        } else if (TextUtils.equals(opCode, "520")) {
            return new ArriveScanControl();
        } else if (TextUtils.equals(opCode, "710")) {
            return new DeliveryScanControl();
        } else if (TextUtils.equals(opCode, "795")) {
            return new SignScanControl();
        }
        return null;
    }

    /**
     * Reads 1-based bits of the mask: 210 uses bit 1, 520 bit 11, 795 bit 11 or bit 3, and any
     * other opcode, 710 included, is uncontrolled. With config 5 (binary 101), 210 and 795 are
     * controlled and 520 is not.
     */
    public boolean isControl(String opCode) {
        boolean result = false;
        if (TextUtils.equals(opCode, "210")) {
            result = isBitTrue(config, 1);
        } else if (TextUtils.equals(opCode, "520")) {
            result = isBitTrue(config, 11);
        } else if (TextUtils.equals(opCode, "795")) {
            result = isBitTrue(config, 11) || isBitTrue(config, 3);
        }
        return result;
    }

    private boolean isBitTrue(long config, int i) {
        // i is 1-based: i of 11 gives flag 1024, and the test passes only when that bit is set in
        // config.
        long flag = 1 << (i - 1);
        return (config & flag) == flag;
    }

    /**
     * Response body of the config request: the bit mask read by isControl and optional extra
     * settings.
     */
    public static class ConfigResult {
        public long config;
        public FreeConfig freeConfig;
    }

    public static class FreeConfig {
        public String uploadOpcode;
    }


}
