/*
 * Shows two editable lists on one screen: home signers read from the local SignPersonTable for the
 * logged-in user, and collection points fetched from the server through SignHelp, with a fallback
 * to the local ProxyAddressTable when that request fails. Both lists are reloaded in onStart, so
 * changes made in AddSignPersonActivityLast or AddSocietyCollectionActivity show up when the user
 * comes back. Each deletion runs through a confirmation dialog, then a network call, then removal
 * from the local table and the in-memory list. After that, the "添加(n/limit)" counter is rewritten.
 * The add buttons refuse to open the add screens once a list has reached its limit.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.preload.constants.SignatureAddressTypeEnum;
import cn.jaldavo.sxz.core.preload.table.ProxyAddressTable;
import cn.jaldavo.sxz.core.preload.table.SignPersonTable;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.signLocation.SignHelp;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EditSignPersonActivityLast extends SxzCoreThemeActivity{
    private RecyclerView rv_door;
    private RecyclerView rv_point;
    /**
     * Backing list of doorAdapter; it is changed in place (clear, addAll, remove) rather than
     * reassigned, so the adapter keeps showing the same object.
     */
    private List<SignPersonInfo> doorList= new ArrayList<>();
    private TextView tv_door_add;
    private TextView tv_point_add;
    private LinearLayout ll_door_add;
    private LinearLayout ll_point_add;
    private BaseQuickAdapter doorAdapter;
    private BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder> pointAdapter;
    /**
     * Read once when the activity is constructed; if it is null, both signer loading and signer
     * deletion return without doing anything.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * These limits are used both in the counter text and in the add-button checks, which use >=,
     * so a list holding exactly 15 signers or 100 points already blocks adding.
     */
    private int homeSignatureMaxLimit=15;
    private int collectionPointSignatureMaxLimit=100;

    /**
     * 第几页
     */
    private int current = 1;
    /**
     * 每页显示条数
     */
    private int pageSize = 100;
    /**
     * These coordinates are not assigned anywhere in this class, so getProxyAddressList passes
     * them on unset.
     */
    private String latitude;
    private String longitude;
    /**
     * Replaced by the server's item list on each non-empty successful query, and that same list is
     * handed to pointAdapter, so a removal in deleteProxyAddress also changes what the adapter
     * shows.
     */
    private List<ProxyAddressBean.ItemsBean> collectPointBeanList=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_sign_person_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        rv_door = findViewById(R.id.rv_door);
        rv_point = findViewById(R.id.rv_point);
        tv_door_add=findViewById(R.id.tv_door_add);
        tv_point_add=findViewById(R.id.tv_point_add);
        ll_door_add=findViewById(R.id.ll_door_add);
        ll_point_add=findViewById(R.id.ll_point_add);
    }
    private void initData() {
        setRecycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSignPerson();
        getProxyAddressList();
    }

    private void setRecycle() {
        rv_door.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_door.setHasFixedSize(true);
        rv_door.setNestedScrollingEnabled(false);
        doorAdapter = new BaseQuickAdapter<SignPersonInfo, BaseViewHolder>(R.layout.item_sign_person_edit, doorList) {
            @Override
            protected void convert(BaseViewHolder helper, SignPersonInfo item) {
                // Hides the divider under the last row only; with 3 signers, position 2 equals
                // size - 1, so that row's line is hidden.
                if (helper.getLayoutPosition() == (doorList.size() - 1)) {
                    helper.setVisible(R.id.item_line, false);
                } else {
                    helper.setVisible(R.id.item_line, true);
                }
                // Rows whose getCanDelete() is "1" get neither the edit nor the delete icon, so
                // they can be neither changed nor removed from this screen.
                if("1".equals(item.getCanDelete())){
                    helper.setVisible(R.id.iv_edit, false);
                    helper.setVisible(R.id.iv_del_signname, false);
                } else {
                    helper.setVisible(R.id.iv_edit, true);
                    helper.setVisible(R.id.iv_del_signname, true);
                }
                helper.setText(R.id.tv_signname, item.getName());
                // The listeners are reset on every bind, so a recycled row view always acts on the
                // item it currently shows.
                helper.itemView.findViewById(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         showDeleteDialog(item,doorList);
                    }
                });
                helper.itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        // The extra is true here, with the existing signer attached; the add
                        // button sends false and no signer.
                        Intent intent =new Intent(EditSignPersonActivityLast.this,AddSignPersonActivityLast.class);
                        intent.putExtra("type_add_person",true);
                        intent.putExtra("signPersonInfo",item);
                        startActivity(intent);
                    }
                });
            }
        };
        rv_door.setAdapter(doorAdapter);

        //代收点
        rv_point.setHasFixedSize(true);
        rv_point.setNestedScrollingEnabled(false);
        rv_point.setLayoutManager(new LinearLayoutManager(getContext()));
        pointAdapter = new BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder>(R.layout.item_sign_person_edit, collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressBean.ItemsBean item) {
                helper.setText(R.id.tv_signname, CommonUtils.checkIsEmpty(item.getCustomName()));
                // Point deletion goes straight to deleteProxyAddress, which shows its own
                // confirmation dialog.
                helper.itemView.findViewById(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteProxyAddress(item);
                    }
                });
                helper.itemView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        //修改
                        Intent intent =new Intent(EditSignPersonActivityLast.this,AddSocietyCollectionActivity.class);
                        // Editing sends is_edit_all_page with the item, while the add button sends
                        // is_edit_collection set to false and no item.
                        intent.putExtra("is_edit_all_page",true);
                        intent.putExtra("collection_content",item);
                        startActivity(intent);
                    }
                });

            }
        };
        rv_point.setAdapter(pointAdapter);
    }
    /**
     * 删除代收点
     * @param info
     */
    private void deleteProxyAddress(ProxyAddressBean.ItemsBean info) {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该代收点吗？", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The server delete comes first, and the local table and list are changed only in
                // success, so a failed request leaves both untouched.
                SignHelp.deleteProxyAddress(getRequestId(), info.getBusinessCode(),
                        new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(String s) {
                        try {
                            ProxyAddressTable.getInstance().deleteProxyAddress(info.getBusinessCode());
                            //更新页面
                            if(pointAdapter!=null&&collectPointBeanList!=null&&collectPointBeanList.contains(info)){
                                collectPointBeanList.remove(info);
                                pointAdapter.notifyDataSetChanged();
                                if(tv_point_add!=null)
                                    tv_point_add.setText("添加("+collectPointBeanList.size()+"/"+collectionPointSignatureMaxLimit+")");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The dialog closes right after the request is fired; the loading dialog given to
                // the callback covers the wait.
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示删除对话框
     * @param signPersonInfo
     */
    private void showDeleteDialog(SignPersonInfo signPersonInfo, List<SignPersonInfo> list) {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该签收人吗？", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The list passed in is doorList, which deleteSignPerson removes the signer from
                // on success.
                deleteSignPerson(signPersonInfo,list);
                dialog.dismiss();
            }
        });
    }


    private void initListener() {
        ll_door_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // For example, with 15 signers, 15 >= 15 shows the warning and the add screen is
                // not opened.
                if(doorList!=null&&doorList.size()>=homeSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                    return;
                }
                Intent intent =new Intent(EditSignPersonActivityLast.this,AddSignPersonActivityLast.class);
                intent.putExtra("type_add_person",false);
                startActivity(intent);
            }
        });
        ll_point_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // Same rule for collection points: at 100 entries the add screen is not opened.
                if(collectPointBeanList!=null&&collectPointBeanList.size()>=collectionPointSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                    return;
                }
                //跳转添加代收点
                Intent intent =new Intent(EditSignPersonActivityLast.this, AddSocietyCollectionActivity.class);
                intent.putExtra("is_edit_collection",false);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询代收点
     */
    public void getProxyAddressList() {
        // Requests page 1 with up to 100 entries; the loading dialog is left out when the context
        // is already finishing.
        SignHelp.getProxyAddressList(getRequestId(), current, pageSize, latitude, longitude, true,
                new StoResultCallBack<ProxyAddressBean>(ContextUtil.isFinishing(getContext()) ? null : new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(ProxyAddressBean info) {
                        // Only a non-empty result replaces the list; a null or empty item list
                        // keeps the previous rows and counter.
                        if (info != null && info.getItems() != null) {
                            if (info.getItems().size() > 0) {
                                collectPointBeanList = info.getItems();
                                if(tv_point_add!=null)
                                    tv_point_add.setText("添加("+collectPointBeanList.size()+"/"+collectionPointSignatureMaxLimit+")");
                                if (pointAdapter!=null) {
                                    pointAdapter.setNewData(collectPointBeanList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errDesc) {
                        // Fallback used on this failure: up to DELIVERY_OFFLINE_QUERY_SIZE rows
                        // from the local ProxyAddressTable go to the counter and the adapter,
                        // while collectPointBeanList keeps its previous contents.
                        List list=ProxyAddressTable.getInstance().queryAllSignPersonData(Constants.DELIVERY_OFFLINE_QUERY_SIZE);
                        if(tv_point_add!=null)
                        tv_point_add.setText("添加("+list.size()+"/"+collectionPointSignatureMaxLimit+")");

                        if(pointAdapter!=null)
                            pointAdapter.setNewData(list);//离线
                    }

                    @Override
                    public void onFailure(String customCode, String errDesc) {
                    }
                });

    }

    /**
     * 从本地缓存查询签收人
     */
    public void getSignPerson() {
        if (mUser == null) {
            return;
        }
        // Reads only HOME-type signers belonging to this user, from the local cache, with no
        // network call.
        List<SignPersonInfo> results=SignPersonTable.getInstance().queryAllSignPersonData(SignatureAddressTypeEnum.HOME.getCode(),
                mUser.getId());
        // An empty result skips the update, so rows already shown stay on screen.
        if(results!=null&&results.size()>0) {
            updateSignPersonList(results);
        }
    }

    /**
     * 刷新签收人列表
     * @param list
     */
    private void updateSignPersonList(List<SignPersonInfo> list) {
        // Clearing and refilling in place keeps doorAdapter bound to the same list object.
        if(doorList==null) {
            doorList = new ArrayList<>();
        }else {
            doorList.clear();
        }
        if (list != null && list.size() > 0) {
            doorList.addAll(list);
        }

        if (doorAdapter != null) {
            doorAdapter.notifyDataSetChanged();
        }
        if(tv_door_add!=null)
            tv_door_add.setText("添加("+doorList.size()+"/"+homeSignatureMaxLimit+")");

    }

    private void deleteSignPerson(SignPersonInfo info, List<SignPersonInfo> list) {
        if (mUser == null) {
            return;
        }
        // The server deletes by signer id together with the user id.
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(info.getId(),
                mUser.getId());
        HttpManager.getInstance().execute(call
                , getRequestId()
                , new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(Object data) {
                        // The local table and the list are updated only after the server succeeds;
                        // since list is doorList, the counter built from doorList.size() reflects
                        // the removal.
                        SignPersonTable.getInstance().deleteSignPerson(info.getId());
                        MyToastUtils.showShortToast("删除成功");
                        list.remove(info);
                        if (doorAdapter!=null) {
                            doorAdapter.notifyDataSetChanged();
                            tv_door_add.setText("添加("+doorList.size()+"/"+homeSignatureMaxLimit+")");
                        }
                    }
                });
    }

}
