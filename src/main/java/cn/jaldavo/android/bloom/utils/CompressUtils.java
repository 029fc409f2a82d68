/*
 * Exposes one shared instance of each of six compression implementations as constants, so callers
 * pick an algorithm by field and reuse it instead of constructing a new one.
 */
package cn.jaldavo.android.bloom.utils;

import cn.jaldavo.android.bloom.utils.compress.Bzip2Compress;
import cn.jaldavo.android.bloom.utils.compress.Compress;
import cn.jaldavo.android.bloom.utils.compress.DeflaterCompress;
import cn.jaldavo.android.bloom.utils.compress.GzipCompress;
import cn.jaldavo.android.bloom.utils.compress.Lz4Compress;
import cn.jaldavo.android.bloom.utils.compress.LzoCompress;
import cn.jaldavo.android.bloom.utils.compress.SnappyCompress;

/**
 * One instance of each compression algorithm.
 */
public class CompressUtils {
    /**
     * Created once when the class is initialized; every caller shares these same instances.
     */
    public static final Compress GZIP = new GzipCompress();
    public static final Compress DEFLATER = new DeflaterCompress();
    public static final Compress BZIP2 = new Bzip2Compress();
    public static final Compress LZ4 = new Lz4Compress();
    public static final Compress LZO = new LzoCompress();
    public static final Compress SNAPPY = new SnappyCompress();
}
