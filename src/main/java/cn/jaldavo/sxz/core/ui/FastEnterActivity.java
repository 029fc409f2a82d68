/*
 * Lets the user choose which quick-entry functions are shown. The upper draggable list holds the
 * chosen functions and the lower list holds the rest of HomeFunctionCache.ALL_FAST_FUNCTIONS. A
 * tap moves an item to the other list, and taps never take the chosen list below 4 or above 8.
 * Every move and every finished drag saves the chosen list to HomeFunctionCache under
 * "fast_enter". A switch stores its state under the same key in SPUtils and shows or hides the
 * lists.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷入口管理
 */
public class FastEnterActivity extends SxzCoreThemeActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton mSwitchButton;
    private RecyclerView mRecyclerAdded;
    private RecyclerView mRecyclerMore;
    private NestedScrollView mScrollView;

    private BaseItemDraggableAdapter<SxzFunction, BaseViewHolder> mAdapterAdded;
    private BaseQuickAdapter<SxzFunction, BaseViewHolder> mAdapterMore;

    /**
     * Both list fields are replaced in initData, so these initial empty lists are discarded.
     */
    private List<SxzFunction> mListAdded = new ArrayList<>();
    private List<SxzFunction> mListMore = new ArrayList<>();



    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_enter;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mSwitchButton = findViewById(R.id.fast_switch);
        mRecyclerAdded = findViewById(R.id.recyclerView_added);
        mRecyclerMore = findViewById(R.id.recyclerView_more);
        mScrollView = findViewById(R.id.scrollView);

        mRecyclerAdded.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerMore.setLayoutManager(new LinearLayoutManager(this));
        mSwitchButton.setOnCheckedChangeListener(this);

        // The switch defaults to on when no value has been stored.
        boolean on = SPUtils.getInstance(getApplicationContext()).getBoolean("fast_enter",true);
        mSwitchButton.setChecked(on);
        // initData must run before initAdapter, because the adapters keep whichever list objects
        // the fields hold at the moment they are built.
        initData();
        initAdapter();
    }


    private void initAdapter() {
        mAdapterAdded = new BaseItemDraggableAdapter<SxzFunction, BaseViewHolder>(R.layout.item_fast_enter_edit,mListAdded) {
            @Override
            protected void convert(BaseViewHolder helper, SxzFunction item) {
                helper.setImageResource(R.id.iv_left_icon,R.drawable.icon_edit_reduce);
                helper.setText(R.id.tv_title,item.getTitle());
            }
        };
        mRecyclerAdded.setAdapter(mAdapterAdded);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapterAdded);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerAdded);

        //开启拖拽
        mAdapterAdded.enableDragItem(itemTouchHelper, R.id.root, true);
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                //保存缓存
                HomeFunctionCache.getInstance().saveCache("fast_enter",mListAdded);
            }
        };
        mAdapterAdded.setOnItemDragListener(onItemDragListener);
        //点击
        mAdapterAdded.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Removal is refused while 4 or fewer items are chosen. For example, 5 chosen
                // items allow one removal down to 4, and the next tap only shows the warning.
                if(mListAdded.size() <= 4){
                    MyToastUtils.showWarnToast("最少保留4个");
                }else {
                    try {
                        // The item is appended to the end of the hidden list before it is removed
                        // here, and the shorter chosen list is then saved.
                        mListMore.add(mListAdded.get(position));
                        mListAdded.remove(position);
                        mAdapterMore.notifyDataSetChanged();
                        mAdapterAdded.notifyItemRemoved(position);
                        HomeFunctionCache.getInstance().saveCache("fast_enter",mListAdded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        //隐藏的adapter
        mAdapterMore = new BaseQuickAdapter<SxzFunction, BaseViewHolder>(R.layout.item_fast_enter_edit,mListMore) {
            @Override
            protected void convert(BaseViewHolder helper, SxzFunction item) {
                helper.setImageResource(R.id.iv_left_icon,R.drawable.icon_edit_add);
                helper.setText(R.id.tv_title,item.getTitle());
            }
        };
        mRecyclerMore.setAdapter(mAdapterMore);
        mAdapterMore.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the hidden list.
                if(position >= 0 && position <= mListMore.size()-1){
                    // Adding is refused at 8 or more chosen items. With 7 chosen, one more tap
                    // brings the count to 8.
                    if(mListAdded.size() >= 8){
                        MyToastUtils.showWarnToast("最多只能选8个");
                    }else {
                        // A newly added function goes to the end of the chosen list, and therefore
                        // to the end of the saved order.
                        mListAdded.add(mListMore.get(position));
                        mListMore.remove(position);
                        mAdapterAdded.notifyDataSetChanged();
                        mAdapterMore.notifyItemRemoved(position);
                        HomeFunctionCache.getInstance().saveCache("fast_enter",mListAdded);
                    }
                }

            }
        });
    }


    private void initData() {
        // The chosen functions and their order come from the cache under "fast_enter".
        mListAdded = HomeFunctionCache.getInstance().getFunctions("fast_enter");
        List<SxzFunction> allList = new ArrayList<>();
        for (SxzFunctionEnum sxzFunction : HomeFunctionCache.ALL_FAST_FUNCTIONS) {
            allList.add(sxzFunction.toSxzFunction());
        }
        // The hidden list is every known function minus those equal to a chosen one, kept in
        // ALL_FAST_FUNCTIONS order.
        allList.removeAll(mListAdded);
        mListMore =  allList;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        SPUtils.getInstance(getApplicationContext()).put("fast_enter",isChecked);
        // INVISIBLE hides the lists but keeps their layout space.
        mScrollView.setVisibility(isChecked ? View.VISIBLE :View.INVISIBLE );
        if(isChecked){
            addFastFloat();
        }else {
            removeFastFlow();
        }
    }
}
