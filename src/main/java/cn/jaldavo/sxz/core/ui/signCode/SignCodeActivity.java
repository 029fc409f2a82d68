/*
 * Verifies a sign code for the waybill passed as the waybillNo extra. After setup, init loads the
 * waybill list into the bottom panel and sends a code. It also watches the box input, so four
 * entered characters are checked against the server, and the screen closes on success. Each
 * successful send starts a countdown on mhandle, and canSendAgian gates the resend button until
 * the countdown ends. The phone controls run callPhone.
 */
package cn.jaldavo.sxz.core.ui.signCode;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SignCodeInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

public class SignCodeActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    private CodeEditText pwdEditText;
    private TextView tvSend;
    private TextView tvPhone;
    private LinearLayout llBottom;
    private TextView checkCount;
    private RecyclerView rv;
    private TextView tvTime;
    private ImageView imageCall;

    final Handler mhandle = new Handler();//创建handler用于设置定时器
    private String waybillCode;
    /**
     * Seconds left before a resend is allowed. The same value is shown in the toast when a resend
     * is refused.
     */
    private int totalTime = 59;

    /**
     * True while no countdown is running.
     */
    private boolean canSendAgian = false;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_code;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);

        checkCount = findViewById(R.id.count);
        rv = findViewById(R.id.rv);

        pwdEditText = (CodeEditText) findViewById(R.id.signcode);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvTime = findViewById(R.id.time);
        // Four boxes, matching the length that triggers checkSignCode below.
        pwdEditText.setTextlength(4);

        waybillCode = getIntent().getStringExtra("waybillNo");

        llBottom = findViewById(R.id.ll_bottom);
        imageCall = findViewById(R.id.imageCall);


        initRecyclewView();
        // Without a waybill, no watcher is added and no request is made.
        if (TextUtils.isEmpty(waybillCode)) {
            return;
        }


        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs once the fourth character arrives. The box view rejects longer
                // input.
                if (s != null && s.toString().length() == 4) {
                    checkSignCode(s.toString());
                }
            }
        });

        getSignCodeInfo();
        // sendSignCode does not read this flag. Setting it here lets the user resend if this first
        // send fails.
        canSendAgian = true;
        sendSignCode();
    }


    private void callPhone(){
        // The flag read by PdaUtils.isBitTrue(25) picks between NetCallHelper and OrderHelper for
        // placing the call.
        if(PdaUtils.isBitTrue(25)){
            NetCallHelper.connectCustomer(waybillCode,"1");
        }else{
            OrderHelper.getMagic(getContext(), null, null, waybillCode, "0", "0");
        }
    }

    private void checkSignCode(String code) {
        if (TextUtils.isEmpty(waybillCode)) {
            return;
        }

        Call call = ApiFactory.getApiService(HomeApi.class).checkSignCode(waybillCode, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("核销成功");
                // Closing the screen lets onDestroy stop the countdown.
                finish();
            }
        });
    }


    private void startTime() {
        canSendAgian = false;
        totalTime = 59;

        // Dropping pending ticks keeps a resend from running two countdowns at once.
        mhandle.removeCallbacksAndMessages(null);//清除定时器
        mhandle.postDelayed(runnable, 1000);//每一秒执行一次runnable
    }

    //更新的可执行对象
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 59, the first tick after one second shows 58s and the 59th shows 0s.
            // The 60th tick re-enables sending and clears the label, about 60 s after the send.
            if (totalTime > 0) {
                totalTime--;
                tvTime.setText(totalTime + "s");
                mhandle.postDelayed(runnable, 1000);//每隔1s执行
            } else {
                canSendAgian = true;
                tvTime.setText("");
                mhandle.removeCallbacksAndMessages(null);//清除定时器
            }

        }
    };


    private void showTxt(int count) {
        // The count is drawn in the same orange as the filled code boxes.
        String conutTxt = "核销 <font color='#FF6F00'>" + count + "</font> 票";
        checkCount.setText(Html.fromHtml(conutTxt));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runnable no longer posts or updates views after the
        // activity is gone.
        mhandle.removeCallbacksAndMessages(null);//清除定时器
    }

    @Override
    public void setListener() {
        super.setListener();
        tvSend.setOnClickListener(this);
        imageCall.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
    }

    private void sendSignCode() {

        Call call = ApiFactory.getApiService(HomeApi.class).sendSignCode(waybillCode);
        // A loading dialog is passed to the callback. Only success starts the countdown, so a
        // failed send leaves canSendAgian as it was.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("发送成功");
                startTime();
            }
        });
    }


    private void getSignCodeInfo() {

        Call call = ApiFactory.getApiService(HomeApi.class).getSignCodeInfo(waybillCode);
        // No loading dialog is passed here, unlike the send and check requests.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<SignCodeInfo>() {
            @Override
            public void success(SignCodeInfo signCodeInfo) {
                // The panel shows only for a non-empty list. The count label uses getBillCodeSize
                // rather than the list size.
                if (signCodeInfo != null && signCodeInfo.getBillCodes() != null && signCodeInfo.getBillCodes().size() > 0) {
                    llBottom.setVisibility(View.VISIBLE);

                    adapter.setNewData(signCodeInfo.getBillCodes());

                    showTxt(signCodeInfo.getBillCodeSize());
                    tvPhone.setText(CommonUtils.checkIsEmpty(signCodeInfo.getReceiverPhone()));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each code row gets 4dp spacing.
        rv.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sign_code, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                // Rows are numbered from 1.
                int position = holder.getPosition() + 1;
                holder.setText(R.id.count, position + "");
                holder.setText(R.id.billcode, CommonUtils.checkIsEmpty(item));
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageCall || id == R.id.tv_phone) {

            callPhone();

        } else if (id == R.id.tv_send) {
            // Rapid repeat taps are dropped before the countdown check.
            if(ViewClickUtils.isFastClick()){
                return;
            }

            // While the countdown runs, sending is refused and the seconds left are shown instead.
            if (canSendAgian) {
                sendSignCode();
            } else {
                MyToastUtils.showInfoToast(totalTime+"s后，再发送");
            }
        }
    }
}
