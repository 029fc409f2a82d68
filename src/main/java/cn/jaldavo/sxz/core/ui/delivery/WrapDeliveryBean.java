/*
 * Holds a Delivery together with an address name and two separate flags, checked and selected. The
 * class has no logic of its own; all reads and writes go through its plain getters and setters.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import cn.jaldavo.sxz.db.Delivery;

public class WrapDeliveryBean {
    private String adressName;
    private Delivery  delivery;
    private boolean   isChecked;
    private boolean   isSelected;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAdressName() {
        return adressName;
    }

    public void setAdressName(String adressName) {
        this.adressName = adressName;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
