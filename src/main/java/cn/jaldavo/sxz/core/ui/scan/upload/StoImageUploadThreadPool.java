/*
 * Runs image bookkeeping tasks one at a time and keeps two shared in-memory lists of local image
 * records: uploaded images (metadataList) and images flagged as problems (metadataListIssue).
 * updateOssLocalData removes completed uploads, and deleteLocalIssueData removes problem images
 * older than 30 days. Both delete the image file and then persist the remaining list as JSON in
 * the key-value store. Both tasks go through the same single-thread executor, so they never run at
 * the same time and run in the order they were queued.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.text.TextUtils;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.idst.nui.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 签收上传图片
 */

public class StoImageUploadThreadPool {
    private static StoImageUploadThreadPool instance;
    private static ExecutorService mExecutorService;
    public static ArrayList<ImageLocalInfo> metadataList = new ArrayList<>();//本地图片数据
    /**
     * Copy-on-write so other threads can read or add entries while the cleanup task iterates and
     * removes.
     */
    public static CopyOnWriteArrayList<ImageLocalInfo> metadataListIssue = new CopyOnWriteArrayList<>();//异常数据

    private StoImageUploadThreadPool() {
    }

    /**
     * Double-checked locking creates the singleton once; callers then share the static lists and
     * executor.
     */
    public static StoImageUploadThreadPool getInstance() {
        if (instance == null) {
            synchronized (StoImageUploadThreadPool.class) {
                if (instance == null) {
                    instance = new StoImageUploadThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * The executor is created on first use and has one thread, so queued tasks run in submission
     * order; a null runnable is ignored.
     */
    public void excute(Runnable runnable) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        if (runnable != null) {
            mExecutorService.execute(runnable);
        }
    }

    public void updateOssLocalData() {
        getInstance().excute(new UpdateRunnable());
    }

    public void deleteLocalIssueData() {
        getInstance().excute(new DeleteIssueRunnable());
    }

    /**
     * 删除上传成功的图片和数据
     */
    public static class UpdateRunnable implements Runnable {
        /**
         * Iterates a snapshot so removing entries from metadataList does not disturb the loop.
         * Only entries marked complete are dropped and their files deleted, and the rest is saved
         * under "oss_image_warehouse".
         */
        @Override
        public void run() {
            if (metadataList != null) {
                try {
                    List<ImageLocalInfo> list_local = new ArrayList<>();
                    list_local.addAll(metadataList);
                    for (ImageLocalInfo info : list_local) {
                        if (info.getStatus() == OssStatus.complete) {//上传成功的必然需要删除
                            metadataList.remove(info);
                            //删除本地图片
                            FileUtil.deleteFile(info.getImagePath());
                        }
                    }
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(metadataList));//把数据存本地

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 删除异常30天的图片和数据
     */
    public static class DeleteIssueRunnable implements Runnable {
        /**
         * Drops an entry only if it has a timestamp and a path, its file still exists, and it is
         * more than 30 days old. Entries whose file is already gone stay in the list.
         */
        @Override
        public void run() {
            if (metadataListIssue != null) {
                try {
                    List<ImageLocalInfo> list_local = new ArrayList<>();
                    list_local.addAll(metadataListIssue);
                    for (ImageLocalInfo info : list_local) {
                        String timeStamp = info.getTimestamp();
                        String localPath = info.getImagePath();
                        if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(localPath)) {
                            boolean fileExit = FileUtil.isFileExist(localPath);
                            // The timestamp is epoch milliseconds as text; a non-numeric value
                            // throws and the catch ends the pass before the save below.
                            long timestamp = Long.parseLong(timeStamp);
                            // The limit is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which exceeds
                            // the int range, hence the long literal 30L.
                            if (((System.currentTimeMillis() - timestamp) > 30L * 24 * 3600 * 1000) && fileExit) {
                                metadataListIssue.remove(info);
                                //删除本地图片
                                FileUtil.deleteFile(info.getImagePath());
                            }
                        }
                    }
                    StoMmkv.getInstance().save("oss_image_issue", GsonUtils.toJson(metadataListIssue));//把数据存本地
                } catch (Exception e) {

                }
            }
        }
    }
}
