/*
 * Supplies the JDK's GZIP streams to the shared array-based steps, so compressed arrays include
 * the gzip header and trailer, and uncompress expects both.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩
 */
public class GzipCompress extends AbstractCompress {
    @Override
    protected OutputStream createOutputStream(OutputStream os) throws IOException {
        return new GZIPOutputStream(os);
    }

    @Override
    protected InputStream createInputStream(InputStream os) throws IOException {
        return new GZIPInputStream(os);
    }
}
