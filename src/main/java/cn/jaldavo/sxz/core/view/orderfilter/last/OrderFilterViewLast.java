/*
 * Builds its bar in code, a sort label, a weighted row of quick tags, a settings label and a
 * filter label, and adds at most one sort or filter panel below it. childView tracks that panel,
 * and tapping 排序 or 筛选 while either panel is open only closes it. Checked state lives on the
 * OrderFilterSettingBean objects in quickShown and in allData's groups; notifyChoose gathers both,
 * with the sort string, after each change. setQuickSetting reloads the quick tags from storage,
 * all unchecked.
 */
package cn.jaldavo.sxz.core.view.orderfilter.last;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.ui.orders.last.OnClickFilterListener;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar of the order list: 排序 opens the sort panel, three quick tags toggle on tap, 设置
 * picks which three tags are shown (saved under "orderQuickFilterSetting"), 筛选 opens the panel
 * of all tag groups. Every change reports the checked tags and the sort to the listener.
 */
public class OrderFilterViewLast extends LinearLayout {

    private static final String QUICK_SETTING_KEY = "orderQuickFilterSetting";

    private final TextView tvSort;
    private final LinearLayout llQuick;
    private final TextView tvFilter;
    private View childView;
    private IChooseFilterListener mListener;
    private boolean showCompleteTime;
    /**
     * Empty means no sort chosen; otherwise it holds the text picked in the sort panel, which is
     * also shown in the bar.
     */
    private String sort = "";
    /**
     * Every tag the settings dialog may choose from; replaced by setQuickFilterData.
     */
    private List<OrderFilterSettingBean> quickAll = new ArrayList<>();
    /**
     * Tags currently drawn in llQuick, decoded from storage; their checked flags make up the
     * quick-tag part of notifyChoose.
     */
    private List<OrderFilterSettingBean> quickShown = new ArrayList<>();
    /**
     * Groups shown in the filter panel; reset unchecks these beans directly and notifyChoose reads
     * their flags.
     */
    private List<OrderScreenBeanLast> allData = new ArrayList<>();

    public OrderFilterViewLast(Context context) {
        this(context, null);
    }

    public OrderFilterViewLast(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        tvSort = barText("排序");
        llQuick = new LinearLayout(context);
        llQuick.setOrientation(HORIZONTAL);
        TextView tvSetting = barText("设置");
        tvFilter = barText("筛选");
        bar.addView(tvSort);
        // Zero width with weight 1 lets the quick row take whatever space the three fixed labels
        // leave.
        bar.addView(llQuick, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvSetting);
        bar.addView(tvFilter);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvSort.setOnClickListener(v -> {
            // A tap while any panel, sort or filter, is open closes it and stops; the next tap
            // opens the sort panel.
            if (removeChildView()) {
                return;
            }
            OrderByTime orderByTime = new OrderByTime(getContext());
            orderByTime.setCompleteStatus(showCompleteTime);
            orderByTime.setOnClickFilterListener(new OnClickFilterListener() {
                @Override
                public void onCheck(String param, int position) {
                    sort = param;
                    // The chosen text replaces 排序 in the bar until setQuickFilterData is called
                    // with needReset.
                    tvSort.setText(param);
                    removeChildView();
                    notifyChoose();
                }

                @Override
                public void dismiss() {
                    removeChildView();
                }
            });
            showChild(orderByTime);
        });
        // Unlike sort and filter, settings always closes any open panel and then opens the dialog.
        tvSetting.setOnClickListener(v -> {
            removeChildView();
            OrderQuickFilterDialog dialog = new OrderQuickFilterDialog(getContext(), quickAll);
            dialog.setOnIOrderFilterListener(list -> {
                // The dialog's list is saved as JSON and setQuickSetting reads it back, so the bar
                // shows exactly what was stored, all unchecked.
                StoMmkv.getInstance().save(QUICK_SETTING_KEY, new Gson().toJson(list));
                setQuickSetting();
                notifyChoose();
            });
            dialog.show();
        });
        tvFilter.setOnClickListener(v -> {
            if (removeChildView()) {
                return;
            }
            final OrderScreenViewLast screenView = new OrderScreenViewLast(getContext());
            screenView.setData(allData);
            screenView.setOnCheckedListener(new OnCheckedListener() {
                @Override
                public void onCheck(SparseArray<String> checkedText) {
                    removeChildView();
                    notifyChoose();
                }

                @Override
                public void dismiss() {
                    removeChildView();
                }

                @Override
                public void gone() {
                }
            });
            // Unchecks every tag in allData and hands the same list back so the panel redraws;
            // nothing is reported until confirm.
            screenView.mBtnReset.setOnClickListener(b -> {
                for (OrderScreenBeanLast group : allData) {
                    if (group.getOrderTagList() != null) {
                        for (OrderFilterSettingBean bean : group.getOrderTagList()) {
                            bean.setChecked(false);
                        }
                    }
                }
                screenView.setData(allData);
            });
            screenView.mBtnComfirm.setOnClickListener(b -> {
                removeChildView();
                notifyChoose();
            });
            showChild(screenView);
        });
    }

