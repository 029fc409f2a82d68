/*
 * Compresses and restores byte arrays in zlib format with the JDK's Deflater and Inflater. Each
 * method loops over a 4 KiB buffer until the codec reports finished, and it ends the native codec
 * in a finally block.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Java自带默认压缩算法
 */
public class DeflaterCompress implements Compress {
    @Override
    public byte[] compress(byte[] source) throws IOException {
        Deflater compresser = new Deflater();
        compresser.setInput(source);
        // finish marks the input as complete, so deflate keeps emitting output until finished
        // becomes true.
        compresser.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 4];
        try {
            while (!compresser.finished()) {
                out.write(buf, 0, compresser.deflate(buf));
            }
            return out.toByteArray();
        } finally {
            compresser.end();
        }
    }

    @Override
    public byte[] uncompress(byte[] source) throws IOException {
        Inflater decompresser = new Inflater();
        decompresser.setInput(source);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 4];
        try {
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // Zero output together with a need for more input or a preset dictionary means the
                // data is truncated or unsupported; throwing here keeps the loop from spinning
                // forever.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new IOException("Incomplete or unsupported deflate data");
                }
                out.write(buf, 0, count);
            }
        } catch (DataFormatException e) {
            // Corrupt data surfaces as an unchecked exception, not as the declared IOException.
            throw new RuntimeException(e);
        } finally {
            decompresser.end();
        }
        return out.toByteArray();
    }
}
