/*
 * Takes the order ids passed in the "export" string-list extra, shows how many there are, and on
 * confirm sends them with the user's code to exportBillListExcel. A non-null response shows a
 * toast saying the export is queued for the download centre. The download button opens the route
 * "/sto/export_order_download" instead.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.os.Bundle;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class ExportOrdersActivity extends SxzCoreThemeActivity {

    /**
     * Stays null when the intent has no "export" extra. In that case the count is never set and
     * the request carries a null list.
     */
    private List<String> orderIdList;
    private TextView tv_show_num;
    private TextView tv_sure;
    private TextView tv_down_load;

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_orders;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ArrayList<String> export = getIntent().getStringArrayListExtra("export");
        if (export != null) {
            orderIdList = export;
        }

        tv_show_num = findViewById(R.id.tv_show_num);
        tv_sure = findViewById(R.id.tv_sure);
        tv_down_load = findViewById(R.id.tv_down_load);

        if (orderIdList != null) {
            tv_show_num.setText(orderIdList.size() + "");
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        tv_sure.setOnClickListener(v -> {
            exportBillListExcel();
        });
        tv_down_load.setOnClickListener(v -> {
            Router.getInstance().build("/sto/export_order_download").route();
        });

    }


    private void exportBillListExcel() {

        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap();
        map.put("empCode", user.getCode());
        map.put("orderIdList", orderIdList);

        Call exportBillListExcel = ApiFactory.getApiService(HomeApi.class).exportBillListExcel(ReqBodyWrapper.getReqBody((map)));
        HttpManager.getInstance().execute((exportBillListExcel), this, new StoResultCallBack<Object>(new CommonLoadingDialog(ExportOrdersActivity.this)) {
            @Override
            public void success(Object data) {

                // The toast appears only when the response data is non-null; a null result shows
                // nothing.
                if (data != null) {
                    MyToastUtils.showShortToast("已加入下载队列，请至下载中心查看");
                }
            }

        });
    }


}
