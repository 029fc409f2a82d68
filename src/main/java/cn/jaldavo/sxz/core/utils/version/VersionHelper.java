/*
 * Locates the update APK for one version, decides whether it must be downloaded, starts the
 * download and launches the system installer for it. The constructor picks external storage when
 * it is mounted, otherwise the app cache directory, names the file after the version and creates
 * the folder. Every other method works on that one apkFile.
 */
package cn.jaldavo.sxz.core.utils.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.download.DownloadListener;
import cn.jaldavo.android.download.DownloadManager;

import java.io.File;

public class VersionHelper {
    private static final String APK_FOLDER = "sxzDownloadApp";
    private File downloadFolderFile;
    private File apkFile;
    private Context context;
    private String version;

    public VersionHelper(Context context, String version) {
        this.context = context;
        this.version = version;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 保存在SD卡中
            downloadFolderFile = new File(Environment.getExternalStorageDirectory(), APK_FOLDER);
            // Each version gets its own file, e.g. "V2.3.1" gives sxzApk_V2.3.1.apk.
            apkFile = new File(downloadFolderFile, "sxzApk_" + version + ".apk");
        } else {
            // 保存到data目录中
            downloadFolderFile = new File(context.getCacheDir(), APK_FOLDER);
            apkFile = new File(downloadFolderFile, "sxzApk_" + version + ".apk");
        }
        // mkdir creates only the last folder level; its result is just logged.
        if (!downloadFolderFile.exists()) {
            Log.i("下载更新==", downloadFolderFile.mkdir() + "==");
        }

    }

    /**
     * An existing file still needs downloading when its versionName differs from the version with
     * every V or v removed, e.g. "V2.3.1" matches "2.3.1". An unreadable archive yields null and
     * so forces a download.
     */
    public boolean isNeedDownload() {
        if (apkFile.exists()) {
            String apkVersion = getApkVersionName(apkFile.getAbsolutePath());
            return !TextUtils.equals(version.replace("V", "").replace("v", ""), apkVersion);
        } else {
            return true;
        }
    }

    public void download(String url, DownloadListener downloadListener) {
        // Writes to apkFile's path; the listener receives progress, failure and completion.
        DownloadManager.getInstance().download(context, url, apkFile.getAbsolutePath(), downloadListener);
    }

    public void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N a file URI cannot be handed to another app, so a FileProvider content
            // URI under the package name plus ".fileprovider" is used with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            MyToastUtils.showWarnToast("安装失败，请尝试扫码安装");
        }
    }

    public File getApkFile() {
        return apkFile;
    }

    /**
     * Reads versionName from the archive through PackageManager; returns null when the file cannot
     * be parsed.
     */
    private String getApkVersionName(String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.versionName;
        }
        return null;
    }
}
