/*
 * Exercises the static dialog helpers of CommonAlertDialog and the CommonBottomSheetDialog on a
 * plain activity. Each shown dialog is read back through ShadowDialog.getLatestDialog, and the
 * test checks its texts, which taps close it and what each tap reports. All callbacks write into
 * the shared calls list, so a test's final assertion covers the full order of events. The last
 * test opens twelve more helpers in turn, only to see each one show and report nothing before any
 * tap.
 */
package cn.jaldavo.sxz.core.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The common alert and bottom dialogs: the text given is shown and each button calls back. */
@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    private Activity activity;
    /**
     * An instance field, and JUnit makes a fresh test instance for each test method, so every test
     * starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void privacyDialogReportsRejectAgreeAndAgreementLink() {
        CommonAlertDialog.showEnterPrivacyDialog(activity, index -> calls.add("" + index));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.tips_enter_priva), content.getText().toString());

        // The content text is clickable for the agreement link, and tapping it must leave the
        // dialog open.
        content.performClick();
        assertTrue(dialog.isShowing());
        // A full back-key press, down then up, must not close the privacy dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());

        CommonAlertDialog.showEnterPrivacyDialog(activity, index -> calls.add("" + index));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The link tap, the cancel tap and the confirm tap on the second dialog are expected to
        // give 2, 0 and 1 in that order, and the back press adds nothing.
        assertEquals("[2, 0, 1]", calls.toString());
    }

    @Test
    public void actionDialogShowsItsTextsAndOnlyConfirmCallsBack() {
        CommonAlertDialog.showCommonActionDailog(activity, "提示", "确认取消保价？", "再想想", "确认", calls::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消保价？", ((TextView) dialog.findViewById(R.id.t_content)).getText().toString());
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.tv_cancle)).getText().toString());
        // Cancel closes the dialog without touching the callback, so the list stays empty until
        // confirm is tapped.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, calls.size());

        CommonAlertDialog.showCommonActionDailog(activity, "提示", "确认取消保价？", "再想想", "确认", calls::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, calls.size());
    }

    @Test
    public void yearAndQuarterWheelsReturnTheChosenValues() {
        CommonAlertDialog.showSelectYearAndQuarterDialog(activity, (year, quarter) -> calls.add(year + " " + quarter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView quarters = dialog.findViewById(R.id.wheel_right);
        // Item index 2 is the third quarter, counting from zero. The year wheel is left as it
        // opened, which the assertion expects to be 2022.
        quarters.setCurrentItem(2);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[2022 第三季度]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSheetReportsTheTappedRowAndCloses() {
        CommonBottomSheetDialog sheet = new CommonBottomSheetDialog(activity, Arrays.asList("拍照", "相册"), "选择");
        sheet.setOnItemClickListener((position, funStr) -> calls.add(position + funStr));
        sheet.show();
        // Idling runs the work posted by show. The list is then measured and laid out by hand so
        // getChildAt(1) returns the second row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals("选择", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Row 1 is "相册", reported as position then text, "1相册", and the tap also closes the sheet.
        list.getChildAt(1).performClick();
        assertEquals("[1相册]", calls.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theOtherNoticeDialogsOpenWithTheirLayouts() {
        // Each entry opens one dialog with placeholder texts and null or recording listeners; none
        // of them is tapped.
        List<Runnable> shows = Arrays.asList(
                () -> CommonAlertDialog.showSmsChargeCommonDialog(activity, "短信余额不足", "去充值", null),
                () -> CommonAlertDialog.showInputWalletPwdDialog(activity, "提现", "10.00", null, null),
                () -> CommonAlertDialog.showCompletePhoneDialog(activity, "138", "0000", "", 4, calls::add),
                () -> CommonAlertDialog.showWalletPrivacyDialog(activity, index -> calls.add("" + index)),
                () -> CommonAlertDialog.showComingCallDialog(activity, "13800000000", "张三", "上海", calls::add),
                () -> CommonAlertDialog.showStarPlanRewardDialog(activity, true, calls::add),
                () -> CommonAlertDialog.showCheckOrderWeightDialog(activity),
                () -> CommonAlertDialog.showAlipayWitchDialog(activity, index -> calls.add("" + index)),
                () -> CommonAlertDialog.showAddProductTypeDialog(activity, calls::add),
                () -> CommonAlertDialog.showCommonBottomTipsDialog(activity, "提示", "内容"),
                () -> CommonAlertDialog.showCommonActionDailogNew(activity, "提示", "内容", "取消", "确定", calls::add),
                () -> CommonAlertDialog.showAddKeyWordsDialog(activity, "分组一", "", "小区", "添加关键字", "", (type, data) -> calls.add(data)));
        // Each dialog is dismissed before the next opens, so getLatestDialog always refers to the
        // one just shown. calls staying empty shows that opening alone calls back nothing.
        for (Runnable show : shows) {
            show.run();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(0, calls.size());
    }
}
