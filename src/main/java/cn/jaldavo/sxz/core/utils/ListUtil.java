/*
 * Splits a list into consecutive chunks of a fixed size, each chunk copied into its own ArrayList.
 */
package cn.jaldavo.sxz.core.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 按每组size条拆分，最后一组可以不足size条
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null || size <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Example: 5 items with size 2 give [0,1], [2,3], [4]; copying detaches each chunk
            // from the subList view of the source list.
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }
}
