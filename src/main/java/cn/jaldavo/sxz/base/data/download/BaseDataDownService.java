/*
 * Runs a one-off background thread that downloads base data for the logged-in user's organisation.
 * run() stops early when there is no user, no network or no intent. Otherwise it downloads either
 * the data types listed in the intent extra or, when that extra is absent, every type, first
 * clearing organisation-bound tables if the organisation has changed. Each type goes to a
 * four-thread pool as a CommonDownload task, with a two-second pause before each submission.
 */
package cn.jaldavo.sxz.base.data.download;

import android.content.Context;
import android.content.Intent;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.download.engine.CommonDownload;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: (基础数据下载)
 */
public class BaseDataDownService extends  Thread{

    private Context context;
    private Intent intent;

    public static final String DATA_TYPES_KEY = "data_types_key";
    public static final int JOB_ID = 666;

    /**
     * At most four downloads run at once; any further tasks wait in the pool's queue.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(4);

    public BaseDataDownService(Context context,Intent intent){
        this.context = context;
        this.intent = intent;
    }

    /**
     * Each call creates and starts a new thread with its own pool, so two calls can download the
     * same types in parallel.
     */
    public static void enqueueWork(Context context,Intent work){
        BaseDataDownService service = new BaseDataDownService(context,work);
        service.start();
    }

    @Override
    public void run() {
        super.run();
        //下载基础数据逻辑 每种基础数据类型提交到线程池中下载
        User user = LoginUserManager.getInstance().getUser();
        if(user == null){ //如果登录信息为空 则认为没有登录，不能进行数据下载
            Logger.d("没有登录，无法更新数据");
            return ;
        }
        int netStatus = DeviceUtils.getNetStatus(context);
        if(netStatus == 0){ //无网络 退出
            Logger.d("没有网络，无法更新数据");
            return ;
        }
        if(intent == null ){ //intent 为空退出
            return ;
        }
        String orgCode = user.getCompanyCode();
        // A missing extra selects the full-update branch below; an empty list selects nothing, and
        // no types are downloaded.
        ArrayList<String> dataTypes = intent.getStringArrayListExtra(DATA_TYPES_KEY);
        if(dataTypes != null){
            BaseDataEnum[] values = BaseDataEnum.values();
            for (BaseDataEnum value : values) {
                if(dataTypes.contains(value.getDataType())){
                    try {
                        // If this sleep is interrupted, the download for this type is skipped and
                        // the loop moves on to the next type.
                        Thread.sleep(2000);
                        download(value,orgCode);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else { // 正常的时候更新所有的
            // Only the full update checks for an organisation change, so a partial update can mix
            // new rows with tables left from the previous organisation.
            BaseDataHelper.check(context,orgCode);
            BaseDataEnum[] values = BaseDataEnum.values();
            for (BaseDataEnum value : values) {
                try {
                    Thread.sleep(2000);
                    download(value,orgCode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // shutdown() lets the queued downloads finish but refuses new ones; run() returns without
        // waiting for them.
        executorService.shutdown();
    }

    private void download(BaseDataEnum anEnum,String orgCode){
        executorService.execute(new Runnable(){
            @Override
            public void run() {
                CommonDownload download = new CommonDownload(anEnum,orgCode);
                download.download();
            }
        });
    }



}
