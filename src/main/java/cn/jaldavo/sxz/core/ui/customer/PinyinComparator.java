/*
 * Orders customers by the first character of their letter key, compared with an English collator;
 * the list fragment sorts with it before display.
 */
package cn.jaldavo.sxz.core.ui.customer;

import cn.jaldavo.sxz.core.bean.ProtocolCustomer;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

//按拼音首字母比较客户的比较器
class PinyinComparator implements Comparator<ProtocolCustomer> {
    @Override
    public int compare(ProtocolCustomer this1, ProtocolCustomer this2) {
        String str1 = String.valueOf(this1.getPinyin().charAt(0));
        String str2 = String.valueOf(this2.getPinyin().charAt(0));
        // Equal keys compare as 0, so a stable sort keeps their order.
        Comparator<Object> com = Collator.getInstance(Locale.ENGLISH);
        return com.compare(str1, str2);
    }
}
