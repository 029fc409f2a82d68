/*
 * Compresses and restores whole arrays with one Snappy call each and no streams, so uncompress
 * accepts only raw Snappy output such as compress produces.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;

import org.xerial.snappy.Snappy;

/**
 * Snappy压缩算法
 */
public class SnappyCompress implements Compress {
    @Override
    public byte[] compress(byte[] source) throws IOException {
        return Snappy.compress(source);
    }

    @Override
    public byte[] uncompress(byte[] source) throws IOException {
        return Snappy.uncompress(source);
    }
}
