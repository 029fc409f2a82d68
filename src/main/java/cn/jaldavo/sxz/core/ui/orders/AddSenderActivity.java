/*
 * Sender add/edit screen that reuses the shared sender-or-receiver activity unchanged.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;

/**
 * 新增/编辑 发件人信息
 */
public class AddSenderActivity extends AddSenderOrReceiverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
