/*
 * Shows the logged-in user's saved signer names in three lists (door delivery, collection point,
 * history) and lets the user add, edit or delete them. Each time the screen starts, it fetches all
 * three lists from the server by user id and refills the shared list fields in place, then
 * refreshes the adapters and the "添加(count/limit)" labels. Add and edit open other activities with
 * a boolean "type_add_person" extra that is false for door entries and true for collection-point
 * entries; coming back runs onStart again and so reloads the lists. Deleting goes through a
 * confirmation dialog, then a server call, and on success removes the entry locally without
 * refetching. The two per-list caps block the add buttons and can be replaced by server values in
 * getSignatureEnum.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespNewSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EditSignPersonActivity extends SxzCoreThemeActivity {

    private RecyclerView rv_door, rv_point, rv_history;
    private TextView tv_door_add, tv_point_add, tv_history_sign;
    private BaseQuickAdapter doorAdapter, pointAdapter, historyAdapter;
    /**
     * These three lists are handed to the adapters in setRecycle, and later updates change their
     * contents rather than replace them, so each adapter keeps drawing from the list that was
     * refilled.
     */
    private List<SignPersonInfo> doorList = new ArrayList<>();
    private List<SignPersonInfo> pointList = new ArrayList<>();
    private List<SignPersonInfo> historyList = new ArrayList<>();

    /**
     * Read once, when the activity object is created; if no user is logged in, both the fetch and
     * the delete return without doing anything.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Defaults used until getSignatureEnum overwrites them; they cap the add buttons and appear as
     * the denominator in the add labels.
     */
    private int homeSignatureMaxLimit = 15;//派送签收可维护上限
    private int collectionPointSignatureMaxLimit = 30;//揽件签收可维护上限

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_sign_person;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The views must be found before setRecycle attaches adapters to them and before listeners
        // are set, so this order is required.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rv_door = (RecyclerView) findViewById(R.id.rv_door);
        rv_point = (RecyclerView) findViewById(R.id.rv_point);
        rv_history = (RecyclerView) findViewById(R.id.rv_history);
        tv_door_add = (TextView) findViewById(R.id.tv_door_add);
        tv_point_add = (TextView) findViewById(R.id.tv_point_add);
        tv_history_sign = (TextView) findViewById(R.id.tv_history_sign);
    }

    private void initData() {
        setRecycle();
    }

    /**
     * The list is loaded here rather than in init so it reloads every time the screen becomes
     * visible again, including after the create or edit activity finishes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getSignPerson();
    }

    private void setRecycle() {
        rv_door.setLayoutManager(new LinearLayoutManager(getContext()));
        // Door entries: an item whose getCanDelete() equals "1" has both its edit and delete icons
        // hidden, so only its name shows.
        doorAdapter = new BaseQuickAdapter<SignPersonInfo, BaseViewHolder>(R.layout.item_sign_person_edit, doorList) {
            @Override
            protected void convert(BaseViewHolder helper, SignPersonInfo item) {
                helper.setVisible(R.id.iv_edit, !"1".equals(item.getCanDelete()));
                helper.setVisible(R.id.iv_del_signname, !"1".equals(item.getCanDelete()));
                helper.setText(R.id.tv_signname, item.getName());
                // Click listeners are set on every bind because recycled rows are reused for
                // different items; each listener captures the current item and the list it belongs
                // to.
                helper.itemView.findViewById(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(item, doorList);
                    }
                });
                helper.itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(EditSignPersonActivity.this, EditAndSavePersonActivity.class);
                        intent.putExtra("signPersonInfo", item);
                        // false marks the entry as a door-delivery signer, matching the flag
                        // tv_door_add sends for new door entries.
                        intent.putExtra("type_add_person", false);
                        startActivity(intent);
                    }
                });
            }
        };
        rv_door.setAdapter(doorAdapter);

        rv_point.setLayoutManager(new LinearLayoutManager(getContext()));
        pointAdapter = new BaseQuickAdapter<SignPersonInfo, BaseViewHolder>(R.layout.item_sign_person_edit, pointList) {
            @Override
            protected void convert(BaseViewHolder helper, SignPersonInfo item) {
                helper.setVisible(R.id.iv_edit, !"1".equals(item.getCanDelete()));
                helper.setVisible(R.id.iv_del_signname, !"1".equals(item.getCanDelete()));
                helper.setText(R.id.tv_signname, item.getName());
                helper.itemView.findViewById(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(item, pointList);
                    }
                });
                helper.itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(EditSignPersonActivity.this, EditAndSavePersonActivity.class);
                        intent.putExtra("signPersonInfo", item);
                        // true marks the entry as a collection-point signer, the opposite of the
                        // door adapter's edit handler.
                        intent.putExtra("type_add_person", true);
                        startActivity(intent);
                    }
                });
            }
        };
        rv_point.setAdapter(pointAdapter);

        rv_history.setLayoutManager(new LinearLayoutManager(getContext()));
        // History entries can only be deleted: the edit icon is always hidden and the delete icon
        // is never hidden here.
        historyAdapter = new BaseQuickAdapter<SignPersonInfo, BaseViewHolder>(R.layout.item_sign_person_edit, historyList) {
            @Override
            protected void convert(BaseViewHolder helper, SignPersonInfo item) {
                helper.setText(R.id.tv_signname, item.getName());
                helper.setVisible(R.id.iv_edit, false);
                helper.itemView.findViewById(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(item, historyList);
                    }
                });
            }
        };
        rv_history.setAdapter(historyAdapter);
    }

    /**
     * Builds a confirm dialog for one entry; deleteList is the list the entry is removed from
     * after the server confirms.
     */
    private void showDeleteDialog(SignPersonInfo signPersonInfo, List<SignPersonInfo> deleteList) {
        final Dialog dialog = new Dialog(EditSignPersonActivity.this);
        View view = View.inflate(EditSignPersonActivity.this, R.layout.dialog_common_delete, null);
        dialog.setContentView(view);
        // Not cancelable, so Back or an outside tap does not close it; only the cancel and confirm
        // buttons dismiss it.
        dialog.setCancelable(false);
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a display 1080 px wide gives a dialog width of (int)(1080 * 0.7) = 756 px.
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        dialog.getWindow().setAttributes(p);     //设置生效
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the request starts, so only the request's loading
                // dialog is on screen while the delete runs.
                deleteSignPerson(signPersonInfo, deleteList);
            }
        });
        dialog.show();
    }

    private void initListener() {

        tv_door_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // The check uses >=, so with the default cap of 15 a 16th door entry is refused
                // with a warning toast and no screen is opened.
                if (doorList != null && doorList.size() >= homeSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                    return;
                }
                Intent intent = new Intent(getContext(), CreateSignPersonActivity.class);
                intent.putExtra("type_add_person", false);
                startActivity(intent);
            }
        });

        tv_point_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                if (pointList != null && pointList.size() >= collectionPointSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                    return;
                }
                Intent intent = new Intent(getContext(), CreateSignPersonActivity.class);
                intent.putExtra("type_add_person", true);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs the fetch with a loading dialog; a null response body leaves the current lists and
     * labels unchanged.
     */
    public void getSignPerson() {
        if (mUser == null) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignList(mUser.getId());
        HttpManager.getInstance().execute(call, this.getRequestId(), new StoResultCallBack<RespNewSignPersonBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespNewSignPersonBean respSignPersonBean) {
                if (respSignPersonBean == null) {
                    return;
                }
                updateSignPersonList(respSignPersonBean);
            }
        });
    }

    /**
     * Each list is cleared before being refilled, so a category missing or empty in the response
     * ends up empty rather than keeping stale entries.
     */
    private void updateSignPersonList(RespNewSignPersonBean respNewSignPersonBean) {
        if (doorList == null) {
            doorList = new ArrayList<>();
        } else {
            doorList.clear();
        }
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        if (historyList == null) {
            historyList = new ArrayList<>();
        } else {
            historyList.clear();
        }
        List<SignPersonInfo> deliveration = respNewSignPersonBean.getHomeSignature();
        if (deliveration != null && deliveration.size() > 0) {
            doorList.addAll(deliveration);
        }
        List<SignPersonInfo> collectionPoint = respNewSignPersonBean.getCollectionPointSignature();
        if (collectionPoint != null && collectionPoint.size() > 0) {
            pointList.addAll(collectionPoint);
        }
        List<SignPersonInfo> historySignature = respNewSignPersonBean.getHistorySignature();
        if (historySignature != null && historySignature.size() > 0) {
            historyList.addAll(historySignature);
        }

        // All three adapters are refreshed after all three lists are refilled, so no adapter draws
        // a half-updated list.
        if (doorAdapter != null) {
            doorAdapter.notifyDataSetChanged();
        }
        if (pointAdapter != null) {
            pointAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        // The history heading is hidden when the history list is empty; this method contains no
        // branch that shows it again.
        if (historyList.isEmpty()) {
            if (tv_history_sign != null)
                tv_history_sign.setVisibility(View.GONE);
        }

        // For example, 3 door entries with the default cap gives "添加(3/15)".
        if (tv_door_add != null)
            tv_door_add.setText("添加(" + doorList.size() + "/" + homeSignatureMaxLimit + ")");
        if (tv_point_add != null)
            tv_point_add.setText("添加(" + pointList.size() + "/" + collectionPointSignatureMaxLimit + ")");
    }

    /**
     * The delete request is sent with both the entry's id and the current user's id; nothing
     * changes locally unless the call reaches success.
     */
    private void deleteSignPerson(SignPersonInfo signPersonInfo, List<SignPersonInfo> deleteList) {
        if (mUser == null) {
            return;
        }

        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(signPersonInfo.getId(), mUser.getId());
        HttpManager.getInstance().execute(call, this.getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(Object o) {
                MyToastUtils.showShortToast("删除成功");
                // Only the list that held the entry is changed, but all three adapters and both
                // count labels are refreshed below, since this code does not track which list
                // deleteList is.
                deleteList.remove(signPersonInfo);
                if (doorAdapter != null) {
                    doorAdapter.notifyDataSetChanged();
                    // Rewriting the label after removal keeps the shown count equal to the list
                    // size that the add button checks against.
                    tv_door_add.setText("添加(" + doorList.size() + "/" + homeSignatureMaxLimit + ")");
                }
                if (pointAdapter != null) {
                    pointAdapter.notifyDataSetChanged();
                    tv_point_add.setText("添加(" + pointList.size() + "/" + collectionPointSignatureMaxLimit + ")");
                }
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //获取签收人信息上限
    private void getSignatureEnum() {
        // The request passes null as its only argument; on success the server's two caps replace
        // the defaults, and a null response keeps the current caps.
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum(null);
        HttpManager.getInstance().execute(call, this.getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean respSignEnumBean) {
                if (respSignEnumBean != null) {
                    homeSignatureMaxLimit = respSignEnumBean.getHomeSignatureMaxLimit();
                    collectionPointSignatureMaxLimit = respSignEnumBean.getCollectionPointSignatureMaxLimit();
                    // The labels are rewritten with the new caps and the current list sizes, so
                    // the new cap applies right away both to the display and to the add-button
                    // checks.
                    if (tv_door_add != null)
                        tv_door_add.setText("添加(" + doorList.size() + "/" + homeSignatureMaxLimit + ")");
                    if (tv_point_add != null)
                        tv_point_add.setText("添加(" + pointList.size() + "/" + collectionPointSignatureMaxLimit + ")");
                }
            }
        });
    }
}
