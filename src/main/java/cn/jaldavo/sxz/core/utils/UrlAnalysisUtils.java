package cn.jaldavo.sxz.core.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Malformed URLs return "" (0 for the port) instead of throwing.
 */
public class UrlAnalysisUtils {
    public static String getProtocol(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getProtocol();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }


    }

    public static String getHost(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 返回URL端口，未指定端口时为-1
     *
     * @param urlStr
     * @return
     */
    public static int getPort(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getPort();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // 0 means malformed; -1, passed through from URL, means no port was given.
            return 0;
        }
    }

    /**
     * 返回URL路径
     *
     * @param urlStr
     * @return
     */
    public static String getPath(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解析URL中查询字符串的参数
     *
     * @param urlStr
     * @return
     */
    public static HashMap<String, String> getQuery(String urlStr) {
        HashMap<String, String> tempHashMap = new HashMap<String, String>();
        try {
            URL url = new URL(urlStr);
            // Each key and value is decoded after splitting, so an encoded '&' or '=' in a value
            // stays part of it. A URL with no query fails here and yields an empty map.
            String query = url.getQuery();
            Pattern p = Pattern.compile("([^&=]+)=([^&=]*)");
            Matcher m = p.matcher(query);
            while (m.find()) {
                // Duplicate keys keep the last value: "a=1&b=&a=2" gives {a=2, b=""}.
                tempHashMap.put(URLDecoder.decode(m.group(1), "UTF-8"), URLDecoder.decode(m.group(2), "UTF-8"));
            }
            return tempHashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return tempHashMap;
        }
    }

}
