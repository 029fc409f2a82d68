/*
 * Base activity for scan screens: it takes waybill numbers typed or scanned into an edit field,
 * runs each through ScanCodeEngine on an io thread, and stages accepted numbers as ScanDataTemp
 * rows keyed by op code, leaving display and checking to subclass hooks. Control runs
 * onEditorAction → scanDeviceInput → ScanCodeEngine.handlerScanCode, which calls back into next(),
 * where the row is inserted and passed to loadOrCheck. checkBizOperate runs batched online checks
 * and walks intercept dialogs one at a time before inserting the records that survive. Upload
 * callbacks dismiss the loading dialog and show toasts; when signPersonTag is set they also write
 * a business log whose timings come from the shared originalStartTime and trailStartTime fields.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.InterceptManager;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.view.dialog.ProfiledPartDialog;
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

import me.jessyan.autosize.internal.CancelAdapt;

public abstract class BaseScanActivity extends BaseWaybillNoHandleActivity implements TextView.OnEditorActionListener, CancelAdapt {

    /**
     * When true, onEditorAction opens delivery-area selection instead of processing input; set
     * only through needSelectDeliveryArea.
     */
    private boolean isNeedSelectDelivery;
    /**
     * Raw list whose elements isContainsConfig checks by type, comparing each record's scan time
     * with the offline windows.
     */
    public List scanList = new ArrayList();
    /**
     * Offline time windows. A non-empty list makes uploadDatas query in offline mode and lets
     * failed(s, s1) suppress its toast when a scanned record falls inside a window.
     */
    public List<OfflineConfigDTO> configDTOList = new ArrayList<>();
    private boolean scanStop = false;
    private boolean scanPhone = false;
    /**
     * Set to true by uploadDatas when offline windows exist; nothing in this class sets it back to
     * false.
     */
    public boolean isOffLine = false;

    public boolean isScanStop() {
        return scanStop;
    }

    public boolean isScanPhone() {
        return scanPhone;
    }

    public void setScanPhone(boolean scanPhone) {
        this.scanPhone = scanPhone;
    }



    public void setScanStop(boolean scanStop) {
        this.scanStop = scanStop;
    }

    /**
     * Start of the current timing window for business logs; every upload outcome resets it to the
     * current time, and for op codes other than "795" and "710" it is replaced by trailStartTime
     * before logging.
     */
    public  Long originalStartTime = 0l; //初始化操作的时间
    /**
     * Business-log tag; when it is empty, the upload callbacks skip building a
     * BusinessLogUploadDTO.
     */
    public String signPersonTag = ""; //业务日志埋点标签，为空时不记录日志

    /**
     * The base class opens the scanner first, then the stop flag is cleared so isScanStop reflects
     * the open state.
     */
    @Override
    public void openScanCode() {
        super.openScanCode();
        setScanStop(false);
    }

    /**
     * Mirror of openScanCode: the flag is set only after the base pause has run.
     */
    @Override
    public void pauseScanCode() {
        super.pauseScanCode();
        setScanStop(true);
    }


    /**
     * Key for temp-table rows, duplicate lookups and every op-code-specific branch in this class.
     */
    protected abstract String getOpCode();

    protected abstract EditText getWaybillNoET();

    protected abstract boolean hasScanData();

    /**
     * Receives the offline flag computed in uploadDatas, so subclasses can choose how to query
     * local rows.
     */
    protected abstract void queryDatasLocalDB(boolean isOffLine);

    /**
     * Captured once when the activity is constructed; several methods fall back to an empty user
     * code when it is null.
     */
    public User user = LoginUserManager.getInstance().getUser();

    protected abstract List getScanData();

    protected abstract IScanDataEngine getScanDataEngine();

    /**
     * Gate for the save-to-draft path in onBackPressed; returning false stops the save before
     * anything is written.
     */
    protected abstract boolean beforeInsertDb();

    /**
     * Called after scan rows have been inserted through the scan engine and the temp rows for this
     * op code deleted.
     */
    protected abstract void afterInsertDb();

    /**
     * Returns true when staged temp rows exist for this op code and a dialog was shown; the user's
     * choice arrives later. Cancel deletes the rows, confirm reloads them through loadOrCheckEx
     * for op codes "720" and "710" and through loadOrCheck otherwise. A null or empty query
     * returns false with no dialog.
     */
    protected boolean loadNoHandlerData() {
        final ArrayList<ScanDataTemp> temps = (ArrayList<ScanDataTemp>) getTempDbEngine().query(getOpCode());
        if (temps == null || temps.isEmpty()) {
            return false;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "有未完成的扫描数据，是否重新载入", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                getTempDbEngine().delete(getOpCode());
            }
        }, "确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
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
     * Does nothing when the subclass supplies no field. Otherwise it routes editor actions here,
     * sets a number-only raw input type, and takes focus so scanner input lands in this field.
     */
    @Override
    public void setListener() {
        EditText waybillNoET = getWaybillNoET();
        if (waybillNoET == null) {
            return;
        }
        waybillNoET.setOnEditorActionListener(this);
        waybillNoET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        waybillNoET.requestFocus();
    }

    @Override
    public void goToScanUiAct(final PermissionListener permissionListener) {
        // The camera permission must be granted before the scan UI opens; the message is shown
        // when asking.
        checkAndReqPermission(permissionListener, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
    }

    /**
     * Gates run in this order: the no-network check for this op code, pending delivery-area
     * selection, empty input, then the weight check. Every path returns true, so the editor action
     * is always consumed.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (ScanUtils.unUpLoadWithoutNet(getOpCode(), getContext())) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "无网络，请重试", "确定");
            return true;
        }

        if (isNeedSelectDelivery) {
            selectDeliveryArea();
            return true;
        }
        String inputStr = textView.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            return true;
        }

        if (!checkBlueToothMaxWeight(inputStr)) {
            return true;
        }

        // IME send or done actions submit directly; otherwise a hardware Enter (key code 66)
        // submits only on ACTION_DOWN, so a single key press is not processed a second time on key
        // up.
        if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE) {
            scanDeviceInput(textView, inputStr);
        } else {
            if (keyEvent != null && 66 == keyEvent.getKeyCode()) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    scanDeviceInput(textView, inputStr);
                }
            }
        }
        return true;
    }

    /**
     * 校验蓝牙PDA收到的重量信息
     * @param inputStr
     * @return true：可上传  false：不可上传
     */
    protected boolean checkBlueToothMaxWeight(String inputStr) {
        return true;
    }

    /**
     * Same pipeline as scanDeviceInput but leaves the text field alone. The wrapper is built off
     * the main thread with server time and the user's code, or an empty code when there is no
     * user.
     */
    protected void handInput(final String input) {
        Observable.just(input).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String input) throws Exception {
                        ScanDataWrapper wrapper = new ScanDataWrapper(input, getOpCode(), "", TimeSyncManager.getInstance(getApplication()).getServerTime());
                        if (user != null) {
                            wrapper.userCode = user.getCode();
                        } else {
                            wrapper.userCode = "";
                        }
                        // Subclasses may adjust the wrapper here before the scan-code engine sees
                        // it.
                        handlerScanDataWrapper(wrapper);
                        ScanCodeEngine.getInstance(BaseScanActivity.this.getContext()).handlerScanCode(wrapper, BaseScanActivity.this);
                    }
                });
    }

    /**
     * Clears the field immediately unless the op code is "410", where the text stays visible; the
     * input itself is handled on an io thread for the lifetime bound to this activity.
     */
    protected void scanDeviceInput(TextView textView, String inputStr) {
        if (!"410".equals(getOpCode())) {
            textView.setText("");
        }
        Observable.just(inputStr).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String input) throws Exception {
                        ScanDataWrapper wrapper = new ScanDataWrapper(input, getOpCode(), "", TimeSyncManager.getInstance(getApplication()).getServerTime());
                        if (user != null) {
                            wrapper.userCode = user.getCode();
                        } else {
                            wrapper.userCode = "";
                        }
                        handlerScanDataWrapper(wrapper);
                        ScanCodeEngine.getInstance(BaseScanActivity.this.getContext()).handlerScanCode(wrapper, BaseScanActivity.this);
                    }
                });
    }

    /**
     * Callback from the scan-code engine for an accepted number. A number already staged in the
     * temp table for this op code goes to tempRepeat, and super.next is skipped.
     */
    @Override
    public void next(final ScanDataWrapper wrapper) {
        if (getTempDbEngine().contains(getOpCode(), wrapper.waybillNo)) {
            tempRepeat(wrapper);
            return;
        }
        super.next(wrapper);
        // For op code "410" with issue type "93" the row is written only after the dimension
        // dialog is submitted; every other case stages the row at once.
        if ("410".equals(wrapper.opCode) && "93".equals(wrapper.issueType)) {
            createProfiledDialog(wrapper);
        } else {
            ScanDataTemp temp = new ScanDataTemp();
            temp.setWaybillNo(wrapper.waybillNo);
            temp.setOpCode(getOpCode());
            temp.setScanTime(wrapper.opTime);
            // The row is inserted before loadOrCheck runs, so the subclass receives records that
            // are already persisted and that the duplicate check above will now find.
            getTempDbEngine().insert(temp);
            final ArrayList<ScanDataTemp> list = new ArrayList<>();
            list.add(temp);
            loadOrCheck(list);
            EditText wayNoET = getWaybillNoET();
            if (wayNoET != null) {
                wayNoET.setText("");
                // After clearing, the field is handed to QMUIKeyboardHelper to show the keyboard
                // for the next scan.
                QMUIKeyboardHelper.showKeyboard(wayNoET, false);
            }
        }
    }

    /**
     * Builds the dimension dialog whose submit stages the record. The dimensions are stored as
     * text by float concatenation, so 12.5f becomes "12.5" and 10f becomes "10.0".
     */
    private void createProfiledDialog(final ScanDataWrapper wrapper) {
        ProfiledPartDialog profiledDialog = new ProfiledPartDialog(this);
        profiledDialog.setOnClickSubmit(new ProfiledPartDialog.OnClickSubmit() {
            @Override
            public void onSubmit(float length, float width, float height) {
                ScanDataTemp temp = new ScanDataTemp();
                temp.setWaybillNo(wrapper.waybillNo);
                temp.setOpCode(getOpCode());
                temp.setScanTime(wrapper.opTime);
                temp.setIssueLength(length + "");
                temp.setIssueWidth(width + "");
                temp.setIssueHeight(height + "");
                getTempDbEngine().insert(temp);
                final ArrayList<ScanDataTemp> list = new ArrayList<>();
                list.add(temp);
                loadOrCheck(list);
                EditText wayNoET = getWaybillNoET();
                if (wayNoET != null) {
                    wayNoET.setText("");
                    QMUIKeyboardHelper.showKeyboard(wayNoET, false);
                }
            }
        });
    }

    /**
     * Empty default; subclasses receive rows that have just been staged, from next, the dimension
     * dialog, loadNoHandlerData or handlerBizResult.
     */
    protected void loadOrCheck(final ArrayList<ScanDataTemp> list) {
    }

    /**
     * Empty default reload hook, used by loadNoHandlerData only for op codes "720" and "710".
     */
    protected void loadOrCheckEx(final ArrayList<ScanDataTemp> list) {
    }

    /**
     * A number already staged for this op code is sent to the base class's repeat handling.
     */
    protected void tempRepeat(ScanDataWrapper wrapper) {
        super.repeat(wrapper);
    }

    protected void handlerScanDataWrapper(ScanDataWrapper wrapper) {

    }

    /**
     * Called by onEditorAction in place of input processing while delivery-area selection is
     * required.
     */
    protected void selectDeliveryArea() {

    }

    /**
     * 需要选择派送区域
     *
     * @param needSelectDelivery
     */
    protected void needSelectDeliveryArea(boolean needSelectDelivery) {
        this.isNeedSelectDelivery = needSelectDelivery;

    }

    /**
     * 有离线配置时按离线方式查询本地数据并上传
     */
    protected void uploadDatas() {
        Long starUploadTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(getOpCode())) {
            return;
        }
        if (user == null) {
            return;
        }
        if (0 < configDTOList.size()) {
            isOffLine = true;
        }
        String businessOpCode = SPUtils.getInstance(getApplicationContext(), "SP_User_Config").getString("PROVINCE_CONFIG_KEY", "");
        List<String> businessOpCodeList = JSON.parseArray(businessOpCode, String.class);
        queryDatasLocalDB(isOffLine);
    }

    /**
     * Turns upload results into UI feedback and business logs. The one-argument constructor leaves
     * the start time and record count at zero; the full constructor sets them together with the op
     * code.
     */
    protected class MyUploadCallBack implements UploadCallBack {

        private Long uploadStartTime = 0l;  //开始上传的时间
        private int recordsSize = 0;
        private CommonLoadingDialog loadingDialog;

        public MyUploadCallBack(CommonLoadingDialog loadingDialog) {
            this.loadingDialog = loadingDialog;
        }


        public MyUploadCallBack(CommonLoadingDialog loadingDialog, Long starUploadTime, int size, String opCode) {
            this.loadingDialog = loadingDialog;
            this.uploadStartTime = starUploadTime;
            this.recordsSize = size;
            this.apiName = opCode;
        }

        private String apiName;

        @Override
        public void finish() {
            loadingDialog.dismiss();
        }

        /**
         * Trail time: for op codes "795" and "710" it runs from originalStartTime; otherwise it
         * runs from trailStartTime, and originalStartTime is moved to trailStartTime so the log's
         * start matches. Example: trailStartTime 1000 and now 4000 give trail 3000 and start 1000.
         * The status is 1.
         */
        @Override
        public void success(int successSize, int failSize) {
            if (!TextUtils.isEmpty(signPersonTag)) {
                Long currentTime = System.currentTimeMillis();
                Long currentTrailTime = 0l;
                Long upLoadTime = currentTime - uploadStartTime;
                if (getOpCode().equals("795") || getOpCode().equals("710")) {
                    currentTrailTime = currentTime - originalStartTime;
                } else {
                    currentTrailTime = currentTime - trailStartTime;
                    originalStartTime = trailStartTime;
                }
                BusinessLogUploadDTO dto = new BusinessLogUploadDTO();
                dto.setTag(signPersonTag);
                dto.setActionType("LINK_HTTPS");
                dto.setEmpCode(user.getCode());
                dto.setOpCode(getOpCode());
                dto.setUploadNumber(recordsSize);
                dto.setCost(upLoadTime);
                dto.setStartTime(originalStartTime);
                dto.setEndTime(currentTime);
                dto.setStatus(1);
                dto.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                dto.setSystemType("Android");
                dto.setTrailUseTime(currentTrailTime);
                BusinessLogUtils.saveBizLog(dto);
            }
            loadingDialog.dismiss();
            // With failSize 3 the warning reads "有3条记录上传失败"; only zero failures shows the success
            // toast.
            if (failSize == 0) {
                MyToastUtils.showSuccessToast("上传成功");
            } else {
                MyToastUtils.showWarnToast("有" + failSize + "条记录上传失败");
            }
            uploadSuccess(successSize, failSize);
            // The timing window restarts at the current time for the next batch, after the
            // subclass hook has run.
            originalStartTime = System.currentTimeMillis();
        }

        /**
         * The list form of success is a no-op here.
         */
        @Override
        public void success(List successList, List failList) {

        }

        /**
         * The server message gets the draft note appended. When logging is on, the record has
         * status 0 with the message as its extra parameters, and originalStartTime restarts.
         */
        @Override
        public void failed(String s) {
            loadingDialog.dismiss();
            MyToastUtils.showErrorToast(s + "，已保存到草稿箱");
            if (!TextUtils.isEmpty(signPersonTag)) {
                Long currentTime = System.currentTimeMillis();
                Long currentTrailTime = 0l;
                Long upLoadTime = currentTime - uploadStartTime;
                if (getOpCode().equals("795") || getOpCode().equals("710")) {
                    currentTrailTime = currentTime - originalStartTime;
                } else {
                    currentTrailTime = currentTime - trailStartTime;
                    originalStartTime = trailStartTime;
                }
                BusinessLogUploadDTO dto = new BusinessLogUploadDTO();
                dto.setTag(signPersonTag);
                dto.setActionType("LINK_HTTPS");
                dto.setEmpCode(user.getCode());
                dto.setOpCode(getOpCode());
                dto.setUploadNumber(recordsSize);
                dto.setCost(upLoadTime);
                dto.setStartTime(originalStartTime);
                dto.setEndTime(currentTime);
                dto.setStatus(0);
                dto.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                dto.setSystemType("Android");
                dto.setTrailUseTime(currentTrailTime);
                dto.setExtParams(s);
                BusinessLogUtils.saveBizLog(dto);
                originalStartTime = System.currentTimeMillis();
            }
        }

        /**
         * With offline windows present, the toast is suppressed when any record in scanList has a
         * scan time inside a window. The log's extra parameters join both strings as "s:s1".
         */
        @Override
        public void failed(String s, String s1) {
            loadingDialog.dismiss();
            if (configDTOList.size() > 0) {
                Boolean isTrue = isContainsConfig(false);
                if (!isTrue) {
                    MyToastUtils.showErrorToast(s1 + "，已保存到草稿箱");
                }
            } else {
                MyToastUtils.showErrorToast(s1 + "，已保存到草稿箱");
            }
            if (!TextUtils.isEmpty(signPersonTag)) {
                Long currentTime = System.currentTimeMillis();
                Long currentTrailTime = 0l;
                Long upLoadTime = currentTime - uploadStartTime;
                if (getOpCode().equals("795") || getOpCode().equals("710")) {
                    currentTrailTime = currentTime - originalStartTime;
                } else {
                    currentTrailTime = currentTime - trailStartTime;
                    originalStartTime = trailStartTime;
                }
                BusinessLogUploadDTO dto = new BusinessLogUploadDTO();
                dto.setTag(signPersonTag);
                dto.setActionType("LINK_HTTPS");
                dto.setEmpCode(user.getCode());
                dto.setOpCode(getOpCode());
                dto.setUploadNumber(recordsSize);
                dto.setCost(upLoadTime);
                dto.setStartTime(originalStartTime);
                dto.setEndTime(currentTime);
                dto.setStatus(0);
                dto.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                dto.setSystemType("Android");
                dto.setTrailUseTime(currentTrailTime);
                dto.setExtParams(s + ":" + s1);
                BusinessLogUtils.saveBizLog(dto);
                originalStartTime = System.currentTimeMillis();
            }
        }

        /**
         * A missing network is reported as uploadSuccess(0, 0), so subclasses still run their
         * post-upload refresh.
         */
        @Override
        public void noNet() {
            loadingDialog.dismiss();
            MyToastUtils.showErrorToast("无网络，已保存到草稿箱");
            uploadSuccess(0, 0);
        }

        @Override
        public void noData() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empty default; called with the summed counts once all pages have reported, and with zeros
     * when there is no network.
     */
    protected void uploadSuccess(int successSize, int failSize) {

    }

    /**
     * Temp-table engine obtained from the application, so every screen shares the same staged
     * rows.
     */
    protected ScanDataTempDbEngine getTempDbEngine() {
        return ScanDataTempDbEngine.getInstance(getApplication());
    }

    /**
     * Removes, in place, records this op code and user already have since the 24-hour mark from
     * getBefore24Time, and stamps the rest with server time and the op code. Example: with 5
     * records of which 2 exist, the caller's list shrinks to 3 and a dialog reports 2.
     */
    protected void existDb(ArrayList<ScanDataTemp> list) {
        // An empty code is used when there is no user, so the lookup still runs.
        String userCode = user != null ? user.getCode() : "";
        if (list == null || list.isEmpty()) {
            return;
        }
        IScanDataEngine scanDataEngine = getScanDataEngine();
        if (scanDataEngine == null) {
            return;
        }
        int existCount = 0;
        Iterator<ScanDataTemp> iterator = list.iterator();
        while (iterator.hasNext()) {
            ScanDataTemp temp = iterator.next();
            if (scanDataEngine.contains(getOpCode(), userCode, temp.getWaybillNo(), TimeSyncManager.getInstance(getApplicationContext()).getBefore24Time())) {
                iterator.remove();
                existCount++;
            } else {
                temp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                temp.setOpCode(getOpCode());
            }
        }
        if (existCount > 0) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "你有" + existCount + "单数据已存在");
        }
    }

    /**
     * Returns at once for a null or empty list. Records are de-duplicated by waybill number in a
     * HashMap, so a later duplicate replaces an earlier one before checking.
     */
    public void checkBizOperate(final ArrayList<ScanDataTemp> list, final ScanDataWrapper scanDataWrapper) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        loadingDialog.show();
        // The whole list is emitted once. The map step runs on the io thread
        // because each batch makes a blocking online check. On error the loading dialog is
        // dismissed and the failure shown, and nothing is inserted into the temp table.
        Observable.just(list).subscribeOn(Schedulers.io()).map(new Function<ArrayList<ScanDataTemp>, BizResult>() {
            @Override
            public BizResult apply(ArrayList<ScanDataTemp> temps) throws Exception {
                BizResult result = new BizResult();
                List<String> waybillNoList = new ArrayList();
                for (ScanDataTemp tmp : temps) {
                    result.current.put(tmp.getWaybillNo(), tmp);
                }

                waybillNoList.addAll(result.current.keySet());
                // 每批最多100单在线校验
                int size = (waybillNoList.size() + 100 - 1) / 100;
                for (int i = 0; i < size; i++) {
                    List params = waybillNoList.subList(i * 100, Math.min((i + 1) * 100, waybillNoList.size()));
                    ISxzConfig iSxzConfig = SxzAppBaseWrapper.getSxzConfig();
                    OnlineCheckVO vo = new OnlineCheckVO();
                    vo.setBillNoList(params);
                    vo.setEmpName(user.getRealName());
                    vo.setEmpCode(user.getCode());
                    vo.setOrgCode(user.getCompanyCode());
                    vo.setOrgName(user.getCompanyName());
                    vo.setOrgType(InterceptUtils.getUserOrgType(user.getCompanyCategoryCode()));
                    vo.setOpCode(getOpCode());
                    vo.setOpTime(CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(getApplicationContext()).getServerTime()));
                    vo.setPdaCode(iSxzConfig.getPdaCode());
                    vo.setSource("BGX");
                    vo.setOpTerminal(iSxzConfig.getOpTerminal());
                    vo.setDeviceTypeNew("PHONE");
                    vo.setOsVersion("ANDROID");
                    if (scanDataWrapper != null && !TextUtils.isEmpty(scanDataWrapper.issueType)) {
                        vo.setIssueType(scanDataWrapper.issueType);
                    }
                    Logger.i("checkBizOperate  params size: " + params.size());
                    Logger.i("checkBizOperate  params: " + GsonUtils.toJson(params));
                    // Blocking check for one batch; a null or empty map means no number in the
                    // batch needs intervention.
                    Map<String, OnlineCheckResponse> map = InterceptManager.getInstance().check(vo);
                    if (map != null && !map.isEmpty()) {
                        for (Map.Entry<String, OnlineCheckResponse> entry : map.entrySet()) {
                            // Only responses flagged for intervention are kept; numbers that pass
                            // stay only in current.
                            if (entry.getValue().isHasIntervene()) {
                                result.check.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Consumer<BizResult>() {
            @Override
            public void accept(BizResult result) throws Exception {
                loadingDialog.dismiss();
                handlerBizResult(result, 0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadingDialog.dismiss();
                Logger.e(throwable, "checkBizOperate failed");
                MyToastUtils.showErrorToast("在线校验失败，请重试");
            }
        });
    }

    /**
     * With nothing flagged, every current record is inserted and passed to loadOrCheck. Otherwise
     * an intercept dialog opens for the entry at index, and each answer either recurses to index +
     * 1 or, after the last entry, inserts the records that remain. Example: 3 flagged numbers give
     * dialogs for indices 0, 1 and 2, then one insert.
     */
    private void handlerBizResult(final BizResult result, final int index) {
        if (result.check.isEmpty()) {
            Collection<ScanDataTemp> collections = result.current.values();
            ArrayList<ScanDataTemp> temps = new ArrayList<>();
            temps.addAll(collections);
            getTempDbEngine().insertAll(temps);
            loadOrCheck(temps);
            return;
        }
        Set<Map.Entry<String, OnlineCheckResponse>> set = result.check.entrySet();
        // The array is rebuilt from the insertion-ordered map on each call, so the same index
        // always refers to the same entry across the recursion.
        final Map.Entry<String, OnlineCheckResponse>[] entrys = set.toArray(new Map.Entry[set.size()]);
        InterceptHandler.handler(getContext(), new ScanDataWrapper(entrys[index].getKey(), getOpCode()), entrys[index].getValue(), new InterceptHandler.InterceptHandlerCallBack() {
            @Override
            public void click(boolean agree, ScanDataWrapper wrapper) {
                // Agreeing drops the number from current, so it is never inserted into the temp
                // table.
                if (agree) {
                    result.current.remove(wrapper.waybillNo);
                }
                // Each dialog's non-empty direction key is copied onto its kept record.
                if (result.current.containsKey(wrapper.waybillNo)) {
                    if (!TextUtils.isEmpty(wrapper.directionKey)) {
                        ScanDataTemp dataTemp = result.current.get(wrapper.waybillNo);
                        dataTemp.setDirectionKey(CommonUtils.checkIsEmpty(wrapper.directionKey));
                        result.current.put(wrapper.waybillNo, dataTemp);
                    }
                }
                if (result.check.size() > index + 1) {
                    handlerBizResult(result, index + 1);
                } else {
                    final Collection<ScanDataTemp> collections = result.current.values();
                    final ArrayList<ScanDataTemp> temps = new ArrayList<>();
                    temps.addAll(collections);
                    getTempDbEngine().insertAll(temps);
                    loadOrCheck(temps);
                }
            }

            @Override
            public void show() {
            }
        });
    }

    /**
     * When the subclass reports scan data, the user either deletes the temp rows for this op code
     * and finishes, or saves. For op code "720" saving just finishes; otherwise the beforeInsertDb
     * gate, insertDatas, the temp cleanup and afterInsertDb run in that order.
     */
    @Override
    public void onBackPressed() {
        if (hasScanData()) {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "当前运单未上传，是否确认退出？", true,
                    "删除-直接返回", new QMUIDialogAction.ActionListener() {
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
                            if (TextUtils.equals(getOpCode(), "720")) {
                                finish();
                                return;
                            }

                            if (!beforeInsertDb()) {
                                return;
                            }
                            // This local list is the subclass's current data, not the scanList
                            // field.
                            List scanList = getScanData();
                            IScanDataEngine scanDataEngine = getScanDataEngine();
                            if (scanDataEngine == null) {
                                return;
                            }
                            scanDataEngine.insertDatas(scanList);
                            // Temp rows are removed only after the scan engine has written the
                            // data, so a missing engine leaves them in place for
                            // loadNoHandlerData.
                            getTempDbEngine().delete(getOpCode());
                            afterInsertDb();
                        }
                    });
            return;
        }
        super.onBackPressed();
    }

    /**
     * check keeps insertion order so the index walk in handlerBizResult is stable; current is
     * keyed by waybill number, with the expected 100-row batch size as the initial capacity.
     */
    class BizResult {
        public Map<String, OnlineCheckResponse> check = new LinkedHashMap<>(100);
        public HashMap<String, ScanDataTemp> current = new HashMap<>(100);
    }

    /**
     * Count of pages reported to uploadCallbackShowResult; it is reset to 0 once all pages are in.
     */
    int pageIndex = 0;


    /**
     * Start time used for trail timing with op codes other than "795" and "710".
     */
    public Long trailStartTime = 0l;


    /**
     * True when scanTime lies in any window, with both ends included: window [1000, 2000] and
     * scanTime 2000 gives true. An empty list gives false, and every window is checked even after
     * a match.
     */
    public static boolean isContains(Context mContext, Long scanTime, List<OfflineConfigDTO> configDTOList) {
        boolean check = false;
        for (int i = 0; i < configDTOList.size(); i++) {
            Long startTime = configDTOList.get(i).getStartTime();
            Long endTime = configDTOList.get(i).getEndTime();
            if (scanTime >= startTime && scanTime <= endTime) {
                check = true;
            }
        }
        return check;
    }

    /**
     * Stops at the first record whose scan time falls in a window; elements of other types are
     * skipped, and an empty scanList returns the argument unchanged.
     */
    private Boolean isContainsConfig(boolean isTrue) {
        for (int i = 0; i < scanList.size(); i++) {
            Object object = scanList.get(i);
            if (object instanceof ExpressSignIn) {
                ExpressSignIn expressSignIn = (ExpressSignIn) object;
                isTrue = isContains(getContext(), expressSignIn.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressArrive) {
                ExpressArrive expressArrive = (ExpressArrive) object;
                isTrue = isContains(getContext(), expressArrive.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressSend) {
                ExpressSend expressSend = (ExpressSend) object;
                isTrue = isContains(getContext(), expressSend.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof CarLoad) {
                CarLoad carLoad = (CarLoad) object;
                isTrue = isContains(getContext(), carLoad.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressDispatch) {
                ExpressDispatch expressDispatch = (ExpressDispatch) object;
                isTrue = isContains(getContext(), expressDispatch.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressReceive) {
                ExpressReceive expressReceive = (ExpressReceive) object;
                isTrue = isContains(getContext(), expressReceive.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressIssue) {
                ExpressIssue expressIssue = (ExpressIssue) object;
                isTrue = isContains(getContext(), expressIssue.getScanTime(), configDTOList);
                if (isTrue) break;
            } else if (object instanceof ExpressTransfer) {
                ExpressTransfer expressTransfer = (ExpressTransfer) object;
                isTrue = isContains(getContext(), expressTransfer.getScanTime(), configDTOList);
                if (isTrue) break;
            } else {
                continue;
            }
        }
        return isTrue;
    }


    /**
     * Called once per uploaded page. pageIndex rises by one but never past allPageSize, and
     * results are evaluated only when the last page has arrived. Failure requires a nonzero fail
     * total and no page status of 1; any status 1 counts as success.
     */
    public void uploadCallbackShowResult(int allPageSize, int remainSizeSum, List<Integer> responseStatusList, List<Integer> failCountList, CommonLoadingDialog dialog, Long starUploadTime) {
        if (pageIndex < allPageSize) {
            pageIndex = pageIndex + 1;
        }
        if (pageIndex >= allPageSize) {
            int failCountSum = 0;
            for (int i = 0; i < failCountList.size(); i++) {
                failCountSum = failCountSum + failCountList.get(i);
            }
            int temp = 0;
            for (int i = 0; i < responseStatusList.size(); i++) {
                if (responseStatusList.get(i) == 1) {
                    temp = 1;
                }
            }

            Long currentTime = System.currentTimeMillis();
            Long currentTrailTime = 0l;
            Long upLoadTime = currentTime - starUploadTime;
            if (getOpCode().equals("795") || getOpCode().equals("710")) {
                currentTrailTime = currentTime - originalStartTime;
            } else {
                currentTrailTime = currentTime - trailStartTime;
                originalStartTime = trailStartTime;
            }
            MyUploadCallBack myUploadCallBack = new MyUploadCallBack(dialog);
            // Example: fail counts [0, 3] with statuses [0, 0] fail. A status of 9999999 picks the
            // two-string failed path, which applies the offline-window toast rule; otherwise the
            // single-message path runs.
            if (failCountSum != 0 && temp != 1) {
                int responseStatus = 0;
                for (int i = 0; i < responseStatusList.size(); i++) {
                    if (responseStatusList.get(i) == 9999999) {
                        responseStatus = 1;
                        break;
                    }
                }
                if (responseStatus == 0) {
                    myUploadCallBack.failed("上传失败");
                } else {
                    myUploadCallBack.failed("0", "上传失败");
                }
                originalStartTime = System.currentTimeMillis();
            } else {
                // Success dismisses the dialog directly and reports remainSizeSum and the summed
                // failures to uploadSuccess.
                dialog.dismiss();
                MyToastUtils.showSuccessToast("上传成功");
                uploadSuccess(remainSizeSum, failCountSum);
                originalStartTime = System.currentTimeMillis();
            }
            // The page counter is reset so the next upload starts counting from zero.
            pageIndex = 0;
        }
    }
}
