/*
 * Shows one stored batch read-only: it loads the BitchDispatch by the id passed in "batch_detail"
 * and fills in the vehicle, user, bag count, bag numbers, scan time and upload time; if no record
 * matches, the text views keep their layout values.
 */
package cn.jaldavo.sxz.core.ui.scan.ebay;

import android.os.Bundle;
import android.widget.TextView;

import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

public class BatchDetailActivity extends SxzCoreThemeActivity {
    TextView tvCarNo;
    TextView tvScanName;
    TextView tvBagsCount;
    TextView tvScanTime;
    TextView tvUploadTime;
    TextView tvBagNos;
    private BitchDispatch bitchDispatch;
    private String uuId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvCarNo = findViewById(R.id.tvCarNo);
        tvScanName = findViewById(R.id.tvScanName);
        tvBagsCount = findViewById(R.id.tvBagsCount);
        tvScanTime = findViewById(R.id.tvScanTime);
        tvUploadTime = findViewById(R.id.tvUploadTime);
        tvBagNos = findViewById(R.id.tvBagNos);
        uuId = getIntent().getStringExtra("batch_detail");
        // The id comes from the "batch_detail" string extra, which the history screen sets to the
        // record's uuid.
        bitchDispatch = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).load(uuId);
        if (bitchDispatch != null) {
            String[] split = bitchDispatch.getBagNos().split(",");
            tvCarNo.setText(bitchDispatch.getCarNo());
            tvScanName.setText(bitchDispatch.getUserName());
            // The count is the number of comma-separated parts, e.g. "A,B,C" shows 3.
            tvBagsCount.setText(split.length + "");
            tvBagNos.setText(bitchDispatch.getBagNos());
            // The scan time is parsed as a long before formatting, so a stored value that is not
            // numeric throws NumberFormatException.
            tvScanTime.setText(CommonTimeUtils.getStringDate(Long.valueOf(bitchDispatch.getScanTime())));
            tvUploadTime.setText(bitchDispatch.getUploadTime());
        }
    }
}
