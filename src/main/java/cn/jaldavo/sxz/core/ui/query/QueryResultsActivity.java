/*
 * Shows one site's name, phone and address, with two tabs that switch a shared text view between
 * the site's non-dispatch range and dispatch range. The site comes from the parcelable extra data.
 * When it is absent, the fields keep their layout text and the tab clicks change only colors and
 * indicators. The non-dispatch range is shown first.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrganizeRes;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

/**
 * Description:查询结果
 */
public class QueryResultsActivity extends SxzCoreThemeActivity {

    /**
     * Site read from the intent. It may be null, and each use is guarded against that.
     */
    private OrganizeRes.OrganizeList data;
    /**
     * tv_fullName
     */
    private TextView tvFullName;
    /**
     * tv_phone
     */
    private TextView tvPhone;
    /**
     * tv_address
     */
    private TextView tvAddress;
    /**
     * tv_super_range
     */
    private TextView tvSuperRange;
    /**
     * v_super_range
     */
    private View vSuperRange;
    /**
     * tv_take_range
     */
    private TextView tvTakeRange;
    /**
     * v_take_range
     */
    private View vTakeRange;
    /**
     * tv_range
     */
    private TextView tvRange;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_results;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvFullName = findViewById(R.id.tv_fullName);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvSuperRange = findViewById(R.id.tv_super_range);
        vSuperRange = findViewById(R.id.v_super_range);
        tvTakeRange = findViewById(R.id.tv_take_range);
        vTakeRange = findViewById(R.id.v_take_range);
        tvRange = findViewById(R.id.tv_range);
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        data = (OrganizeRes.OrganizeList) bundleWarp.getParcelable("data");
        // Without a site, initView is skipped and nothing is filled in.
        if (null != data) {
            initView(data);
        }

    }

    private void initView(OrganizeRes.OrganizeList item) {
        // initView is only ever passed data itself, so item and data refer to the same site here.
        tvFullName.setText(CommonUtils.checkIsEmpty(item.getFullName()));
        tvPhone.setText(CommonUtils.checkIsEmpty(item.getOuterPhone()));
        tvAddress.setText(CommonUtils.checkIsEmpty(item.getAddress()));
        // Starts on the non-dispatch tab; an empty or null range shows the placeholder 暂无.
        tvRange.setText(TextUtils.isEmpty(data.getNotDispatchRange()) ? "暂无" : data.getNotDispatchRange());

    }

    @Override
    public void setListener() {
        super.setListener();
        tvSuperRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets the darker 333333 color and its indicator view; the other
                // tab gets 666666 and a hidden indicator.
                tvSuperRange.setTextColor(CommonUtils.getColor(R.color.color_333333));
                tvTakeRange.setTextColor(CommonUtils.getColor(R.color.color_666666));
                vSuperRange.setVisibility(View.VISIBLE);
                vTakeRange.setVisibility(View.GONE);
                if (null != data) {
                    // Guarded because data is null when the intent carried no site.
                    tvRange.setText(TextUtils.isEmpty(data.getNotDispatchRange()) ? "暂无" : data.getNotDispatchRange());
                }
            }
        });
        tvTakeRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSuperRange.setTextColor(CommonUtils.getColor(R.color.color_666666));
                tvTakeRange.setTextColor(CommonUtils.getColor(R.color.color_333333));
                vSuperRange.setVisibility(View.GONE);
                vTakeRange.setVisibility(View.VISIBLE);
                if (null != data) {
                    // The second tab shows the dispatch range, with the same 暂无 placeholder when
                    // it is empty.
                    tvRange.setText(TextUtils.isEmpty(data.getDispatchRange()) ? "暂无" : data.getDispatchRange());
                }
            }
        });
    }
}
