/*
 * Generic wrapper that holds only a list of T, and T is erased at runtime.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class LyPageResult<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
