/*
 * An activity that finishes itself as soon as it is created.
 */
package cn.jaldavo.sxz.core.ui.netPhone.callwindow;

import android.app.Activity;
import android.os.Bundle;

public class CallEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
