/*
 * Keeps one ThreadPoolExecutor per string tag in a map, built lazily on the first lookup for that
 * tag with pool sizes derived from the CPU count, and runs submitted tasks on the pool for their
 * tag. A single shared instance owns the map, a Handler and one reusable DelayRunnable.
 * addDelayTask posts that runnable, which hands its task to addTask once the delay has passed.
 * Tasks a full pool refuses go to this class's own rejectedExecution. exitThreadPool shuts a pool
 * down and removes it, so the next lookup for that tag builds a fresh pool.
 */
package cn.jaldavo.sxz.base.thread;

import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池维护管理器
 */
public class PreloadDataManager implements RejectedExecutionHandler {
    private static PreloadDataManager dataManager;
    private static Integer CPU_COUNT = Runtime.getRuntime().availableProcessors(); // CPU核心数
    /**
     * Example: with 4 processors there are 5 core threads and at most 9 threads.
     */
    private static Integer CORE_POOL_SIZE = CPU_COUNT + 1; // 核心线程数
    private static Integer MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1; // 最大线程数
    private static Long KEEP_ALIVE_TIME = 60L; // 存活时间
    /**
     * A ThreadPoolExecutor starts threads beyond the core count only after this bounded queue of
     * 128 waiting tasks is full.
     */
    private static Integer QUEUE_SIZE = 128; // 队列大小

    public static final String SIGN_PERSON_TAG = "sign_person_data_offline";    // 到件

    private static final String NEW_DELIVERY_TAG = "new_delivery_data_offline";  // 派件


    /**
     * Keyed by caller-chosen tag, so tasks with different tags never share workers.
     */
    private Map<String , ThreadPoolExecutor> threadPoolMap = new HashMap<>();

    /**
     * Holds only the latest tag and task, so one instance serves every delayed request.
     */
    class DelayRunnable implements Runnable {
        String tag;
        Runnable runnable;

        public void setParams(String tag, Runnable runnable) {
            this.tag = tag;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            addTask(tag, runnable);
        }
    }

    private Handler handler;
    private DelayRunnable delayRunnable;

    private PreloadDataManager() {
        // The no-argument Handler binds to the Looper of the thread that builds the instance, so
        // delayed tasks are dispatched on that thread and getInstance must first be called where a
        // Looper exists.
        handler = new Handler();
        delayRunnable = new DelayRunnable();
    }

    public static PreloadDataManager getInstance() {
        if (dataManager == null) {
            synchronized (PreloadDataManager.class) {
                dataManager = new PreloadDataManager();
            }
        }
        return dataManager;
    }

    /**
     * 获取线程池对象
     * @return
     */
    public ThreadPoolExecutor getThreadPool(String tag) {
        ThreadPoolExecutor executor = threadPoolMap.get(tag);
        if (executor == null) {
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_SIZE), Executors.defaultThreadFactory(),
                    this);
            // Lets even core threads end after 60 idle seconds, so an unused pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true); // true:允许核心线程闲置超时时被回收
            threadPoolMap.put(tag, executor);
        }
        return executor;
    }

    /**
     * 添加任务
     * @param r
     */
    public void addTask(String tag, Runnable r) {
        ThreadPoolExecutor executor = getThreadPool(tag);
        executor.execute(r);
    }

    // 延迟请求
    public void addDelayTask(String tag, Runnable runnable, Long delayTime) {
        try{
            // Cancelling the pending post before reusing the single runnable means at most one
            // delayed task waits; a second call within the delay replaces the first.
            handler.removeCallbacks(delayRunnable);
            delayRunnable.setParams(tag, runnable);
            handler.postDelayed(delayRunnable, delayTime);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 移除任务
     * @param r
     */
    public void removeTask(String tag, Runnable r) {
        // Goes through getThreadPool, so asking to remove from an unknown tag creates an empty
        // pool for it.
        ThreadPoolExecutor executor = getThreadPool(tag);
        if (executor != null && executor.getQueue() != null) {
            // Only tasks still waiting in the queue can be removed; a task already running is not
            // affected.
            executor.getQueue().remove(r);
        }
    }

    /**
     * 关闭线程池(shutdownNow)
     */
    public void exitThreadPool(String tag) {
        ThreadPoolExecutor executor = threadPoolMap.get(tag);
        if (executor != null) {
            // shutdownNow interrupts running workers and drops queued tasks; removing the entry
            // afterwards lets the tag be reused.
            executor.shutdownNow();
            threadPoolMap.remove(tag);
        }
    }

    /**
     * 初始化离线数据
     */
    public void initOfflineData(){

    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The refused task is only logged here, so it is never run.
        Log.d("PreloadDataManager", "$ThreadPoolManager  RejectedExecutionHandler----");
    }
}
