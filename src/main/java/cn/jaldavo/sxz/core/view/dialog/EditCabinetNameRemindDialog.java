/*
 * Shows the remind layout centred with the dialog style, and the only wired control dismisses it.
 * Back-key and outside-tap behaviour keep the Dialog defaults, since neither is changed here.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.jaldavo.sxz.core.R;

/**
 * Reminder shown on the cabinet info page about editing the cabinet name; 我知道了 closes it.
 */
public class EditCabinetNameRemindDialog extends Dialog {

    public EditCabinetNameRemindDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_cabinet_name_remind);
        getWindow().setGravity(Gravity.CENTER);
        // The click listener is set in onCreate, when the content view exists after the dialog is
        // first shown.
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
