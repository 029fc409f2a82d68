/*
 * Base activity for waybill scanning screens: it takes codes typed or sent by a scanner into the
 * waybill field, runs each one on an io thread through ScanCodeEngine, and keeps accepted waybills
 * in a temp table keyed by the subclass's op code so unfinished work can be reloaded. Accepted or
 * reloaded rows reach the subclass through loadOrCheck, either directly or after online intercept
 * checks made in batches of 100, with one dialog per flagged waybill. uploadDatas moves the
 * subclass's scan list into its scan database, clears the temp rows and picks an uploader. The
 * uploader's callbacks close the loading dialog, show toasts and send a timing log through
 * saveBizLog. Subclasses supply the op code, field, data and database engine, and they fill in the
 * empty hooks.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.InterceptManager;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;
import cn.jaldavo.sxz.core.data.api.CallTrailLogApi;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.preload.table.ScanBusinessLogTable;
import cn.jaldavo.sxz.core.ui.scan.upload.ScanDataUploadInBatch;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public abstract class NewBaseScanActivity extends BaseWaybillNoHandleActivity implements TextView.OnEditorActionListener {


    /**
     * 计算 trailUseTime 的起始时间戳
     */
    public Long trailStartTime =0L;

    /**
     * 分批上传时已回调的页数
     */
    int pageIndex = 0;

    /**
     * Offers to reload temp rows left for this op code. It returns true only when such rows exist
     * and the dialog is shown, and it returns at once, before the user answers.
     */
    protected boolean loadNoHandlerData() {
        ArrayList<ScanDataTemp> temps = (ArrayList<ScanDataTemp>) getTempDbEngine().query(getOpCode());
        if (temps == null || temps.isEmpty()) {
            return false;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "有未完成的扫描数据，是否重新载入", "取消",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Cancelling deletes the pending rows for this op code, so the prompt is
                        // not offered again for them.
                        getTempDbEngine().delete(getOpCode());
                    }
                }, "确认", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Op codes 720 and 710 reload through loadOrCheckEx and every other op
                        // code through loadOrCheck; both are empty here.
                        if (TextUtils.equals("720", getOpCode()) || TextUtils.equals("710", getOpCode())) {
                            loadOrCheckEx(temps);
                        } else {
                            loadOrCheck(temps);
                        }
                    }
                });
        return true;
    }

    /**
     * Hook run on the io thread for each scan, after the user code is set and before
     * ScanCodeEngine receives the wrapper, so a subclass can change the wrapper first; empty by
     * default.
     */
    protected void handlerScanDataWrapper(ScanDataWrapper scanDataWrapper) {
    }

    @Override
    public void setListener() {
        // Sends the field's editor actions to onEditorAction and focuses the field so scanner
        // keystrokes land in it; the raw input type only asks for a numeric keyboard. Nothing is
        // set when the subclass returns no field.
        EditText editText = getWaybillNoET();
        if (editText != null) {
            editText.setOnEditorActionListener(this);
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            editText.requestFocus();
        }
    }

    @Override
    public void goToScanUiAct(final PermissionListener permissionListener) {
        // Requests only the camera permission, passing the listener and the explanation text on to
        // checkAndReqPermission.
        String scanMsg = "请给与程序相机权限，扫描才能正常使用!";
        String[] permission = new String[]{Manifest.permission.CAMERA};
        checkAndReqPermission(permissionListener, scanMsg, permission);
    }

    /**
     * Returns true on every path, so the editor's default action never runs. The checks run in
     * order: the no-network test for this op code, a pending delivery-area choice, an empty field
     * and the checkBlueToothMaxWeight gate. Each of them stops the scan before anything is
     * submitted.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (ScanUtils.unUpLoadWithoutNet(getOpCode(), getContext())) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "无网络，请重试", "确定");
            return true;
        }
        if (isNeedSelectDelivery) {
            selectDeliveryArea();
            return true;
        }
        String code = textView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return true;
        }

        if (!checkBlueToothMaxWeight(code)) {
            return true;
        }

        // 对扫码枪完结扫描的判断，分为2种情况
        // 1、扫码枪可编程的，扫码枪扫描完后后面加回车
        // 2、扫码枪不可编程的，扫描输入完后不会执行回车，直接弹出软键盘，选择发送或者完成
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            scanDeviceInput(textView, code);
        } else if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down half of an Enter press submits, so one press is not handled twice;
            // other keys and action ids are consumed and ignored.
            scanDeviceInput(textView, code);
        }

        return true;
    }

    /**
     * Does the same work as scanDeviceInput but leaves the field's text as it is. The subscription
     * is tied to the activity lifecycle through bindToLifecycle.
     */
    protected void handInput(String code) {
        Observable.just(code)
                .subscribeOn(Schedulers.io())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String code) throws Exception {
                                   // The wrapper takes the synced server time, not the device
                                   // clock, as its scan time; with no user logged in, userCode is
                                   // the empty string rather than null.
                                   ScanDataWrapper scanDataWrapper = new ScanDataWrapper(code, getOpCode(), "", TimeSyncManager.getInstance(getApplication()).getServerTime());
                                   // 当前用户
                                   if (LoginUserManager.getInstance().getUser() != null) {
                                       scanDataWrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                                   } else {
                                       scanDataWrapper.userCode = "";
                                   }
                                   handlerScanDataWrapper(scanDataWrapper);
                                   // ScanCodeEngine is called on the io thread, not the main
                                   // thread, with this activity as its second argument.
                                   ScanCodeEngine.getInstance(getContext()).handlerScanCode(scanDataWrapper, NewBaseScanActivity.this);
                               }
                           }
                );
    }

    protected void scanDeviceInput(TextView textView, String code) {
        // The field is cleared on the calling thread before the asynchronous work starts, so the
        // next code can be scanned straight away.
        textView.setText("");
        Observable.just(code)
                .subscribeOn(Schedulers.io())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String code) throws Exception {
                                   ScanDataWrapper scanDataWrapper = new ScanDataWrapper(code, getOpCode(), "", TimeSyncManager.getInstance(getApplication()).getServerTime());
                                   // 当前用户
                                   if (LoginUserManager.getInstance().getUser() != null) {
                                       scanDataWrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                                   } else {
                                       scanDataWrapper.userCode = "";
                                   }
                                   handlerScanDataWrapper(scanDataWrapper);
                                   ScanCodeEngine.getInstance(getContext()).handlerScanCode(scanDataWrapper, NewBaseScanActivity.this);
                               }
                           }
                );
    }

    /**
     * A waybill already in the temp table for this op code goes to tempRepeat. Otherwise the
     * parent's next runs first, then one temp row is stored and loadOrCheck gets a one-element
     * list. The duplicate test therefore relies on rows written by earlier calls.
     */
    @Override
    public void next(ScanDataWrapper scanDataWrapper) {
        if (getTempDbEngine().contains(getOpCode(), scanDataWrapper.waybillNo)) {
            tempRepeat(scanDataWrapper);
        } else {
            super.next(scanDataWrapper);
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(scanDataWrapper.waybillNo);
            scanDataTemp.setOpCode(getOpCode());
            scanDataTemp.setScanTime(scanDataWrapper.opTime);
            getTempDbEngine().insert(scanDataTemp);
            ArrayList<ScanDataTemp> datas = new ArrayList<>();
            datas.add(scanDataTemp);
            loadOrCheck(datas);
            // Clearing the field and calling the keyboard helper readies the input for the next
            // code.
            EditText editText = getWaybillNoET();
            if (editText != null) {
                editText.setText("");
                QMUIKeyboardHelper.showKeyboard(editText, false);
            }
        }
    }

    /**
     * By default a temp-table duplicate is handled by the parent's repeat.
     */
    protected void tempRepeat(ScanDataWrapper scanDataWrapper) {
        super.repeat(scanDataWrapper);
    }

    /**
     * Receives rows that have entered the temp table: one per new scan, the remaining rows after
     * an online check, or all pending rows on reload. Empty here.
     */
    protected void loadOrCheck(ArrayList<ScanDataTemp> datas) {
    }

    protected void loadOrCheckEx(ArrayList<ScanDataTemp> datas) {
    }

    /**
     * Gate applied to each entered code before submission; returning false drops the code and
     * leaves the field untouched. The default accepts every code.
     */
    protected boolean checkBlueToothMaxWeight(String code) {
        return true;
    }

    /**
     * When true, a send or Enter opens selectDeliveryArea and the typed code is not processed.
     */
    private boolean isNeedSelectDelivery;

    protected void needSelectDeliveryArea(boolean needSelectDelivery) {
        this.isNeedSelectDelivery = needSelectDelivery;
    }

    protected void selectDeliveryArea() {
    }

    /**
     * Offline configuration read at the start of each uploadDatas; only whether it has any entries
     * matters, as the flag passed to queryDatasLocalDB.
     */
    List<OfflineConfigDTO> configDTOList;

    /**
     * 上传
     */
    protected void uploadDatas() {
        // The start time is taken before any checks, so the logged cost covers the whole upload,
        // including the database insert.
        Long uploadStartTime = System.currentTimeMillis();
        String opCode = getOpCode();
        if (TextUtils.isEmpty(opCode)) {
            return;
        }
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        //是否有本地配置
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
        boolean hasLocalConfig = false;
        if (configDTOList.size() > 0) {
            hasLocalConfig = true;
        }

        //判断是离线扫描还是在线扫描
        List<String> provinceIdResult = JSON.parseArray(SPUtils.getInstance(getApplicationContext(), "SP_User_Config").getString("PROVINCE_CONFIG_KEY", ""), String.class);
        // The province list is a JSON string array in the SP_User_Config preferences, and a null
        // parse result skips this branch. When the user's province is listed and the op code is
        // one of the eight shown, the data goes to queryDatasLocalDB and the method stops before
        // any dialog is shown.
        if (provinceIdResult != null && provinceIdResult.contains(user.getProvinceId()) && (opCode.equals("110") || opCode.equals("210") ||
                opCode.equals("215") || opCode.equals("231") || opCode.equals("410") ||
                opCode.equals("520") || opCode.equals("710") || opCode.equals("795")
        )) {
            queryDatasLocalDB(hasLocalConfig);
            return;
        }

        // The loading dialog is shown before the data is read, so each early return below
        // dismisses it; from the uploader call on, MyUploadCallBack closes it.
        final CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        loadingDialog.show();
        List entities = getScanData();
        if (entities == null || entities.isEmpty()) {
            loadingDialog.dismiss();
            return;
        }
        IScanDataEngine dbEngine = getScanDataEngine();
        if (dbEngine == null) {
            loadingDialog.dismiss();
            return;
        }
        // Rows are written to the subclass's scan database before the upload, and the temp rows
        // for this op code are deleted. A failed upload therefore leaves the data in that
        // database, not in the temp table.
        dbEngine.insertDatas(entities);

        getTempDbEngine().delete(opCode);

        // There are three uploaders. q_g_l_j uses CustomsReceiveUpload. 710 or 795 with more than
        // 300 entries and PdaUtils.isNewBitTrue(47) true uses ScanDataUploadInBatch. Everything
        // else uses CommonScanDataUpload. Only the last passes a non-empty apiName, so only it
        // logs from MyUploadCallBack. Example: 301 entries under 795 with the bit set go in
        // batches, while 300 go the common way.
        if (TextUtils.equals(opCode, "q_g_l_j")) {
            CustomsReceiveUpload upload = new CustomsReceiveUpload(getContext(), user, dbEngine, entities);
            upload.uploadAsync(new MyUploadCallBack(loadingDialog, uploadStartTime, entities.size(), ""));
        } else if ((TextUtils.equals(opCode, "710") || TextUtils.equals(opCode, "795")) && entities.size() > 300 && PdaUtils.isNewBitTrue(47)) {
            ScanDataUploadInBatch upload = new ScanDataUploadInBatch(getContext(), user, dbEngine, entities);
            upload.uploadAsync(new MyUploadCallBack(loadingDialog, uploadStartTime, entities.size(), ""));
        } else {
            CommonScanDataUpload upload = new CommonScanDataUpload(getContext(), user, dbEngine, entities);
            upload.uploadAsync(new MyUploadCallBack(loadingDialog, uploadStartTime, entities.size(), "GALAXY_RECEIVE_SCAN_MESSAGE"));
        }
    }

    /**
     * isOnlyUpload: 是否存在本地离线配置
     */
    protected abstract void queryDatasLocalDB(boolean isOnlyUpload);

    /**
     * 分批上传的回调，所有页都回调后提示结果
     *
     * @param pageIndex       总页数
     * @param totalSize       上传的数据条数
     * @param codeList        每页的上传结果code
     * @param resultTotal     每页上传失败的条数
     * @param dialog          dialog
     * @param uploadStartTime 上传开始时间
     */
    public void uploadCallbackShowResult(int pageIndex, int totalSize, final List<Integer> codeList, final List<Integer> resultTotal, final CommonLoadingDialog dialog, Long uploadStartTime) {

        // Each call counts one page until the count reaches the total passed in, and nothing is
        // reported before that. Example with 3 pages: the calls bring the count to 1, 2 and 3, and
        // only the third reports. The lists are read only on that last call, so by then they must
        // hold every page's values.
        if (this.pageIndex < pageIndex) {
            this.pageIndex = this.pageIndex + 1;
        }
        if (this.pageIndex >= pageIndex) {
            //处理回调
            int failedSize = 0;
            // Failures are summed over the pages; for example, [0, 2, 1] gives failedSize 3.
            for (Integer integer : resultTotal) {
                failedSize += integer;
            }
            boolean hasWrong = false;
            // A page code equal to 1 anywhere in the list sets hasWrong.
            for (Integer integer : codeList) {
                if (integer == 1) {
                    hasWrong = true;
                }
            }


            User user = LoginUserManager.getInstance().getUser();
            Long uploadEndTime = System.currentTimeMillis();
            Long useTime = uploadEndTime - uploadStartTime;
            // Both durations end at the same moment: useTime runs from this upload's start, and
            // trailUseTime from trailStartTime.
            Long trailUseTime =  uploadEndTime-trailStartTime;
            // This callback has no apiName, so its success and failed calls do not log; the log
            // with tag TRAIL_BATCH_UPLOAD_TAG is written here instead.
            MyUploadCallBack myUploadCallBack = new MyUploadCallBack(dialog);

            // Status 0 and a failure toast happen only when some records failed and no page code
            // was 1. Any page code of 1, or zero failures, takes the success branch with status 1.
            // Example: failures [0, 2] with codes [0, 0] fail, while codes [0, 1] succeed with
            // failedSize 2, shown as a warning toast.
            if (failedSize != 0 && !hasWrong) {
                BusinessLogUploadDTO businessLogUploadDTO = new BusinessLogUploadDTO();
                businessLogUploadDTO.setTag("TRAIL_BATCH_UPLOAD_TAG");
                businessLogUploadDTO.setActionType("BIZ_HTTPS");
                businessLogUploadDTO.setEmpCode(user.getCode());
                businessLogUploadDTO.setOpCode(getOpCode());
                businessLogUploadDTO.setUploadNumber(totalSize);
                businessLogUploadDTO.setCost(useTime);
                businessLogUploadDTO.setStartTime(uploadStartTime);
                businessLogUploadDTO.setEndTime(uploadEndTime);
                businessLogUploadDTO.setStatus(0);
                businessLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                businessLogUploadDTO.setSystemType("Android");
                businessLogUploadDTO.setTrailUseTime(trailUseTime);
                saveBizLog(businessLogUploadDTO);
                myUploadCallBack.failed("上传失败");
            }
            else {
                BusinessLogUploadDTO businessLogUploadDTO = new BusinessLogUploadDTO();
                businessLogUploadDTO.setTag("TRAIL_BATCH_UPLOAD_TAG");
                businessLogUploadDTO.setActionType("BIZ_HTTPS");
                businessLogUploadDTO.setEmpCode(user.getCode());
                businessLogUploadDTO.setOpCode(getOpCode());
                businessLogUploadDTO.setUploadNumber(totalSize);
                businessLogUploadDTO.setCost(useTime);
                businessLogUploadDTO.setStartTime(uploadStartTime);
                businessLogUploadDTO.setEndTime(uploadEndTime);
                businessLogUploadDTO.setStatus(1);
                businessLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                businessLogUploadDTO.setSystemType("Android");
                businessLogUploadDTO.setTrailUseTime(trailUseTime);
                saveBizLog(businessLogUploadDTO);

                myUploadCallBack.success(totalSize, failedSize);
            }
            this.pageIndex = 0;
        }
    }

    /**
     * 上传 回调
     */
    class MyUploadCallBack implements UploadCallBack {

        /**
         * Every outcome except the list-based success dismisses this dialog.
         */
        private CommonLoadingDialog loadingDialog;
        /**
         * When empty or null, success and failed send no business log.
         */
        private String apiName;
        /**
         * Start of this upload; it stays 0 for the one-argument constructor.
         */
        private Long uploadStartTime = 0L;
        private int recordsSize = 0;

        /**
         * Used by batch reporting, which writes its own log; apiName stays null.
         */
        public MyUploadCallBack(CommonLoadingDialog loadingDialog) {
            this.loadingDialog = loadingDialog;
        }

        public MyUploadCallBack(CommonLoadingDialog loadingDialog, Long uploadStartTime, int recordsSize, String apiName) {
            this.loadingDialog = loadingDialog;
            this.uploadStartTime = uploadStartTime;
            this.recordsSize = recordsSize;
            this.apiName = apiName;
        }


        @Override
        public void finish() {
            loadingDialog.dismiss();
        }

        /**
         * This two-argument failure only closes the dialog, with no toast and no log.
         */
        @Override
        public void failed(String errorMsg, String origJosn) {
            loadingDialog.dismiss();
        }

        @Override
        public void success(int resultTotal, int failedSize) {
            // The log matches the one in failed but with status 1; recordsSize is the count given
            // at construction, not resultTotal.
            if (!TextUtils.isEmpty(apiName)) {
                User user = LoginUserManager.getInstance().getUser();
                Long uploadEndTime = System.currentTimeMillis();
                Long useTime = uploadEndTime - uploadStartTime;
                Long trailUseTime =  uploadEndTime-trailStartTime;
                BusinessLogUploadDTO businessLogUploadDTO = new BusinessLogUploadDTO();
                businessLogUploadDTO.setTag(apiName);
                businessLogUploadDTO.setActionType("LINK_HTTPS");
                businessLogUploadDTO.setEmpCode(user.getCode());
                businessLogUploadDTO.setOpCode(getOpCode());
                businessLogUploadDTO.setUploadNumber(recordsSize);
                businessLogUploadDTO.setCost(useTime);
                businessLogUploadDTO.setStartTime(uploadStartTime);
                businessLogUploadDTO.setEndTime(uploadEndTime);
                businessLogUploadDTO.setStatus(1);
                businessLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                businessLogUploadDTO.setSystemType("Android");
                businessLogUploadDTO.setTrailUseTime(trailUseTime);
                saveBizLog(businessLogUploadDTO);
            }
            loadingDialog.dismiss();
            // Zero failures shows a success toast, otherwise a warning with the count; for
            // example, 4 failures gives 有4条记录上传失败. uploadSuccess runs in both cases.
            if (failedSize == 0) {
                MyToastUtils.showSuccessToast("上传成功");
            } else {
                String errorMoreMsg = "有" + failedSize + "条记录上传失败";
                MyToastUtils.showWarnToast(errorMoreMsg);
            }
            uploadSuccess(resultTotal, failedSize);
        }

        @Override
        public void failed(String errorMsg) {
            loadingDialog.dismiss();
            // The toast adds that the data is in the drafts, and a log is sent only when apiName
            // is set.
            MyToastUtils.showErrorToast(errorMsg + "，已保存到草稿箱");
            if (!TextUtils.isEmpty(apiName)) {
                Long uploadEndTime = System.currentTimeMillis();
                Long useTime = uploadEndTime - uploadStartTime;
                Long trailUseTime =  uploadEndTime-trailStartTime;
                User user = LoginUserManager.getInstance().getUser();
                BusinessLogUploadDTO businessLogUploadDTO = new BusinessLogUploadDTO();
                businessLogUploadDTO.setTag(apiName);
                businessLogUploadDTO.setActionType("LINK_HTTPS");
                businessLogUploadDTO.setEmpCode(user.getCode());
                businessLogUploadDTO.setOpCode(getOpCode());
                businessLogUploadDTO.setUploadNumber(recordsSize);
                businessLogUploadDTO.setCost(useTime);
                businessLogUploadDTO.setStartTime(uploadStartTime);
                businessLogUploadDTO.setEndTime(uploadEndTime);
                businessLogUploadDTO.setStatus(0);
                businessLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                businessLogUploadDTO.setSystemType("Android");
                businessLogUploadDTO.setTrailUseTime(trailUseTime);
                saveBizLog(businessLogUploadDTO);
            }
        }

        @Override
        public void noNet() {
            loadingDialog.dismiss();
            // With no network the data stays in the scan database, and uploadSuccess still runs,
            // with both counts 0.
            MyToastUtils.showErrorToast("无网络，已保存到草稿箱");
            uploadSuccess(0, 0);
        }

        @Override
        public void noData() {
            loadingDialog.dismiss();
        }

        /**
         * List-based results are ignored here.
         */
        @Override
        public void success(List resultTotal, List totalSize) {

        }
    }

    /**
     * Hook run after success and after a no-network result; the second argument carries the failed
     * count. Empty here.
     */
    protected void uploadSuccess(int resultTotal, int totalSize) {

    }

    /**
     * Decides in onBackPressed whether leaving asks about unsaved data.
     */
    protected abstract boolean hasScanData();

    /**
     * May return null; setListener and next then skip the field.
     */
    protected abstract EditText getWaybillNoET();

    /**
     * The list written to the scan database by uploadDatas and by the save-draft choice; a null or
     * empty list ends uploadDatas early.
     */
    protected abstract List getScanData();

    /**
     * A null engine ends uploadDatas, existDb and the save-draft choice without writing anything.
     */
    protected abstract IScanDataEngine getScanDataEngine();

    /**
     * Keys the temp rows and picks branches in upload, reload and back handling; an empty value
     * stops uploadDatas.
     */
    protected abstract String getOpCode();

    /**
     * Returning false cancels the save-draft choice before anything is written.
     */
    protected abstract boolean beforeInsertDb();

    /**
     * Runs after the save-draft write and the temp cleanup; this class does not finish the
     * activity on that path.
     */
    protected abstract void afterInsertDb();

    /**
     * The engine is obtained with the application, and rows for different screens are told apart
     * only by op code.
     */
    protected ScanDataTempDbEngine getTempDbEngine() {
        return ScanDataTempDbEngine.getInstance(getApplication());
    }

    /**
     * 去掉24小时内已在扫描库中的运单，其余更新扫描时间和操作码
     */
    protected void existDb(ArrayList<ScanDataTemp> datas) {
        // userCode is the empty string when nobody is logged in, and that value is still used for
        // the lookup.
        String userCode = LoginUserManager.getInstance().getUser() != null ? LoginUserManager.getInstance().getUser().getCode() : "";
        if (datas == null || datas.isEmpty()) {
            return;
        }
        IScanDataEngine dbEngine = getScanDataEngine();
        if (dbEngine == null) {
            return;
        }
        // Removing through the iterator edits the caller's list in place, so afterwards it holds
        // only waybills not found for this op code and user since getBefore24Time. Example: 5 rows
        // with 2 found leaves 3, each given the current server time and op code, and the dialog
        // reports 2.
        Iterator<ScanDataTemp> iterator = datas.iterator();
        int existCount = 0;
        while (iterator.hasNext()) {
            ScanDataTemp scanDataTemp = iterator.next();
            if (dbEngine.contains(getOpCode(), userCode, scanDataTemp.getWaybillNo(),
                    TimeSyncManager.getInstance(getApplicationContext()).getBefore24Time())) {
                iterator.remove();
                existCount++;
                continue;
            }
            scanDataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            scanDataTemp.setOpCode(getOpCode());
        }
        if (existCount > 0) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "你有" + existCount + "单数据已存在");
        }
    }

    /**
     * With scan data present, back asks the user. Delete removes the temp rows for the op code and
     * finishes, and save writes the data to the scan database. Without data, the normal back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (hasScanData()) {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "当前运单未上传，是否确认退出？", true, "删除-直接返回", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    getTempDbEngine().delete(getOpCode());
                    finish();
                }
            }, "保存草稿箱", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    // For op code 720 the save choice only finishes, writing nothing and leaving
                    // the temp rows in place.
                    if (TextUtils.equals(getOpCode(), "720")) {
                        finish();
                        return;
                    }
                    if (!beforeInsertDb()) {
                        return;
                    }
                    /*插入*/
                    List entities = getScanData();
                    IScanDataEngine dbEngine = getScanDataEngine();
                    if (dbEngine == null) {
                        return;
                    }
                    dbEngine.insertDatas(entities);

                    // Temp rows are cleared only after the insert, so an early return above leaves
                    // them for the next reload prompt.
                    getTempDbEngine().delete(getOpCode());
                    afterInsertDb();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends one log entry as JSON to the log service. If the call fails, or the result's success
     * field is the string false, the entry is stored in ScanBusinessLogTable.
     */
    public void saveBizLog(final BusinessLogUploadDTO businessLogUploadDTO) {
/*压缩开启*/
        HttpNewRetrofitUtil.setInterceptorGzip(true);
        // Gzip is switched on through a static setting before the call is built, and switched off
        // again in both callbacks.
        Call<HttpResult<Boolean>> call = HttpRetrofitApiFactory.getApiService(CallTrailLogApi.class,
                ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "")).addBizLogNew(JSON.toJSONString(businessLogUploadDTO));
        HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<Boolean>>() {
            @Override
            public void onSuccess(HttpResult<Boolean> booleanHttpResult) {
/*压缩关闭*/
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                // success is compared as a string; any other value stores nothing locally.
                if(booleanHttpResult.success.equals("false"))
                {
                    ScanBusinessLogTable.getInstance().addBusinessLogObjects(businessLogUploadDTO);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
/*压缩关闭*/
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                ScanBusinessLogTable.getInstance().addBusinessLogObjects(businessLogUploadDTO);
            }
        });
    }

    /**
     * ========================上报逻辑===============================
     */
    public void checkBizOperate(ArrayList<ScanDataTemp> datas, final ScanDataWrapper scanDataWrapper) {
        // Nothing happens for null or empty input. Otherwise a loading dialog covers the whole
        // check, which runs on an io thread and hands its result to handlerBizResult on the main
        // thread.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        final CommonLoadingDialog dialog = new CommonLoadingDialog(getContext());
        dialog.show();
        // fromArray with a single argument emits the whole list as one item, so map runs once over
        // all rows.
        Observable.fromArray(datas)
                .subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<ScanDataTemp>, BizResult>() {
                    @Override
                    public BizResult apply(ArrayList<ScanDataTemp> scanDatas) throws Exception {
                        BizResult result = new BizResult();
                        // 去重后的运单号
                        List<String> names = new ArrayList<>();
                        // Keying by waybill removes duplicates: a later row with the same number
                        // replaces the earlier one.
                        for (ScanDataTemp data : scanDatas) {
                            // 当前扫描的运单
                            result.current.put(data.getWaybillNo(), data);
                        }
                        names.addAll(result.current.keySet());

                        // 每批最多100单进行在线校验
                        int batches = (names.size() + 100 - 1) / 100;
                        for (int i = 0; i < batches; i++) {
                            int st = i * 100;
                            int end = Math.min((i + 1) * 100, names.size());
                            List<String> params = names.subList(st, end);
                            // User and config are read for each batch; a logged-in user is needed,
                            // since its fields fill the request.
                            User user = LoginUserManager.getInstance().getUser();
                            ISxzConfig iSxzConfig = SxzAppBaseWrapper.getSxzConfig();
                            OnlineCheckVO onlineCheckVO = new OnlineCheckVO();
                            onlineCheckVO.setBillNoList(params);
                            onlineCheckVO.setEmpName(user.getRealName());
                            onlineCheckVO.setEmpCode(user.getCode());
                            onlineCheckVO.setOrgCode(user.getCompanyCode());
                            onlineCheckVO.setOrgName(user.getCompanyName());
                            onlineCheckVO.setOrgType(InterceptUtils.getUserOrgType(user.getCompanyCategoryCode()));//设置当前用户的网点类型
                            onlineCheckVO.setOpCode(getOpCode());
                            onlineCheckVO.setOpTime(CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(getApplicationContext()).getServerTime()));
                            onlineCheckVO.setPdaCode(iSxzConfig.getPdaCode());
                            onlineCheckVO.setSource("BGX");
                            onlineCheckVO.setOpTerminal(iSxzConfig.getOpTerminal());
                            onlineCheckVO.setDeviceTypeNew("PHONE");
                            onlineCheckVO.setOsVersion("ANDROID");
                            // issueType is copied only from a non-null wrapper whose value is not
                            // empty.
                            if (null != scanDataWrapper && !TextUtils.isEmpty(scanDataWrapper.issueType)) {
                                onlineCheckVO.setIssueType(scanDataWrapper.issueType);
                            }
                            Logger.i("checkBizOperate  params size: " + params.size());
                            Logger.i("checkBizOperate  params: " + GsonUtils.toJson(params));
                            // One synchronous call per batch on the io thread; an exception here
                            // ends the chain in the error consumer.
                            Map<String, OnlineCheckResponse> resp = InterceptManager.getInstance().check(onlineCheckVO);
                            //判断返回的值为空的情况，和非空的情况
                            if (null != resp && !resp.isEmpty()) {
                                Set<Map.Entry<String, OnlineCheckResponse>> entrys = resp.entrySet();
                                for (Map.Entry<String, OnlineCheckResponse> entry : entrys) {
                                    // Only responses flagged for intervention are kept, and the
                                    // LinkedHashMap keeps them in arrival order for
                                    // handlerBizResult to walk by index.
                                    if (entry.getValue().isHasIntervene()) { //是否需要干预
                                        result.check.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BizResult>bindToLifecycle())
                .subscribe(new Consumer<BizResult>() {
                               @Override
                               public void accept(BizResult result) throws Exception {
                                   dialog.dismiss();
                                   // The dialogs start at the first flagged waybill.
                                   handlerBizResult(result, 0);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On error the dialog is closed and a message is shown. None
                                   // of the checked waybills reach the temp table or loadOrCheck.
                                   dialog.dismiss();
                                   Logger.e(throwable, "checkBizOperate failed");
                                   MyToastUtils.showErrorToast("在线校验失败，请重试");
                               }
                           }
                );
    }

    private void handlerBizResult(final BizResult bizResult, final int index) {
        /**
         * 1、检测结果为空时直接存库
         * 2、检测结果不为空：检测的结果弹出一个提示框，如果返回的是true， 把当前的数据丢弃
         * 3、调用handlerBizResult(bizResult, index + 1)处理下一条检测结果
         * 4、所有的记录都检测完毕之后，处理当前记录
         */
        if (bizResult.check.isEmpty()) {
            // 入库
            Collection<ScanDataTemp> checked = bizResult.current.values();
            // With no flagged waybill, all deduplicated rows are stored and passed on at once.
            ArrayList<ScanDataTemp> newDatas = new ArrayList<>();
            newDatas.addAll(checked);
            getTempDbEngine().insertAll(newDatas);
            loadOrCheck(newDatas);
        } else {
            Set<Map.Entry<String, OnlineCheckResponse>> checked = bizResult.check.entrySet();
            // The array is rebuilt on each call from the check map, which is never changed, so a
            // given index always points to the same waybill.
            Map.Entry[] entries = checked.toArray(new Map.Entry[checked.size()]);
            // The dialog's wrapper starts with only the waybill and op code; values the handler
            // sets on it, such as directionKey, come back in click.
            InterceptHandler.handler(getContext(),
                    new ScanDataWrapper((String) entries[index].getKey(), getOpCode()),
                    (OnlineCheckResponse) entries[index].getValue(),
                    new InterceptHandler.InterceptHandlerCallBack() {
                        @Override
                        public void click(boolean interceptCurrent, ScanDataWrapper scanDataWrapper) {
                            if (interceptCurrent) {
                                // Removing the waybill from current keeps it out of the temp table
                                // and out of loadOrCheck.
                                bizResult.current.remove(scanDataWrapper.waybillNo);
                            }

                            // Each dialog's waybill gets its directionKey copied when answered.
                            if (bizResult.current.containsKey(scanDataWrapper.waybillNo)
                                    && !TextUtils.isEmpty(scanDataWrapper.directionKey)) {
                                ScanDataTemp scanDataTemp = bizResult.current.get(scanDataWrapper.waybillNo);
                                scanDataTemp.setDirectionKey(CommonUtils.checkIsEmpty(scanDataWrapper.directionKey));
                                bizResult.current.put(scanDataWrapper.waybillNo, scanDataTemp);
                            }

                            // Example with 3 flagged waybills: answers at index 0 and 1 recurse,
                            // and the answer at index 2 stores the remaining rows.
                            if (bizResult.check.size() > index + 1) {
                                handlerBizResult(bizResult, index + 1);
                            } else {
                                Collection<ScanDataTemp> checked = bizResult.current.values();
                                ArrayList<ScanDataTemp> newDatas = new ArrayList<>();
                                newDatas.addAll(checked);
                                getTempDbEngine().insertAll(newDatas);
                                loadOrCheck(newDatas);
                            }
                        }

                        @Override
                        public void show() {
                        }
                    });
        }
    }

    class BizResult {
        /**
         * Rows to store, one per waybill; waybills the user chose to intercept are removed.
         */
        public HashMap<String, ScanDataTemp> current;
        /**
         * Responses that need intervention, in arrival order, so walking them by index is stable.
         */
        public Map<String, OnlineCheckResponse> check;

        public BizResult() {
            // Both maps start with room for 100 entries, matching one check batch.
            this.current = new HashMap<>(100);
            this.check = new LinkedHashMap<>(100);
        }
    }
}
