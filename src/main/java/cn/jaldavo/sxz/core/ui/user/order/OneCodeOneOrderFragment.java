/*
 * Acts as the menu screen for the one-code-one-order feature. Three text views open other screens
 * through the router: template selection, print records and a help page. The fourth copies a
 * paper-buying link to the clipboard. On setup the fragment asks the server for that link. A
 * non-empty reply replaces the default held in paperUrl, so a click before the reply arrives, or
 * after an empty or failed one, copies the default.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.WeakHashMap;

import retrofit2.Call;

public class OneCodeOneOrderFragment extends BaseFragment {

    private TextView tv_print;
    private TextView tv_buy_paper;
    private TextView tv_record;
    private TextView tv_help;
    /**
     * Default link; buyPaper overwrites it only when the server returns non-empty text.
     */
    private String paperUrl = "https://m.tb.cn/h.5eg8rIx?tk=ln6fdyF82un CZ3457";

    public static OneCodeOneOrderFragment newInstance() {
        return new OneCodeOneOrderFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_code_one_order;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        tv_print = rootView.findViewById(R.id.tv_print);
        tv_buy_paper = rootView.findViewById(R.id.tv_buy_paper);
        tv_record = rootView.findViewById(R.id.tv_record);
        tv_help = rootView.findViewById(R.id.tv_help);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Each setup of the fragment sends one request, with a loading dialog shown while it runs.
        buyPaper();
    }

    @Override
    public void setListener() {
        tv_print.setOnClickListener(v -> Router.getInstance().build("/sto/select/template").route());

        // paperUrl is read at click time, so the server's link is used once the request has
        // completed.
        tv_buy_paper.setOnClickListener(v -> {
            //复制买纸商品链接
            CommonUtils.copy(paperUrl,false);
            MyToastUtils.showShortToast("买纸链接已复制，请打开淘宝APP进行购买");
        });

        tv_record.setOnClickListener(v -> Router.getInstance().build("/sto/print/record").route());

        tv_help.setOnClickListener(v -> {
            // Opens the agreement route by URI, with its fixed query parameter and the boolean
            // "splash" flag set to true.
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1153620583590793216"))
                    .paramBoolean("splash",true).route();
        });
    }

    /**
     * The argument is a package name. A package unknown to the package manager makes
     * getPackageInfo throw, and the catch turns that, like any other exception, into false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
            if (packageInfo != null) {
                //应用已安装
                installed = true;
            } else {
                //应用未安装
                installed = false;
            }
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    private void buyPaper() {
        // Stays empty, so the request body carries no fields.
        WeakHashMap<String, Object> parms = new WeakHashMap<>();

        Call call = ApiFactory.getApiService(CustomerApi.class).buyPaper(ReqBodyWrapper.getReqBody(parms));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                // A null or empty result keeps whichever link is already held.
                if (!TextUtils.isEmpty(result)){
                    paperUrl = result;
                }
            }
        });
    }
}
