/*
 * Shows a bottom-anchored, full-screen dialog for picking a region path level by level: top-level
 * regions, then children of each pick, with a grid of preset hot cities as a shortcut. mResultList
 * holds the chosen path; it drives the tab strip and visibility, and its last entry's code is the
 * parent code for the next level. Each level is read from RegionDbEngine on an io thread, grouped
 * by first pinyin letter, sorted, and rendered on the main thread. The path is reported through
 * OnChooseRegionListener once three levels are chosen or a level has no children, and onDismiss is
 * reported on every close.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import cn.jaldavo.db.engine.RegionDbEngine;
import cn.jaldavo.db.table.basedata.Region;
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

/**
 * 地址选择弹窗
 */
public class RegionChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Region codes handed as one array to RegionDbEngine.getHotCity to fill the hot-city grid; the
     * order and content of the returned list come from that query.
     */
    private static final String[] HOT_CITY_CODE = {"110100", "310100", "440100", "440300", "330100", "320100", "320500",
            "420100", "430100", "120100", "500100", "510100", "410100", "610100", "210100"};
    /**
     * First characters for which handlerSort takes the alphabetically first of several readings;
     * for any other character it takes the last.
     */
    public static final String[] REG_ARRAYS = {"长", "重", "鼓", "虹"};

    private ImageView uselessImageView;
    private RelativeLayout closeDialog;
    private RecyclerView rvIndicator;
    private TextView tvHotTitle;
    private RecyclerView rcvHot;
    private TextView tvRegionTitle;
    private RecyclerView rcvRegion;

    /**
     * Rows of the level currently listed, replaced in place by notifyChildAdapter and also read by
     * setPinyin to compare each row with the one before it.
     */
    private List<Region> mRegionList = new ArrayList<>();
    private List<Region> mHotList = new ArrayList<>();
    /**
     * Selected path, top level at index 0; the tab adapter displays this list, and the code
     * mutates it and then calls notifyDataSetChanged to redraw the tabs.
     */
    private List<Region> mResultList = new ArrayList<>();
    private BaseQuickAdapter mIndicatorAdapter;
    private BaseQuickAdapter mRegionAdapter;
    private BaseQuickAdapter mHotAdapter;


    private final Context mContext;
    private final OnChooseRegionListener mOnChooseRegionListener;

    private void assignViews() {
        uselessImageView = (ImageView) findViewById(R.id.uselessImageView);
        closeDialog = (RelativeLayout) findViewById(R.id.closeDialog);
        rvIndicator = (RecyclerView) findViewById(R.id.rv_indicator);
        tvHotTitle = (TextView) findViewById(R.id.tvHotTitle);
        rcvHot = (RecyclerView) findViewById(R.id.rcvHot);
        tvRegionTitle = (TextView) findViewById(R.id.tvRegionTitle);
        rcvRegion = (RecyclerView) findViewById(R.id.rcvRegion);
    }

    /**
     * The caller's list is copied, not kept, and its last entry is dropped so the user re-picks
     * that level: with [province, city, district] the dialog opens on [province, city] and lists
     * the city's children. A one-entry list leaves the path empty, so onCreate loads the top
     * level.
     */
    public RegionChooseDialog(Context context, List<Region> resultList, OnChooseRegionListener onChooseRegionListener) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.mOnChooseRegionListener = onChooseRegionListener;
        if (resultList != null && resultList.size() > 0) {
            mResultList.addAll(resultList);
            //去掉最后一级，重新从该级开始选择
            mResultList.remove(mResultList.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_choose_dialog);
        assignViews();
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnChooseRegionListener != null) {
                    mOnChooseRegionListener.onDismiss();
                }
            }
        });
        // Gravity is applied through onWindowAttributesChanged on the window's own attribute
        // object, then the window is made non-focusable and stretched to match the parent in both
        // directions.
        Window window = RegionChooseDialog.this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(layoutParams);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Order matters: setVisibleStatus calls mIndicatorAdapter.notifyDataSetChanged when the
        // path is non-empty, so the tab adapter must already exist, and each loader's callback
        // notifies an adapter created by the preceding init call.
        initIndicator();
        setVisibleStatus();
        initHotRcv();
        getHotData();
        initRegionRcv();
        //data
        if (mResultList.isEmpty()) {
            // An empty path loads the top level by querying children of parent code "86";
            // otherwise the children of the last kept entry are listed.
            getDataByParentCode("86");
        } else {
            getDataByParentCode(mResultList.get(mResultList.size() - 1).getCode());
        }

        closeDialog.setOnClickListener(this);
        uselessImageView.setOnClickListener(this);
    }

    private void initIndicator() {
        rvIndicator.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The last tab is the current level: it gets the visible underline view and the highlight
        // color, and tapping it does nothing. The flag b is computed at bind time, but the
        // position used on click is read when the click happens.
        mIndicatorAdapter = new BaseQuickAdapter<Region, BaseViewHolder>(R.layout.item_region_choose_indicator, mResultList) {
            @Override
            protected void convert(BaseViewHolder helper, Region item) {
                TextView textView = helper.getView(R.id.tv);
                textView.setText(item.getName());
                final boolean b = helper.getLayoutPosition() == mResultList.size() - 1;
                if (b) {
                    helper.getView(R.id.v).setVisibility(View.VISIBLE);
                    textView.setTextColor(RegionChooseDialog.this.getContext().getResources().getColor(R.color.color_fe7621));
                } else {
                    helper.getView(R.id.v).setVisibility(View.INVISIBLE);
                    textView.setTextColor(RegionChooseDialog.this.getContext().getResources().getColor(R.color.color_333333));
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b) {
                            return;
                        }

                        // Tapping the first tab clears the whole path, shows the hot-city area
                        // again and reloads the top level.
                        if (helper.getLayoutPosition() == 0) {
                            mResultList.clear();
                            mIndicatorAdapter.notifyDataSetChanged();
                            setVisibleStatus();
                            getDataByParentCode("86");
                        } else {
                            // Keeps entries 0 through the tapped position and removes the rest,
                            // then lists the children of the tapped entry; with four entries,
                            // tapping position 1 leaves two and loads children of the second.
                            Iterator<Region> iterator = mResultList.iterator();
                            int i = 0;
                            while (iterator.hasNext()) {
                                iterator.next();
                                if (i > helper.getLayoutPosition()) {
                                    iterator.remove();
                                }
                                i++;
                            }

                            mIndicatorAdapter.notifyDataSetChanged();
                            getDataByParentCode(mResultList.get(helper.getLayoutPosition()).getCode());
                        }
                    }
                });
            }
        };

        rvIndicator.setAdapter(mIndicatorAdapter);
    }

    //中部省市区
    private void initRegionRcv() {
        rcvRegion.setLayoutManager(new LinearLayoutManager(mContext));
        rcvRegion.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(3)));
        rcvRegion.setNestedScrollingEnabled(false);
        // Rows show the name plus a letter header from setPinyin; tapping one with a non-empty
        // code appends it to the path.
        mRegionAdapter = new BaseQuickAdapter<Region, BaseViewHolder>(R.layout.rcv_item_region, mRegionList) {
            @Override
            protected void convert(final BaseViewHolder holder, final Region item) {
                holder.setText(R.id.tvName, item.getName());
                setPinyin(holder, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped so one tap cannot append the same region
                        // twice and start two loads.
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        if (TextUtils.isEmpty(item.getCode())) {
                            return;
                        }
                        mResultList.add(item);
                        setVisibleStatus();
                        // A third entry ends selection: the listener gets the path and the dialog
                        // closes, which also fires onDismiss. With fewer entries the tapped
                        // region's children are loaded next.
                        if (mResultList.size() == 3) {
                            if (mOnChooseRegionListener != null) {
                                mOnChooseRegionListener.onResult(mResultList);
                            }
                            dismiss();
                        } else {
                            getDataByParentCode(item.getCode());
                        }
                    }
                });
            }
        };
        rcvRegion.setAdapter(mRegionAdapter);
    }

    //设置拼音
    private void setPinyin(BaseViewHolder holder, Region item) {
        String pinyin = item.getPinyin();
        int index = holder.getLayoutPosition();
        if (!TextUtils.isEmpty(pinyin)) {
            char pinyinChar = pinyin.toUpperCase().charAt(0);
            holder.setText(R.id.tvLatter, String.valueOf(pinyinChar));
            if (index > 0) {
                Region region = mRegionList.get(index - 1);
                if (!TextUtils.isEmpty(region.getPinyin())) {
                    if (pinyinChar == region.getPinyin().toUpperCase().charAt(0)) {
                        holder.setVisible(R.id.tvLatter, false);
                    } else {
                        holder.setVisible(R.id.tvLatter, true);
                    }
                } else {
                    holder.setVisible(R.id.tvLatter, false);
                }
            } else {
                holder.setVisible(R.id.tvLatter, true);
            }
        } else {
            holder.setVisible(R.id.tvLatter, false);
        }
    }

    /**
     * 初始化热门城市
     */
    private void initHotRcv() {
        // Hot cities sit in a five-column grid; the displayed name has the character 市 removed,
        // while the stored Region keeps its full name.
        rcvHot.setLayoutManager(new GridLayoutManager(mContext, 5));
        rcvHot.setNestedScrollingEnabled(false);
        mHotAdapter = new BaseQuickAdapter<Region, BaseViewHolder>(R.layout.item_select_pca_bottom, mHotList) {
            @Override
            protected void convert(BaseViewHolder holder, final Region item) {
                holder.setText(R.id.tv, item.getName().replace("市", ""));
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

            //查询热门城市的父区域
            private void getParentHotRegion(final Region item) {
                // Looks up the hot city's parent so the path can be rebuilt as [parent, city]; an
                // empty parent code maps to null. Context must be a LifecycleActivity because of
                // the cast for bindToLifecycle, or a ClassCastException is thrown.
                Observable.just(item.getParentCode())
                        .subscribeOn(Schedulers.io())
                        .map(new Function<String, Region>() {
                            @Override
                            public Region apply(String parentCode) throws Exception {
                                return !TextUtils.isEmpty(parentCode) ? DbEngineUtils.getCommonDbEngine(RegionDbEngine.class).getRegionByCode(parentCode) : null;
                            }
                        })
                        .compose(LoadingTransformer.loading(mContext))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(((LifecycleActivity) RegionChooseDialog.this.mContext).<Region>bindToLifecycle())
                        .subscribe(new Consumer<Region>() {
                            @Override
                            public void accept(Region parentRegion) throws Exception {
                                // Without a parent the path is left unchanged and only a toast is
                                // shown.
                                if (parentRegion == null) {
                                    MyToastUtils.showInfoToast("未获取到父节点数据");
                                    return;
                                }
                                //设置选中父区域以及热门城市
                                mResultList.clear();
                                mResultList.add(parentRegion);
                                mResultList.add(item);
                                setVisibleStatus();
                                //加载热门城市的下级区域
                                getDataByParentCode(item.getCode());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MyToastUtils.showInfoToast("查询异常");
                            }
                        });
            }
        };
        rcvHot.setAdapter(mHotAdapter);
    }


    /**
     * 设置UI
     */
    private void setVisibleStatus() {
        // A non-empty path hides the hot-city title, grid and region title and shows the tab
        // strip; an empty path does the reverse. The tab adapter is refreshed only in the
        // non-empty branch.
        if (!mResultList.isEmpty()) {
            tvHotTitle.setVisibility(View.GONE);
            tvRegionTitle.setVisibility(View.GONE);
            rcvHot.setVisibility(View.GONE);
            rvIndicator.setVisibility(View.VISIBLE);
            mIndicatorAdapter.notifyDataSetChanged();
        } else {
            tvHotTitle.setVisibility(View.VISIBLE);
            tvRegionTitle.setVisibility(View.VISIBLE);
            rcvHot.setVisibility(View.VISIBLE);
            rvIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 热门城市数据
     */
    private void getHotData() {
        // Loads hot cities once per onCreate with the loading transformer and activity lifecycle
        // binding; a null or empty result keeps whatever mHotList already holds.
        Observable.just(HOT_CITY_CODE)
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], List<Region>>() {
                    @Override
                    public List<Region> apply(String[] codeArrays) throws Exception {
                        return DbEngineUtils.getCommonDbEngine(RegionDbEngine.class).getHotCity(codeArrays);
                    }
                })
                .compose(LoadingTransformer.<List<Region>>loading(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifecycleActivity) this.mContext).<List<Region>>bindToLifecycle())
                .subscribe(new Consumer<List<Region>>() {
                    @Override
                    public void accept(List<Region> hotList) throws Exception {
                        if (hotList != null && hotList.size() > 0) {
                            mHotList.clear();
                            mHotList.addAll(hotList);
                            mHotAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 更新rcv
     */
    private void notifyChildAdapter(List<Region> regions) {
        // Null or empty input leaves the current rows untouched; an empty level is handled by the
        // caller instead.
        if (regions != null && !regions.isEmpty()) {
            mRegionList.clear();
            mRegionList.addAll(regions);
            mRegionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the children of code and sorts them on the io thread before the main-thread
     * subscriber sees them, so setPinyin reads pinyin already set by handlerSort.
     */
    private void getDataByParentCode(String code) {
        Observable.just(code)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Region>>() {
                    @Override
                    public List<Region> apply(String code) throws Exception {
                        return DbEngineUtils.getCommonDbEngine(RegionDbEngine.class).getRegionsByParentCode(code);
                    }
                })
                .map(new Function<List<Region>, List<Region>>() {
                    @Override
                    public List<Region> apply(List<Region> regions) throws Exception {
                        handlerSort(regions);
                        return regions;
                    }
                })
                .compose(LoadingTransformer.<List<Region>>loading(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifecycleActivity) mContext).<List<Region>>bindToLifecycle())
                .subscribe(new Consumer<List<Region>>() {
                    @Override
                    public void accept(List<Region> regions) throws Exception {
                        // No children means the last path entry is a leaf: the current path is
                        // reported and the dialog closed. Without a listener the dialog stays open
                        // showing the previous rows.
                        if (regions != null && regions.size() > 0) {
                            notifyChildAdapter(regions);
                        } else {
                            if (mOnChooseRegionListener != null) {
                                mOnChooseRegionListener.onResult(mResultList);
                                dismiss();
                            }
                        }
                    }
                });
    }

    //排序
    private void handlerSort(List<Region> list) {
        // Sets each region's pinyin from the first character of its name; a one-character name is
        // converted whole. If the conversion is empty, any existing pinyin on the Region is kept.
        for (Region m : list) {
            final String pinyin; //多音字
            if (!TextUtils.isEmpty(m.getName()) && m.getName().length() > 1) {
                final String str = m.getName().substring(0, 1);

                String spell2 = Pinyin4jUtils.converterToFirstSpell(str);
                // A comma means several readings: they are sorted alphabetically, then the first
                // is taken for characters in REG_ARRAYS and the last for all others. A result such
                // as "c,z" becomes "c" for a listed character and "z" otherwise.
                if (!TextUtils.isEmpty(spell2) && spell2.contains(",")) {
                    String[] spellArrays = spell2.split(",");
                    Arrays.sort(spellArrays); //需要根据个别特殊文字处理返回值,这两地:长宁、重庆、鼓楼、虹口
                    if (isMatch(str)) {
                        //返回首字母
                        pinyin = spellArrays[0];
                    } else {
                        pinyin = spellArrays[spellArrays.length - 1];
                    }
                } else {
                    pinyin = Pinyin4jUtils.converterToFirstSpell(str);
                }
            } else {
                pinyin = Pinyin4jUtils.converterToFirstSpell(m.getName());
            }
            if (!TextUtils.isEmpty(pinyin)) {
                m.setPinyin(pinyin);
            }
        }
        // Orders by the first pinyin character only, using an English-locale Collator; empty
        // pinyin compares as "" and so sorts first. Collections.sort is stable, so regions sharing
        // a letter keep the order the query returned.
        Collections.sort(list, new java.util.Comparator<Region>() {
            public int compare(Region o1, Region o2) {
                String s1 = TextUtils.isEmpty(o1.getPinyin()) ? "" : String.valueOf(o1.getPinyin().charAt(0));
                String s2 = TextUtils.isEmpty(o2.getPinyin()) ? "" : String.valueOf(o2.getPinyin().charAt(0));
                Comparator<Object> ch = Collator.getInstance(Locale.ENGLISH);
                return ch.compare(s1, s2);
            }
        });
    }

    //是否匹配
    private boolean isMatch(String str) {
        // str is a single character here, so startsWith acts as an equality test against each
        // entry of REG_ARRAYS.
        boolean isMatch = false;
        List<String> strings = Arrays.asList(REG_ARRAYS);
        for (String s : strings) {
            if (str.startsWith(s)) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }

    @Override
    public void dismiss() {
        // The dismiss listener set in onCreate tells the caller about every dismissal, whether from
        // a finished selection, a leaf, or the close views.
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both the close area and the image view only dismiss, so they report onDismiss without
        // onResult.
        int id = v.getId();
        if (id == R.id.closeDialog) {
            dismiss();
        } else if (id == R.id.uselessImageView) {
            dismiss();
        }
    }

    /**
     * onResult receives the dialog's working list itself, not a copy; when selection ends normally
     * it is called before onDismiss.
     */
    public interface OnChooseRegionListener {
        void onResult(List<Region> selectedRegions);

        void onDismiss();
    }
}
