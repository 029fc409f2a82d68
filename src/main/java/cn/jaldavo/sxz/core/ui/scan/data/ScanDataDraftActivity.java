/*
 * Shows the scan-data draft box as a tab strip over a view pager, with one leading "全部" page
 * followed by one page per operation code, so page and tab index i above zero maps to
 * opCodes.get(i - 1). init runs its steps in order: it binds the views, fills opCodes (which also
 * picks the tab mode), builds the fragments from opCodes, then attaches the tab strip to the pager
 * and fills it. Counts of pending and failed records are read from UploadFactory on an io thread
 * and applied on the main thread, both to tab badges and to the upload and delete buttons. The
 * static QUERY_TYPE decides whether counts include pending records or only failed ones, and
 * event-bus messages switch tabs or trigger a recount.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.SimplePagerAdapter;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageUploadManager;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 草稿箱主界面，card页页面
 */
public class ScanDataDraftActivity extends SxzCoreThemeActivity {


    private LinearLayout llSearch, llStatus;
    /**
     * Public fields: tvStatus shows the chosen filter label, while tvUpload and tvDelete act on
     * the visible page's fragment and are hidden whenever its count is zero.
     */
    public TextView tvStatus, tvUpload, tvDelete;
    private QMUITabSegment tabSegment;
    private QMUIViewPager viewPager;
    /**
     * Pages in tab order: index 0 is the all-drafts fragment and index i > 0 is the DraftFragment
     * for opCodes.get(i - 1); click handlers cast entries to BaseDraftFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Logged-in user read once in init; when it is null, addTab leaves the strip empty, and
     * updateTab and updateDataAndUI return without doing anything.
     */
    private User user;
    /**
     * Filter mode: 0 counts pending plus failed records, and any other value (1 from the filter
     * sheet) counts failed ones only. Being static, it keeps its value across instances of this
     * screen within the process.
     */
    public static int QUERY_TYPE = 0;
    // 所有草稿箱的操作码
    public final static String[] ALL_DRAFTS_OP_CODES = new String[]{"110", "210", "520", "710", "795", "410", "231", "215", "q_g_l_j"};
    /**
     * Operation codes backing tabs 1 to n, cleared and refilled from ALL_DRAFTS_OP_CODES on each
     * init; being static, every instance shares this one list.
     */
    public static List<String> opCodes = new ArrayList<>();

    /**
     * Entry that routes to the image upload screen; tv_imageupload_tips shows how many images are
     * queued for upload and is refreshed in onResume.
     */
    private RelativeLayout rl_look_imageupload;
    private TextView tv_imageupload_tips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_data_draft;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        // Order matters: initOpCode sets the mode on tabSegment bound here, initViewPager builds
        // one fragment per entry of opCodes, and initTab attaches the strip to the adapter that
        // initViewPager set.
        initViewById();
        initOpCode();
        initViewPager();
        initTab();
        // false refreshes only the buttons and the current tab's badge, since addTab already
        // computes a badge for every tab it adds.
        updateDataAndUI(false);

