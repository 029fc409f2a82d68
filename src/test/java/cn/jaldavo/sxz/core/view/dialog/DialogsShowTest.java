package cn.jaldavo.sxz.core.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import cn.jaldavo.sxz.core.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The dialogs that need no server data open with their layouts, styles and pictures. */
@RunWith(RobolectricTestRunner.class)
public class DialogsShowTest {

    @Test
    public void dialogsShowWithoutAMissingResource() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Function<Activity, Dialog>> dialogs = new LinkedHashMap<>();
        dialogs.put("CommonSearchDialog", CommonSearchDialog::new);
        dialogs.put("DeliveryTypeFirstDialog", DeliveryTypeFirstDialog::new);
        dialogs.put("DeliveryTypeSecondDialog", DeliveryTypeSecondDialog::new);
        dialogs.put("EditCabinetNameRemindDialog", EditCabinetNameRemindDialog::new);
        dialogs.put("EditExpRemarkDialog", EditExpRemarkDialog::new);
        dialogs.put("LeaveMessageFilterDialog", LeaveMessageFilterDialog::new);
        dialogs.put("ReWriteTitleDialog", a -> new ReWriteTitleDialog(a, "标题"));
        dialogs.put("ScanAddSignPersonDialog", ScanAddSignPersonDialog::new);
        dialogs.put("SelectCarLicenseDialog", SelectCarLicenseDialog::new);
        dialogs.put("SignRemindUseDialog", SignRemindUseDialog::new);
        dialogs.put("SmsSendRemindDialog", SmsSendRemindDialog::new);
        dialogs.put("StarInfoDialog", a -> new StarInfoDialog(a, "星级说明", "完成任务可获得奖励"));
        dialogs.put("PhoneDialog", a -> new PhoneDialog(a, "13800000000"));
        dialogs.put("SxzBottomSheetDialog", SxzBottomSheetDialog::new);
        dialogs.put("SxzCenterSheetDialog", SxzCenterSheetDialog::new);

        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Function<Activity, Dialog>> entry : dialogs.entrySet()) {
            try {
                Dialog dialog = entry.getValue().apply(activity);
                dialog.show();
                shadowOf(Looper.getMainLooper()).idle();
                if (!dialog.isShowing()) {
                    failed.add(entry.getKey() + ": not showing");
                }
                dialog.dismiss();
            } catch (RuntimeException e) {
                failed.add(entry.getKey() + ": " + e);
            }
        }
        assertEquals("[]", failed.toString());
    }
}
