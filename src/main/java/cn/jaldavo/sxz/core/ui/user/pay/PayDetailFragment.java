/*
 * Shows one bill record passed in through arguments, then fetches its withdrawal progress from the
 * pay service and lists it as a vertical step timeline. newInstance stores the record, and
 * optionally a flag selecting the person-wallet endpoint, in the arguments; handleArguments reads
 * them back, and initView binds the views. init then loads the user, builds an adapter over mData
 * and fills the header from the record before the detail request is sent. The response's account
 * is masked and its status is turned into zero, one or two steps. These replace mData's contents,
 * and the adapter shares that same list.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.bean.PayDetailBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.tools.ConstUtils;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PayDetailFragment extends BaseFragmentBridge {

    //提现记录
    LinearLayout recordLayout;
    RecyclerView recordList;
    TextView tvMoney, tvType, tvAccount, tvAccountDe, tvDealNum, tvDealDate;
    ImageView ivTypeTop;
    TextView tvTypeTop;
    /**
     * Null when the arguments carry no record; then the header keeps its layout text and no detail
     * request is sent.
     */
    private BillRecordInfo.BillInfoBean.ListBean detailInfo;
    private User user;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<DealDetail> mData;
    private BaseQuickAdapter<DealDetail, BaseViewHolder> mAdapter;
    /**
     * Boxed and false by default; handleArguments also reads it with a false default, so the
     * one-argument factory leaves the regular endpoint selected.
     */
    private Boolean personWalletEnter = false;

    /**
     * Stores no personWalletEnter flag, so the fragment built here queries getWithDrawDetail
     * rather than getPersonWithDrawDetail.
     */
    public static PayDetailFragment newInstance(BillRecordInfo.BillInfoBean.ListBean detailInfo) {
        Bundle args = new Bundle();
        args.putParcelable("detailInfo", detailInfo);

        PayDetailFragment fragment = new PayDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing true makes getWithDrawDetail call the person-wallet endpoint instead.
     */
    public static PayDetailFragment newInstance(BillRecordInfo.BillInfoBean.ListBean detailInfo, Boolean personWalletEnter) {
        Bundle args = new Bundle();
        args.putParcelable("detailInfo", detailInfo);
        args.putBoolean("personWalletEnter", personWalletEnter);

        PayDetailFragment fragment = new PayDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_deal_detail;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        detailInfo = arguments.getParcelable("detailInfo");

        personWalletEnter = arguments.getBoolean("personWalletEnter",false);
    }

    @Override
    public void initView(View view) {
        ivTypeTop = view.findViewById(R.id.iv_typeTop);
        tvTypeTop = view.findViewById(R.id.tv_typeTop);
        tvMoney = view.findViewById(R.id.tv_money);
        tvType = view.findViewById(R.id.tv_type);
        tvAccountDe = view.findViewById(R.id.tv_accountDe);
        tvAccount = view.findViewById(R.id.tv_account);
        tvDealDate = view.findViewById(R.id.tv_dealDate);
        tvDealNum = view.findViewById(R.id.tv_dealNum);
        recordList = view.findViewById(R.id.recordList);
        recordLayout = view.findViewById(R.id.recordlayout);
    }

    /**
     * Order matters: user and mData must exist before initRecordRecycler hands mData to the
     * adapter, and before initViewData sends the request that checks user and fills mData.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        mData = new ArrayList<>();
        initRecordRecycler();

        initViewData();
    }

    private void initRecordRecycler() {
        recordList.setLayoutManager(new LinearLayoutManager(mContext));
        recordList.setAdapter(mAdapter = new BaseQuickAdapter<DealDetail, BaseViewHolder>(R.layout.item_withdraw_record_layout, mData) {
            @Override
            protected void convert(BaseViewHolder holder, DealDetail record) {
                // Rows flagged current get the check_blue icon and the first line colour, others
                // check_gray and the second; every step built by getWithDrawDetail is flagged
                // current.
                if (record.isCurrent()) {
                    holder.setImageResource(R.id.iv_step, R.mipmap.check_blue);
                    holder.setBackgroundColor(R.id.step_line, 0xFF0077FF);
                } else {
                    holder.setImageResource(R.id.iv_step, R.mipmap.check_gray);
                    holder.setBackgroundColor(R.id.step_line, 0xFF999999);
                }
                holder.setText(R.id.tv_stepName, record.getLeftText());
                holder.setText(R.id.tv_recordTime, record.getRightText());
                // The last row hides its connector line so the timeline ends at the final step;
                // for example, with two steps position 1 hides it and position 0 shows it.
                if (holder.getAdapterPosition() == mData.size() - 1) {
                    holder.setVisible(R.id.step_line, false);
                } else {
                    holder.setVisible(R.id.step_line, true);
                }
            }
        });
    }

    private void initViewData() {
        if (detailInfo != null) {
            // The record's title drives the header icon, via ConstUtils.getBillFilter, and both
            // title labels.
            ivTypeTop.setImageResource(ConstUtils.getBillFilter(detailInfo.getTitle()));
            tvTypeTop.setText(detailInfo.getTitle());
            // The amount is prefixed with the yuan sign and formatted by
            // BigDecimalUtils.formatMicrometer.
            tvMoney.setText("￥" + BigDecimalUtils.formatMicrometer(detailInfo.getTotalAmount()));
            tvType.setText(detailInfo.getTitle());
            tvDealDate.setText(detailInfo.getCreateTime());
            tvDealNum.setText(detailInfo.getTradeNo());

            // The trade number both fills the header and keys the detail request.
            getWithDrawDetail(detailInfo.getTradeNo());
        }
    }

    //    提现详情
    private void getWithDrawDetail(String tradeNo) {
        // Without a signed-in user no request is made; the timeline stays empty but recordLayout
        // stays visible.
        if (user == null) {
            return;
        }

        Call call;
        // Both endpoints take the user id, the fixed role "EMPLOYEE" and the trade number; only
        // the flag chooses between them.
        if(personWalletEnter){
            call = ApiFactory.getApiService(PayApi.class).getPersonWithDrawDetail(user.getId(), "EMPLOYEE", tradeNo);
        }else {
            call = ApiFactory.getApiService(PayApi.class).getWithDrawDetail(user.getId(), "EMPLOYEE", tradeNo);
        }

        HttpManager.getInstance().execute(call, new StoResultCallBack<PayDetailBean>() {
            @Override
            public void success(PayDetailBean body) {
                if (body != null) {
                    String withdrawToWho = body.getWithdrawToWho();
                    if (!TextUtils.isEmpty(withdrawToWho)) {
                        // Anything containing "@" is masked as an email, and exactly 11 characters
                        // are treated as a phone number and reformatted with "$1 **** $2". Any
                        // other value is shown as is, and a null or empty value leaves tvAccount
                        // untouched.
                        if (withdrawToWho.contains("@")) {
                            withdrawToWho = CommonUtils.getEmailFormat(withdrawToWho);
                        } else if (withdrawToWho.length() == 11) {
                            withdrawToWho = CommonUtils.getPhoneFormartNum(withdrawToWho, "$1 **** $2");
                        }
                        tvAccount.setText(withdrawToWho);
                    }

                    List<DealDetail> data = new ArrayList<>();
                    // Status "1" gives one in-progress step with the handle time. "2" adds an
                    // arrived step and "5" a failed step, each with the finish time. Any other
                    // status yields an empty list, which clears the timeline while leaving its
                    // section visible.
                    if ("1".equals(body.getStatus())) {
                        data.add(new DealDetail("交易中", body.getHandleTime(), true));
                    } else if ("2".equals(body.getStatus())) {
                        data.add(new DealDetail("交易中", body.getHandleTime(), true));
                        data.add(new DealDetail("到账成功", body.getFinishTime(), true));
                    } else if ("5".equals(body.getStatus())) {
                        data.add(new DealDetail("交易中", body.getHandleTime(), true));
                        data.add(new DealDetail("提现失败", body.getFinishTime(), true));
                    }
                    // The list is replaced in place and then notifyDataSetChanged redraws it,
                    // because the adapter holds mData itself.
                    mData.clear();
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null body hides the whole timeline section instead of leaving an empty
                    // list.
                    recordLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * One timeline row: the step label on the left, its time on the right, and whether it is drawn
     * in the current style. The two-argument constructor leaves isCurrent false.
     */
    private class DealDetail {
        //        左边提示文案
        private String leftText;
        //        右边日期
        private String rightText;
        //        当前节点
        private boolean isCurrent = false;

        public DealDetail(String leftText, String rightText) {
            this.leftText = leftText;
            this.rightText = rightText;
        }

        public DealDetail(String leftText, String rightText, boolean isCurrent) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.isCurrent = isCurrent;
        }

        public String getLeftText() {
            return leftText;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public String getRightText() {
            return rightText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }
    }

}
