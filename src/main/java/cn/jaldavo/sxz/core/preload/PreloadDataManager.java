/*
 * Runs background preload jobs on thread pools kept one per string tag, creating each pool on
 * first use and reusing it for later tasks with that tag. Delayed work goes through a Handler
 * that, after the delay, hands the task to the tagged pool. Tasks a full pool turns away are only
 * logged, so they never run. A pool lives until exitThreadPool shuts it down and drops its tag.
 */
package cn.jaldavo.sxz.core.preload;

import android.os.Handler;
import android.util.Log;

import cn.jaldavo.sxz.core.preload.sign.SignPersonPreloadDataRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于处理提前加载的数据
 */
public class PreloadDataManager implements RejectedExecutionHandler{

    private static final String NEW_DELIVERY_TAG = "new_delivery_data_offline"; //揽件单数据离线缓存的TAG

    public static final String SIGN_PERSON_TAG="sign_person_data_offline";  // 签收人数据获取的Tag

    private static PreloadDataManager dataManager;

    /**
     * Sizes follow the core count: with 4 cores there are 5 core threads and at most 9 threads.
     */
    private static Integer CPU_COUNT = Runtime.getRuntime().availableProcessors(); // CPU核心数
    private static Integer CORE_POOL_SIZE = CPU_COUNT + 1; // 线程池中核心线程数(初始线程数)
    private static Integer MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1; // 线程池中最大线程数
    private static Long KEEP_ALIVE_TIME = 60L;  // 工作线程空闲后，保持存活的时间
    private static Integer QUEUE_SIZE = 128;  // 等待队列数量

    private Map<String,ThreadPoolExecutor> threadPoolMap;
    private Handler handler;
    private DelayRunnable delayRunnable;

    private PreloadDataManager() {
        threadPoolMap = new HashMap<>();
        // Handler() binds to the Looper of the thread that first calls getInstance, so that thread
        // needs a Looper.
        handler = new Handler();
        delayRunnable = new DelayRunnable();
    }

    public static PreloadDataManager getInstance(){
        if(dataManager==null){
            synchronized (PreloadDataManager.class){
                dataManager = new PreloadDataManager();
            }
        }
        return dataManager;
    }


    /**
     * 初始化需要离线处理的数据
     */
    public void initOfflineData(){
        addTask(SIGN_PERSON_TAG,new SignPersonPreloadDataRunnable());
    }

    /**
     * 获取或创建线程池
     */
    public ThreadPoolExecutor getThreadPool(String tag) {
        ThreadPoolExecutor threadPoolExecutor = threadPoolMap.get(tag);
        if(threadPoolExecutor==null){
            // A new task first gets a core thread, then waits in the 128-slot queue, then gets an
            // extra thread up to the maximum; only beyond that is it rejected.
            threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(QUEUE_SIZE),Executors. defaultThreadFactory(), this);
            // 允许核心线程空闲过期后被回收
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            threadPoolMap.put(tag,threadPoolExecutor);
        }
        return threadPoolExecutor;
    }


    /**
     * 加入一个线程任务
     */
    public void addTask(String tag,Runnable runnable){
        getThreadPool(tag).execute(runnable);
    }

    /**
     * 延时执行任务
     */
    public void addDelayTask(String tag,Runnable runnable,Long time){
        try {
            // One shared DelayRunnable is reused, so a new delayed task replaces any still pending
            // one; only the latest tag and task run.
            handler.removeCallbacks(delayRunnable);
            delayRunnable.setParams(tag,runnable);
            handler.postDelayed(delayRunnable,time);
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    /**
     * 删除一个任务
     */
    public void removeTask(String tag,Runnable runnable){
        // getThreadPool never returns null, so an unknown tag creates an empty pool; only queued
        // tasks can be removed, not running ones.
        ThreadPoolExecutor threadPoolExecutor = getThreadPool(tag);
        if(threadPoolExecutor==null ||threadPoolExecutor.getQueue()==null){
            return;
        }
        threadPoolExecutor.getQueue().remove(runnable);
    }

    /**
     * 退出一个线程池
     */
    public void exitThreadPool(String tag){
        ThreadPoolExecutor threadPoolExecutor =  threadPoolMap.get(tag);
        if(threadPoolExecutor!=null){
            // shutdownNow interrupts running tasks and drops queued ones; a later addTask with
            // this tag builds a fresh pool.
            threadPoolExecutor.shutdownNow();
            threadPoolMap.remove(tag);
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The rejected task is discarded here, with no retry.
        Log.d("PreloadDataManager", "$ThreadPoolManager  RejectedExecutionHandler----");
    }


    class DelayRunnable implements Runnable{

        String tag;

        Runnable runnable;

        public void setParams(String tag,Runnable runnable){
            this.tag=tag;
            this.runnable=runnable;
        }

        @Override
        public void run() {
            // Runs on the Handler's thread once the delay ends, only submitting the task to the
            // pool.
            addTask(tag,runnable);
        }
    }
}
