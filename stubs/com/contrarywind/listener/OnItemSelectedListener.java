// Stand-in for com.contrarywind:wheelview 4.x (not served): told the index of the item chosen.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
