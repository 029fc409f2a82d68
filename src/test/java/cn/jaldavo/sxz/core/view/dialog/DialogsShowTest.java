/*
 * Builds each dialog of the package the way the app builds it, shows it, and reports every one
 * that throws or isn't left showing. Each entry of an ordered map pairs a name with a factory that
 * turns the test's Activity into a Dialog; dialogs that are Dialog subclasses are simply
 * constructed, while wrapper classes that show their own dialog go through latest(), which runs
 * the wrapper and returns the dialog Robolectric saw last. One loop then shows, idles and
 * dismisses each dialog in turn. It collects the failures as text, so a single run names every
 * broken dialog at once.
 */
package cn.jaldavo.sxz.core.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.base.bean.SortationCodeContentBean;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CheckClothBean;
import cn.jaldavo.sxz.core.bean.DateDialogBean;
import cn.jaldavo.sxz.core.bean.DelayCheckWeightBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.UpdateRspBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.FilterduplicateBean;
import cn.jaldavo.sxz.core.ui.netPhone.NetPhoneActivity;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.db.ScanDataTemp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Every dialog opens, as the app opens it, with its layouts, styles and pictures. */
@RunWith(RobolectricTestRunner.class)
public class DialogsShowTest {

    @Test
    public void dialogsShowWithoutAMissingResource() {
        // Set before any factory runs, so every dialog below is built with the context already in
        // ContextUtil.
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the Activity through create, start and resume; this is the `a` every
        // factory receives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A second, LifecycleActivity instance for the constructors that take that type; their
        // factories ignore `a` and use this one.
        LifecycleActivity lifecycle = Robolectric.buildActivity(LifecycleActivity.class).setup().get();
        // day and delay are built once and shared by the factories that use them, each given an
        // empty list before any dialog reads it.
        DateDialogBean day = new DateDialogBean();
        day.setTimeList(new ArrayList<>());
        DelayCheckWeightBean delay = new DelayCheckWeightBean();
        delay.setReasonContent(new ArrayList<>());
        // A LinkedHashMap keeps the insertion order, so dialogs are shown, and failures listed, in
        // the order written here; reusing a key would replace the earlier factory.
        Map<String, Function<Activity, Dialog>> dialogs = new LinkedHashMap<>();
        dialogs.put("CommonSearchDialog", CommonSearchDialog::new);
        dialogs.put("DeliveryTypeFirstDialog", DeliveryTypeFirstDialog::new);
        dialogs.put("DeliveryTypeSecondDialog", DeliveryTypeSecondDialog::new);
        dialogs.put("EditCabinetNameRemindDialog", EditCabinetNameRemindDialog::new);
        dialogs.put("EditExpRemarkDialog", EditExpRemarkDialog::new);
        dialogs.put("LeaveMessageFilterDialog", LeaveMessageFilterDialog::new);
        // Where a constructor needs text, a short sample string or phone number is passed; the
        // test only checks that the dialog shows.
        dialogs.put("ReWriteTitleDialog", a -> new ReWriteTitleDialog(a, "标题"));
        dialogs.put("ScanAddSignPersonDialog", ScanAddSignPersonDialog::new);
        dialogs.put("SelectCarLicenseDialog", SelectCarLicenseDialog::new);
        dialogs.put("SignRemindUseDialog", SignRemindUseDialog::new);
        dialogs.put("SmsSendRemindDialog", SmsSendRemindDialog::new);
        dialogs.put("StarInfoDialog", a -> new StarInfoDialog(a, "星级说明", "完成任务可获得奖励"));
        dialogs.put("PhoneDialog", a -> new PhoneDialog(a, "13800000000"));
        dialogs.put("SxzBottomSheetDialog", SxzBottomSheetDialog::new);
        dialogs.put("SxzCenterSheetDialog", SxzCenterSheetDialog::new);
        dialogs.put("AddSubAccountDialog", a -> new AddSubAccountDialog(a, Arrays.asList(1, 2)));
        dialogs.put("AlertTipDialog", a -> new AlertTipDialog.Builder(a).create());
        dialogs.put("AnswerDialog", a -> new AnswerDialog(a, new CheckClothBean.QuestionTest()));
        dialogs.put("BottomListSheetDialog", a -> new BottomListSheetDialog(a, new ArrayList<>(), null));
        dialogs.put("CheckAlipaySwitchDialog", a -> new CheckAlipaySwitchDialog(a, "13800000000", "10"));
        dialogs.put("CommonBottomSheetDialog", a -> new CommonBottomSheetDialog(a, Arrays.asList("甲", "乙")));
        dialogs.put("CommonImageDialog", a -> new CommonImageDialog(a, ""));
        dialogs.put("CustomTagDialog", a -> new CustomTagDialog(a, new ArrayList<>()));
        dialogs.put("ExpectPickUpDialog", a -> new ExpectPickUpDialog(a, Arrays.asList(day)));
        dialogs.put("InputProductTypeDialog", a -> new InputProductTypeDialog(a, 0, null));
        dialogs.put("InputTakeCodeDialog", a -> new InputTakeCodeDialog(a, "1", null));
        dialogs.put("NewCommonBottomSheetDialog", a -> new NewCommonBottomSheetDialog<>(a, Arrays.asList("甲"), false));
        dialogs.put("PrintAlartDialog", a -> new PrintAlartDialog(a, new ArrayList<>()));
        // Both region dialogs take the LifecycleActivity, not `a`.
        dialogs.put("RegionChooseDialog", a -> new RegionChooseDialog(lifecycle, new ArrayList<>(), null));
        dialogs.put("RegionChooseDialogNew", a -> new RegionChooseDialogNew(lifecycle, new ArrayList<>(), null));
        dialogs.put("SelectDeliveryAreaDialog", a -> new SelectDeliveryAreaDialog(a, new ArrayList<>()));
        dialogs.put("SelectDeliveryGroupDialog", a -> new SelectDeliveryGroupDialog(a, null));
        dialogs.put("SignConfirmDialog", a -> new SignConfirmDialog(a, new ArrayList<>()));
        dialogs.put("SignConfirmDialog2", a -> new SignConfirmDialog2(a, new ArrayList<>()));
        dialogs.put("SignPhotoBackDialog", a -> new SignPhotoBackDialog(a, "标题", "上传", "保存", "返回", null));
        dialogs.put("SimpleNetCallDialog", a -> new SimpleNetCallDialog(a, "1", "13800000000"));
        // From here on the classes show a dialog themselves rather than being one; latest() runs
        // that showing call and hands back the dialog it produced, which the loop then shows
        // again.
        dialogs.put("AppUpdateDialog", a -> latest(() -> new AppUpdateDialog(a, false, null).createUpdateDialog(false, new UpdateRspBean()).showDialog()));
        dialogs.put("AudioSearchDialog", a -> latest(() -> new AudioSearchDialog(a)));
        dialogs.put("CallPhoneConfirmDialog", a -> latest(() -> new CallPhoneConfirmDialog("138", "0000", "0000", null).createDialog(a)));
        dialogs.put("CallPhoteDialog", a -> latest(() -> new CallPhoteDialog(a, "13800000000").createDialog()));
        dialogs.put("ChangeSignPersonDialog", a -> latest(() -> new ChangeSignPersonDialog(a, new ArrayList<>())));
        dialogs.put("CheckCoverallDialog", a -> latest(() -> new CheckCoverallDialog(a).createDialog().showDialog()));
        dialogs.put("GoodsTypeDialogHelper", a -> latest(() -> new GoodsTypeDialogHelper(a, new ArrayList<>(), null).showBottomDialog()));
        dialogs.put("HistoryDialog", a -> latest(() -> new HistoryDialog(a, new RespSignEnumBean()).show()));
        dialogs.put("InputPriceDialog", a -> latest(() -> new InputPriceDialog(a, null).createDialog()));
        dialogs.put("InputTaskNoDialog", a -> latest(() -> new InputTaskNoDialog(a, null).createDialog()));
        dialogs.put("InputWaybillNoDialog", a -> latest(() -> new InputWaybillNoDialog(a, null).createDialog()));
        dialogs.put("MagicMirrorDialog", a -> latest(() -> new MagicMirrorDialog(a, "标题", "138****0000", null).createDialog()));
        dialogs.put("PhoneCompletionDialog", a -> latest(() -> new PhoneCompletionDialog(a, "138****0000", null).createDialog()));
        dialogs.put("ProfiledPartDialog", a -> latest(() -> new ProfiledPartDialog(a)));
        dialogs.put("ScanDeliveryRemindDailog", a -> latest(() -> new ScanDeliveryRemindDailog(a, null).createDialog()));
        dialogs.put("ScanDialog", a -> latest(() -> new ScanDialog(a).builder().setContent("内容").create()));
        dialogs.put("TaskCenterDialog", a -> latest(() -> new TaskCenterDialog(a, "内容", "1").showDialog()));
        dialogs.put("CheckOrderWeightDialog", a -> new CheckOrderWeightDialog(lifecycle, new OrderDetailRes(), null));
        dialogs.put("CreateOrderInsureDialog", a -> new CreateOrderInsureDialog(a, new OrderDetailRes(), null));
        dialogs.put("InpuOrderRemarkDialog", a -> new InpuOrderRemarkDialog(a, new OrderDetailRes(), null));
        dialogs.put("DelayCheckWeightDialog", a -> new DelayCheckWeightDialog(a, "1", delay, null));
        dialogs.put("ErrorSortDialog", a -> new ErrorSortDialog(a, new SortationCodeContentBean(), null));
        dialogs.put("FilterDuplicateDialog", a -> new FilterDuplicateDialog(a, new FilterduplicateBean()));
        dialogs.put("FrameAdDialog", a -> new FrameAdDialog(a, new HomeBannerRes()));
        dialogs.put("LocalScanImageDialog", a -> new LocalScanImageDialog(a, new ScanDataTemp()));
        dialogs.put("ScanImageDialog", a -> new ScanImageDialog(a, new ScanDataTemp()));
        dialogs.put("NetCallDialog", a -> new NetCallDialog(a, "1", new NetCallOrderInfo()));
        dialogs.put("OrderCopyAndPasteDialog", a -> new OrderCopyAndPasteDialog(a, new AddressBookReq()));
        dialogs.put("SelectDeliveryTypeDialog", a -> new SelectDeliveryTypeDialog(a, new DeliveryTypeBean(), new Employee()));
        dialogs.put("ShareDialog", ShareDialog::create);
        dialogs.put("ShareDialogLast", ShareDialogLast::create);
        dialogs.put("QmuiMessageDialogBuilder", a -> new QmuiMessageDialogBuilder(a).create());
        dialogs.put("SxzQmuiDialogBuilder", a -> new SxzQmuiDialogBuilder(a).setLayout(R.layout.sxz_qmui_dialog_content_view_dl).create());
        dialogs.put("ChooseMonthNumberDialog", a -> new ChooseMonthNumberDialog(a, null, null));
        // The static helper shows its own dialog too, so it goes through latest() like the
        // wrappers above.
        dialogs.put("CommonAlertDialog", a -> latest(() -> CommonAlertDialog.showFastFunctionDialog(a)));
        dialogs.put("SelectDateDialog", a -> new SelectDateDialog(a, new DeliveryTypeBean(), new Employee()));
        dialogs.put("SelectProblemDescribeDialog", a -> new SelectProblemDescribeDialog(a, new ArrayList<>(), new IssueExpress(), new ArrayList<>(), new ArrayList<>(), false));
        // This dialog needs a NetPhoneActivity; one is built and set up each time the factory
        // runs, and `a` is unused.
        dialogs.put("SelectCallTypeDialog", a -> new SelectCallTypeDialog(Robolectric.buildActivity(NetPhoneActivity.class).setup().get(), new ArrayList<>(), null));

        // Holds "name: reason" for each dialog that fails; it stays empty when all show.
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Function<Activity, Dialog>> entry : dialogs.entrySet()) {
            try {
                // Construction runs inside the try, so a missing layout, style or drawable found
                // while building counts as that dialog's failure.
                Dialog dialog = entry.getValue().apply(activity);
                dialog.show();
                // Runs the work posted to the main looper by show(), so errors raised there also
                // surface inside this try and belong to this dialog.
                shadowOf(Looper.getMainLooper()).idle();
                // A dialog that returned without throwing but closed itself, or never opened, is
                // still a failure.
                if (!dialog.isShowing()) {
                    failed.add(entry.getKey() + ": not showing");
                }
                // Dismissing before the next entry also means a stale dialog can't pass for a
                // later one in latest().
                dialog.dismiss();
            } catch (RuntimeException e) {
                failed.add(entry.getKey() + ": " + e);
            }
        }
        // Comparing the list's text with "[]" makes the failure message the whole list, e.g.
        // "[PhoneDialog: not showing]".
        assertEquals("[]", failed.toString());
    }

    /** The dialog a wrapper class showed; the earlier ones are dismissed by then. */
    private static Dialog latest(Runnable show) {
        // The wrapper's own showing call; whatever dialog it opens is recorded by Robolectric.
        show.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means nothing has been shown yet; a dialog from an earlier entry was dismissed at
        // the end of its iteration, so a wrapper that shows nothing fails here.
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("nothing shown");
        }
        return dialog;
    }
}
