/*
 * Checks the server for a newer app build and walks the user through updating to it. checkVersion
 * sends the logged-in user's region and company codes and compares the returned version with the
 * installed one. It then either reports that nothing is new, hands the UPLOAD slot to
 * DialogManager with no dialog, or builds a VersionHelper and calls showVersionDialog. Confirming
 * there opens the download dialog or installs an APK already on disk. The download reports back
 * through the DownloadListener callbacks on this object, which write into the progress views made
 * by showDownloadDialog. isMust, set from update type 1, hides the cancel buttons and makes cancel
 * or back close every activity.
 */
package cn.jaldavo.sxz.core.utils.version;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.download.DownloadListener;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.UpdateRspBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.VersionUtils;
import cn.jaldavo.sxz.core.view.dialog.AppUpdateDialog;

import com.cainiao.wireless.sdk.router.util.ThreadUtil;

import retrofit2.Call;

/**
 * One instance holds the state of one update check: the server response, the forced flag, the
 * helper for the offered version and the download dialog views. It also serves as the listener for
 * its own download.
 */
public class VersionHandler implements DownloadListener {

    /**
     * 版本来源标识
     */
    public static final String VERSION_SOURCE = "new_sxz";

    /**
     * True when the constructor got no context and used the current activity; checkVersion then
     * retries that lookup if the context is still null.
     */
    private boolean isActivity = true;

    /**
     * Last server response; null means the server offered no update.
     */
    private UpdateRspBean mData;

    /**
     * 强制更新
     */
    private boolean isMust = false;

    private Context mContext;
    private VersionHelper versionHelper;
    private Dialog downloadDialog;

    // 更新进度条
    private ContentLoadingProgressBar pb;
    // 进度
    private TextView tvProgress;

    /**
     * Read once at construction; when null, every request parameter keeps the "unknow" fallback.
     */
    private User user;
    /**
     * 提示更新是否正在展示
     */
    private static boolean isShow = false;


    /**
     * A null context means the current activity from HttpManager is taken; any exception there is
     * printed and leaves mContext null.
     */
    public VersionHandler(Context context) {
        if (context == null) {
            try {
                isActivity = true;
                mContext = null;
                mContext = HttpManager.getInstance().currentActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isActivity = false;
            this.mContext = context;
        }
        user = LoginUserManager.getInstance().getUser();
    }


    /**
     * 检查最新版本
     */
    public void checkVersion(Boolean showTips) {
        String provinceId = "unknow";
        String companyCode = "unknow";
        String cityId = "unknow";
        String districtId = "unknow";
        String code = "unknow";
        if (null != user) {
            provinceId = user.getProvinceId();
            companyCode = user.getCompanyCode();
            cityId = user.getCityId();
            districtId = user.getDistrictId();
            code = user.getCode();
        }
        Call call = ApiFactory.getApiService(CommonApi.class).checkUpdate(provinceId, companyCode, VERSION_SOURCE, cityId, districtId, code);
        // Request execution is passed to ThreadUtil.runOnUiThread together with 300; both failure
        // overrides release the UPLOAD slot so DialogManager is not left waiting.
        ThreadUtil.runOnUiThread(() -> HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<UpdateRspBean>() {
            @Override
            public void success(UpdateRspBean data) {
                mData = data;
                // No payload means no update. A manual check (showTips) gets a toast; an automatic
                // one tells DialogManager the UPLOAD slot has nothing to show.
                if (mData == null) {
                    if(showTips) {
                        MyToastUtils.showInfoToast("当前已是最新版本");
                    }else {
                        DialogManager.getInstance().addDialog(DialogEnum.UPLOAD,null);
                    }
                } else {
                    // The installed version gets a "V" prefix before comparison, e.g. 2.3.0
                    // becomes "V2.3.0"; a result of 0 or more is treated as already current.
                    String currentVersion = "V" + DeviceUtils.getAppVersion(mContext);
                    String serviceVersion = data.getVersion();
                    int compareResult = VersionUtils.compareVersion(currentVersion, serviceVersion);
                    if (compareResult >= 0) {
                        if(showTips) {
                            MyToastUtils.showInfoToast("当前已是最新版本");
                        }else {
                            DialogManager.getInstance().addDialog(DialogEnum.UPLOAD,null);
                        }
                        return;
                    }
                    // Update type 3 is offered only on a manual check; automatic checks release
                    // the slot and stop.
                    if (mData.getUpdateType() == 3 && !showTips) {
                        DialogManager.getInstance().addDialog(DialogEnum.UPLOAD, null);
                        return;
                    }
                    // Type 1 marks a forced update; any other type keeps the cancel buttons
                    // visible.
                    isMust = mData.getUpdateType() == 1;
                    // Retried because no activity may have existed at construction; a context
                    // passed to the constructor is never replaced.
                    if (mContext == null && isActivity) {
                        try {
                            mContext = HttpManager.getInstance().currentActivity();
                        } catch (Exception e) {
                        }
                    }
                    // Without any context no dialog can be built, so the slot is released instead.
                    if (mContext == null) {
                        DialogManager.getInstance().addDialog(DialogEnum.UPLOAD, null);
                        return;
                    }
                    // Created only once a newer version is confirmed; the dialogs, the download
                    // and the callbacks all use it.
                    versionHelper = new VersionHelper(mContext, mData.getVersion());
                    showVersionDialog(showTips);
                }
            }

            @Override
            public void onFailure(int responseCode, String eMsg) {
                super.onFailure(responseCode, eMsg);
                DialogManager.getInstance().addDialog(DialogEnum.UPLOAD,null);
            }

            @Override
            public void onFailure(String responseCode, String eMsg) {
                super.onFailure(responseCode, eMsg);
                DialogManager.getInstance().addDialog(DialogEnum.UPLOAD,null);
            }
        }), 300);
    }

