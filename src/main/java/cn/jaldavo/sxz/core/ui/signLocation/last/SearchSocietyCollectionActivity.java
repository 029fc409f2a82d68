/*
 * Searches collection points by name as the user types and lets them pick one. Each text change
 * sends a query with the longitude and latitude taken from the launching Intent, and a successful
 * result replaces the shown list in place. Tapping a selectable row builds a RespSignPersonBean,
 * posts it on EventBus under EVENT_UPDATE_PROXY_PERSON and finishes. The caller therefore gets the
 * choice through an event subscriber, not an activity result. Cancel finishes without posting
 * anything.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressSearchBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.signLocation.SignHelp;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchSocietyCollectionActivity extends SxzCoreThemeActivity {
    private EditText et_search;
    private TextView tv_cancel_search;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the picked point; convert highlights the row whose business code matches it.
     */
    private RespSignPersonBean mRespSignPersonBean;
    private PoiItem poiItem;
    private List<PoiItem> poiData = new ArrayList<>();
    private String latitude;
    private String longitude;
    private List<ProxyAddressSearchBean.ProxyAddressListBean> collectPointBeanList = new ArrayList<>();
    private int mSelectPos = -1;
    /**
     * 第几页
     */
    private int current = 1;
    /**
     * 每页显示条数
     */
    private int pageSize = 20;
    private BaseQuickAdapter<ProxyAddressSearchBean.ProxyAddressListBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_society_collection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // These come from the launching Intent and are sent unchanged with every search; they stay
        // null if the caller did not supply them.
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        tv_cancel_search = findViewById(R.id.tv_cancel_search);
        recyclerView = findViewById(R.id.recyclerView);
        initRecycler();
    }

    @Override
    public void setListener() {
        super.setListener();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One request is sent per text change with the whole current text, including empty
                // text after clearing, with no delay between keystrokes.
                getProxyAddressList(et_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cancel_search.setOnClickListener(v -> finish());
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new BaseQuickAdapter<ProxyAddressSearchBean.ProxyAddressListBean, BaseViewHolder>(R.layout.item_society_collect_point, collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressSearchBean.ProxyAddressListBean item) {
                helper.setText(R.id.tvAddress, CommonUtils.checkIsEmpty(item.getAddress()));
                TextView tvName = helper.getView(R.id.tvName);
                TextView tvAdress = helper.getView(R.id.tvAddress);
                // A row is highlighted only when the picked bean has a non-empty business code
                // equal to the item's; all other rows get the normal colours.
                if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode())
                        && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), item.getBusinessCode())) {
                    helper.getView(R.id.iv_society).setVisibility(View.VISIBLE);
                    tvName.setTextColor(Color.parseColor("#FF6F00"));
                    tvAdress.setTextColor(Color.parseColor("#FF6F00"));
                } else {
                    helper.getView(R.id.iv_society).setVisibility(View.GONE);
                    tvName.setTextColor(Color.parseColor("#333333"));
                    tvAdress.setTextColor(Color.parseColor("#999999"));
                }
                helper.getLayoutPosition();
                helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                try {
                    // Example: a distance of "1500" becomes 1.5, formatted to one decimal place
                    // with "km" appended; "850.6" becomes "851 m", and exactly 1000 stays in
                    // metres. A parse error is caught below so the row still gets its click
                    // listener.
                    if (!TextUtils.isEmpty(item.getDistance())) {
                        helper.setGone(R.id.tv_distance, true);
                        float distance = Float.parseFloat(item.getDistance());
                        String location = "";
                        if (distance > 1000) {
                            distance = distance / 1000;
                            location = CommonUtils.getFormatterNum(distance, 1);
                            location += "km";
                        } else {
                            location = Math.round(distance) + " m";
                        }
                        helper.setText(R.id.tv_distance, location);
                    } else {
                        helper.setGone(R.id.tv_distance, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status "0" shows a toast and stays on the screen; "1" maps to sign-in type "0"
                // and "2" to "1"; any other value leaves the type unset. A new bean is assigned
                // before the check, so even a rejected tap replaces the earlier selection.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            mRespSignPersonBean = new RespSignPersonBean();
                            //0-不可选
                            String selectStatus = item.getSelectStatus();
                            if (TextUtils.equals("0", selectStatus)) {
                                MyToastUtils.showInfoToast("当前代收点不可选择");
                                return;
                            } else if (TextUtils.equals("1", selectStatus)) {
                                mRespSignPersonBean.setSignInType("0");
                            } else if (TextUtils.equals("2", selectStatus)) {
                                mRespSignPersonBean.setSignInType("1");
                            }
                            mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(item.getCustomName()));
                            mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(item.getBusinessCode()));
                            mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(item.getAddress()));
                            mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(item.getCustomCode()));
                            mRespSignPersonBean.setSignType("3");
                            // The event is posted before finish() so the subscriber gets the
                            // choice as this screen closes; signType is always "3" for points
                            // picked here.
                            EventBus.getDefault().post(new MessageEvent<RespSignPersonBean>(EventConstant.EVENT_UPDATE_PROXY_PERSON, mRespSignPersonBean));
                            finish();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * 按名称搜索代收点
     */
    public void getProxyAddressList(String name) {
        SignHelp.querySignPerson(getRequestId(), name, longitude, latitude,
                new StoResultCallBack<ProxyAddressSearchBean>() {
            @Override
            public void success(ProxyAddressSearchBean info) {
                if (info == null) {
                    return;
                }
                List<ProxyAddressSearchBean.ProxyAddressListBean> proxyAddressList = info.getProxyAddressList();
                // A null list keeps the old results, while an empty list clears them; the list is
                // refilled in place so the adapter keeps the same object.
                if (proxyAddressList != null) {
                    collectPointBeanList.clear();
                    collectPointBeanList.addAll(proxyAddressList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
