/*
 * Lets the user choose and order the functions shown on the home page. The top grid shows the
 * functions in use, read from the "default_data" cache. The bottom grid shows every function from
 * the four category keys that is not already in the top list. Tapping a tile moves it between the
 * two lists, keeping the top list between 4 and 16 entries, and dragging reorders the top list.
 * Saving writes the top list back to the cache, posts a HOME_FUNCTION_UPDATE event carrying it,
 * and closes the page; the back key asks first whether to save.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * desc  : 常用功能编辑页面
 */
public class MoreBusinessActivity extends SxzCoreThemeActivity {

    /**
     * The top grid (functions in use, draggable) and the bottom grid (functions not yet added).
     */
    private RecyclerView rvCommonEdit, rvCommonSecond;

    private List<SxzFunction> commonEditList = new ArrayList<>();
    private BaseItemDraggableAdapter<SxzFunction, BaseViewHolder> commonEditAdapter;
    private BaseQuickAdapter<SxzFunction, BaseViewHolder> secondEditAdapter;

    /**
     * Read once, when the activity object is built; refreshNoUploadCount uses this copy, while
     * applyCount reads the current user again.
     */
    private User loginUser = LoginUserManager.getInstance().getUser();
    private TitleLayout mTitleLayout;
    /**
     * Replaced in setCommonRVOrEdit by the cached list. The adapter, the click handlers and save
     * all share that one list object, so each change made here is what gets shown and saved.
     */
    private List<SxzFunction> firstList = new ArrayList<>();
    private List<SxzFunction> secondList = new ArrayList<>();

    /**
     * Limits on the size of firstList, checked in the tile click handlers: removing is refused at
     * 4 entries and adding is refused at 16.
     */
    private static int MAX_COUNT = 16;
    private static int MIN_COUNT = 4;

    /**
     * Cache keys for the four categories; the union of their lists is the full set of functions
     * the user can pick from.
     */
    private static final String[] FUNCTION_KEY = {
            "scan_data",
            "business_data",
            "query_data",
            "customers_data"
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_business;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Views must be found before setCommonRVOrEdit attaches layout managers and adapters to
        // them.
        assignViews();
        setCommonRVOrEdit();
        applyCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNoUploadCount();
    }

