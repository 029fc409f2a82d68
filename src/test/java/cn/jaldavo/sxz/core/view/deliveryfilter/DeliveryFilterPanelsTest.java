/*
 * Checks three filter panels of the delivery list: the time panel, the delivery service screen and
 * the detained-days panel. Each panel is built on the shared checkedText array and attached to a
 * root laid out at a fixed 1080 by 4000 size, so its children can be found and clicked. Every
 * panel reports through one listener, which records the entries at key 0 and at
 * FilterType.DELIVERY_SERVICE as a single "x|y" string. Reading reported afterwards shows what the
 * panel wrote into the array when it fired and how many times it fired.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryCondition;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The delivery list's filter panels hand the chosen filter back in the shared array. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryFilterPanelsTest {

    private FrameLayout root;
    /**
     * Shared by the panel under test and the listener: the panel writes its choice into it, keyed
     * by filter type, and onCheck reads it back.
     */
    private final SparseArray<String> checkedText = new SparseArray<>();
    private final List<String> reported = new ArrayList<>();
    /**
     * Only onCheck is recorded; dismiss and gone do nothing in these tests.
     */
    private final IFilterViewChild.OnCheckedListener listener = new IFilterViewChild.OnCheckedListener() {
        @Override
        public void onCheck(SparseArray<String> checked) {
            // Missing entries print as "null", so "[昨天|null]" means key 0 was set and the service
            // key was not.
            reported.add(checked.get(0) + "|" + checked.get(FilterType.DELIVERY_SERVICE));
        }

        @Override
        public void dismiss() {
        }

        @Override
        public void gone() {
        }
    };

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Measures and lays out the whole root with exact specs, so the panel's children have sizes
     * and positions before they are looked up and clicked.
     */
    private void show(View panel) {
        root.addView(panel);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    @Test
    public void timePanelReportsTheTappedDayAtOnce() {
        TimeView timeView = new TimeView(root.getContext(), checkedText, 0);
        timeView.setOnCheckedListener(listener);
        show(timeView);
        assertNotNull(findText(root, "派件时间"));
        // A tap on a day reports straight away, with no confirm button involved.
        findText(root, "昨天").performClick();
        assertEquals("[昨天|null]", reported.toString());
    }

    @Test
    public void servicePanelReportsTheCodesOfTheCheckedTagsAndResetClearsThem() {
        // Two groups: the first holds codes C1 and C2, the second holds P1.
        List<DeliveryCondition> conditions = new Gson().fromJson(
                "[{\"groupName\":\"派件指南\",\"groupValue\":[{\"text\":\"电联成功\",\"code\":\"C1\"},{\"text\":\"送货上门\",\"code\":\"C2\"}]},"
                        + "{\"groupName\":\"产品类型\",\"groupValue\":[{\"text\":\"橙诺达\",\"code\":\"P1\"}]}]",
                new TypeToken<List<DeliveryCondition>>() {
                }.getType());
        DeliveryScreenView screenView = new DeliveryScreenView(root.getContext(), checkedText, conditions);
        screenView.setOnCheckedListener(listener);
        show(screenView);
        // 送货上门 is left out of the panel.
        assertEquals(null, findText(root, "送货上门"));
        findText(root, "电联成功").performClick();
        findText(root, "橙诺达").performClick();
        root.findViewById(R.id.btn_comfirm).performClick();
        // Confirming after tapping C1 and P1 writes their codes as a JSON array string under
        // DELIVERY_SERVICE and leaves key 0 unset.
        assertEquals("[null|[\"C1\",\"P1\"]]", reported.toString());

        root.findViewById(R.id.btn_reset).performClick();
        root.findViewById(R.id.btn_comfirm).performClick();
        // After reset, confirming writes an empty string under DELIVERY_SERVICE rather than null,
        // which prints as "null|" with nothing after the bar.
        assertEquals("[null|[\"C1\",\"P1\"], null|]", reported.toString());
    }

    @Test
    public void detainPanelReopenedOnAPresetConfirmsIt() {
        // The preset "2" is put in the array before the panel is built, so the panel opens on it.
        checkedText.put(FilterType.DELIVERY_DETAIN_DAY, "2");
        DetainDateView detainView = new DetainDateView(root.getContext(), checkedText);
        detainView.setOnCheckedListener(listener);
        show(detainView);
        root.findViewById(R.id.btn_comfirm).performClick();
        // Confirming the preset reports once with both recorded keys unset, and the detain entry
        // keeps "2".
        assertEquals("[null|null]", reported.toString());
        assertEquals("2", checkedText.get(FilterType.DELIVERY_DETAIN_DAY));
    }
}
