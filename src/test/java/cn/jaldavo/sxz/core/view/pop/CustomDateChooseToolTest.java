package cn.jaldavo.sxz.core.view.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.CustomDateChooseTool;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The month/day picker of the report pages: confirming returns the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class CustomDateChooseToolTest {

    @Test
    public void confirmReturnsTodayPreselectedInTheCurrentMonth() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        CustomDateChooseTool tool = new CustomDateChooseTool();
        tool.init(activity, new CustomDateChooseTool.OnDateSelectListener() {
            @Override
            public void onAllOfMonth(String startTime, String endTime) {
                chosen.add(startTime + "~" + endTime);
            }

            @Override
            public void onSingleDay(String time) {
                chosen.add(time);
            }
        });
        tool.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("[" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + "]", chosen.toString());
        assertFalse(dialog.isShowing());
    }
}
