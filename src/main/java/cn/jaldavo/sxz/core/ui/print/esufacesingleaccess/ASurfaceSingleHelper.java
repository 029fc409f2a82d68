/*
 * Registry of bill-type handlers, filled once by the subclass during construction.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import java.util.HashMap;
import java.util.Map;

/**
 * 按面单类型（billType）取显示方式；子类在 put() 里登记每种类型。
 */
public abstract class ASurfaceSingleHelper {
    protected Map<String, ISurfaceSingle> mMap = new HashMap<>();

    public ASurfaceSingleHelper() {
        // put() runs inside the base constructor, before the subclass's field initializers, so put
        // must not rely on subclass fields.
        put();
    }

    public abstract void put();

    public ISurfaceSingle get(String billType) {
        // Returns null for an unregistered billType.
        return mMap.get(billType);
    }
}
