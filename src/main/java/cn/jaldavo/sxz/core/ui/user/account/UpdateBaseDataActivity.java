/*
 * Lets the user choose base-data tables to download again. init builds one BaseInfoBean per
 * BaseDataEnum value, plus a map from list position to checked state with every entry false. Row
 * checkboxes and the header select-all checkbox both write into that map. The update button
 * collects the codes of checked beans and enqueues them as background work for
 * BaseDataDownService. The map keys run from 0 to n-1 to match indices into beans, and every loop
 * here relies on that.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.download.BaseDataDownService;
import cn.jaldavo.sxz.base.data.download.BaseDataEnum;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BaseInfoBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateBaseDataActivity extends SxzCoreThemeActivity {

    RecyclerView rvBaseInfo;
    AppCompatCheckBox mCbSelect;
    Button btnUpdate;
    private BaseQuickAdapter<BaseInfoBean, BaseViewHolder> adapter;
    private List<BaseInfoBean> beans = new ArrayList<>();
    //记录选中的选项
    private Map<Integer, Boolean> map = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_base_data;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        // i stays equal to the bean's index in beans, so map key i describes beans.get(i).
        int i = 0;
        for (BaseDataEnum baseDataEnum : BaseDataEnum.values()) {
            BaseInfoBean baseInfoBean = new BaseInfoBean(baseDataEnum.getTableName(), baseDataEnum.getDataType());
            beans.add(baseInfoBean);
            map.put(i, false);
            i++;
        }
        initRecycler();
    }

    @Override
    public void setListener() {
        btnUpdate.setOnClickListener(view -> {
            ArrayList<String> arr = new ArrayList<>();
            // Walks positions in order; with rows 0 and 2 checked, arr holds the codes of beans 0
            // and 2 in that order.
            for (int i = 0; i < map.size(); i++) {
                if (map.get(i)) {
                    arr.add(beans.get(i).getCode());
                }
            }
            // With nothing selected a warning is shown and no work is enqueued.
            if (arr.size() <= 0) {
                MyToastUtils.showWarnToast("请选择要更新的基础数据");
                return;
            }
            Intent intent = new Intent();
            // The selected codes travel to the service as a String ArrayList extra under
            // "data_types_key".
            intent.putExtra("data_types_key", arr);
            BaseDataDownService.enqueueWork(getContext(), intent);
            MyToastUtils.showSuccessToast("基础数据正在后台更新");
        });
    }

    private void initView() {
        rvBaseInfo = (RecyclerView) findViewById(R.id.rvBaseInfo);
        mCbSelect = (AppCompatCheckBox) findViewById(R.id.cbSelect);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
    }

    private void initRecycler() {
        rvBaseInfo.setLayoutManager(new LinearLayoutManager(UpdateBaseDataActivity.this));
        rvBaseInfo.addItemDecoration(new RecyclerSpace(1));
        adapter = new BaseQuickAdapter<BaseInfoBean, BaseViewHolder>(R.layout.item_select_base_info,
                beans) {
            @Override
            protected void convert(BaseViewHolder helper, BaseInfoBean item) {
                AppCompatCheckBox cbSelectItem = helper.getView(R.id.arrow_checkbox);
                // The shared row layout hides its own cbSelect and shows the arrow section, whose
                // checkbox is used for selection.
                helper.getView(R.id.cbSelect).setVisibility(View.GONE);
                helper.getView(R.id.ll_arrow).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_arrow, item.getName());
                helper.getView(R.id.ll_arrow).setOnClickListener(v -> {
                });
                cbSelectItem.setText("");
                // The position is captured for this binding, so the listener below writes to the
                // row shown now.
                int position = helper.getLayoutPosition();
                // The old listener is cleared first, so restoring a recycled row's state with
                // setChecked does not fire the previous binding's listener and overwrite another
                // position's entry.
                cbSelectItem.setOnCheckedChangeListener(null);
                cbSelectItem.setChecked(map.get(position));
                cbSelectItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Records the change, recounts every checked entry and shows the total in the
                    // header label.
                    map.put(position, isChecked);
                    int count = 0;
                    for (int i = 0; i < map.size(); i++) {
                        if (map.get(i)) {
                            count = count + 1;
                        }
                    }
                    mCbSelect.setText("全选(已选" + count + ")");
                });
            }
        };
        rvBaseInfo.setAdapter(adapter);
        // Select-all writes the same value into every entry; notifyDataSetChanged then rebinds the
        // rows, which read their state back from the map.
        mCbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (int i = 0; i < map.size(); i++) {
                map.put(i, isChecked);
            }
            adapter.notifyDataSetChanged();
        });
    }
}
