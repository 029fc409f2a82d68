/*
 * Supplies the bzip2 codec from Apache Commons Compress to the shared array-based steps, so
 * compressed arrays use the standard bzip2 stream format.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * Bzip2压缩
 */
public class Bzip2Compress extends AbstractCompress {
    @Override
    protected OutputStream createOutputStream(OutputStream os) throws IOException {
        return new BZip2CompressorOutputStream(os);
    }

    @Override
    protected InputStream createInputStream(InputStream os) throws IOException {
        return new BZip2CompressorInputStream(os);
    }
}
