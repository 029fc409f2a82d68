/*
 * Names three runtime environments, each holding an int value equal to its declaration position,
 * from RELEASE at 0 to DEBUG at 2.
 */
package cn.jaldavo.sxz.core.constant;

public enum ENV {
    RELEASE(0),
    PRE(1),
    DEBUG(2);



    ENV(int value) {
        this.value = value;
    }

    public int value;
}
