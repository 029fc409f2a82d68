/*
 * Computes hex-encoded digests: MD5 and SHA-1 of raw bytes or UTF-8 strings, and an HMAC-SHA1
 * signature, which RequestUtil uses for request signing. MessageDigest instances are cached per
 * thread in a ThreadLocal map keyed by algorithm name. Each thread therefore reuses its own
 * instance, and digest() resets that instance for the next call. Every result passes through
 * bufferToHex, which writes two lowercase hex characters per byte.
 */
package cn.jaldavo.sxz.core.service.request;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
    private static final String MD5 = "MD5";
    private static final String SHA1 = "SHA1";
    private static final String HMAC_SHA1 = "HmacSHA1";

    private static final char HEX_CHARS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    /**
     * MessageDigest is not thread-safe. Giving each thread its own map avoids locking and stops
     * two threads from mixing input in one instance.
     */
    private static ThreadLocal<Map<String, MessageDigest>> tlDigestMap =
            new ThreadLocal<Map<String, MessageDigest>>();


    public DigestUtils() {
    }

    private static MessageDigest getDigest(String algorithm) {
        Map<String, MessageDigest> digestMapInThread = tlDigestMap.get();
        if (digestMapInThread == null) {
            // The map is created the first time a thread asks for a digest and is stored back into
            // the ThreadLocal.
            digestMapInThread = new TreeMap<String, MessageDigest>();
            tlDigestMap.set(digestMapInThread);
        }

        MessageDigest digest = digestMapInThread.get(algorithm);
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance(algorithm);
                digestMapInThread.put(algorithm, digest);
            } catch (NoSuchAlgorithmException e) {
                // The checked exception is wrapped, so an unknown algorithm name surfaces as an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }

        return digest;
    }

    private static String digestBytes(String algorithm, byte[] data) {
        // Null input is hashed as zero bytes. Both getDigest calls return the same cached
        // instance, so update and digest work on one object.
        getDigest(algorithm).update(data == null ? new byte[]{} : data);
        return bufferToHex(getDigest(algorithm).digest());
    }

    private static String digestString(String algorithm, String data) {
        return digestBytes(algorithm, data == null ? null : data.getBytes(DEFAULT_CHARSET));
    }

    public static String md5String(byte[] data) {
        return digestBytes(MD5, data);
    }

    public static String md5String(String data) {
        return digestString(MD5, data);
    }

    public static String sha1String(byte[] data) {
        return digestBytes(SHA1, data);
    }

    public static String sha1String(String data) {
        return digestString(SHA1, data);
    }

    //签名计算
    public static String hmacSha1Sign(String source, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            // A new Mac is created for each call, not cached. Any exception, including a null key
            // or source, makes this method return null, so callers must check for null.
            mac.init(new SecretKeySpec(key.getBytes(DEFAULT_CHARSET), HMAC_SHA1));
            return bufferToHex(mac.doFinal(source.getBytes(DEFAULT_CHARSET)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 验证口令是否合法
     */
    public static boolean checkPassword(String password, String md5Password) {
        // md5String always produces lowercase hex, so a stored hash in uppercase never matches. A
        // null md5Password gives false.
        return md5String(password).equals(md5Password);
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * m is the start offset and n the byte count; the buffer is sized 2n, e.g. a 16-byte MD5 gives
     * 32 characters.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // The mask comes before the shift because a negative byte is sign-extended to int. For
        // 0xAB (-85), masking with 0xf0 gives 0xA0 and the shift gives 10, i.e. 'a'; the low
        // nibble 0xB gives 'b'.
        char c0 = HEX_CHARS[(bt & 0xf0) >> 4];
        char c1 = HEX_CHARS[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }
}