    /**
     * Runs on every resume; if no user was logged in when the activity was built, nothing is
     * requested.
     */
    private void refreshNoUploadCount() {
        if (loginUser == null) {
            return;
        }
        UploadFactory.getNoLoadCount(getContext(), loginUser.getCode());
        UploadFactory.getLoadErrorCount(getContext(), loginUser.getCode());
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitleLayout.setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The event carries the same list object that was just cached, and the page closes only after
     * both steps.
     */
    private void save() {
        HomeFunctionCache.getInstance().saveCache("default_data", firstList);

        MessageEvent messageEvent = new MessageEvent(EventConstant.HOME_FUNCTION_UPDATE, firstList);
        EventBus.getDefault().post(messageEvent);
        finish();
    }


    private void assignViews() {
        rvCommonEdit = findViewById(R.id.rv_common_edit);
        rvCommonSecond = findViewById(R.id.rv_second_edit);
        mTitleLayout = findViewById(R.id.title);
    }

    /**
     * Builds both lists and both grids. removeAll uses SxzFunction.equals, so every entry equal to
     * one already on the home page is removed, including duplicates that appear under several
     * categories.
     */
    private void setCommonRVOrEdit() {
        //首页已经使用的
        firstList = HomeFunctionCache.getInstance().getFunctions("default_data");
        //所有可以使用的
        List<SxzFunction> all = new ArrayList<>();
        for (String key : FUNCTION_KEY) {
            List<SxzFunction> functions = HomeFunctionCache.getInstance().getFunctions(key);
            all.addAll(functions);
        }
        //过滤
        all.removeAll(firstList);
        // Filled with addAll rather than reassigned, because the bottom adapter is built on this
        // same list object further down.
        secondList.addAll(all);

        rvCommonEdit.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvCommonEdit.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(6), getResources().getColor(R.color.bg_color)));
        // Each tile in the top grid shows a minus icon, and tapping it moves that function to the
        // bottom list.
        commonEditAdapter = new BaseItemDraggableAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function_edit, firstList) {
            @Override
            protected void convert(BaseViewHolder holder, SxzFunction item) {
                holder.setText(R.id.tv, item.getTitle());
                holder.setImageResource(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                holder.setImageResource(R.id.iv_icon, R.mipmap.function_reduce);
                holder.setBackgroundRes(R.id.root, R.drawable.bg_more_function_corner);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with 5 entries a tap leaves 4 on top and 1 more below; with 4
                        // entries the tap only shows a warning.
                        if (firstList.size() > MIN_COUNT) {
                            firstList.remove(item);
                            secondList.add(item);
                            // Inside the anonymous class this refreshes the top adapter itself;
                            // the bottom grid is refreshed separately because its list changed
                            // too.
                            notifyDataSetChanged();
                            if (secondEditAdapter != null) {
                                secondEditAdapter.notifyDataSetChanged();
                            }
                        } else {
                            MyToastUtils.showWarnToast("第一页至少需要4个工具，请继续添加");
                        }
                    }
                });
            }
        };
        rvCommonEdit.setAdapter(commonEditAdapter);

        // The library's drag callback lets ItemTouchHelper move items inside commonEditAdapter and
        // therefore inside firstList.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(commonEditAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvCommonEdit);

        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Writes the whole current list, including any tiles added or removed before the
                // drag, so the cache holds that state even if the user later picks Cancel on back.
                HomeFunctionCache.getInstance().saveCache("default_data", firstList);
            }
        };
        // R.id.root is the view that starts a drag, and true makes the drag begin on a long press,
        // so a short tap still reaches the click handler.
        commonEditAdapter.enableDragItem(itemTouchHelper, R.id.root, true);
        commonEditAdapter.setOnItemDragListener(dragListener);


        rvCommonSecond.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvCommonSecond.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(6), getResources().getColor(R.color.bg_color)));
        // Each tile in the bottom grid shows a plus icon, and tapping it moves that function to
        // the end of the top list.
        secondEditAdapter = new BaseQuickAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function_edit, secondList) {
            @Override
            protected void convert(BaseViewHolder holder, SxzFunction item) {
                holder.setText(R.id.tv, item.getTitle());
                holder.setImageResource(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                holder.setImageResource(R.id.iv_icon, R.mipmap.function_add);
                holder.setBackgroundRes(R.id.root, R.drawable.bg_more_function_corner);
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Example: with 15 entries on top a tap makes 16; at 16 the tap only shows
                        // a warning.
                        if (firstList.size() < MAX_COUNT) {
                            secondList.remove(item);
                            // Refreshes the bottom adapter; the top adapter is notified after the
                            // function is added to firstList.
                            notifyDataSetChanged();
                            firstList.add(item);
                            if (commonEditAdapter != null) {
                                commonEditAdapter.notifyDataSetChanged();
                            }
                        } else {
                            MyToastUtils.showWarnToast("第一页最多添加16个工具，请先移除后再添加");
                        }
                    }
                });
            }
        };
        rvCommonSecond.setAdapter(secondEditAdapter);
    }

    @Override
    public void onBackPressed() {
        // Cancel leaves through the normal back handling without calling save; Save runs save,
        // which also finishes the page.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "是否保存？", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                MoreBusinessActivity.super.onBackPressed();
            }
        }, "保存", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                save();
            }
        });
    }


    /**
     * Reads the logged-in user again and returns early if there is none; the request is sent with
     * the company code.
     */
    private void applyCount() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        String companyCode = user.getCompanyCode();

        //请求后台数据
        Call call = ApiFactory.getApiService(CustomerApi.class).applyCount(companyCode);
        // The call is registered under this screen's request id.
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<String>() {
            @Override
            public void success(String responseEntity) {
                if (!TextUtils.isEmpty(responseEntity)) {
                    Integer.parseInt(responseEntity);
                }
            }

        });
    }


    @Override
    public void eventMain(final MessageEvent messageEvent) {
        super.eventMain(messageEvent);
        // An event with code 2001 sends the company request again.
        if (messageEvent.requestCode == 2001) {
            applyCount();
        }
    }

    @Override
    public boolean isUseEventBus() {
        // Returns true so that eventMain receives the events posted on the bus.
        return true;
    }

}
