/*
 * Process-wide holder for one Honeywell decoder, with the holder itself created lazily under
 * double-checked locking.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.content.Context;

import com.honeywell.barcode.HSMDecoder;

/**
 * 极速扫描（Honeywell）解码器的持有者：setHsmDecoder 之后各扫描页通过 getHsmDecoder 取同一个解码器，
 * 未设置或已释放时为 null。
 */
public class HSMDecode {
    /**
     * volatile makes the double-checked lock work, so other threads see a fully built instance.
     */
    private static volatile HSMDecode instance;
    private HSMDecoder hsmDecoder;

    private HSMDecode() {
    }

    public static HSMDecode getInstance() {
        if (instance == null) {
            synchronized (HSMDecode.class) {
                if (instance == null) {
                    instance = new HSMDecode();
                }
            }
        }
        return instance;
    }

    public void setHsmDecoder(Context context) {
        // Each call replaces the field with whatever the library's getInstance returns for this
        // context.
        hsmDecoder = HSMDecoder.getInstance(context);
    }

    public HSMDecoder getHsmDecoder() {
        return hsmDecoder;
    }

    /** 关闭极速扫描时释放解码器，之后 getHsmDecoder 为 null。 */
    public void removeHsmDecoder() {
        if (hsmDecoder != null) {
            // Disposes the library's shared instance, then clears the reference so later gets
            // return null.
            HSMDecoder.disposeInstance();
            hsmDecoder = null;
        }
    }
}
