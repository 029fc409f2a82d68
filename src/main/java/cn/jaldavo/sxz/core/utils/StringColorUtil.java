/*
 * Builds colored text: each fill method starts a new SpannableStringBuilder from the given string,
 * adds ForegroundColorSpans, and returns this so getResult can be chained. When it rejects its
 * input it returns null instead, so a chained getResult would then throw. Color arguments are
 * resource ids resolved through the stored Context. A second successful fill call replaces the
 * earlier builder rather than adding to it.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StringColorUtil {
    private Context context;
    /**
     * Null until a fill call succeeds; each successful call replaces it.
     */
    private SpannableStringBuilder spBuilder;//富文本类
    public StringColorUtil(Context context) {
        this.context = context;
    }

    /**
     * 标记字体颜色
     *
     * @param keyString   字体源内容
     * @param dataContent 数据源内容
     * @param colorId     目标颜色id
     * @return
     */
    public StringColorUtil fillColor(String keyString, String dataContent, int colorId) {
        //判空
        if (!TextUtils.isEmpty(keyString) && !TextUtils.isEmpty(dataContent) && keyString.contains(dataContent)) {
            // Only the first occurrence is colored; e.g. keyString "abcab" with dataContent "ab"
            // gives begin 0 and end 2.
            int begin = keyString.contains(dataContent) ? keyString.indexOf(dataContent) : 0;//标记位置
            int end = begin + dataContent.length(); //标记结束位置
            spBuilder = new SpannableStringBuilder(keyString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));//标记颜色
            // INCLUSIVE_INCLUSIVE lets the color spread to text later inserted at either edge of
            // the span.
            spBuilder.setSpan(colorSpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//标记
            return this;
        }
        return null;
    }

    /**
     * 按关键字标记字体颜色
     *
     * @return
     */
    public StringColorUtil fillColorByStr(String keyString,HashMap maps){
        // maps must map String keys to Integer color resource ids, and a null maps throws when its
        // keys are read. Empty keys and keys not found in the text are skipped, each key colors
        // only its first occurrence, and overlapping keys get overlapping spans.
        if (!TextUtils.isEmpty(keyString)) {
            spBuilder = new SpannableStringBuilder(keyString);
            Iterator iterator = maps.keySet().iterator();
            while (iterator.hasNext()){
                String key = (String) iterator.next();
                if(!TextUtils.isEmpty(key) && keyString.contains(key)){
                    // The raw value is cast and unboxed, so a non-Integer value throws
                    // ClassCastException.
                    int colorId = (int) maps.get(key);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));//标记颜色
                    int begin = keyString.contains(key) ? keyString.indexOf(key.toString()) : 0;//标记位置
                    int end = begin + key.toString().length(); //标记结束位置
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's edges uncolored.
                    spBuilder.setSpan(colorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//标记
                }


            }
            return this;
        }
        return null;
    }

    public StringColorUtil fillColorByIndex(String keyString, List lists){
        // Each entry gives a half-open range [start, end), and ranges that fall outside the text
        // or are reversed are skipped; e.g. for "hello" (length 5), (1, 3) colors "el" and (3, 6)
        // is skipped. begin equal to end passes the check and adds an empty span.
        if (!TextUtils.isEmpty(keyString)) {
            spBuilder = new SpannableStringBuilder(keyString);
            // Unchecked cast: an element that is not a KeyStringInfo throws ClassCastException
            // here.
            for(KeyStringInfo keyStringInfo:(List<KeyStringInfo>) lists){
                int begin = keyStringInfo.getStart(); //标记开始位置
                int end = keyStringInfo.getEnd(); //标记结束为止
                if(begin < 0 || end > keyString.length() || begin > end){
                    continue;
                }
                int colorId = keyStringInfo.getColor();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));//标记颜色
                spBuilder.setSpan(colorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//标记
            }
            return this;
        }
        return null;
    }

    /**
     * 获得标记后的结果
     *
     * @return
     */
    public SpannableStringBuilder getResult() {
        // A failed fill call leaves any earlier builder in place, so this can return the result of
        // an earlier call.
        if (this.spBuilder != null) {
            return this.spBuilder;
        }
        return null;
    }



    /**
     * One color range for fillColorByIndex: start inclusive, end exclusive, and color a resource
     * id.
     */
    public static class KeyStringInfo{
        int start;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        int end;
        int color;

        public KeyStringInfo(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
}
