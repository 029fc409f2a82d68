// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): one to three linked option
// wheels; returnData() hands the indexes they show to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1;
    private List<List<T>> items2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews();
        wv1 = wheel("options1", true);
        wv2 = wheel("options2", false);
        wv3 = wheel("options3", false);
        WheelView[] all = {wv1, wv2, wv3};
        for (int i = 0; i < 3; i++) {
            // A label is set only when isCenterLabel is false, so with a center label no label
            // shows at all in this stub, unlike the library, which then draws the label beside the
            // selected item only.
            if (options.labels[i] != null && !options.isCenterLabel) {
                all[i].setLabel(options.labels[i]);
            }
        }
        wv1.setOnItemSelectedListener(index -> {
            if (items2 != null) {
                int o2 = Math.min(wv2.getCurrentItem(), items2.get(index).size() - 1);
                wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(index)));
                wv2.setCurrentItem(Math.max(o2, 0));
            }
            changed();
        });
        wv2.setOnItemSelectedListener(index -> changed());
        wv3.setOnItemSelectedListener(index -> changed());
    }

    private void changed() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv2.setVisibility(options2Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (items1 == null) {
            return;
        }
        wv1.setCurrentItem(option1);
        if (items2 != null && !items1.isEmpty()) {
            wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(wv1.getCurrentItem())));
            wv2.setCurrentItem(option2);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem(), clickView);
        }
    }
}
