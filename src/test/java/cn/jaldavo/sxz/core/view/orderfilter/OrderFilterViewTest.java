/*
 * Opens each panel of the order filter bar, taps an option as a user would and checks what the bar
 * reports to the order list. setUp puts an OrderFilterView in a FrameLayout as the Activity's
 * content and records every search callback as one string: begin~end, then pay type, pay status,
 * real-name state, sort and product type. Because panels appear after clicks, every text lookup
 * first idles the looper and lays out the tree at a fixed size. A separate test drives
 * OrderFilterViewLast through its quick-tag settings dialog.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.orderfilter.last.OrderFilterViewLast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The order filter bar: each panel returns the chosen filter to the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderFilterViewTest {

    private FrameLayout root;
    private OrderFilterView filterView;
    /**
     * One entry per search callback, formatted as in setUp; a null field prints as "null", an
     * empty one as nothing between two spaces.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        // The root is the content view, so the filter bar and its panels are attached to a window.
        activity.setContentView(root);
        filterView = new OrderFilterView(activity);
        root.addView(filterView);
        filterView.switchType("0");
        filterView.setOnSearchListener((begin, end, payType, payStatus, realName, sort, productType) ->
                requests.add(begin + "~" + end + " " + payType + " " + payStatus + " " + realName + " " + sort + " " + productType));
    }

    /**
     * Runs posted work, then measures and lays out the tree at 1080 by 5000 px, so views just
     * added by a click have a size before they are searched or clicked.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private void tapText(String text) {
        layout();
        TextView view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Today shifted by offset days, as yyyy-MM-dd: day(0) is today, day(-2) the day before
     * yesterday.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void timePanelReturnsTheRangeOfTheChosenPeriod() {
        filterView.findViewById(R.id.ll_time).performClick();
        tapText("近三天");
        filterView.findViewById(R.id.btn_finish).performClick();
        // "近三天" spans three days counting today, so begin is day(-2); with nothing else chosen the
        // fields print as null and the sort as empty.
        assertEquals(day(-2) + "~" + day(0) + " null null null  null", requests.get(0));
        assertEquals("近三天", ((TextView) filterView.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void sortPanelReturnsTheSortTypeOfTheTappedOption() {
        filterView.findViewById(R.id.ll_orderby).performClick();
        tapText("下单时间最近");
        // A sort option reports at once, with no confirm button, and the range defaults to today
        // alone.
        assertEquals(day(0) + "~" + day(0) + " null null null 下单时间 null", requests.get(0));
        // The panel is closed; the next tap opens it again instead of closing it.
        filterView.findViewById(R.id.ll_orderby).performClick();
        layout();
        assertNotNull(findText(root, "取件时间最近"));
    }

    /**
     * Opens the quick-tag settings dialog, ticks the given labels in it and saves.
     */
    private void chooseQuickTags(String... labels) {
        tapText("设置");
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        for (String label : labels) {
            findText(dialog.getWindow().getDecorView(), label).performClick();
        }
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void savingOtherQuickTagsReportsTheCheckedOneAsCleared() {
        // StoMmkv is initialised before OrderFilterViewLast is built.
        StoMmkv.getInstance().init(RuntimeEnvironment.getApplication());
        OrderFilterViewLast bar = new OrderFilterViewLast(root.getContext());
        root.addView(bar);
        final List<String> checked = new ArrayList<>();
        // Records how many quick tags are checked each time the bar asks the order list again.
        bar.setChooseFilterListener((beans, sorts, lookPreOrder) -> checked.add(String.valueOf(beans.size())));
        List<OrderFilterSettingBean> tags = new ArrayList<>();
        for (String label : new String[]{"标签甲", "标签乙", "标签丙", "标签丁"}) {
            OrderFilterSettingBean tag = new OrderFilterSettingBean();
            tag.setLabel(label);
            tags.add(tag);
        }
        bar.setQuickFilterData(tags, false);
        // 甲, 乙 and 丙 are saved and 甲 is then checked; saving 乙, 丙 and 丁 drops the checked 甲.
        chooseQuickTags("标签甲", "标签乙", "标签丙");
        tapText("标签甲");
        chooseQuickTags("标签乙", "标签丙", "标签丁");
        // The order list is asked again with no tag checked, as the new quick tags show.
        assertEquals("0", checked.get(checked.size() - 1));
    }

    @Test
    public void screenPanelReturnsOneChoicePerGroupDefaultingToAll() {
        filterView.findViewById(R.id.ll_filter).performClick();
        // Both pay options sit in one group, so 现付 replaces 到付; groups not tapped report "全部", and
        // the sort stays empty.
        tapText("到付");
        tapText("现付");
        tapText("已实名");
        layout();
        filterView.findViewById(R.id.btn_comfirm).performClick();
        assertEquals(day(0) + "~" + day(0) + " 现付 全部 已实名  全部", requests.get(0));
    }
}
