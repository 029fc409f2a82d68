/*
 * Shows a full-screen, bottom-anchored picker that walks a region hierarchy from the root parent
 * code "86" and collects the chosen levels in mResultList. Each level is loaded on an IO thread by
 * getDataByParentCode, given a pinyin and sorted by handlerSort, and then shown in the region
 * list. Tapping a row appends it and loads its children, and a hot-city tap jumps straight to that
 * city and its parent. The indicator row mirrors mResultList and lets the user cut the path back.
 * The listener gets onResult when a third level is picked or a level has no children, and
 * onDismiss whenever the dialog closes.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.engine.RegionNewDbEngine;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.Pinyin4jUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RegionChooseDialogNew extends Dialog implements View.OnClickListener {

    /**
     * If a first character has several readings, handlerSort gives the alphabetically first one to
     * names that start with any of these entries and the last one to all other names.
     */
    public static final String[] REG_ARRAYS = {"长", "重", "鼓", "虹"};
    private final Context mContext;
    private final OnChooseRegionListener mOnChooseRegionListener;
    private ImageView uselessImageView;
    private RelativeLayout closeDialog;
    private RecyclerView rvIndicator;
    private BaseQuickAdapter mIndicatorAdapter;
    /**
     * Backing list of mRegionAdapter, refilled in place by notifyChildAdapter, so this instance
     * must stay the one the adapter holds.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Backing list of mHotAdapter, filled once by getHotData.
     */
    private List<RegionNew> mHotList = new ArrayList<>();
    /**
     * Chosen path from the top level down, and the backing list of the indicator adapter. Any edit
     * needs a notify, and a size of 3 ends the choice.
     */
    private List<RegionNew> mResultList = new ArrayList<>();
    private TextView tvHotTitle;
    private RecyclerView rcvHot;
    private BaseQuickAdapter mHotAdapter;
    private TextView tvRegionTitle;
    private RecyclerView rcvRegion;
    private BaseQuickAdapter mRegionAdapter;

    private void assignViews() {
        uselessImageView = findViewById(R.id.uselessImageView);
        closeDialog = findViewById(R.id.closeDialog);
        rvIndicator = findViewById(R.id.rv_indicator);
        tvHotTitle = findViewById(R.id.tvHotTitle);
        rcvHot = findViewById(R.id.rcvHot);
        tvRegionTitle = findViewById(R.id.tvRegionTitle);
        rcvRegion = findViewById(R.id.rcvRegion);
    }

    /**
     * Passed as one array to getHotCity to fill the hot grid.
     */
    private static final String[] HOT_CITY_CODE = {"110100", "310100", "440100", "440300","330100","320100","320500",
            "420100","430100","120100","500100","510100","410100","610100","210100"};

    public RegionChooseDialogNew(Context context, List<RegionNew> hasRegionList, OnChooseRegionListener onChooseRegionListener) {
        super(context, R.style.DialogTheme);
        mContext = context;
        mOnChooseRegionListener = onChooseRegionListener;

        // The last level is chosen again from the list loaded for its parent
        if (null != hasRegionList && hasRegionList.size() > 0) {
            mResultList.addAll(hasRegionList);
            // For example, a passed path of three entries leaves two here, so onCreate loads the
            // children of the second entry and the indicator shows two entries.
            mResultList.remove(mResultList.size() - 1);
        }
    }

    /**
     * Order matters: views are assigned first, and initIndicator must run before setVisibleStatus,
     * because a non-empty path makes setVisibleStatus notify mIndicatorAdapter. Every adapter
     * exists before any async load can call back.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_choose_dialog);
        assignViews();
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (mOnChooseRegionListener != null) {
                    mOnChooseRegionListener.onDismiss();
                }
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Applies the bottom gravity to the window through the dialog's own attribute callback.
        onWindowAttributesChanged(lp);
        // The window does not take key input focus.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initIndicator();
        setVisibleStatus();
        initHotRcv();
        getHotData();
        initRegionRcv();

        // An empty path loads the top level; otherwise the children of the last kept entry are
        // listed for choosing again.
        if(mResultList.isEmpty()){
            getDataByParentCode("86");
        }else{
            getDataByParentCode(mResultList.get(mResultList.size()-1).getCode());
        }


        closeDialog.setOnClickListener(this);
        // Both views close the dialog through onClick.
        uselessImageView.setOnClickListener(this);
    }

    private void initIndicator() {
        rvIndicator.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        mIndicatorAdapter = new BaseQuickAdapter<RegionNew, BaseViewHolder>(R.layout.item_region_choose_indicator,
                mResultList) {
            @Override
            protected void convert(BaseViewHolder helper, RegionNew rn) {
                TextView tv = (TextView) helper.getView(R.id.tv);
                tv.setText(rn.getName());
                // True only for the last entry, the level currently being chosen, which gets the
                // marker view v and the accent colour; earlier entries are shown in grey.
                boolean b = helper.getLayoutPosition() == mResultList.size() - 1;
                if(b){
                    helper.getView(R.id.v).setVisibility(View.VISIBLE);
                    tv.setTextColor(RegionChooseDialogNew.this.getContext().getResources().getColor(R.color.color_fe7621));
                }else {
                    helper.getView(R.id.v).setVisibility(View.INVISIBLE);
                    tv.setTextColor(RegionChooseDialogNew.this.getContext().getResources().getColor(R.color.color_333333));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the current level does nothing.
                        if(b){
                            return;
                        }
                        // The first entry clears the whole path, including itself, so
                        // setVisibleStatus shows the hot section again and the top level is
                        // reloaded.
                        if(helper.getLayoutPosition()==0){
                            mResultList.clear();
                            mIndicatorAdapter.notifyDataSetChanged();
                            setVisibleStatus();
                            getDataByParentCode("86");
                        }else {
                            // Keeps entries 0 through the tapped position and removes later ones.
                            // For entries at 0, 1 and 2, tapping 1 removes only index 2, then the
                            // children of entry 1 are loaded.
                            int i = 0;
                            Iterator<RegionNew> iterator = mResultList.iterator();
                            while (iterator.hasNext()) {
                                iterator.next();
                                if (i > helper.getLayoutPosition()) {
                                    iterator.remove();
                                }
                                i++;
                            }
                            mIndicatorAdapter.notifyDataSetChanged();
                            // The tapped entry is still at its position after the removal, so it
                            // is now the last entry.
                            getDataByParentCode(mResultList.get(helper.getLayoutPosition()).getCode());
                        }
                    }
                });

            }
        };
        rvIndicator.setAdapter(mIndicatorAdapter);
    }

    private void initRegionRcv() {
        rcvRegion.setLayoutManager(new LinearLayoutManager(mContext));
        rcvRegion.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(3)));
        // Nested scrolling is turned off for this list.
        rcvRegion.setNestedScrollingEnabled(false);
        mRegionAdapter = new BaseQuickAdapter<RegionNew,BaseViewHolder>(R.layout.rcv_item_region,mRegionList) {
            @Override
            protected void convert(BaseViewHolder holder, RegionNew item) {
                holder.setText(R.id.tvName,item.getName());
                setPinyin(holder, item);
                View itemView = holder.itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated fast taps are dropped, so one click cannot append the same item
                        // twice.
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        String code = item.getCode();
                        // A row without a code cannot be descended into, so the tap is ignored.
                        if(TextUtils.isEmpty(code)){
                            return;
                        }
                        mResultList.add(item);
                        setVisibleStatus();
                        // The third chosen level finishes the pick: the listener receives
                        // mResultList itself, then the dialog closes. Shorter paths load the next
                        // level instead.
                        if(mResultList.size()==3){
                            if (mOnChooseRegionListener != null) {
                                mOnChooseRegionListener.onResult(mResultList);
                            }
                            dismiss();
                        }else {
                            getDataByParentCode(item.getCode());
                        }
                    }
                });
            }
        };
        rcvRegion.setAdapter(mRegionAdapter);
    }

    /**
     * Shows the letter header only on the first row of each group that shares a pinyin initial,
     * which relies on handlerSort having grouped rows by initial. For pinyins "a", "a", "b", rows
     * 0 and 2 show A and B, and row 1 hides its header. A row whose previous row has no pinyin
     * also hides its header.
     */
    private void setPinyin(BaseViewHolder holder, RegionNew item) {
        String pinyin = item.getPinyin();
        int layoutPosition = holder.getLayoutPosition();
        if(!TextUtils.isEmpty(pinyin)){
            char ch = pinyin.toUpperCase().charAt(0);
            holder.setText(R.id.tvLatter,String.valueOf(ch));

            if(layoutPosition>0){
                RegionNew rn = mRegionList.get(layoutPosition-1);
                if(!TextUtils.isEmpty(rn.getPinyin())){
                    char nextCh = rn.getPinyin().toUpperCase().charAt(0);
                    if(ch==nextCh){
                        holder.setVisible(R.id.tvLatter,false);
                    }else{
                        holder.setVisible(R.id.tvLatter,true);
                    }
                }else{
                    holder.setVisible(R.id.tvLatter,false);
                }

            }else{
                holder.setVisible(R.id.tvLatter,true);
            }

        }else{
            holder.setVisible(R.id.tvLatter,false);
        }
    }


    private void initHotRcv() {
        // The hot cities are laid out in five columns.
        rcvHot.setLayoutManager(new GridLayoutManager(mContext, 5));
        rcvHot.setNestedScrollingEnabled(false);
        mHotAdapter = new BaseQuickAdapter<RegionNew, BaseViewHolder>(R.layout.item_select_pca_bottom,
                mHotList) {
            @Override
            protected void convert(BaseViewHolder holder, RegionNew item) {
                // Every occurrence of that character is removed from the displayed name only; the
                // item itself is unchanged.
                holder.setText(R.id.tv,item.getName().replace("市",""));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        getParentHotRegion(item);
                    }
                });
            }

            // Looks up the hot city's parent by parentCode on an IO thread. On success it sets the
            // path to the parent and the city and lists the city's children, so one more pick
            // completes three levels.
            private void getParentHotRegion(RegionNew item) {
                Observable.just(item.getParentCode()).subscribeOn(Schedulers.io())
                        .map(new Function<String, RegionNew>() {

                            @Override
                            public RegionNew apply(String s) throws Exception {

                                return !TextUtils.isEmpty(s) ? DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class).getRegionNewByCode(s): null;
                            }
                        }).compose(LoadingTransformer.loading(mContext))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(((LifecycleActivity)RegionChooseDialogNew.this.mContext).bindToLifecycle())
                        .subscribe(new Consumer<RegionNew>() {

                            @Override
                            public void accept(RegionNew regionNew) throws Exception {
                                if(regionNew == null){
                                    MyToastUtils.showInfoToast("未获取到父节点数据");
                                    return;
                                }
                                // Replaces any earlier path; the size becomes 2.
                                mResultList.clear();
                                mResultList.add(regionNew);
                                mResultList.add(item);
                                setVisibleStatus();

                                getDataByParentCode(item.getCode());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed lookup shows a toast and leaves the path and lists
                                // unchanged.
                                MyToastUtils.showInfoToast("查询异常");
                            }
                        });
            }
        };
        rcvHot.setAdapter(mHotAdapter);
    }

    /**
     * An empty path shows the titles and hot grid and hides the indicator. A non-empty path does
     * the reverse and refreshes the indicator to match mResultList.
     */
    private void setVisibleStatus() {
        if(!mResultList.isEmpty()){
            tvHotTitle.setVisibility(View.GONE);
            tvRegionTitle.setVisibility(View.GONE);
            rcvHot.setVisibility(View.GONE);
            rvIndicator.setVisibility(View.VISIBLE);
            mIndicatorAdapter.notifyDataSetChanged();
        }else{
            tvHotTitle.setVisibility(View.VISIBLE);
            tvRegionTitle.setVisibility(View.VISIBLE);
            rcvHot.setVisibility(View.VISIBLE);
            rvIndicator.setVisibility(View.GONE);
        }
    }

    private void getHotData() {
        Observable.just(HOT_CITY_CODE).subscribeOn(Schedulers.io())
                .map(new Function<String[], List<RegionNew>>() {
                    @Override
                    public List<RegionNew> apply(String[] codes) throws Exception {
                        return DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class).getHotCity(codes);
                    }
                }).compose(LoadingTransformer.loading(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifecycleActivity)mContext).bindToLifecycle())
                .subscribe(new Consumer<List<RegionNew>>() {
                    @Override
                    public void accept(List<RegionNew> regionNews) throws Exception {
                        // A null or empty result leaves the hot list as it was.
                        if(regionNews!=null&&regionNews.size()>0){
                            mHotList.clear();
                            mHotList.addAll(regionNews);
                            mHotAdapter.notifyDataSetChanged();

                        }
                    }
                });

    }


    private void notifyChildAdapter(List<RegionNew> data) {
        // Empty or null data keeps the previously shown rows.
        if (null == data || data.isEmpty()) {
            return;
        }
        mRegionList.clear();
        mRegionList.addAll(data);
        mRegionAdapter.notifyDataSetChanged();
    }

    /**
     * The database query and the pinyin sort both run on an IO thread, and the result is handled
     * on the main thread. A level with no children is treated as a leaf: the current path is
     * reported and the dialog closes. Both of those happen only when a listener is set.
     */
    private void getDataByParentCode(String code) {
        Observable.just(code).subscribeOn(Schedulers.io())
                .map(new Function<String, List<RegionNew>>() {
                    @Override
                    public List<RegionNew> apply(String parentCode) throws Exception {
                        List<RegionNew> regionNews = DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class).getRegionNewsByParentCode(parentCode);
                        return regionNews;
                    }
                })
                .map(new Function<List<RegionNew>, List<RegionNew>>() {
                    @Override
                    public List<RegionNew> apply(List<RegionNew> regionNews) throws Exception {
                        // Sorts the list in place and returns the same instance.
                        handlerSort(regionNews);
                        return regionNews;
                    }
                })
                .compose(LoadingTransformer.loading(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifecycleActivity)mContext).bindToLifecycle())
                .subscribe(new Consumer<List<RegionNew>>() {
                    @Override
                    public void accept(List<RegionNew> regionNews) throws Exception {

                        if (regionNews != null && regionNews.size() > 0) {
                            notifyChildAdapter(regionNews);
                        }else{
                            if (mOnChooseRegionListener != null) {
                                mOnChooseRegionListener.onResult(mResultList);
                                dismiss();
                            }
                        }
                    }
                });
    }

    // For polyphonic first characters, names starting with one of REG_ARRAYS take the alphabetically first reading
    private void handlerSort(List<RegionNew> data) {
        // Names longer than one character are converted by their first character only. A
        // comma-separated result means several readings: it is sorted and one reading is picked.
        // For "b,a", sorted to [a, b], a name matching REG_ARRAYS gets "a" and any other name gets
        // "b".
        for (RegionNew RegionNew : data) {
            String pinyin;
            if (!TextUtils.isEmpty(RegionNew.getName()) && RegionNew.getName().length() > 1) {
                String name = RegionNew.getName().substring(0, 1);
                String converterToFirstSpell = Pinyin4jUtils.converterToFirstSpell(name);
                if (!TextUtils.isEmpty(converterToFirstSpell) && converterToFirstSpell.contains(",")) {
                    String[] split = converterToFirstSpell.split(",");
                    Arrays.sort(split);

                    if (isMatch(name)) {
                        pinyin = split[0];
                    } else {
                        pinyin = split[split.length - 1];
                    }

                } else {
                    pinyin = Pinyin4jUtils.converterToFirstSpell(name);
                }
            } else {
                // Empty and one-character names are converted whole.
                pinyin = Pinyin4jUtils.converterToFirstSpell(RegionNew.getName());
            }
            // An empty conversion leaves the item's existing pinyin untouched.
            if (!TextUtils.isEmpty(pinyin)) {
                RegionNew.setPinyin(pinyin);
            }
        }
        // Compares only the first pinyin letter with an English collator. A pair where either
        // pinyin is empty compares as equal (0). Collections.sort is stable, so items with the
        // same initial keep their query order.
        Collections.sort(data, new Comparator<RegionNew>() {
            @Override
            public int compare(RegionNew pca1, RegionNew pca2) {
                Collator instance = null;
                try {
                    if (TextUtils.isEmpty(pca1.getPinyin()) || TextUtils.isEmpty(pca2.getPinyin())) {
                        instance = Collator.getInstance(Locale.ENGLISH);
                        return instance.compare("d", "d");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String s1 = String.valueOf(pca1.getPinyin().charAt(0));
                String s2 = String.valueOf(pca2.getPinyin().charAt(0));
                instance = Collator.getInstance(Locale.ENGLISH);
                return instance.compare(s1, s2);
            }
        });
    }

    /**
     * Called with the first character of a name; returns true when that character starts with any
     * entry of REG_ARRAYS.
     */
    private boolean isMatch(String name) {
        List<String> asList = Arrays.asList(REG_ARRAYS);
        for (String s : asList) {
            if (name.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dismiss listener set in onCreate calls the listener's onDismiss once, on every dismiss
     * path, including after a result.
     */
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Both the close area and the image view simply dismiss.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeDialog) {
            dismiss();
        } else if (id == R.id.uselessImageView) {
            dismiss();
        }
    }

    /**
     * onResult receives the dialog's own mResultList instance. onDismiss follows on every dismiss,
     * including the one after a result.
     */
    public interface OnChooseRegionListener {

        void onResult(List<RegionNew> data);

        void onDismiss();
    }
}
