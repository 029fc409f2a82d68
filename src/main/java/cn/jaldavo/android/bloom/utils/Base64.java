package cn.jaldavo.android.bloom.utils;

/**
 * Base64 decoding as java.util.Base64 gives it.
 */
public class Base64 {

    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Decoder {
        public byte[] decode(byte[] src) {
            return java.util.Base64.getDecoder().decode(src);
        }
    }
}
