/*
 * Shows the real-name receive layout only; this class never reads the WAYBILL_NO_KEY extra.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jaldavo.sxz.core.R;

public class ScanReceiveRealNameActivity extends AppCompatActivity {

    public static final String WAYBILL_NO_KEY = "waybillNo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_receive_real_name);
    }
}
