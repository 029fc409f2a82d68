package cn.jaldavo.android.bloom.bloom;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Guava Bloom filters of waybill numbers (UTF-8 strings), as written by BloomFilter.writeTo.
 */
public class GuavaBloom {

    /**
     * Reads a filter and closes the stream.
     */
    public static BloomFilter<String> readFrom(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            return BloomFilter.readFrom(in, Funnels.stringFunnel(StandardCharsets.UTF_8));
        }
    }
}
