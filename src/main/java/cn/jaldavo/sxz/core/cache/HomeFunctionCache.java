/*
 * Stores the home screen's lists of function entries, each saved as Gson JSON in one preference
 * file under a string key, and supplies built-in lists when a key has nothing saved. The
 * constructor, run once through the lazy holder, wipes the whole file when the stored schema
 * number differs from VERSION. getFunctions parses the saved JSON and, if that yields null, falls
 * back to getDefaultFunctions, which maps the same key to one of the static enum arrays; saveCache
 * writes a list back under its key.
 */
package cn.jaldavo.sxz.core.cache;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static cn.jaldavo.sxz.core.config.SxzFunctionEnum.*;

/**
 * 首页各功能入口集的缓存，每个localKey对应一组入口；缓存版本变更时清空
 */
public class HomeFunctionCache {
    private static final String CACHE_FILE_NAME = "business_function_cache";
    private static final Gson gson = new Gson();
    private SPUtils spUtils;

    /**
     * 默认展示
     */
    public static final String CUSTOMERS_DATA = "customers_data";
    /**
     * Each key constant is both the storage key for a saved list and the selector in
     * getDefaultFunctions; e.g. SCAN_DATA selects GUN_FUNCTIONS and BUSINESS_DATA selects
     * BUSINESS_FUNCTIONS.
     */
    public static final String DEFAULT_DATA = "default_data";
    public static final String SCAN_DATA = "scan_data";
    public static final String BUSINESS_DATA = "business_data";
    public static final String QUERY_DATA = "query_data";

    /**
     * Selects DEFAULT_FAST_FUNCTIONS, the eight-entry subset of the twelve entries in
     * ALL_FAST_FUNCTIONS.
     */
    public static final String FAST_ENTER = "fast_enter";
    private static final String CACHE_VERSION_KEY = "cache_data_version";
    /**
     * 默认入口，（改动的时候修改枚举类SxzFunctionEnum中的enum即可）
     */
    public static final SxzFunctionEnum[] DEFAULT_FUNCTIONS = {
            SCAN_DELIVERY,
            SCAN_SIGN,
            SCAN_RECEIVER,
            SMS,
            SCAN_PHOTO_SIGN,
            SCAN_SAFE_CALL,
            DATA_RECORDS,
            EXPRESS_QUERY,
            CREATE_ORDER,
            BUSINESS_CUSTOMER,
            SCAN_ARRIVE,
            SCAN_SEND

    };

    /**
     * 默认快速功能入口
     */
    public static final SxzFunctionEnum[] DEFAULT_FAST_FUNCTIONS = {
            SCAN_SAFE_CALL,
            SMS,
            COMMON_SCAN,
            COLLECT_TASK,
            DELIVERY_TASK,
            SCAN_SIGN,
            SCAN_PROBLEM,
            ONLINE_SERVICE

    };

    /**
     * 所有快速功能入口
     */
    public static final SxzFunctionEnum[] ALL_FAST_FUNCTIONS = {
            SCAN_SAFE_CALL,
            SMS,
            COMMON_SCAN,
            COLLECT_TASK,
            DELIVERY_TASK,
            SCAN_SIGN,
            SCAN_PROBLEM,
            CREATE_ORDER,
            SCAN_PHOTO_SIGN,
            EXPRESS_QUERY,
            HOME_ENTER,
            ONLINE_SERVICE
    };

    /**
     * 扫码枪入口
     */
    public static final SxzFunctionEnum[] GUN_FUNCTIONS = {
            SCAN_DELIVERY,
            SCAN_SIGN,
            SCAN_RECEIVER,
            SCAN_PROBLEM,
            SCAN_SEND,
            SCAN_ARRIVE,
            SCAN_TRANSFER,
            SCAN_CUSTOMS_RECEIVE,
            SCAN_BATCH,
            SCAN_PRINT,
            SCAN_PHOTO_SIGN,
            SCAN_CN_JOIN,
            BUSINESS_CUSTOMER
    };

