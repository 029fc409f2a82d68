/*
 * Waybill lookup screen built on the shared scan activity. A barcode scan, a tap on a cached
 * entry, or a waybill number passed in the intent under wayBillNo all route to the waybill track
 * page with that number. It supplies its own local cache key and turns off printer use.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.ui.scan.smart.NewSimpleScanActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;

/**
 * 运单查询界面
 */
public class NewExpressQueryActivity extends NewSimpleScanActivity {

    public static final String WAY_BILL_NO = "wayBillNo";


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitle("快递查询");
        setTopTips("");
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        String wayBillNo = bundleWarp.getString(WAY_BILL_NO, "");
        // A passed number is used only if it is non-empty and ScanRuleManager accepts it as a
        // waybill code. Otherwise a warning toast asks for a correct number.
        if (!TextUtils.isEmpty(wayBillNo)) {
            if (ScanRuleManager.getInstance().isWaybillCode(wayBillNo)) {
                goWaybillDetail(wayBillNo);
            } else {
                MyToastUtils.showWarnToast("请输入正确的运单号");
            }
        }

    }

    @Override
    public MaEngineType setScanType() {
        return MaEngineType.BAR;
    }

    @Override
    public void onCacheItemClick(String wayBillNo) {
        goWaybillDetail(wayBillNo);
    }

    @Override
    public void onScanResult(String wayBillNo) {
        goWaybillDetail(wayBillNo);
    }

    public void goWaybillDetail(String wayBillNo) {
        Router.getInstance().build("/sto/waybill/track")
                .paramString("waybillNo", wayBillNo)
                .route();

    }

    @Override
    public String localCacheKey() {
        return "query_express_record";
    }

    @Override
    public Boolean usePrinter() {
        return false;
    }
}
