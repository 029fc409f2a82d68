/*
 * Steps through order-related dialogs against a stub backend with a courier logged in. The cases
 * are an empty reason list, missing listeners, how a rename dialog was closed, a dismissed weight
 * dialog, an unselectable pickup slot, size ranges carrying units and a failing customer list
 * request. Each test builds the dialog as its screen would, drives taps or lifecycle calls, and
 * idles the main looper where work is posted. It then checks the dialog's state or the callbacks
 * it recorded. Tests that change shared state, an MMKV key or a backend endpoint, restore it in a
 * finally block.
 */
package cn.jaldavo.sxz.core.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DateDialogBean;
import cn.jaldavo.sxz.core.bean.DelayCheckWeightBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.RespMonthCustomerListBean;
import cn.jaldavo.sxz.core.bean.TimeDialogBean;
import cn.jaldavo.sxz.core.ui.UiTestSupport;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

/** The steps of the order dialogs, opened as their screens open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogStepsTest {
    private StubBackend backend;
    private Activity activity;

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // Kept so a test can swap one endpoint's handler and put the old one back.
        backend = UiTestSupport.backend();
        UiTestSupport.loginCourier();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void delayCheckWithNoReasonsStaysOpenOnConfirm() {
        DelayCheckWeightBean bean = new DelayCheckWeightBean();
        bean.setReasonPropmt("请选择延迟称重原因");
        bean.setReasonContent(new ArrayList<>());
        // The reason list is empty, so there is nothing to pick, and confirm must leave the dialog
        // open.
        DelayCheckWeightDialog dialog = new DelayCheckWeightDialog(activity, "1001", bean, ret -> { });
        dialog.show();
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void alertTipCancelClosesWithoutAListener() {
        // No button listener is set; cancel must still close the dialog.
        AlertTipDialog dialog = new AlertTipDialog.Builder(activity).setMessage("确定删除吗？").create();
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertTipSingleConfirmClosesWithoutAListener() {
        // Single-confirm type with no listener set; its one action button must still close the
        // dialog.
        AlertTipDialog dialog = new AlertTipDialog.Builder(activity).setAlertType(AlertTipDialog.SINGLE_CONFIRM).setMessage("已提交").create();
        dialog.show();
        dialog.findViewById(R.id.singleAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomListShadeTapReportsTheCloseOnce() {
        List<String> calls = new ArrayList<>();
        // The item list is empty; only the shade tap and its onDismiss are checked.
        BottomListSheetDialog sheet = new BottomListSheetDialog(activity, new ArrayList<>(), new BottomListSheetDialog.OnClickFinishListener() {
            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }

            @Override
            public void onResult(int postion) {
            }
        });
        sheet.show();
        // One shade tap must give exactly one onDismiss, so a close reported twice would show up
        // as a second entry.
        sheet.findViewById(R.id.shadeView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[dismiss]", calls.toString());
    }

    @Test
    public void reWriteTitleReportsOnlyHowItWasClosed() {
        List<String> calls = new ArrayList<>();
        ReWriteTitleDialog dialog = new ReWriteTitleDialog(activity, "标题");
        dialog.setOnResultListener(new ReWriteTitleDialog.OnResultListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm(String text) {
                calls.add(text);
            }
        });
        // The same dialog is shown three times. Confirm reports the typed text, and the cancel
        // button and a direct cancel() each report "cancel", which gives "[新站点, cancel, cancel]".
        dialog.show();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText("新站点");
        dialog.findViewById(R.id.btnConfirm).performClick();
        dialog.show();
        dialog.findViewById(R.id.btnCancel).performClick();
        dialog.show();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[新站点, cancel, cancel]", calls.toString());
    }

    @Test
    public void closedOrderWeightAsksNoFeeWhenTheKeyboardCloses() {
        OrderDetailRes order = new OrderDetailRes();
        order.setVolumeWeight("0");
        order.setWeight("2");
        LifecycleActivity screen = Robolectric.buildActivity(LifecycleActivity.class).setup().get();
        CheckOrderWeightDialog dialog = new CheckOrderWeightDialog(screen, order, null);
        dialog.show();
        // Dismissed before the layout event, so the check is that a closed dialog reacts to no
        // later keyboard change.
        dialog.dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        // A global layout pass on the screen's content view plays the keyboard closing; the count
        // of shown dialogs must not grow, so no fee dialog opens.
        screen.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickUpSubmitSendsNoSlotThatCannotBePicked() {
        DateDialogBean today = new DateDialogBean();
        today.setDate("2024-05-20");
        today.setTitle("今天");
        // The first slot, 09:00 to 11:00, cannot be picked; the second can. The listener records
        // start times, so "[]" means submit sent no slot at all.
        today.setTimeList(Arrays.asList(slot("09:00", "11:00", false), slot("11:00", "13:00", true)));
        ExpectPickUpDialog dialog = new ExpectPickUpDialog(activity, Arrays.asList(today));
        List<String> sent = new ArrayList<>();
        dialog.setCurrentViewListener((date, start, end) -> sent.add(start));
        dialog.show();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("[]", sent.toString());
    }

    @Test
    public void profiledPartOpensWithTheDefaultsWhenItsRangesCarryUnits() {
        // Every range carries a "cm" unit. The dialog is expected to fall back to its default
        // range, which gives the length hint 1.0 to 400.0.
        StoMmkv.getInstance().save("isProfiledPart", "1-400cm/1-200cm/1-100cm");
        try {
            new ProfiledPartDialog(activity);
            EditText length = ShadowDialog.getLatestDialog().findViewById(R.id.et_long);
            assertEquals("请输入1.0~400.0之间数值", length.getHint().toString());
        } finally {
            // Removed in finally so the saved ranges cannot leak into later tests.
            StoMmkv.getInstance().removeValueForKey("isProfiledPart");
        }
    }

    @Test
    public void monthNumberLoadingEndsWhenTheListFails() {
        String path = "face-sxz/employee_info/customer_list_by_employee";
        // Keeps what register returns and registers it again in finally, so later tests see the
        // handler that was there before; here every request answers "500".
        StubBackend.Endpoint list = backend.register(path, r -> StubBackend.fail("500", "系统繁忙"));
        try {
            List<String> loading = new ArrayList<>();
            new ChooseMonthNumberDialog(activity, "month", new ChooseMonthNumberDialog.IRequestDataResult() {
                @Override
                public void showLoading() {
                    loading.add("show");
                }

                @Override
                public void onResult(RespMonthCustomerListBean.CustomerListBean monthCustomer) {
                }

                @Override
                public void hideLoading() {
                    loading.add("hide");
                }
            }).show();
            // Blocks until hideLoading has been recorded, so the test passes only if loading ends
            // even when the request fails.
            UiTestSupport.waitFor(() -> loading.contains("hide"));
        } finally {
            backend.register(path, list);
        }
    }

    /**
     * Builds one pickup time slot from its start, end and whether it can be picked.
     */
    private static TimeDialogBean slot(String start, String end, boolean selectable) {
        TimeDialogBean slot = new TimeDialogBean();
        slot.setStartTime(start);
        slot.setEndTime(end);
        slot.setSelectable(selectable);
        return slot;
    }
}
