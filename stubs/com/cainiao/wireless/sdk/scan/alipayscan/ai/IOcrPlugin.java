/* Stand-in for the Cainiao scan SDK OCR plugin, run by the scan controller on camera frames. */
package com.cainiao.wireless.sdk.scan.alipayscan.ai;

import java.util.Map;

public interface IOcrPlugin {
    String name();

    /** data: the frame's grey bytes; otherParams holds "roi" (float[]) and "rotation" (int). */
    Object run(byte[] data, int width, int height, Map otherParams);
}
