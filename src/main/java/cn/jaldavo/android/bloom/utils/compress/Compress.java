package cn.jaldavo.android.bloom.utils.compress;

import java.io.IOException;

/**
 * 压缩算法
 *
 */
public interface Compress {
    /**
     * 压缩
     *
     * @param source 待压缩数组
     * @return 压缩结果
     * @throws IOException exception
     */
    byte[] compress(byte[] source) throws IOException;

    /**
     * 解压
     *
     * @param source 待解压数组
     * @return 解压结果
     * @throws IOException exception
     */
    byte[] uncompress(byte[] source) throws IOException;
}