    /**
     * 显示版本更新信息弹窗
     */
    private synchronized void showVersionDialog(boolean showTips) {
        isShow = !isMust;
        // Decided once, so the confirm action and the button label stay consistent for this
        // dialog.
        final boolean needDownload = versionHelper.isNeedDownload();
        // Used only on the automatic path, where createUpdateDialog's result is queued with
        // DialogManager; its cancel calls DialogManager.showDialog.
        final AppUpdateDialog updateDialog = new AppUpdateDialog(mContext, needDownload, new AppUpdateDialog.OnAppUpdateListener() {
            @Override
            public void onCancel() {
                if (null != DialogManager.getInstance())
                    DialogManager.getInstance().showDialog();
            }

            @Override
            public void onConfirm() {
                if (needDownload) {
                    showDownloadDialog();
                } else {
                    versionHelper.installApk();
                }
            }
        });

        // A manual check shows its own dialog at once; an automatic one is queued with
        // DialogManager.
        if (showTips) {
            Dialog dialog = new Dialog(mContext, R.style.update_dialog_style);
            dialog.setCancelable(false);//设置 false，按物理返回键无效
            dialog.setCanceledOnTouchOutside(false);//设置 false，点外部区域无效
            //按物理返回键监听
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The dialog is not cancelable, so back never closes it; on a forced update
                    // back closes every activity, and returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isMust) {
                            ActivityManagerUtil.getInstance().finishAllActivity();
                        }
                    }
                    return false;
                }
            });
            dialog.setContentView(R.layout.dialog_app_update);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
            }
            // Forced updates hide cancel and show the forced-update notice; other updates do the
            // reverse.
            View cancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
            cancel.setVisibility(isMust ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (isMust) {
                    ActivityManagerUtil.getInstance().finishAllActivity();
                }
            });
            dialog.findViewById(R.id.tv_forceUpdate).setVisibility(isMust ? View.VISIBLE : View.GONE);
            TextView tv_versionName = (TextView) dialog.findViewById(R.id.tv_versionName);
            tv_versionName.setText("发现新大陆（" + mData.getVersion() + "版本）");
            TextView tv_versionTips = (TextView) dialog.findViewById(R.id.tv_versionTips);
            // Update notes are rendered as HTML and made scrollable so long notes fit.
            tv_versionTips.setText(Html.fromHtml("本次更新内容：<br/>" + mData.getUpdateContent()));
            tv_versionTips.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextView commit = (TextView) dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
            commit.setText(needDownload ? "立即更新" : "立即安装");
            // Installing an existing file on a forced update keeps this dialog open, so it is
            // still there if the installer is left.
            commit.setOnClickListener((View v) -> {
                if (needDownload) {
                    showDownloadDialog();
                    dialog.dismiss();
                } else {
                    versionHelper.installApk();
                    if (!isMust)
                        dialog.dismiss();
                }
            });

            // Exceptions from show are only printed; the dialog is then dropped.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogManager.getInstance().addDialog(DialogEnum.UPLOAD, updateDialog.createUpdateDialog(isMust, mData));
        }
    }

    /**
     * 点击下载
     */
    private void showDownloadDialog() {
        // pb and tvProgress are stored before the download starts because onProgress writes to
        // them.
        downloadDialog = new Dialog(mContext, R.style.update_dialog_style);
        downloadDialog.setCancelable(false);//设置 false，按物理返回键无效
        downloadDialog.setCanceledOnTouchOutside(false);//设置 false，点外部区域无效
        downloadDialog.setContentView(R.layout.custom_downloading_layout);
        //按物理返回键监听
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on a forced update closes this dialog and every activity; otherwise the
                // non-cancelable dialog ignores it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isMust) {
                        downloadDialog.dismiss();
                        ActivityManagerUtil.getInstance().finishAllActivity();
                    }
                }
                return false;
            }
        });
        Window dialogWindow = downloadDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        downloadDialog.findViewById(R.id.tv_forceUpdate).setVisibility(isMust ? View.VISIBLE : View.GONE);
        View cancel = downloadDialog.findViewById(R.id.dialog_cancel);
        cancel.setVisibility(isMust ? View.GONE : View.VISIBLE);
        // Cancel on a non-forced update dismisses and calls DialogManager.showDialog; the download
        // itself is not stopped here.
        cancel.setOnClickListener(v -> {
            downloadDialog.dismiss();
            if (isMust) {
                ActivityManagerUtil.getInstance().finishAllActivity();
            } else {
                if (null != DialogManager.getInstance())
                    DialogManager.getInstance().showDialog();
            }
        });
        TextView tv_versionName = (TextView) downloadDialog.findViewById(R.id.tv_versionName);
        tv_versionName.setText("发现新大陆（" + mData.getVersion() + "版本）");
        TextView tv_versionTips = (TextView) downloadDialog.findViewById(R.id.tv_versionTips);
        tv_versionTips.setText(Html.fromHtml("本次更新内容：<br/>" + mData.getUpdateContent()));
        tv_versionTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        pb = (ContentLoadingProgressBar) downloadDialog.findViewById(R.id.pb);
        tvProgress = (TextView) downloadDialog.findViewById(R.id.tv_progress);
        // Shown before download is called so the views exist for the first progress callback.
        downloadDialog.show();
        versionHelper.download(mData.getPackageUrl(), this);
    }

    @Override
    public void onProgress(long fileSum, long downSum) {
        // Multiplying in long before dividing keeps the percentage from truncating, e.g. 500 of
        // 2000 bytes gives 50000 / 2000 = 25; fileSum must be non-zero.
        int intProgress = (int) ((downSum * 100) / fileSum);
        pb.setProgress(intProgress);
        tvProgress.setText("下载中..." + intProgress + "%");
    }

    @Override
    public void onFail(String errorMessage) {
        // After a failure the update prompt is queued again through DialogManager, since showTips
        // is false.
        MyToastUtils.showErrorToast(errorMessage);
        downloadDialog.dismiss();
        showVersionDialog(false);
    }

    @Override
    public void complete() {
        // The installer starts before the dialog closes; on a forced update the prompt is queued
        // again through DialogManager.
        versionHelper.installApk();
        downloadDialog.dismiss();
        if (isMust) {
            showVersionDialog(false);
        }
    }

    /**
     * Nothing is done for this callback.
     */
    @Override
    public void repeat() {
    }
}
