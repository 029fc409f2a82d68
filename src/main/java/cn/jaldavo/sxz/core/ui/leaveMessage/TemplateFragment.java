/*
 * Shows a list page of message templates for the status string passed in through the fragment
 * arguments. newInstance stores the status under MESSAGE_TEMPLATE, init reads it back and sets up
 * the list, and visibleInitData calls getMessageType. init relies on initView having already found
 * rv.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TemplateFragment extends BaseFragment {
    private RecyclerView rv;
    private BaseQuickAdapter<Object, BaseViewHolder> adapter;
    private static final String MESSAGE_TEMPLATE = "message_template";
    /**
     * The default "1" is replaced in init by the value stored by newInstance.
     */
    private String templateStatus = "1";//模板状态

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_template;
    }

    /**
     * Stores the status in the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static TemplateFragment newInstance(String templateStatus) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_TEMPLATE, templateStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Expects arguments set by newInstance; the status read here replaces the default.
        templateStatus = getArguments().getString(MESSAGE_TEMPLATE);
        initRecyclewView();
    }

    @Override
    public void visibleInitData() {
        super.visibleInitData();
        getMessageType();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rv = view.findViewById(R.id.rv);
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_message_type) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {

            }
        };
        rv.setAdapter(adapter);
    }

    private void getMessageType() {

    }

}
