/*
 * A scan screen built on ScanCommonActivity whose bag and ebay callbacks both pass the wrapped
 * scan straight to next.
 */
package cn.jaldavo.sxz.core.ui.scan.sendcar;

import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

public class ScanSendCarUiActivity extends ScanCommonActivity {

    @Override
    public void bagNext(ScanDataWrapper data) {
        next(data);
    }

    @Override
    public void ebay(ScanDataWrapper data) {
        next(data);
    }
}
