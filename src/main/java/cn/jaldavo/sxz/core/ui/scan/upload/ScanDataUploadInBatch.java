/*
 * Uploads a user's scan records to the server in slices of at most 300 and folds the server's
 * answers into one result for an UploadCallBack. upload and uploadAsync check for data and network
 * first, then batchupload splits a copy of the records, builds one Observable per slice with
 * observableUpload and zips them, so the observer receives one merged ErrorUploadDataResolve. Each
 * slice reuses the shared scanDataParam request with its records swapped in. scanData keeps the
 * full list, which is used to count and match results. After the merge, handleDataStatus stamps
 * the uploaded records in the engine with a load time, and the callback hears of full success,
 * partial success with the failed records, or failure.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.IScanDataLoad;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @description 扫描数据批量上传
 */
public class ScanDataUploadInBatch implements IScanDataLoad {
    /**
     * Full request holding every record to upload; the counts and waybill matching in the observer
     * are measured against its records.
     */
    private ReqScanData scanData;
    private IScanDataEngine engine;
    /**
     * Starts as the total record count in upload and is lowered only when the merged result
     * arrives, to 0 on full success or to total minus failures on partial success.
     */
    private int errorCount;
    /**
     * Request template sent for each slice: it carries the same company, user, role and device
     * fields as scanData, but its records field is replaced by the slice just before serialising.
     */
    private ReqScanData scanDataParam;
    private Context context;
    private User user;
    /**
     * Largest number of records sent in one request.
     */
    public final static int max_updata_count = 300;

    /**
     * Takes the request ready-made from the engine, so no user is stored and the opSaAccountId
     * fallback in handlerReqScanData cannot apply.
     */
    public ScanDataUploadInBatch(Context context, IScanDataEngine engine) {
        this.context = context;
        this.engine = engine;
        this.scanData = engine.getReqScanData();
        handlerReqScanData();
    }

    public ScanDataUploadInBatch(Context context, User user, IScanDataEngine engine, List records) {
        this.context = context;
        this.engine = engine;
        // With no user, scanData stays null, so a later upload reports noData instead of sending
        // anything.
        if (user == null) {
            return;
        }
        this.user = user;
        this.scanData = new ReqScanData(user.getCompanyCode(), user.getCode(), ClientProgramRole.getClientProgramRole(user), records);
        // Built with null records because observableUpload fills them per slice.
        this.scanDataParam = new ReqScanData(user.getCompanyCode(), user.getCode(), ClientProgramRole.getClientProgramRole(user), null);
        handlerReqScanData();

        StatisticService.click("btn_x_batch_upload",null);
    }

    /**
     * 提交批量数据
     */
    public int upload() {
        return upload(null);
    }