        //页面初始化避免触发倒计时个数--
        ImageUploadManager.getInstance().isCanCountDown = false;
    }


    /**
     * Fills opCodes and picks the tab layout: with the extra all tab there are 9 + 1 = 10 tabs,
     * more than 4, so the strip scrolls; only three codes or fewer would give fixed, evenly filled
     * tabs.
     */
    private void initOpCode() {
        opCodes.clear();
        opCodes.addAll(Arrays.asList(ALL_DRAFTS_OP_CODES));
        //+1是把-->“全部”站的位置加上
        if (opCodes.size() + 1 <= 4) {
            //填充模式
            tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        } else {
            //滚动选项卡
            tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        }
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        if (messageEvent == null) {return;}
        int requestCode = messageEvent.requestCode;
        switch (requestCode) {
            case EventConstant.CHANGE_DRAFT_OPCODE:
                // 手动切换到对应操作码的选项卡
                String opCode = (String) messageEvent.data;
                // indexOf is shifted by one to skip the all tab, so code "210" at index 1 selects
                // tab 2; an unknown code gives -1 + 1 = 0 and selects the all tab.
                int indexOf = opCodes.indexOf(opCode);
                tabSegment.selectTab(indexOf + 1);
                break;
            case EventConstant.REFRESH_DRAFT_DATA:
                // data must be a Boolean: true recounts every tab badge through updateTab, false
                // only the current one; a null value fails when unboxed.
                updateDataAndUI((Boolean) messageEvent.data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-enables the countdown that init turned off and has ImageUploadManager reload its
        // local image info once this screen is destroyed.
        ImageUploadManager.getInstance().isCanCountDown = true;
        ImageUploadManager.getInstance().readLocalImageInfo();
    }

    private void initViewById() {
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        tabSegment = (QMUITabSegment) findViewById(R.id.sto_scan_tab_segment);
        viewPager = (QMUIViewPager) findViewById(R.id.viewPager);
        tvDelete = (TextView) findViewById(R.id.tvDelete);

        rl_look_imageupload = (RelativeLayout) findViewById(R.id.rl_look_imageupload);
        tv_imageupload_tips = (TextView) findViewById(R.id.tv_imageupload_tips);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //无网络时提示
        if (DeviceUtils.getNetStatus(this) == 0) {//无网络
            MyToastUtils.showErrorToast("无网络,请连接网络");
            return;
        }

        //查看当前上传的图片列表
        if (StoImageUploadThreadPool.metadataList != null) {
            // The tip shows the current size of the shared upload metadata list; for example, 3
            // entries give 图片上传中 (3张).
            tv_imageupload_tips.setText("图片上传中 (" + StoImageUploadThreadPool.metadataList.size() + "张)");
        }
    }

    @Override
    public void setListener() {
        //查看正在上传图片情况
        rl_look_imageupload.setOnClickListener(view -> Router.getInstance().build("/sto/scan/imageupload").route());
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_search");
                Router.getInstance().build("/sto/draft/search").route();
            }
        });

        llStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_filter");
                // Sheet positions match QUERY_TYPE values: 全部 is 0 and 上传失败的 is 1. After a choice,
                // the label and filter are stored and the visible page's fragment is told the new
                // position. updateDataAndUI(true) then recounts the buttons and every tab badge,
                // because all counts depend on the filter.
                new CommonBottomListSheetBuild(getContext()).addItem("全部").addItem("上传失败的")
                        .setCancelText("取消")
                        .setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                tvStatus.setText(tag);
                                QUERY_TYPE = position;
                                BaseDraftFragment fragment = (BaseDraftFragment) fragmentList.get(viewPager.getCurrentItem());
                                fragment.changeUpdateUi(position);
                                updateDataAndUI(true);
                            }
                        }).build().show();
            }
        });

        //立即上传和批量删除按钮事件的实现
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload and delete are delegated to the visible page's fragment; fragmentList is
                // in pager order, so getCurrentItem indexes it directly.
                BaseDraftFragment fragment = (BaseDraftFragment) fragmentList.get(viewPager.getCurrentItem());
                fragment.uploadData();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDraftFragment fragment = (BaseDraftFragment) fragmentList.get(viewPager.getCurrentItem());
                fragment.deleteAllData();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Must be set before calling updateDataAndUI, which reads currentPosition to
                // choose the button texts and the tab badge it writes.
                currentPosition = i;
                updateDataAndUI(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Builds fragments in the same order addTab builds tabs, so tab i stays bound to page i.
     */
    private void initViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentList.add(DraftAllFragment.newInstance());
        for (String opCode : opCodes) {
            DraftFragment fragment = DraftFragment.newInstance(opCode);
            fragmentList.add(fragment);
        }
        SimplePagerAdapter simplePagerAdapter = new SimplePagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(simplePagerAdapter);
    }

    private void initTab() {
        // Sets a rounded drawable as the selected-tab indicator, links the strip to the pager, and
        // then fills it through addTab.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_shape_radius4_solid_fe7621);
        tabSegment.setIndicatorDrawable(drawable);
        tabSegment.setupWithViewPager(viewPager, false);
        addTab();
    }

    /**
     * Rebuilds all tab titles with their badges. concat subscribes to the per-code source only
     * after the all-tab source completes, so tabs arrive as 全部 and then each code in opCodes
     * order, matching fragmentList. Counts are read on an io thread, tabs are added on the main
     * thread, and bindToLifecycle ties the chain to the activity lifecycle.
     */
    private void addTab() {//添加选项卡标题
        tabSegment.reset();
        // reset runs before the null check, so with no user the strip ends up with no tabs.
        if (user == null) return;
        Observable.concat(Observable.create(new ObservableOnSubscribe<QMUITabSegment.Tab>() {
                    @Override
                    public void subscribe(ObservableEmitter<QMUITabSegment.Tab> e) {
                        QMUITabSegment.Tab tab = new QMUITabSegment.Tab("全部");
                        tab.setTextColor(Color.parseColor("#666666"), Color.parseColor("#FE7621"));
                        tab.setTextSize(QMUIDisplayHelper.dpToPx(16));

                        long noUploadCount = 0;
                        // Under filter 0 the badge is pending plus failed, e.g. 5 + 2 = 7; under
                        // the other filter it is only the 2 failed records.
                        if (QUERY_TYPE == 0) {//全部
                            noUploadCount = UploadFactory.getNoLoadCount(getApplicationContext(), user.getCode()) + UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                        } else {//上传失败的
                            noUploadCount = UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                        }
                        tab.setSignCountMargin(0, -QMUIDisplayHelper.dpToPx(4));
                        tab.setmSignCountDigits(99);
                        // The long count is narrowed to int for the badge; a zero count still
                        // creates the badge and then hides it.
                        tab.showSignCountView(getContext(), (int) noUploadCount);
                        if (noUploadCount == 0) {
                            tab.hideSignCountView();
                        }
                        e.onNext(tab);
                        e.onComplete();
                    }
                }),
                Observable.fromIterable(opCodes)
                        .map(new Function<String, QMUITabSegment.Tab>() {
                            @Override
                            public QMUITabSegment.Tab apply(String s) {
                                // Each code's engine supplies both the tab title and its counts,
                                // using the same pending-plus-failed rule as the all tab.
                                String opDescription = UploadFactory.getScanDataEngine(getApplicationContext(), s).getOpDescription();
                                long noUploadCount = 0;

                                if (QUERY_TYPE == 0) {//全部
                                    noUploadCount = UploadFactory.getScanDataEngine(getApplicationContext(), s).getNoUploadCount(user.getCode()) + UploadFactory.getScanDataEngine(getApplicationContext(), s).getLoadErrorCount(user.getCode());
                                } else {//上传失败的
                                    noUploadCount = UploadFactory.getScanDataEngine(getApplicationContext(), s).getLoadErrorCount(user.getCode());
                                }

                                QMUITabSegment.Tab tab = new QMUITabSegment.Tab(opDescription);
                                tab.setTextColor(Color.parseColor("#666666"), Color.parseColor("#FE7621"));
                                tab.setTextSize(QMUIDisplayHelper.dpToPx(16));//Tab字体大小设置
                                tab.setContentLeft(10);
                                tab.setSignCountMargin(0, -QMUIDisplayHelper.dpToPx(4));
                                tab.setmSignCountDigits(99);
                                tab.showSignCountView(getContext(), (int) noUploadCount);
                                if (noUploadCount == 0) {
                                    tab.hideSignCountView();
                                }

                                return tab;
                            }
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<QMUITabSegment.Tab>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QMUITabSegment.Tab value) {
                        tabSegment.addTab(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after the last tab is added, so the strip lays out the full
                        // set of new tabs in one pass.
                        if (tabSegment != null) {
                            tabSegment.notifyDataChanged();
                        }
                    }
                });

    }

    /**
     * Recomputes every badge without rebuilding the tabs. Counts are emitted in the same
     * all-then-codes order that addTab used, then applied by index in onComplete, so list entry i
     * goes to tab i.
     */
    private void updateTab() {//刷新tab数据和头部
        // Filled only on the main thread by onNext; if the chain errors, onComplete never runs and
        // no badge changes.
        final List<Long> tabNoUpLoadCountList = new ArrayList<>();
        if (user == null) return;
        Observable.concat(Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                long noUploadCount = 0;
                if (QUERY_TYPE == 0) {//全部
                    noUploadCount = UploadFactory.getNoLoadCount(getApplicationContext(), user.getCode()) + UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                } else {//上传失败的
                    noUploadCount = UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                }
                e.onNext(noUploadCount);
                e.onComplete();
            }
        }), Observable.fromIterable(opCodes)
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) {
                        long noUploadCount = 0;
                        if (QUERY_TYPE == 0) {//全部
                            noUploadCount = UploadFactory.getScanDataEngine(getApplicationContext(), s).getNoUploadCount(user.getCode()) + UploadFactory.getScanDataEngine(getApplicationContext(), s).getLoadErrorCount(user.getCode());
                        } else {//上传失败的
                            noUploadCount = UploadFactory.getScanDataEngine(getApplicationContext(), s).getLoadErrorCount(user.getCode());
                        }
                        return noUploadCount;
                    }
                })
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        tabNoUpLoadCountList.add(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (tabSegment == null) return;

                        for (int i = 0; i < tabNoUpLoadCountList.size(); i++) {
                            Long integer = tabNoUpLoadCountList.get(i);
                            QMUITabSegment.Tab tab = tabSegment.getTab(i);
                            // A tab returned as null is skipped, so counts beyond the tabs
                            // currently present are ignored.
                            if (tab != null) {
                                tab.showSignCountView(getContext(), integer.intValue());
                                // A zero count shows the badge and then hides it again, so empty
                                // tabs carry no badge.
                                if (integer == 0) {
                                    tab.hideSignCountView();
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Defaults to 0, the all page, which is also the pager's first page when the screen opens.
     */
    private int currentPosition;

    /**
     * Counts records for the visible page under the current filter on an io thread. On the main
     * thread it then sets the buttons and either the current tab's badge or, when
     * isChangeTabAdapter is true, every badge through updateTab.
     */
    public void updateDataAndUI(boolean isChangeTabAdapter) {//重新绘制待上传数量和条形码数量，是否刷新tab头部的大小
        if (user == null) return;
        Observable.just(QUERY_TYPE)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, Long>() {
                    @Override
                    public Long apply(Integer integer) {
                        long count = 0;
                        if (integer == 0) {//全部
                            long noUploadCount = 0, loadErrorCout = 0;
                            // Page 0 uses the UploadFactory totals; page k uses the engine for
                            // opCodes.get(k - 1), so page 3 reads the engine for "520".
                            if (viewPager.getCurrentItem() == 0) {
                                noUploadCount = UploadFactory.getNoLoadCount(getApplicationContext(), user.getCode());
                                loadErrorCout = UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                            } else {
                                noUploadCount = UploadFactory.getScanDataEngine(getApplicationContext(), opCodes.get(viewPager.getCurrentItem() - 1)).getNoUploadCount(user.getCode());
                                loadErrorCout = UploadFactory.getScanDataEngine(getApplicationContext(), opCodes.get(viewPager.getCurrentItem() - 1)).getLoadErrorCount(user.getCode());
                            }
                            // Filter 0 sums pending and failed, e.g. 40 + 3 = 43; the other branch
                            // returns only the failed count, 3.
                            count = noUploadCount + loadErrorCout;
                        } else {//上传失败的
                            long loadErrorCout = 0;
                            if (viewPager.getCurrentItem() == 0) {
                                loadErrorCout = UploadFactory.getLoadErrorCount(getApplicationContext(), user.getCode());
                            } else {
                                loadErrorCout = UploadFactory.getScanDataEngine(getApplicationContext(), opCodes.get(viewPager.getCurrentItem() - 1)).getLoadErrorCount(user.getCode());
                            }
                            count = loadErrorCout;
                        }
                        return count;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long count) {
                        // A zero count hides both the upload and delete buttons.
                        if (count == 0) {
                            tvUpload.setVisibility(View.GONE);
                            tvDelete.setVisibility(View.GONE);
                        } else {
                            tvUpload.setVisibility(View.VISIBLE);
                            // On the all page the upload text changes above 300: 450 records give
                            // 上传（共450条;一次最多上传300条） while 120 give 立即上传（120）, and delete stays
                            // hidden there.
                            if (currentPosition == 0) {
                                if (count > 300) {
                                    tvUpload.setText("上传（共" + count + "条;一次最多上传300条）");
                                } else {
                                    tvUpload.setText("立即上传（" + count + "）");
                                }
                                tvDelete.setVisibility(View.GONE);
                            } else {
                                // On a code page both buttons are shown, and this branch sets both
                                // their texts to a count of 0.
                                tvDelete.setVisibility(View.VISIBLE);
                                if (currentPosition == 0) {
                                    tvUpload.setText("立即上传（" + count + "）");
                                    tvDelete.setVisibility(View.GONE);
                                } else {
                                    tvDelete.setVisibility(View.VISIBLE);
                                    tvUpload.setText("立即上传（" + 0 + "）");
                                    tvDelete.setText("批量刪除（" + 0 + "）");
                                }
                            }
                        }
                        // true refreshes every tab badge through updateTab; false only writes this
                        // count onto the selected tab's badge.
                        if (isChangeTabAdapter) {
                            updateTab();
                        } else {
                            // The single-tab badge update is wrapped so that any exception from
                            // the tab lookup is only logged and does not stop the callback.
                            try {
                                QMUITabSegment.Tab tab = tabSegment.getTab(currentPosition);
                                if (tab != null) {
                                    tab.showSignCountView((getContext()), count == null ? 0 : count.intValue());
                                    if (count == 0) {
                                        tab.hideSignCountView();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
