/*
 * Shows a bill detail screen with a fixed title and one hosted fragment. init reads the detail
 * type, a parcelable bill entry and the "wallet_person" flag before super.init. getFirstFragment
 * then returns PayDetailFragment for TYPE_WITHDRAW and DealDetailFragment for anything else, and
 * passes both of them the entry and the flag.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

public class DealDetailActivity extends BaseFragmentBridgeActivity {
    public static final String DETAIL_TYPE = "detail_type";
    public static final String DETAIL_BEAN = "detail_bean";
    public static final String TYPE_WITHDRAW = "TYPE_WITHDRAW";
    String type;
    BillRecordInfo.BillInfoBean.ListBean detailBean;
    TitleLayout mTitle;


    private boolean personWalletEner = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_with_fragment_layout;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // A missing "detail_type" is read as "", so it falls to DealDetailFragment.
        if (TYPE_WITHDRAW.equals(type)) {
            return PayDetailFragment.newInstance(detailBean,personWalletEner);
        } else {
            return DealDetailFragment.newInstance(detailBean,personWalletEner);
        }

    }

    @Override
    public void init(Bundle saveInstanceState) {
        mTitle = findViewById(R.id.title_layout);
        mTitle.setTitle("账单详情");
        
        // All three extras are stored before super.init because getFirstFragment builds its
        // fragment from these fields.
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        type = bundleWarp.getString(DETAIL_TYPE, "");
        // The parcelable is cast to the bill list entry type and passed on to either fragment as
        // it is.
        detailBean = (BillRecordInfo.BillInfoBean.ListBean) bundleWarp.getParcelable(DETAIL_BEAN);
        personWalletEner = bundleWarp.getBoolean("wallet_person", false);



        super.init(saveInstanceState);
    }
}
