/*
 * Feeds one repetitive byte array through six CompressUtils codecs. For each codec, the test
 * asserts that the packed form is shorter than the input and that uncompressing it restores the
 * input byte for byte.
 */
package cn.jaldavo.android.bloom.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import cn.jaldavo.android.bloom.utils.compress.Compress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CompressUtilsTest {

    /** Job 2: every codec gives back the bytes it was given, and shrinks repetitive data. */
    @Test
    public void everyCodecRoundTrips() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            // Encodes 2000 consecutive numbers starting at 773000000000000, each followed by a
            // comma, to give long, similar text that every codec should shrink.
            sb.append(AscIIUtils.encode(773000000000000L + i)).append(',');
        }
        // ISO-8859-1 turns each character up to U+00FF into exactly one byte.
        byte[] data = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        Compress[] codecs = {CompressUtils.GZIP, CompressUtils.DEFLATER, CompressUtils.BZIP2,
                CompressUtils.LZ4, CompressUtils.LZO, CompressUtils.SNAPPY};
        for (Compress codec : codecs) {
            byte[] packed = codec.compress(data);
            // The codec's class name is the assertion message, so a failure names the codec that
            // broke.
            assertTrue(codec.getClass().getSimpleName(), packed.length < data.length);
            // A round trip must return exactly the original bytes, not just an array of the same
            // length.
            assertArrayEquals(codec.getClass().getSimpleName(), data, codec.uncompress(packed));
        }
    }
}
