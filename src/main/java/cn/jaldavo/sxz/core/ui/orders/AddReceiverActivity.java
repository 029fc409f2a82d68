/*
 * Receiver add/edit screen that reuses the shared sender-or-receiver activity unchanged.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;

/**
 * 新增/编辑 收件人
 */
public class AddReceiverActivity  extends AddSenderOrReceiverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
