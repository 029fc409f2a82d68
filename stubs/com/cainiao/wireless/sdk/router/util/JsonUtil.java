/* Stand-in for the Cainiao router SDK's JSON helper (vendor code, not served); hands on to fastjson. */
package com.cainiao.wireless.sdk.router.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