    /**
     * Returns the record count unless there is no data (0), and the value reflects the outcome
     * only if the merged result was delivered before batchupload returned.
     */
    @Override
    public int upload(UploadCallBack callBack) {
        //无数据
        if (scanData == null || scanData.records == null || scanData.records.isEmpty()) {
            if (callBack != null) {
                callBack.noData();
            }
            return 0;
        }
        errorCount = scanData.records.size();
        //无网络
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null) {
                callBack.noNet();
            }
            return errorCount;
        }
        batchupload(callBack);
        return errorCount;
    }

    /**
     * Same as upload without a return value, but checks the network before checking for data, so
     * with both missing the callback gets noNet, not noData.
     */
    @Override
    public void uploadAsync(UploadCallBack callBack) {
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null) {
                callBack.noNet();
            }
            return;
        }
        if (scanData == null || scanData.records == null || scanData.records.isEmpty()) {
            if (callBack != null) {
                callBack.noData();
            }
            return;
        }
        batchupload(callBack);
    }

    /**
     * 创建上传批量请求数据（RxJava）
     */
    private void batchupload(final UploadCallBack callBack) {
        //创建RxJava请求
        List<Observable<ErrorUploadDataResolve>> observables = new ArrayList<>();
        //请求列表
        List records = scanData.records;
        //复制一份请求列表
        List recordsCopy = new ArrayList(records);
        int max_num = recordsCopy.size();
        //创建请求数量
        int loop_count = (int) Math.ceil((double) max_num / max_updata_count);
        // Slices are half-open ranges: 650 records give ceil(650/300) = 3 slices, [0,300),
        // [300,600) and [600,650), with the last end clamped to the size.
        for (int i = 0; i < loop_count; i++) {
            //当前批次的起始索引
            int start = i * max_updata_count;
            //对应索引的上限
            int end = (i + 1) * max_updata_count;
            if (end > max_num) {
                end = max_num;
            }
            // Slices are views over recordsCopy, not over scanData.records, so they stay valid if
            // the original list object is changed later.
            observables.add(observableUpload(recordsCopy.subList(start, end)));
        }
        // Every source emits exactly one item and then completes on each path, HTTP failure
        // included, so zip emits one combined item and an HTTP failure never reaches onError.
        Observable.zip(observables, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] objects) throws Exception {
                ErrorUploadDataResolve ret = new ErrorUploadDataResolve();
                ret.errorUploadData = new ArrayList<>();
                ret.waybillListWrap = new ArrayList<>();
                if (objects != null && objects.length > 0) {
                    for (Object baseBean : objects) {
                        // A failed slice arrives with null lists and adds nothing, so the merged
                        // waybillListWrap holds only records from slices that got respCode "000".
                        if (baseBean != null && baseBean instanceof ErrorUploadDataResolve) {
                            ErrorUploadDataResolve result = (ErrorUploadDataResolve) baseBean;
                            if (result.waybillListWrap != null) {
                                ret.waybillListWrap.addAll(result.waybillListWrap);
                            }
                            if (result.errorUploadData != null) {
                                ret.errorUploadData.addAll(result.errorUploadData);
                            }
                        }
                    }
                }
                return ret;
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        ErrorUploadDataResolve result = null;
                        if (o != null && o instanceof ErrorUploadDataResolve) {
                            result = (ErrorUploadDataResolve) o;
                        }
                        // Full success needs every slice accepted (merged size equals the total)
                        // and no error entries, for example 650 wrapped out of 650 with an empty
                        // error list.
                        if (result != null) {
                            List<ErrorUploadData> errorList = result.errorUploadData;
                            List waybillListWrap = result.waybillListWrap;
                            //全部成功
                            if (waybillListWrap != null && waybillListWrap.size() == scanData.records.size() &&
                                    (errorList == null || errorList.size() <= 0)) {
                                handleDataStatus(waybillListWrap, errorList);
                                errorCount = 0;
                                if (callBack != null) {
                                    //成功
                                    callBack.success(scanData.records.size(), 0);
                                    callBack.success(scanData.records, null);
                                }
                            } else if (errorList != null && errorList.size() > 0) {
                                // Partial case: the slices that were accepted are stamped along
                                // with the server's error list, then the number of records without
                                // an error entry is reported.
                                handleDataStatus(waybillListWrap, errorList);
                                //errorCount 为全部减去失败
                                errorCount = scanData.records.size() - errorList.size();
                                if (callBack != null) {
                                    // errorCount>0成功数量 ，errorCount<=0失败数量
                                    callBack.success(scanData.records.size(), errorCount > 0 ? errorCount : errorList.size());
                                    // Collects the ExpressSignIn records whose waybill number
                                    // appears in the error list; a record listed twice in errors
                                    // is added twice, and other record types are never matched.
                                    List failUpdateData = new ArrayList<>();
                                    for (int i = 0; i < scanData.records.size(); i++) {
                                        Object scanData_i = scanData.records.get(i);
                                        if (scanData_i instanceof ExpressSignIn) {
                                            ExpressSignIn expressSignIn = (ExpressSignIn) scanData_i;
                                            String waybillNo_i = expressSignIn.getWaybillNo();
                                            for (int j = 0; j < errorList.size(); j++) {
                                                Object errorData_j = errorList.get(j);
                                                if (errorData_j instanceof ErrorUploadData) {
                                                    ErrorUploadData error = (ErrorUploadData) errorData_j;
                                                    if (waybillNo_i.equals(error.waybillNo)) {
                                                        failUpdateData.add(expressSignIn);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    callBack.success(scanData.records, failUpdateData);
                                }
                            } else {
                                // Reached when some slice failed but none reported errors, for
                                // example 350 of 650 wrapped; those 350 are still stamped as
                                // uploaded before failed is called.
                                handleDataStatus(waybillListWrap, errorList);
                                if (callBack != null) {
                                    callBack.failed("上传失败");
                                }
                            }
                        } else {
                            if (callBack != null) {
                                callBack.failed("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A Throwable with no message reaches neither failed nor finish, since
                        // onComplete does not follow onError.
                        if (e != null && e.getMessage() != null) {
                            if (callBack != null) {
                                callBack.failed(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) {
                            callBack.finish();
                        }
                    }
                });
    }

    /**
     * 创建请求
     *
     * @param subRecordList
     * @return
     */
    private Observable<ErrorUploadDataResolve> observableUpload(final List subRecordList) {
        // Runs the HTTP call when zip subscribes and always ends with one onNext and onComplete;
        // any non-"000" response, null body or transport failure yields an empty resolve with null
        // lists.
        return Observable.create(new ObservableOnSubscribe<ErrorUploadDataResolve>() {
            @Override
            public void subscribe(final ObservableEmitter<ErrorUploadDataResolve> emitter) throws Exception {
                // Sets the slice on the shared template and serialises it at once, so the JSON
                // carries this slice even though the next subscription overwrites records.
                scanDataParam.records = subRecordList;
                String reqBody = GsonUtils.toJson(scanDataParam);
                Call call = LinkApiFactory.getApiService(DataHandleApi.class).dataUpload(reqBody);
                HttpManager.getInstance().execute(call, new BaseResultCallBack<HttpResult<HttpResult<List<ErrorUploadData>>>>() {
                    @Override
                    public void onSuccess(HttpResult<HttpResult<List<ErrorUploadData>>> response) {
                        ErrorUploadDataResolve errorUploadDataResolve;
                        if (response != null && response.data != null) {
                            HttpResult<List<ErrorUploadData>> httpResult = response.data;
                            // The response is doubly wrapped; only the inner respCode decides
                            // acceptance, and "000" is the only accepted value.
                            if (httpResult != null && TextUtils.equals(httpResult.respCode, "000")) {
                                errorUploadDataResolve = handleResponseData(subRecordList, httpResult.data);
                                emitter.onNext(errorUploadDataResolve);
                                emitter.onComplete();
                            } else {
                                errorUploadDataResolve = new ErrorUploadDataResolve();
                                emitter.onNext(errorUploadDataResolve);
                                emitter.onComplete();
                            }
                        } else {
                            errorUploadDataResolve = new ErrorUploadDataResolve();
                            emitter.onNext(errorUploadDataResolve);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ErrorUploadDataResolve errorUploadDataResolve = new ErrorUploadDataResolve();
                        emitter.onNext(errorUploadDataResolve);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Treats the whole slice as uploaded and passes the server's error entries alongside, so
     * records listed in errors are also in waybillListWrap; the engine's two-list update receives
     * both.
     */
    private ErrorUploadDataResolve handleResponseData(List subRecordList, List<ErrorUploadData> errorList) {
        ErrorUploadDataResolve errorUploadDataResolve = new ErrorUploadDataResolve();
        errorUploadDataResolve.errorUploadData = new ArrayList<>();
        errorUploadDataResolve.waybillListWrap = new ArrayList<>();
        //失败数据
        if (errorList != null && errorList.size() > 0) {
            errorUploadDataResolve.errorUploadData = errorList;
        }
        //成功数据
        if (subRecordList != null && subRecordList.size() > 0) {
            errorUploadDataResolve.waybillListWrap = subRecordList;
        }

        return errorUploadDataResolve;
    }

    /**
     * Writes the upload status and load time for the given records through the engine; nothing is
     * written when there are no accepted records or no engine.
     */
    private void handleDataStatus(List waybillListWrap, List<ErrorUploadData> errorList) {
        if (engine == null) {
            return;
        }
        String loadtime;
        // Phones stamp the synced server time, other devices stamp the local clock.
        if (SxzAppBaseWrapper.getSxzConfig().isPhone()) {
            loadtime = CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(context).getServerTime());// 上传服务器时间
        } else {
            loadtime = CommonTimeUtils.getStringDate();// 当前时间
        }
        if (waybillListWrap != null && waybillListWrap.size() > 0) {
            if (errorList != null && errorList.size() > 0) {
                engine.updateScanDataStatusAndLoadTime(waybillListWrap, errorList, loadtime);
            } else {
                engine.updateScanDataStatusAndLoadTime(waybillListWrap, loadtime);
            }
        }
    }

    /**
     * Copies device identity from the app config onto both requests so that the full request and
     * each slice request carry the same pdaCode, appId, opTerminal and deviceType.
     */
    private void handlerReqScanData() {
        if (scanData == null) {
            return;
        }
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        scanData.pdaCode = config.getPdaCode();
        scanData.appId = config.getUploadAppId();
        scanDataParam.pdaCode = config.getPdaCode();
        scanDataParam.appId = config.getUploadAppId();
        //手机处理
        if (config.isPhone()) {
            scanData.opTerminal = config.getOpTerminal();
            scanData.deviceType = "ANDROID";
            //手机处理
            scanDataParam.opTerminal = config.getOpTerminal();
            scanDataParam.deviceType = "ANDROID";
        } else {
            // On a PDA the terminal is identified by its pdaCode rather than a configured terminal
            // value.
            scanData.opTerminal = config.getPdaCode();
            scanData.deviceType = "PDA";
            //PDA
            scanDataParam.opTerminal = config.getPdaCode();
            scanDataParam.deviceType = "PDA";
        }
        // Fills the account id only when missing and a user was given, by concatenating employee
        // type and account id as strings.
        if (TextUtils.isEmpty(scanData.opSaAccountId) && user != null) {
            scanData.opSaAccountId = user.getEmployeeType() + user.getAccountId();
        }
    }
}
