/*
 * Supplies LZO1X streams from the lzo-java library to the shared array-based steps. Both
 * directions must use the same algorithm, or uncompress cannot read what compress wrote.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoDecompressor;
import org.anarres.lzo.LzoInputStream;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.LzoOutputStream;

/**
 * LZo压缩
 */
public class LzoCompress extends AbstractCompress {

    @Override
    protected OutputStream createOutputStream(OutputStream os) throws IOException {
        // A new compressor is created on each call, so compress invocations share no codec state.
        LzoCompressor compressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, null);
        return new LzoOutputStream(os, compressor);
    }

    @Override
    protected InputStream createInputStream(InputStream os) throws IOException {
        LzoDecompressor decompressor = LzoLibrary.getInstance().newDecompressor(LzoAlgorithm.LZO1X, null);
        return new LzoInputStream(os, decompressor);
    }
}
