/*
 * Lets the user pick a store and hand it back to the caller. Tapping the choose row routes to a
 * store selection page for a result, and onActivityResult keeps the returned Store in mStore and
 * fills the name, address and phone views. The confirm button then returns mStore under
 * ScanShopSelectActivity.STORE_KEY with RESULT_OK and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

public class ScanShopDetailsActivity extends SxzCoreThemeActivity {

    /**
     * Request code for the store selection route; onActivityResult only acts on a result that
     * carries this value together with RESULT_OK.
     */
    public static final int REQUEST_CODE_STORE_CHOOSE = 47;
    private TextView mTvChooseShop;
    private RelativeLayout mRlChooseShop;
    private TextView mTvShopAddress;
    private TextView mTvShopTel;
    private Button mBtnConfirm;
    /**
     * Stays null until a selection page returns a store, so confirming before any choice puts a
     * null extra in the result.
     */
    private Store mStore = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_shop_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTvChooseShop = findViewById(R.id.tvChooseShop);
        mRlChooseShop = findViewById(R.id.rlChooseShop);
        mTvShopAddress = findViewById(R.id.tvShopAddress);
        mTvShopTel = findViewById(R.id.tvShopTel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both views share one listener, which branches on the clicked view id.
        mRlChooseShop.setOnClickListener(onClickListener);
        mBtnConfirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_confirm) {
                Intent intent = new Intent();
                // Uses the key the selection page writes its result under, so the caller reads the
                // store with the same constant.
                intent.putExtra(ScanShopSelectActivity.STORE_KEY, mStore);
                setResult(RESULT_OK, intent);
                finish();
            } else if (viewId == R.id.rlChooseShop) {
                //页面跳转
                Router.getInstance().build("/scan/shop/select")
                        .route(getContext(), REQUEST_CODE_STORE_CHOOSE, null);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_STORE_CHOOSE) {
                // A result without the extra sets mStore to null, while the views keep their
                // earlier text.
                mStore = data.getParcelableExtra(ScanShopSelectActivity.STORE_KEY);
                if (mStore != null) {
                    mTvChooseShop.setText(CommonUtils.checkIsEmpty(mStore.getStoreName()));
                    mTvShopAddress.setText(CommonUtils.checkIsEmpty(mStore.getAddress()));
                    mTvShopTel.setText(CommonUtils.checkIsEmpty(mStore.getTel()));
                }
            }
        }

    }
}
