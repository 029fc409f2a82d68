/*
 * Shows a bottom sheet listing sign persons with checkboxes, where the user can tick rows one by
 * one or all at once, delete the ticked rows in one batch request or a single row, or open a
 * second sheet to re-edit or delete one person. All handlers share addressList, the dialog's own
 * copy of the caller's list, and checkedNumber, a hand-kept count of ticked items that drives the
 * select-all box and the header text. The calls run in a fixed order: the constructor calls init,
 * init shows the sheet, and the sheet's view callback runs dealView, which binds the header views
 * and then builds the adapter. After every successful deletion the local list is updated and a
 * MessageEvent is posted on EventBus.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddSignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddSocietyCollectionActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChangeSignPersonDialog {
    /**
     * Must equal the number of items in addressList whose checked flag is set; every handler
     * adjusts it by hand instead of recounting.
     */
    private int checkedNumber = 0;
    private Context context;
    /**
     * Read once at construction; if it is null, both delete methods return without sending any
     * request.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private SxzBottomSheetDialog dialog;
    private CheckBox cb_change_list;
    private TextView tv_change;//全选（已选3）
    private List<SignPersonInfo> addressList;
    private BaseQuickAdapter<SignPersonInfo, BaseViewHolder> mAdapter;//地址

    public ChangeSignPersonDialog(Context context, List<SignPersonInfo> addressList) {
        this.context = context;
        // The copy keeps removals away from the caller's list, but the elements are the same
        // objects, so the checked flags reset below are also seen by the caller.
        this.addressList = new ArrayList<>();
        this.addressList.addAll(addressList);
        checkedNumber = 0;
        init();
    }

    private void init() {
        // If this returns early, dialog, mAdapter and the views stay null, and the null checks in
        // later methods cover that case.
        if (ContextUtil.isFinishing(context)) return;
        //默认数据
        for (int i = 0; i < addressList.size(); i++) {
            // Every flag is cleared so that the starting count of 0 matches the items.
            addressList.get(i).setChecked(false);
        }
        dialog = new SxzBottomSheetDialog(context, R.layout.dialog_change_sign_person_bottom);
        dialog.show();
        // Views are wired only inside this callback, so mAdapter, cb_change_list and tv_change
        // exist only after it has run.
        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                dealView(view);
            }
        });
    }

    private void dealView(View currentView) {
        //关闭
        currentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        //删除
        currentView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            // Collects the ticked items when the button is clicked; if none are ticked, the
            // request is still sent with an empty id list.
            List<SignPersonInfo> selectedPersons = new ArrayList<>();
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).isChecked()) {
                    selectedPersons.add(addressList.get(i));
                }
            }
            deleteBatchSignPerson(selectedPersons);
        });
        //全选
        cb_change_list = currentView.findViewById(R.id.cb_change_list);
        tv_change = currentView.findViewById(R.id.tv_change);
        // Tapping the label flips the box in code, and setChecked does not fire the
        // OnClickListener, so updateCheckBoxStatus must be called here directly.
        tv_change.setOnClickListener(v -> {
            if (cb_change_list.isChecked()) {
                cb_change_list.setChecked(false);
                updateCheckBoxStatus(false);
            } else {
                cb_change_list.setChecked(true);
                updateCheckBoxStatus(true);
            }
        });

        // The click has already flipped the box, so isChecked gives the new state.
        cb_change_list.setOnClickListener(v -> updateCheckBoxStatus(cb_change_list.isChecked()));

        RecyclerView rv = currentView.findViewById(R.id.rv_change);
        //列表
        initRecycleView(rv);
    }

    //删除单个地址
    private void deleteSignPerson(SignPersonInfo info) {
        if (null == mUser) {
            return;
        }
        Call listCall = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(info.getId(), mUser.getId());
        HttpManager.getInstance().execute(listCall, "111", new StoResultCallBack<Object>(new CommonLoadingDialog(context)) {
            @Override
            public void success(Object data) {
                MyToastUtils.showShortToast("删除成功");
                if (null != mAdapter) {
                    // Skips the update if the item is no longer in the list, for example after a
                    // batch delete removed it first.
                    if (addressList.contains(info)) {
                        addressList.remove(info);
                        // Lowers the count only if the removed item had been counted. Example: 3
                        // items with 2 ticked, and a ticked one is deleted; the count becomes 1
                        // and the size 2, so the select-all box is cleared.
                        if (info.isChecked() && checkedNumber > 0) {
                            checkedNumber--;
                        }
                        mAdapter.notifyDataSetChanged();
                        if (null != cb_change_list) {
                            cb_change_list.setChecked(checkedNumber == addressList.size());
                        }
                        if (null != tv_change) {
                            tv_change.setText("全选(已选" + checkedNumber + ")");
                        }
                        EventBus.getDefault().post(new MessageEvent<>(6006));
                    }
                }
            }
        });
    }

    private void deleteBatchSignPerson(List<SignPersonInfo> addressInfoList) {
        if (null == mUser) {
            return;
        }
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < addressInfoList.size(); i++) {
            idList.add(addressInfoList.get(i).getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUser.getId());
        params.put("ids", idList);
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteBatchSignPerson(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, "111", new StoResultCallBack<Object>(new CommonLoadingDialog(context)) {
            @Override
            public void success(Object data) {
                MyToastUtils.showShortToast("删除成功");
                if (null != mAdapter && null != addressList) {
                    // Rebuilds the list: copies it, removes the first item matching each deleted
                    // id, then refills addressList with the survivors unticked. Example: A, B, C
                    // with idList [B] leaves A, C.
                    List<SignPersonInfo> copyList = new ArrayList<>();
                    copyList.addAll(addressList);
                    for (int i = 0; i < idList.size(); i++) {
                        for (int j = 0; j < addressList.size(); j++) {
                            if (idList.get(i).equals(addressList.get(j).getId())) {
                                copyList.remove(addressList.get(j));
                                break;
                            }
                        }
                    }
                    addressList.clear();
                    // The count can drop to 0 because every surviving item is unticked in the loop
                    // below.
                    checkedNumber = 0;
                    for (int i = 0; i < copyList.size(); i++) {
                        SignPersonInfo info = copyList.get(i);
                        info.setChecked(false);
                        addressList.add(info);
                    }
                    mAdapter.setNewData(addressList);
                    // No null check is needed, because dealView assigns tv_change before
                    // initRecycleView creates mAdapter, and this branch requires mAdapter.
                    tv_change.setText("全选(已选" + checkedNumber + ")");
                    EventBus.getDefault().post(new MessageEvent<>(6006));
                }
            }
        });
    }

    /**
     * Ticks or unticks every item, redraws the rows and sets the count to the list size or to 0,
     * so the count matches the flags again.
     */
    private void updateCheckBoxStatus(boolean checked) {
        if (null != addressList) {
            for (int i = 0; i < addressList.size(); i++) {
                addressList.get(i).setChecked(checked);
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        if (checked) {
            checkedNumber = addressList.size();
        } else {
            checkedNumber = 0;
        }
        if (null != tv_change) {
            tv_change.setText("全选(已选" + checkedNumber + ")");
        }
    }

    /**
     * rv地址数据列表
     */
    private void initRecycleView(RecyclerView recyclerView) {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // convert runs on every bind, so the listeners are attached again each time and capture
        // the item of the row being bound.
        mAdapter = new BaseQuickAdapter<SignPersonInfo, BaseViewHolder>(R.layout.item_change_sign_person_dialog, addressList) {

            @Override
            protected void convert(BaseViewHolder holder, SignPersonInfo signPersonInfo) {
                CheckBox checkBox = holder.getView(R.id.cb_item);
                checkBox.setChecked(signPersonInfo.isChecked());
                // The click has already toggled the box. If it ends up unticked while the count is
                // 0, the handler returns without changing the item or the header.
                checkBox.setOnClickListener(v -> {
                    if (checkBox.isChecked()) {
                        checkedNumber++;
                        signPersonInfo.setChecked(true);
                    } else {
                        if (checkedNumber != 0) {
                            signPersonInfo.setChecked(false);
                            checkedNumber--;
                        } else {
                            return;
                        }
                    }
                    if (null != cb_change_list) {
                        // The select-all box is ticked only when every row is counted.
                        if (checkedNumber == addressList.size()) {
                            cb_change_list.setChecked(true);
                        } else {
                            cb_change_list.setChecked(false);
                        }
                    }
                    if (null != tv_change) {
                        tv_change.setText("全选(已选" + checkedNumber + ")");
                    }
                });

                TextView tvSignName = holder.getView(R.id.tvAddress);
                tvSignName.setOnClickListener(v -> {
                    // Tapping the name flips the row's box in code and then runs the same
                    // bookkeeping as a tap on the box itself.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        checkedNumber++;
                        signPersonInfo.setChecked(true);
                    } else {
                        if (checkedNumber != 0) {
                            checkedNumber--;
                            signPersonInfo.setChecked(false);
                        } else {
                            return;
                        }
                    }
                    if (null != cb_change_list) {
                        if (checkedNumber == addressList.size()) {
                            cb_change_list.setChecked(true);
                        } else {
                            cb_change_list.setChecked(false);
                        }
                    }
                    if (null != tv_change) {
                        tv_change.setText("全选(已选" + checkedNumber + ")");
                    }
                });
                tvSignName.setText(CommonUtils.checkIsEmpty(signPersonInfo.getName()));
                //删除签收人
                holder.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSignPerson(signPersonInfo);
                    }
                });
                //编辑签收人
                holder.getView(R.id.iv_edit).setOnClickListener(v -> {
                    // The list sheet is dismissed before the edit sheet opens, so only one sheet
                    // is shown at a time.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    showModifiedDialog(signPersonInfo);
                });
            }
        };
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens a second sheet for one person, offering three choices: edit as door pickup, edit as
     * community collection, or delete.
     */
    private void showModifiedDialog(SignPersonInfo info) {
        if (ContextUtil.isFinishing(context)) return;
        SxzBottomSheetDialog dialogModified = new SxzBottomSheetDialog(context, R.layout.dialog_modified_sign_person_bottom);
        dialogModified.show();
        dialogModified.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                TextView tv_address = view.findViewById(R.id.tv_address);
                tv_address.setText("【" + info.getName() + "】" + "较难区分属于哪种签收类型，请重新选择或删除");
                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialogModified) {
                            dialogModified.dismiss();                            }
                    }
                });

                //上门取件
                view.findViewById(R.id.tv_modified_door).setOnClickListener(v -> {
                    if (null != dialogModified) {
                        // putExtra with this object only compiles if SignPersonInfo is
                        // Serializable or Parcelable; the "type_add_person" flag is sent as true.
                        Intent intent = new Intent(context, AddSignPersonActivityLast.class);
                        intent.putExtra("signPersonInfo", info);
                        intent.putExtra("type_add_person", true);
                        context.startActivity(intent);
                        dialogModified.dismiss();
                    }
                });

                //上社区集单
                view.findViewById(R.id.tv_modified_society).setOnClickListener(v -> {
                    if (null != dialogModified) {
                        Intent intent = new Intent(context, AddSocietyCollectionActivity.class);
                        intent.putExtra("is_edit_collection", true);
                        intent.putExtra("collection_content", info);
                        context.startActivity(intent);
                        dialogModified.dismiss();
                    }
                });

                //删除
                view.findViewById(R.id.tv_modified_delete).setOnClickListener(v -> {
                    if (null != dialogModified) {
                        // Runs the same single delete as the row icon, updating addressList and
                        // the count even though the list sheet was dismissed before this one
                        // opened.
                        deleteSignPerson(info);
                        dialogModified.dismiss();
                    }
                });
            }
        });
    }
}
