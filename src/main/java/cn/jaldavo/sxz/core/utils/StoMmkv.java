/*
 * Wraps the default MMKV key-value store behind a lazily created singleton. init(Context) must run
 * before any read or write: save does nothing until then, while the getters and removers use the
 * store field directly and throw NullPointerException if it is still unset. Values are written by
 * runtime type, and most getters return a fixed default when the key is absent. The store field is
 * static, so one init serves every caller of getInstance.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

public class StoMmkv {
    /**
     * Set only by init and shared by all callers.
     */
    private static MMKV mmkv;

    private static StoMmkv instance;

    /* 私有构造函数 */
    private StoMmkv() {

    }

    public static StoMmkv getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            //同步代码块
            synchronized (StoMmkv.class) {
                if (instance == null) {
                    instance = new StoMmkv();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // MMKV.initialize must come before defaultMMKV; calling init again re-points the field at
        // the default store.
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Dispatches on runtime type so each boxed type uses its matching encode overload; any other
     * type, such as a Short, is stored as its toString() text, e.g. (short) 5 is stored as "5". A
     * null value matches no branch and throws NullPointerException at toString().
     */
    public synchronized void save(String key, Object value) {
        if (mmkv != null) {
            if (value instanceof String) {
                mmkv.encode(key, (String) value);
            } else if (value instanceof Integer) {
                mmkv.encode(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                mmkv.encode(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                mmkv.encode(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                mmkv.encode(key, ((Long) value).longValue());
            } else if (value instanceof Double) {
                mmkv.encode(key, ((Double) value).doubleValue());
            } else if (value instanceof byte[]) {
                mmkv.encode(key, (byte[]) value);
            }else {
                mmkv.encode(key, value.toString());
            }
        }
    }

    /**
     * 获取int值
     * @param key
     * @return
     */
    public Integer getInt(String key){
        // An absent key yields 0, boxed into an Integer.
        return mmkv.decodeInt(key, 0);
    }

    /**
     * 获取double值
     * @param key
     * @return
     */
    public Double getDouble(String key){
        return mmkv.decodeDouble(key, 0.0);
    }

    /**
     * 获取longg值
     * @param key
     * @return
     */
    public Long getLong(String key){
        return mmkv.decodeLong(key, 0L);
    }

    /**
     * 获取Boolean值
     * @param key
     * @return
     */
    public Boolean getBoolean(String key) {
        return mmkv.decodeBool(key, false);
    }

    /**
     * 获取Boolean值
     * @param key
     * @return
     */
    public Boolean getBoolean(String key, boolean defult) {
        // defult is returned when the key is absent.
        return mmkv.decodeBool(key, defult);
    }

    /**
     * 获取Float值
     * @param key
     * @return
     */
    public Float getFloat(String key){
        return mmkv.decodeFloat(key, 0.0f);
    }

    /**
     * 获取bytes
     * @param key
     * @return
     */
    public byte[] getBytes(String key){
        return mmkv.decodeBytes(key);
    }

    /**
     * 获取String
     * @param key
     * @return
     */
    public String getString(String key) {
        // An absent key yields "", not null.
        return mmkv.decodeString(key, "");
    }

    /**
     * 获取set
     * @param key
     * @return
     */
    public Set<String> getStringSet(String key){
        // An absent key yields an immutable empty set, so callers must copy it before adding.
        return mmkv.decodeStringSet(key, Collections.<String>emptySet());
    }

    /**
     * 获取parcel
     * @param key
     * @param tClass 存入对象的类
     * @return
     */
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass){
        return mmkv.decodeParcelable(key, tClass);
    }

    /**
     * 删除key
     * @param key
     */
    public void removeValueForKey(String key) {
        mmkv.removeValueForKey(key);
    }

    /**
     * 删除一组key
     * @param keys
     */
    public void removeValuesForKeys(String[] keys){
        mmkv.removeValuesForKeys(keys);
    }

    /**
     * 删除所有数据
     */
    public void clearAll(){
        // Removes every key in the default store, not only keys written through this class.
        mmkv.clearAll();
    }

}
