/*
 * Confirmation screen shown after a payment is received. It displays the paid amount passed in the
 * launching intent. However the user leaves, it posts REFRESH_RECEIVE_ORDERS_PAY on EventBus so
 * that listeners can reload their orders.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import org.greenrobot.eventbus.EventBus;

public class SuccessReceiptsActivity extends SxzCoreThemeActivity {
    private TextView tvMoney;
    private TitleLayout title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_receipts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvMoney = findViewById(R.id.tv_money);
        title = findViewById(R.id.title);
        // The title's back arrow is hidden, which leaves the 完成 button and the system back key as
        // the only ways out.
        title.getBackImageView().setVisibility(View.GONE);
        String realPrice = getIntent().getStringExtra("realPrice");
        // A missing or empty realPrice extra shows ￥0.00; any other string is shown as given, so
        // "12.5" becomes ￥12.5.
        tvMoney.setText("￥" + (TextUtils.isEmpty(realPrice) ? "0.00" : realPrice));

    }

    @Override
    public void setListener() {
        title.setRightTv("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only this exit sets RESULT_OK; leaving with the back key sets no result here.
                setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_PAY));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_PAY));
        super.onBackPressed();
    }
}
