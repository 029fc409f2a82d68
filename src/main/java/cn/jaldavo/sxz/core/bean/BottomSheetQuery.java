/*
 * Exposes a page of BottomSheet records through public fields, with paging flags and a total.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class BottomSheetQuery {

    public boolean hasNextPage;
    public boolean isFirstPage;
    public List<BottomSheet> list;
    public int total;
}
