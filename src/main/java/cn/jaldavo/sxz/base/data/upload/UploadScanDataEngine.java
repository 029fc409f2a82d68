/*
 * Drives automatic upload of pending scan records one database engine at a time, and acts as the
 * callback that every upload engine reports to. execute collects the auto-enabled engines from
 * ScanDataEnum that still have rows to send, then uploads them in order. Each upload stores the
 * current engine in next so the callbacks know which table they describe. On success it announces
 * the counts both as a broadcast Intent and as an EventBus event. It then re-uploads the same
 * engine until that engine's pending count reaches zero.
 */
package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;
import android.content.Intent;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadScanDataEngine implements UploadCallBack {

    private Context context;
    private IScanDataEngine next;
    private Iterator<IScanDataEngine> iterator;

    /**
     * Single shared instance. The Context from the first getInstance call is kept for its whole
     * life, and contexts passed later are ignored.
     */
    private static UploadScanDataEngine engine;

    private UploadScanDataEngine(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static UploadScanDataEngine getInstance(Context context) {
        if (engine == null) {
            synchronized (UploadScanDataEngine.class) {
                if (engine == null) {
                    engine = new UploadScanDataEngine(context);
                }
            }
        }
        return engine;
    }

    /**
     * Synchronized so that two runs cannot overwrite the shared iterator and next fields at the
     * same time.
     */
    public synchronized void execute() {
        // A net status of 0 counts as no network, and nothing is queried or uploaded.
        if (DeviceUtils.getNetStatus(context) == 0) {
            Logger.i("扫描数据自动上传中--无网络，不上传");
            return;
        }

        List<IScanDataEngine> engines = new ArrayList<>();
        for (ScanDataEnum sde : ScanDataEnum.values()) {
            if (sde.isAuto()) {
                IScanDataEngine scanDataEngine = sde.getScanDataEngine(context);
                // Tables with zero pending rows are skipped, so a fully uploaded database stops at
                // the empty check below.
                if (scanDataEngine.getNoUploadCount() != 0) {
                    engines.add(scanDataEngine);
                }
            }
        }

        //判断是否有数据可传，无则退出
        if (engines.isEmpty()) {
            Logger.i("扫描数据自动上传中--没有数据可上传");
            return;
        }

        Logger.i("扫描数据上传中--" + engines.size() + " 个表待上传");

        // Kept in a field because the callbacks call iterator.remove() on it while this loop is
        // still running.
        iterator = engines.iterator();
        while (iterator.hasNext()) {
            upload(iterator.next());
        }

        Logger.i("扫描数据上传中--上传完成");
    }

    /**
     * Records the engine before starting so the callbacks read the right table. UploadFactory
     * supplies the loader that does the actual transfer.
     */
    private void upload(IScanDataEngine next) {
        this.next = next;
        UploadFactory.getScanDataLoadEngine(context, next).upload(this);
    }

    @Override
    public void success(int totalCount, int errCount) {
        //分发广播
        Intent intent = new Intent(SCAN_DATA_UPLOAD_SUCCESS_ACTION);
        intent.putExtra(TOTAL_COUNT_KEY, totalCount);
        intent.putExtra(ERROR_COUNT_KEY, errCount);
        // Any ExpressReceiveDbEngine reports the fixed code "110", and every other engine supplies
        // its own code via getOpCode.
        if (next instanceof ExpressReceiveDbEngine) {
            intent.putExtra(OP_CODE_KEY, "110");
        }else {
            intent.putExtra(OP_CODE_KEY, next.getOpCode());
        }
        context.sendBroadcast(intent);
        MessageEvent event = new MessageEvent(SCAN_DATA_UPLOAD_SUCCESS_REQ_CODE, intent);
        EventBus.getDefault().post(event);

        // A drained table is dropped from the list; otherwise upload runs again for the same
        // engine. For example, if a loader sends 100 rows per call, 250 pending rows take three
        // success callbacks before the loop moves on.
        if (next.getNoUploadCount() == 0) {
            Logger.i("扫描数据上传中--该表上传完成");
            if (iterator.hasNext()) {
                iterator.remove();
            }
        } else {
            Logger.i("扫描数据上传中--还有数据可传");
            upload(next);
        }
    }

    @Override
    public void failed(String msg) {
        // Any failure gives up on the current table for this run instead of retrying it. The
        // remove is skipped when no engines follow.
        if (iterator.hasNext()) {
            iterator.remove();
        }
        Logger.i("扫描数据上传中--" + msg);
    }

    @Override
    public void failed(String errorCode, String errorMsg) {
        if (iterator.hasNext()) {
            iterator.remove();
        }
    }

    @Override
    public void noNet() {
        // No network is handled like a failure, and the current table is dropped for this run.
        if (iterator.hasNext()) {
            iterator.remove();
        }
    }

    @Override
    public void noData() {
        // No data is handled like a failure, and the current table is dropped for this run.
        if (iterator.hasNext()) {
            iterator.remove();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void success(List successList, List failedList) { }

}
