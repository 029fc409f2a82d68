/*
 * Supplies LZ4 block streams to the shared array-based steps, using the fastest LZ4 implementation
 * the library can load on this platform.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jpountz.lz4.LZ4BlockInputStream;
import net.jpountz.lz4.LZ4BlockOutputStream;
import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FastDecompressor;

/**
 * Lz4压缩
 */
public class Lz4Compress extends AbstractCompress {
    @Override
    protected OutputStream createOutputStream(OutputStream os) throws IOException {
        LZ4Compressor compressor = LZ4Factory.fastestInstance().fastCompressor();
        // Input is buffered and compressed in blocks of 4096 bytes.
        return new LZ4BlockOutputStream(os, 4096, compressor);
    }

    @Override
    protected InputStream createInputStream(InputStream os) throws IOException {
        LZ4FastDecompressor decompressor = LZ4Factory.fastestInstance().fastDecompressor();
        // Expects the block framing that LZ4BlockOutputStream writes, not raw LZ4 data.
        return new LZ4BlockInputStream(os, decompressor);
    }
}
