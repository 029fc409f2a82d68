/*
 * Runs one download on an AsyncTask: it asks the HTTP stack for the content length, seeks the
 * target file to the saved offset and writes what the stream yields. FileInfo is saved through
 * DbHolder at most about once a second and again at the end, so a later run can resume. Progress
 * reaches the listener as (size, offset) pairs on the UI thread. The integer result picks the
 * listener callback in onPostExecute, after which the task asks DownloadManager to drop it.
 */
package cn.jaldavo.android.download;

import android.os.AsyncTask;
import android.os.SystemClock;

import cn.jaldavo.android.download.bean.FileInfo;
import cn.jaldavo.android.download.db.DbHolder;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadTask extends AsyncTask<Void, Long, Integer> {

    /**
     * Result codes from doInBackground: ERROR for a non-positive length, CANCEL when stopped
     * mid-loop, SUCCESS at end of stream, FAIL after an IOException.
     */
    public static final int ERROR = -1;
    public static final int CANCEL = -2;
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private FileInfo info;
    private IHttpDownloadStack stack;
    private DbHolder holder;
    private DownloadListener listener;

    public DownloadTask(FileInfo info, IHttpDownloadStack stack, DbHolder holder, DownloadListener listener) {
        this.info = info;
        this.stack = stack;
        this.holder = holder;
        this.listener = listener;
    }

    public FileInfo getFileInfo() {
        return info;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(Void... params) {
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            long size = stack.getContentLength();
            if (size <= 0) {
                return ERROR;
            }
            publishProgress(size, 0L);
            info.setSize(size);
            in = stack.getInputStream();
            // "rwd" makes each write go synchronously to storage, and seek places new bytes after
            // those already saved, e.g. offset 8192 continues at byte 8192.
            raf = new RandomAccessFile(info.getFilePath(), "rwd");
            byte[] buffer = new byte[8 * 1024];
            raf.seek(info.getDownloadLocation());
            int temp;
            long time = SystemClock.uptimeMillis();
            while ((temp = in.read(buffer)) != -1) {
                // 如果取消下载
                if (isCancelled()) {
                    return CANCEL;
                }
                raf.write(buffer, 0, temp);
                info.setDownloadLocation(info.getDownloadLocation() + temp);
                publishProgress(info.getSize(), info.getDownloadLocation());
                // 每隔一秒更新一次数据库，用于断点续传
                if (SystemClock.uptimeMillis() - time >= 1000) {
                    time = SystemClock.uptimeMillis();
                    holder.saveFile(info);
                    publishProgress(info.getSize(), info.getDownloadLocation());
                }
            }
            // The final save stores the full offset, which lets DownloadManager later see offset
            // equal to size and report completion without downloading.
            holder.saveFile(info);
            publishProgress(info.getSize(), info.getDownloadLocation());
            return SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            // The reached offset is saved even on failure so the next download call resumes rather
            // than restarts.
            holder.saveFile(info);
            publishProgress(info.getSize(), info.getDownloadLocation());
        } finally {
            close(raf, in);
            stack.disconnect();
        }
        return FAIL;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == SUCCESS) {
            if (listener != null) {
                listener.complete();
            }
        } else if (result == ERROR) {
            if (listener != null) {
                listener.onFail("文件大小异常");
            }
        } else if (result != CANCEL) {
            if (listener != null) {
                listener.onFail("文件下载失败");
            }
        }
        DownloadManager.getInstance().removeTask(this);
    }

    /**
     * Skips null entries, so a task that failed before opening the file or the stream can still
     * pass both.
     */
    private void close(Closeable... closeable) {
        if (closeable == null || closeable.length == 0) {
            return;
        }
        try {
            for (Closeable closeable1 : closeable) {
                if (closeable1 != null) {
                    closeable1.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
