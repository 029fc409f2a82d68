/*
 * Keeps one shared registry of running downloads, keyed by link plus path, and decides for each
 * request whether to start fresh, resume, report it finished or reject it as a repeat. The saved
 * FileInfo from DbHolder is checked against the file on disk before a DownloadTask is built and
 * started. The task is then stored so that a later cancel with the same link and path can find it.
 */
package cn.jaldavo.android.download;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.download.bean.FileInfo;
import cn.jaldavo.android.download.db.DbHolder;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private static DownloadManager manager;
    private ConcurrentHashMap<String, DownloadTask> tasks;
    private IHttpDownloadStack httpDownloadStack;

    private DownloadManager() {
        tasks = new ConcurrentHashMap<>(5);
    }

    /**
     * Created lazily under the class lock, so one instance serves every caller.
     */
    public static DownloadManager getInstance() {
        if (manager == null) {
            synchronized (DownloadManager.class) {
                if (manager == null) {
                    manager = new DownloadManager();
                }
            }
        }
        return manager;
    }

    /**
     * 设置下载http请求栈
     *
     * @param httpDownloadStack
     */
    public void setHttpDownloadStack(IHttpDownloadStack httpDownloadStack) {
        this.httpDownloadStack = httpDownloadStack;
    }

    /**
     * An empty link or path is silently ignored, and a request whose key is already running only
     * triggers listener.repeat().
     */
    public void download(Context context, String link, String path, DownloadListener listener) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(path)) {
            return;
        }
        // The key is the plain concatenation, so link "L" with path "P" gives "LP"; cancel must
        // rebuild it the same way.
        String key = link + path;
        DownloadTask task = tasks.get(key);
        if (task != null) {
            if (listener != null) {
                listener.repeat();
            }
            return;
        }
        DbHolder dbHolder = new DbHolder(context);
        FileInfo fileInfo = dbHolder.getFileInfo(key);
        if (fileInfo == null) {
            fileInfo = new FileInfo(link, path);
        }
        File file = new File(path);
        // With a saved offset of 0, any file already at path is deleted so the download starts
        // from an empty file.
        if (fileInfo.getDownloadLocation() == 0) {
            if (file.exists()) {
                file.delete();
            }
        } else {
            if (!file.exists()) {
                // 如果文件不存在，则删除数据库中的记录
                dbHolder.deleteFileInfo(fileInfo.getId());
                fileInfo = new FileInfo(link, path);
            } else if (fileInfo.getDownloadLocation() == fileInfo.getSize()) {
                // 如果文件缓存已存在，且文件已下载好了
                if (listener != null) {
                    // Offset equal to size, e.g. 4096 of 4096 with the file present, reports full
                    // progress and completion without starting a task or touching the network.
                    listener.onProgress(fileInfo.getSize(), fileInfo.getSize());
                    listener.complete();
                }
                return;
            }
        }
        // 设置下载请求栈
        httpDownloadStack = new HttpConnectionStack(fileInfo);
        task = new DownloadTask(fileInfo, httpDownloadStack, dbHolder, listener);
        task.execute();
        tasks.put(key, task);
    }

    /**
     * Rebuilds the key as url + key, matching download(link, path); AsyncTask skips onPostExecute
     * after a cancel, so the entry is removed here.
     */
    public void cancel(String url, String key) {
        String k = url + key;
        DownloadTask task = tasks.get(k);
        if (task != null) {
            task.cancel(true);
            tasks.remove(k);
        }
    }

    public void removeTask(DownloadTask task) {
        tasks.remove(task.getFileInfo().getId());
    }
}