    private TextView barText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(CommonUtils.getColor(R.color.color_333333));
        // 10 dp converted to pixels; for example density 2.0 gives 20 px on each side.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void showChild(View view) {
        childView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Closes the open sort or filter panel; true when one was open. */
    public boolean removeChildView() {
        // Safe to call with no panel open: it then does nothing and returns false.
        if (childView != null) {
            removeView(childView);
            childView = null;
            return true;
        }
        return false;
    }

    public void setChooseFilterListener(IChooseFilterListener listener) {
        this.mListener = listener;
    }

    /** Whether the sort panel offers 完成时间. */
    public void setFilterTime(boolean showCompleteTime) {
        this.showCompleteTime = showCompleteTime;
    }

    public void setOrderFilterAllData(List<OrderScreenBeanLast> list) {
        allData = list == null ? new ArrayList<>() : list;
    }

    public void setQuickFilterData(List<OrderFilterSettingBean> list, boolean needReset) {
        quickAll = list == null ? new ArrayList<>() : list;
        // needReset empties the sort and puts back the 排序 label; the quick row is rebuilt either
        // way.
        if (needReset) {
            sort = "";
            tvSort.setText("排序");
        }
        setQuickSetting();
    }

    /** Shows the saved three quick tags again, all unchecked. */
    public void setQuickSetting() {
        List<OrderFilterSettingBean> saved = null;
        String json = StoMmkv.getInstance().getString(QUICK_SETTING_KEY);
        if (!TextUtils.isEmpty(json)) {
            // Entries are new objects decoded from the stored JSON, not the beans in quickAll, so
            // flags set on quickAll do not show here.
            saved = new Gson().fromJson(json, new TypeToken<List<OrderFilterSettingBean>>() {
            }.getType());
        }
        quickShown = saved != null ? saved : new ArrayList<>();
        llQuick.removeAllViews();
        for (final OrderFilterSettingBean bean : quickShown) {
            // Each rebuild starts with no quick tag selected, even if the stored JSON carried
            // true.
            bean.setChecked(false);
            final TextView tv = barText(bean.getLabel());
            tv.setOnClickListener(v -> {
                bean.setChecked(!bean.isChecked());
                // Colour follows the toggled flag; for example a first tap sets checked true and
                // switches the label to color_FF5E00.
                tv.setTextColor(CommonUtils.getColor(bean.isChecked() ? R.color.color_FF5E00 : R.color.color_333333));
                notifyChoose();
            });
            llQuick.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void notifyChoose() {
        // Without a listener, tag flags still change but nothing is collected.
        if (mListener == null) {
            return;
        }
        // Quick tags come first, then panel tags in group order; a tag checked both in the quick
        // row and in the panel is added twice.
        List<OrderFilterSettingBean> checked = new ArrayList<>();
        for (OrderFilterSettingBean bean : quickShown) {
            if (bean.isChecked()) {
                checked.add(bean);
            }
        }
        for (OrderScreenBeanLast group : allData) {
            if (group.getOrderTagList() != null) {
                for (OrderFilterSettingBean bean : group.getOrderTagList()) {
                    if (bean.isChecked()) {
                        checked.add(bean);
                    }
                }
            }
        }
        // lookPreOrder is passed as true on every call.
        mListener.selectedData(checked, sort, true);
    }

    public interface IChooseFilterListener {
        void selectedData(List<OrderFilterSettingBean> beans, String sorts, boolean lookPreOrder);
    }
}
