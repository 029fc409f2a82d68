/*
 * Implements compress and uncompress once over in-memory byte arrays. Subclasses only wrap a
 * stream in their codec's output or input stream.
 */
package cn.jaldavo.android.bloom.utils.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractCompress implements Compress {
    @Override
    public byte[] compress(byte[] source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //自动定制相应的压缩输出流
        try (OutputStream os = createOutputStream(out)) {
            os.write(source);
        }
        return out.toByteArray();
    }

    @Override
    public byte[] uncompress(byte[] source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 4];
        //自动定制相应的解压输入流
        try (InputStream is = createInputStream(new ByteArrayInputStream(source))) {
            int read;
            // Copies in 4 KiB chunks until the decoder reports the end of the stream with -1.
            while (-1 != (read = is.read(buf))) {
                out.write(buf, 0, read);
            }
        }
        return out.toByteArray();
    }

    /**
     * 创建压缩输出流
     *
     * @return 压缩输出流
     */
    protected abstract OutputStream createOutputStream(OutputStream os) throws IOException;

    /**
     * 创建解压输入流
     *
     * @return 解压输入流
     */
    protected abstract InputStream createInputStream(InputStream os) throws IOException;
}
