// Stand-in for com.contrarywind:wheelview 4.x (not served): an item that gives its own wheel text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
