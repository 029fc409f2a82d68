package cn.jaldavo.sxz.core.view.deliveryfilter;

/**
 * A filter panel shown under a filter bar; it reports the choices through its OnCheckedListener.
 */
public interface IFilterViewChild {

    void initView();

    void setOnCheckedListener(OnCheckedListener onCheckedListener);

    interface OnCheckedListener {
        void onCheck(android.util.SparseArray<String> checkedText);

        void dismiss();

        void gone();
    }
}
