/*
 * Shows the five SMS send types from SmsSendType as a checkbox list in which a tap checks only the
 * tapped row. init finds the views and fills sendTypeData in a fixed order before binding it to
 * the adapter, so the list is complete when setNewData receives it.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendTypeBean;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class SmsSendSettingActivity extends SxzCoreThemeActivity {


    private RecyclerView rv;
    private TitleLayout title;
    private TextView tvSave;


    private BaseQuickAdapter<SmsSendTypeBean, BaseViewHolder> adapter;
    /**
     * A capacity of 5 matches the five entries added by getSendTypeData.
     */
    private List<SmsSendTypeBean> sendTypeData = new ArrayList<>(5);

    @Override
    public int getLayoutId() {
        return R.layout.dialog_send_message_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        findView();

        getSendTypeData();
        initRecyclewView();
    }

    private void getSendTypeData() {

        // The display order here differs from the order of the numeric codes, which run 2, 1, 4,
        // 5, 3.
        sendTypeData.add(addData(SmsSendType.SMS));
        sendTypeData.add(addData(SmsSendType.CLOUD_CALL));
        sendTypeData.add(addData(SmsSendType.SMS_FAIL_CLOUD));
        sendTypeData.add(addData(SmsSendType.CLOUD_FAIL_SMS));
        sendTypeData.add(addData(SmsSendType.SMS_CLOUD));
    }

    private SmsSendTypeBean addData(SmsSendType smsSendType){
       // Copies the display name and numeric code into a bean that the adapter can mark as
       // checked.
       return new SmsSendTypeBean(smsSendType.getSendTypeName(),smsSendType.getType());
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        (adapter = new BaseQuickAdapter<SmsSendTypeBean, BaseViewHolder>(R.layout.item_sms_send_type) {
            @Override
            protected void convert(BaseViewHolder helper, SmsSendTypeBean item) {
                helper.setText(R.id.tvName, item.getSendType());
                helper.setChecked(R.id.checkbox,item.isChecked());
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every type, checks the tapped one, then redraws all rows, so exactly
                // one row is checked after any tap.
                for (SmsSendTypeBean typeBean : sendTypeData) {
                    typeBean.setChecked(false);
                }
                sendTypeData.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });

        // Adds a 1dp gap between rows, converted to pixels for the screen density.
        rv.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(1)));
        // The beans changed by the click handler are the ones the adapter holds, so
        // notifyDataSetChanged shows the new checks.
        adapter.setNewData(sendTypeData);
        rv.setAdapter(adapter);

    }

    private void findView() {
        title = (TitleLayout) findViewById(R.id.title);

        tvSave = (TextView) findViewById(R.id.tvSave);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvSave.setOnClickListener(view -> {
        });
    }
}
