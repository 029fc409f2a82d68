/*
 * Shows the "all" draft tab: one section per op code with a short preview of pending or failed
 * scan records, plus per-record delete and a bulk upload of every scan type. changeUpdateUi
 * queries each op code's engine on an IO thread, turns the rows into sections and hands them to
 * the adapter on the main thread. Deletions and uploads both end by re-running it and posting
 * REFRESH_DRAFT_DATA on EventBus. uploadData walks every ScanDataEnum, sums the counts returned by
 * the upload engines, and picks a toast from that total and the shared isSystemError flag.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;
import cn.jaldavo.sxz.core.bean.SectionHeader;
import cn.jaldavo.sxz.core.bean.SectionItem;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.adapter.DraftAllSectionAdapter;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.section.QMUISection;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class DraftAllFragment extends BaseDraftFragment {

    /**
     * Stays false until init has built the adapter and run the first query, so setUserVisibleHint
     * refreshes only after that first load.
     */
    private boolean isLoad;
    private DraftAllSectionAdapter adapter;
    /**
     * Holds the sections gathered by the current changeUpdateUi run; each run replaces it with a
     * new list.
     */
    private ArrayList<QMUISection<SectionHeader, SectionItem>> list;
    /**
     * Written by the upload callbacks for every op code within one uploadData run; the value left
     * by the latest callback decides whether the toast mentions automatic re-upload.
     */
    private boolean isSystemError = false;

    public static DraftAllFragment newInstance() {
        DraftAllFragment deliverFragment = new DraftAllFragment();
        return deliverFragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("draft_all", true);
        isLoad = false;
        initRv();
        changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
        isLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoad) {
            changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
            StatisticUtils.clickStatistic("tab_x_all");
        }
    }

    /**
     * 初始化列表
     */
    private void initRv() {
        adapter = new DraftAllSectionAdapter();
        adapter.setDraftsAllCallBack(new DraftAllSectionAdapter.DraftsAllCallBack() {
            @Override
            public void setOnSeeMoreClickListener(String opCode) {
                if (getActivity() == null) {
                    return;
                }
                //调到更多
                EventBus.getDefault().post(new MessageEvent(EventConstant.CHANGE_DRAFT_OPCODE, opCode));
            }

            @Override
            public void setOnDeleteOnListener(int groupPosition, int childPosition, final String opCode, final String uniKey) {
                showScanDialog(new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The engine is resolved from the row's own op code, because sections mix
                        // record types. Deletion happens only when checkWayBillNoISUpload returns
                        // true, but the list is re-queried either way, so a blocked row stays on
                        // screen with fresh data.
                        BaseScanDbEngine scanDataEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(getContext(), opCode);
                        if (checkWayBillNoISUpload(scanDataEngine, uniKey)) {
                            scanDataEngine.deleteByKey(uniKey);
                            EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_DRAFT_DATA, true));
                        }
                        changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
                        dialog.dismiss();
                    }
                });
            }
        });
        rcvDraft.setAdapter(adapter);
    }

    @Override
    public void changeUpdateUi(int i) {
        if (user == null) {
            return;
        }
        // A new list is created for each run; onNext fills it and onComplete hands it to the
        // adapter.
        list = new ArrayList<>();
        // Observable.map handles items one at a time, so sections keep the order of
        // ScanDataDraftActivity.opCodes and each op code yields exactly one emission.
        Observable.fromIterable(ScanDataDraftActivity.opCodes).subscribeOn(Schedulers.io())
                .map(new Function<String, List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> apply(String s) throws Exception {
                        BaseScanDbEngine scanDataEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(getContext(), s);
                        List<?> scanDataList;
                        // When i is 0, pending and errored records are fetched; any other value
                        // fetches records with status "2". Both queries pass 0 and 5, so each
                        // section holds only a short preview behind its see-more action.
                        if (i == 0) {
                            scanDataList = scanDataEngine.queryNoAndError(user.getCode(), 0, 5);
                        } else {
                            scanDataList = scanDataEngine.queryByStatus(user.getCode(), 0, 5, "2");
                        }
                        Type type = new TypeToken<List<Map<String, String>>>() {
                        }.getType();
                        // The JSON round trip turns each engine's own entity type into string
                        // maps, so a single code path can read fields such as waybillNo and opCode
                        // by name. For example, an entity with waybillNo "A1" and sendStatus "0"
                        // becomes a map with those two keys. A null result becomes an empty list.
                        List<Map<String, String>> list = GsonUtils.getGson().fromJson(GsonUtils.toJson(scanDataList), type);
                        if (list == null || list.isEmpty()) {
                            return new ArrayList<>();
                        }
                        return list;
                    }
                }).map(new Function<List<Map<String, String>>, QMUISection<SectionHeader, SectionItem>>() {
            @Override
            public QMUISection<SectionHeader, SectionItem> apply(List<Map<String, String>> list) throws Exception {
                // Each map becomes a SectionItem, with refId falling back to "0" when the record
                // has no such key. The header takes its op code from the first item.
                if (!list.isEmpty()) {
                    ArrayList<SectionItem> items = new ArrayList<>();
                    for (Map<String, String> map : list) {
                        SectionItem item = new SectionItem(map.get("userName"), map.get("waybillNo"), map.get("sendStatus"), map.get("opTime"), map.get("errorDescription"), map.get("uuid"), map.containsKey("refId") ? map.get("refId") : "0", map.get("opCode"));
                        items.add(item);
                    }
                    SectionHeader sectionHeader = new SectionHeader(items.get(0).getOpCode());
                    QMUISection<SectionHeader, SectionItem> qmuiSection = new QMUISection<>(sectionHeader, items);
                    return qmuiSection;
                }
                // An empty query still emits a placeholder section with a blank header and null
                // items, which keeps one emission per op code. onNext keeps only sections whose
                // getItemCount is above zero.
                return new QMUISection<>(new SectionHeader(""), null);
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<QMUISection<SectionHeader, SectionItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QMUISection<SectionHeader, SectionItem> sectionItemSectionHeaderQMUISection) {
                        if (sectionItemSectionHeaderQMUISection.getItemCount() > 0) {
                            list.add(sectionItemSectionHeaderQMUISection);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error onComplete does not run, so the adapter keeps its
                        // previous data and the empty view stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (list.isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            rcvDraft.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            rcvDraft.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void uploadData() {
        if (getActivity() == null) {
            return;
        }
        // A network status of 0 counts as no network and stops the upload before the loading
        // dialog opens.
        if (DeviceUtils.getNetStatus(AppBaseWrapper.getApplication()) == 0) {
            MyToastUtils.showErrorToast("无网络,无法上传");
            return;
        }
        final CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        // The loading dialog opens on subscribe and closes in doFinally, which runs after both
        // success and error. Each ScanDataEnum is then mapped, one at a time on the IO thread, to
        // the count its upload engine returns.
        Observable.fromArray(ScanDataEnum.values()).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                commonLoadingDialog.show();
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                commonLoadingDialog.dismiss();
            }
        }).map(new Function<ScanDataEnum, Integer>() {
            @Override
            public Integer apply(final ScanDataEnum scanDataEnum) {
                BaseScanDbEngine scanDataEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(getContext(), scanDataEnum.getOpCode());
                // Pending and errored records are fetched with the argument 300. A type with none
                // contributes 0 and builds no uploader.
                List allWaitingLoad = scanDataEngine.queryAllNoAndError(user.getCode(), 300);
                if (allWaitingLoad != null && !allWaitingLoad.isEmpty()) {
                    int uploadTotal;
                    // Customs receive records go through CustomsReceiveUpload; every other type
                    // uses CommonScanDataUpload. Both return the count that is summed below.
                    if (scanDataEnum == ScanDataEnum.CUSTOMS_RECEIVE) {
                        CustomsReceiveUpload customsReceiveUpload = new CustomsReceiveUpload(getContext(), user, scanDataEngine, allWaitingLoad);
                        uploadTotal = customsReceiveUpload.upload(new UploadCallBack() {
                            @Override
                            public void success(int count, int successCount) {
                                // Tracks count minus successCount under the draft_all source; for
                                // example, 10 sent with 7 succeeding records 3.
                                CNStatistic.track(scanDataEnum.getOpCode(), "draft_all", count - successCount, null);
                            }

                            @Override
                            public void noData() {
                            }

                            @Override
                            public void noNet() {
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                            }

                            @Override
                            public void success(List successWaybills, List errorWaybills) {
                            }

                            @Override
                            public void failed(String message) {
                                // For customs receive, a failure reported with a message marks a
                                // system error.
                                isSystemError = true;
                            }

                            @Override
                            public void finish() {
                            }
                        });
                    } else {
                        CommonScanDataUpload upload = new CommonScanDataUpload(getContext(), user, scanDataEngine, allWaitingLoad);
                        uploadTotal = upload.upload(new UploadCallBack() {
                            @Override
                            public void success(int count, int successCount) {
                                CNStatistic.track(scanDataEnum.getOpCode(), "draft_all", count - successCount, null);
                            }

                            @Override
                            public void noData() {
                            }

                            @Override
                            public void noNet() {
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                // Only these two error codes set the flag. Any other code, and any
                                // message-only failure, clears it, so the flag reflects the last
                                // failure seen across all types.
                                if (TextUtils.equals(errCode, "9999999") || TextUtils.equals(errCode, "9990003")) {
                                    isSystemError = true;
                                } else {
                                    isSystemError = false;
                                }
                            }

                            @Override
                            public void success(List successWaybills, List errorWaybills) {
                            }

                            @Override
                            public void failed(String message) {
                                isSystemError = false;
                            }

                            @Override
                            public void finish() {
                            }
                        });
                    }
                    // The toast reports this count as failed records.
                    return uploadTotal;
                }
                return 0;
            }
        }).collect(new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() {
                return new ArrayList<>();
            }
        }, new BiConsumer<List<Integer>, Integer>() {
            @Override
            public void accept(List<Integer> integers, Integer integer) {
                integers.add(integer);
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(List<Integer> integers) {
                        int total = 0;
                        for (Integer integer : integers) {
                            total += integer;
                        }
                        // Example: counts [0, 2, 0, 1] sum to 3. A total of 0 shows success.
                        // Otherwise, when getOfflineConfig returns entries and isSystemError is
                        // set, the toast adds that the system will re-upload automatically; if
                        // not, it only reports 3 failed records.
                        boolean hasOfflineData = ExceptionConfigService.getOfflineConfig(getContext()).size() > 0;
                        if (total == 0) {
                            MyToastUtils.showSuccessToast("上传成功");
                        } else if (hasOfflineData && isSystemError) {
                            MyToastUtils.showWarnToast("有" + total + "条记录上传失败,系统将自动重新上传，请检查网络并保持APP开启");
                        } else {
                            MyToastUtils.showWarnToast("有" + total + "条记录上传失败");
                        }
                        changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
                        EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_DRAFT_DATA, true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On error the toast and the refresh are skipped, but doFinally still
                        // closes the dialog.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void deleteAllData() {

    }

    @Override
    public boolean showAllDelete() {
        // Returning false makes BaseDraftFragment.init hide the top delete-all bar for this tab.
        return false;
    }
}
