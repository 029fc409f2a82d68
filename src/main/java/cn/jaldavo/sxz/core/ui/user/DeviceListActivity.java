/*
 * Lists the devices bound to the logged-in employee and lets a bound device be removed.
 * getDeviceList fetches the list, moves this device's entry to the top and sets isBindDev;
 * successDevice then copies the result into mData, which the adapter renders. Removal runs from a
 * bottom sheet to a confirmation dialog to unBindDevice, and successDelete drops the row at the
 * same position in mData.
 */
package cn.jaldavo.sxz.core.ui.user;

import cn.jaldavo.android.base.http.HttpResult;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeviceBindInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class DeviceListActivity extends SxzCoreThemeActivity {

    private RecyclerView deviceList;
    List<DeviceBindInfo> mData;
    BaseQuickAdapter<DeviceBindInfo, BaseViewHolder> mAdapter;
    /**
     * This device's id, compared with each item's device code to find the current device.
     */
    String psuedoId;
    User user;
    WeakHashMap<String, Object> param;
    /**
     * Set in getDeviceList before the rows are redrawn, so convert sees the final value.
     */
    private boolean isBindDev = false;//当前设备是否已经绑定

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        deviceList = findViewById(R.id.deviceList);
        user = LoginUserManager.getInstance().getUser();
        psuedoId = DeviceIdHelper.getInstance().getDeviceId();
        mData = new ArrayList<>();
        deviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceList.addItemDecoration(new RecyclerSpace(1));
        mAdapter = new BaseQuickAdapter<DeviceBindInfo, BaseViewHolder>(R.layout.item_device_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceBindInfo item) {
                // The current device gets the current label and never the arrow. Other rows show
                // the arrow only when this device is itself bound.
                if (psuedoId.equals(item.getDeviceCode())) {
                    helper.setVisible(R.id.ivArrow, false);
                    helper.setVisible(R.id.tv_current, true);
                } else {
                    helper.setVisible(R.id.tv_current, false);
                    helper.setVisible(R.id.ivArrow, isBindDev);
                }
                helper.setText(R.id.tv_deviceName, item.getDeviceName());
                helper.setText(R.id.tv_imei, item.getDeviceCode());
                // Hides the divider on the last row: with three items, positions 0 and 1 get a
                // divider and position 2 does not.
                int position = helper.getAdapterPosition();
                if (position < mData.size() - 1) {
                    helper.setVisible(R.id.divider, true);
                } else {
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                }
            }
        };
        deviceList.setAdapter(mAdapter);
        // Attaches the adapter to the list so the empty layout set next can be shown when mData is
        // empty.
        mAdapter.bindToRecyclerView(deviceList);
        mAdapter.setEmptyView(R.layout.no_view_data_layout);
        getDeviceList();
    }

    private void getDeviceList() {
        // Without a logged-in user nothing is requested and the empty view stays.
        if (user == null) return;
        Call<HttpResult<List<DeviceBindInfo>>> task = ApiFactory.getApiService(UserApi.class).bindDeviceList("EMPLOYEE", user.getId());
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<List<DeviceBindInfo>>() {
            @Override
            public void success(@Nullable List<DeviceBindInfo> data) {
                if (data == null) return;
                // Index 0 holds a placeholder that the current device's entry overwrites; if none
                // matches, the placeholder is removed. For server order [A, B, C] where B is this
                // device, the result is [B, A, C]; with no match it is [A, C]. If this device
                // appears more than once, the last match takes slot 0.
                List<DeviceBindInfo> deviceList = new ArrayList();
                deviceList.add(new DeviceBindInfo());//占位，保持第一条数据为当前设备信息
                for (DeviceBindInfo item:data){
                    if(psuedoId.equals(item.getDeviceCode())) {
                        deviceList.set(0, item);
                        isBindDev = true;//当前设备已绑定
                    }else {
                        deviceList.add(item);
                    }
                }
                if (!isBindDev) deviceList.remove(0);
                successDevice(deviceList);
            }
        });
    }

    private void successDevice(List<DeviceBindInfo> deviceList) {
        // An empty result leaves mData and the display unchanged rather than clearing them.
        if (!deviceList.isEmpty()) {
            mData.clear();
            mData.addAll(deviceList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void doDeleteDialog(int position) {
        CommonBottomListSheetBuild listSheetBuild = new CommonBottomListSheetBuild(getContext());
        listSheetBuild.addItem("删除", "删除");
        listSheetBuild.setCancelText("取消");
        listSheetBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position1, String tag) {
                // The position captured when the sheet was built is used, not the sheet's own
                // position1. Only the delete tag leads on to confirmation, and the sheet is
                // dismissed either way.
                if (TextUtils.equals(tag, "删除")) {
                    conFirmDialog(position);
                }
                dialog.dismiss();
            }
        });
        listSheetBuild.build().show();
    }

    private void conFirmDialog(int position) {
        // The message names the device at that position. Only the positive button triggers the
        // unbind; the negative button has no listener.
        CommonDialog.show(this, "提醒", "删除后，在" + mData.get(position).getDeviceName() + "上登录需要进行设备验证", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unBindDevice(position);
                    }
                }, null, true);
    }

    private void unBindDevice(int position) {
        param = new WeakHashMap<>();
        param.put("userType", "EMPLOYEE");
        param.put("userId", user.getId());
        // Sends no token, only the employee id and the device code read from mData at the given
        // position.
        param.put("deviceCode", mData.get(position).getDeviceCode());
        Call<HttpResult<String>> task = ApiFactory.getApiService(UserApi.class).unbindDevice(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(@Nullable String data) {
                successDelete(position);
            }
        });
    }

    private void successDelete(int position) {
        // Removes by index, so the position must still point to the same row as when the sheet was
        // opened.
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
