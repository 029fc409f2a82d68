package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;
import android.content.Intent;

/**
 * Uploads the pending scan data (UploadScanDataEngine) on its own thread.
 */
public class ScanDataUploadService extends Thread {
    private final Context context;

    public ScanDataUploadService(Context context, Intent intent) {
        this.context = context;
    }

    /**
     * Every call starts a new thread; UploadScanDataEngine.execute runs one pass at a time.
     */
    public static void enqueueWork(Context context, Intent work) {
        new ScanDataUploadService(context, work).start();
    }

    @Override
    public void run() {
        UploadScanDataEngine.getInstance(context).execute();
    }
}
