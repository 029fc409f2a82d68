/*
 * Binds scanned waybills to RecyclerView rows, where position i shows datas.get(keys.get(i)), so
 * keys sets the order and datas the content. Each row shows the sequence number, the waybill
 * number and a phone field whose text, hint, colour and call area depend on the phone and waybill
 * type. Tapping the phone field routes to the write screen and tapping the call area routes to the
 * phone screen. Delete removes the key from both collections, tells the listener and redraws the
 * list. The constructor keeps the caller's own map and list, so edits made on either side are seen
 * by the other.
 */
package cn.jaldavo.sxz.core.ui.sms.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ScanWaybillAndPhoneBean;
import cn.jaldavo.sxz.core.ui.sms.SendSmsScanActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

    private HashMap<String, ScanWaybillAndPhoneBean> datas;
    private List<String> keys = new ArrayList<>();
    private Context mContext;

    public MyAdapter(HashMap<String, ScanWaybillAndPhoneBean> datas, List<String> keys, Context mContext) {
        this.datas = datas;
        this.keys = keys;
        this.mContext = mContext;
    }

    public HashMap<String, ScanWaybillAndPhoneBean> getDatas() {
        return datas;
    }

    /**
     * Replaces only the map; keys stays as it was, so the two must still match.
     */
    public void setDatas(HashMap<String, ScanWaybillAndPhoneBean> datas) {
        this.datas = datas;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sms_send_scan, viewGroup, false));
    }

    public interface OnItemClicklistener {
        void delete();
    }


    private OnItemClicklistener mOnItemClicklistener;


    public void setOnItemClicklistener(OnItemClicklistener mOnItemClicklistener) {
        this.mOnItemClicklistener = mOnItemClicklistener;
    }


    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {

        // A key missing from datas returns early and leaves the recycled row showing its previous
        // content.
        final String key = keys.get(i);
        final ScanWaybillAndPhoneBean scanWaybillAndPhoneBean = datas.get(key);

        if (scanWaybillAndPhoneBean == null) {
            return;
        }
        // Branches are tried in order: a valid mobile or an equalTaoBao type shows the phone and
        // the call area; next, only inside SendSmsScanActivity, canSendPdd with its templateCode
        // and useCommonTemplateFlag shows the phone without the call area; then isSendByWaybill;
        // otherwise a red prompt replaces the phone.
        if (RegexUtils.isMobileNo(scanWaybillAndPhoneBean.getPhone()) ||
                SmsHelper.equalTaoBao(scanWaybillAndPhoneBean.getWaybillType())) {
            myHolder.etMobile.setText(scanWaybillAndPhoneBean.getPhone());
            if (TextUtils.isEmpty(scanWaybillAndPhoneBean.getPhone())) {
                myHolder.etMobile.setHint("淘系件");
            }
            myHolder.imageCall.setVisibility(View.VISIBLE);
            myHolder.etMobile.setTextColor(CommonUtils.getColor(R.color.color_3E3F40));
        } else if (mContext != null && mContext instanceof SendSmsScanActivity &&
                SmsHelper.canSendPdd(scanWaybillAndPhoneBean.getWaybillType(),
                        ((SendSmsScanActivity) mContext).templateCode, ((SendSmsScanActivity) mContext).useCommonTemplateFlag)) {
            myHolder.etMobile.setText(scanWaybillAndPhoneBean.getPhone());
            if (TextUtils.isEmpty(scanWaybillAndPhoneBean.getPhone())) {
                myHolder.etMobile.setHint("拼多多件");
            }
            myHolder.imageCall.setVisibility(View.GONE);
        } else if (scanWaybillAndPhoneBean.isSendByWaybill()) {
            myHolder.etMobile.setText(scanWaybillAndPhoneBean.getPhone());
            if (TextUtils.isEmpty(scanWaybillAndPhoneBean.getPhone())) {
                myHolder.etMobile.setHint("无需输入手机号");
            }
            myHolder.imageCall.setVisibility(View.GONE);
        } else {
            myHolder.etMobile.setTextColor(CommonUtils.getColor(R.color.color_ED0000));
            myHolder.etMobile.setText("请输入手机号");
            myHolder.imageCall.setVisibility(View.GONE);
        }
        // The info icon needs a valid mobile on a type that is not equalTaoBao, so a valid mobile
        // on such a waybill takes the first branch yet shows no icon.
        myHolder.imgInfo.setVisibility(showIcon(scanWaybillAndPhoneBean) ? View.VISIBLE : View.GONE);
        myHolder.tvCode.setText("" + CommonUtils.checkIsEmpty(scanWaybillAndPhoneBean.getNo()));
        myHolder.tvWaybillNo.setText(CommonUtils.checkIsEmpty(scanWaybillAndPhoneBean.getWaybillNo()));
        myHolder.etMobile.setOnClickListener(v -> {
            // The map key, not getWaybillNo, is sent as waybillNo; mContext is cast to Activity,
            // so the adapter needs an Activity context.
            Router.getInstance().build("/sto/sms/handle/write")
                    .paramString("mobile", scanWaybillAndPhoneBean.getPhone())
                    .paramBoolean("tbWaybill", SmsHelper.equalTaoBao(scanWaybillAndPhoneBean.getWaybillType()))
                    .paramString("waybillNo", key)
                    .route(((Activity) mContext), 235, null);
        });

        myHolder.ivDel.setOnClickListener(v -> {
            // Removing by key keeps keys and datas in step; notifyDataSetChanged rebinds every row
            // because all later positions shift.
            keys.remove(key);
            datas.remove(key);
            if (mOnItemClicklistener != null) {
                mOnItemClicklistener.delete();
            }
            notifyDataSetChanged();
        });

        myHolder.imageCall.setOnClickListener(v -> {
            Router.getInstance().build("/sto/net/phone")
                    .paramString("waybillNo", scanWaybillAndPhoneBean.getWaybillNo())
                    .paramString("mobile", scanWaybillAndPhoneBean.getPhone())
                    .route();
        });
    }

    private boolean showIcon(ScanWaybillAndPhoneBean scanWaybillAndPhoneBean) {
        return RegexUtils.isMobileNo(scanWaybillAndPhoneBean.getPhone()) &&
                !SmsHelper.equalTaoBao(scanWaybillAndPhoneBean.getWaybillType());
    }

    @Override
    public int getItemCount() {
        // Counted from datas, so keys must hold exactly one entry per map key for keys.get(i) to
        // stay in range and rows not to repeat.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * The call area's visibility and click handler are bound on imageCall.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView etMobile;
        private RoundText imgInfo;
        private ImageView imgCall;
        private TextView tvWaybillNo;
        private RoundTextView tvCode;
        private ImageView ivDel;
        private LinearLayout imageCall;

        public MyHolder(View itemView) {
            super(itemView);
            etMobile = itemView.findViewById(R.id.tvMobile);
            imgCall = itemView.findViewById(R.id.imgCall);
            imgInfo = itemView.findViewById(R.id.imgInfo);
            tvWaybillNo = itemView.findViewById(R.id.tvWaybillNo);
            tvCode = itemView.findViewById(R.id.tvCode);
            ivDel = itemView.findViewById(R.id.ivDel);
            imageCall = itemView.findViewById(R.id.imageCall);
        }
    }
}