    /**
     * 业务功能功能入口
     */
    public static final SxzFunctionEnum[] BUSINESS_FUNCTIONS = {
            DATA_RECORDS,
            DATA_DRAFTS,
            SMS,
            CREATE_ORDER,
            REAL_NAME_DELIVER,
            ONLINE_PAYMENT,
            SCAN_SAFE_CALL,
            SHOP
    };
    /**
     * 查询功能入口
     */
    public static final SxzFunctionEnum[] QUERY_FUNCTIONS = {
            COMMON_SCAN,
            EXPRESS_QUERY,
            CUPBOARD,
            INTERCEPT,
            LEAVE_MESSAGE,
            AGING_THREE_SECTIONS_CODE,
            BOTTOM_SHEET,
            BI,
            CABINECT_QUERY
    };


    /**
     * 客户功能功能入口
     */
    public static final SxzFunctionEnum[] CUSTOMER_FUNCTIONS = {
            COMMON_CUSTOMERS,
            AGREEMENT_CUSTOMERS,
            QUOTATION_PAGE,
            SCAN_SEND_CAR,
            BUSINESS_CUSTOMER
    };

    /**
     * Changing this number makes the next constructor run discard every saved list; e.g. a stored
     * 20 against 21 clears the file and stores 21, and reads return defaults until saveCache runs.
     * A missing version reads as 0, so a first run also takes that path.
     */
    private static final int VERSION = 21;

    private HomeFunctionCache() {
        this.spUtils = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME);
        if (VERSION != this.spUtils.getInt(CACHE_VERSION_KEY, 0)) {
            //版本有改动，直接清掉所有的数据
            this.clearCacheData();
            // Written after the clear because clearing removes this key too; without it the file
            // would be wiped each time the constructor runs.
            this.spUtils.put(CACHE_VERSION_KEY, VERSION);
        }
    }

    public static HomeFunctionCache getInstance() {
        return Holder.INSTANCE;
    }

    public void clearCacheData() {
        this.spUtils.clear();
    }

    /**
     * Keys matching none of the six constants, including null, yield an empty list rather than
     * null; each call builds fresh SxzFunction objects from the enum entries in a new list.
     */
    public List<SxzFunction> getDefaultFunctions(String key) {
        SxzFunctionEnum[] array = null;
        //自定义默认展示的
        if (TextUtils.equals(key, DEFAULT_DATA)) {
            array = DEFAULT_FUNCTIONS;
        } else if (TextUtils.equals(key, SCAN_DATA)) {
            array = GUN_FUNCTIONS;
        } else if (TextUtils.equals(key, BUSINESS_DATA)) {
            array = BUSINESS_FUNCTIONS;
        } else if (TextUtils.equals(key, QUERY_DATA)) {
            array = QUERY_FUNCTIONS;
        } else if (TextUtils.equals(key, CUSTOMERS_DATA)) {
            array = CUSTOMER_FUNCTIONS;
        } else if (TextUtils.equals(key, FAST_ENTER)) {
            array = DEFAULT_FAST_FUNCTIONS;
        }

        List<SxzFunction> functions = new ArrayList<>();
        if (array != null) {
            for (SxzFunctionEnum sxzFunctionEnum : array) {
                functions.add(sxzFunctionEnum.toSxzFunction());
            }
        }
        return functions;
    }

    public void saveCache(String key, List<SxzFunction> functions) {
        // Overwrites any list under the key; a null list is written as the JSON text null, which
        // getFunctions reads back as null and replaces with the defaults.
        spUtils.put(key, gson.toJson(functions));
    }

    public List<SxzFunction> getFunctions(String key) {
        // An unsaved key reads as an empty string, which Gson parses to null, so defaults apply; a
        // saved empty list parses to an empty list and is returned as is, not replaced by
        // defaults.
        String cacheData = spUtils.getString(key, "");
        // The TypeToken keeps the element type so Gson builds SxzFunction objects rather than
        // generic maps.
        Type type = new TypeToken<ArrayList<SxzFunction>>() {
        }.getType();
        List<SxzFunction> functions = gson.fromJson(cacheData, type);
        if (functions == null) {
            functions = getDefaultFunctions(key);
        }
        return functions;
    }


    private static class Holder {
        private static final HomeFunctionCache INSTANCE = new HomeFunctionCache();
    }

}
