/*
 * Shows the current clipboard text next to the name, phone, region and street fields taken from an
 * AddressBookReq, and lets the user say whether those details describe the sender or the receiver.
 * Layout and handlers are set in onCreate, and every button goes through onClick. There each
 * choice is either reported to the ResultCallbackListener or opens the contact entry page with the
 * clipboard text, and then the dialog is dismissed. Callers set the listener first and then call
 * showDialog, which skips showing when the context is finishing.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.cainiao.wireless.sdk.router.Router;

public class OrderCopyAndPasteDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private User user;
    private int surpluNum;
    private AddressBookReq addressBookReq;
    private ResultCallbackListener listener;

    public OrderCopyAndPasteDialog(@NonNull Context context, AddressBookReq addressBookReq) {
        super(context, R.style.dialog);
        mContext = context;
        this.addressBookReq = addressBookReq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_copy_paste);
        // Touches outside do not close it, so the user must pick sender, receiver, edit or close.
        setCanceledOnTouchOutside(false);
        TextView tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        TextView tvCopyContent = findViewById(R.id.tv_copy_content);
        // The clipboard is read once here, when the dialog is created; the edit button reads it
        // again at tap time.
        tvCopyContent.setText(ClipboardUtils.getClipContent());
        View edit = findViewById(R.id.tv_edit);
        edit.setOnClickListener(this);

        LinearLayout ll_name = findViewById(R.id.ll_name);
        LinearLayout ll_phone = findViewById(R.id.ll_phone);
        LinearLayout ll_city = findViewById(R.id.ll_city);
        LinearLayout ll_detail_address = findViewById(R.id.ll_detail_address);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_city = findViewById(R.id.tv_city);
        TextView tv_detail_address = findViewById(R.id.tv_detail_address);
        TextView tv_sender = findViewById(R.id.tv_sender);
        TextView tv_receiver = findViewById(R.id.tv_receiver);

        // Handlers are attached before the null check below, so all four buttons still work when
        // no address request was given.
        tv_sender.setOnClickListener(this);
        tv_receiver.setOnClickListener(this);

        // With no address request, every field row keeps the visibility set in the layout.
        if (addressBookReq == null){
            return;
        }
        // A row is made visible only when its value is non-empty; empty values leave the row as
        // inflated, so only the parts that were found appear.
        if (!TextUtils.isEmpty(addressBookReq.getName())){
            ll_name.setVisibility(View.VISIBLE);
            tv_name.setText(addressBookReq.getName());
        }
        if (!TextUtils.isEmpty(addressBookReq.getPhone())){
            ll_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(addressBookReq.getPhone());
        }
        // The region text is built by CommonUtils from the request's province, city and area. It
        // is computed once for the check and again for the text.
        if (!TextUtils.isEmpty(CommonUtils.getProvinceCityAreaSymbol(addressBookReq))){
            ll_city.setVisibility(View.VISIBLE);
            tv_city.setText(CommonUtils.getProvinceCityAreaSymbol(addressBookReq));
        }
        if (!TextUtils.isEmpty(addressBookReq.getAddress())){
            ll_detail_address.setVisibility(View.VISIBLE);
            tv_detail_address.setText(addressBookReq.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_sender) {
            if (listener != null){
                listener.onResult(true);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_receiver) {
            if (listener != null){
                listener.onResult(false);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_edit) {
            // Edit bypasses the listener and opens the sender/receiver entry page through the
            // router. It passes a fixed origin tag and the clipboard text.
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                    .paramString("from", "china_receiver_more")
                    .paramString("from_content", ClipboardUtils.getClipContent())
                    .route();
            dismiss();
        }
    }

    /**
     * Use this instead of show(); it does nothing when ContextUtil reports the context as
     * finishing.
     */
    public void showDialog() {
        if (!ContextUtil.isFinishing(mContext)) {
            show();
        }
    }


    public interface ResultCallbackListener {
        void onResult(boolean isSender);
    }

    public void setResultListener(ResultCallbackListener listener) {
        this.listener = listener;
    }
}
