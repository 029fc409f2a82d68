// Stand-in for BRVAH 2.x (not served): the row model of a multi-type list.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
