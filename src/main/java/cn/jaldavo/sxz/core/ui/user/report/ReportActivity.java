/*
 * Report menu screen. initView binds each row and registers the activity as the single click
 * listener for all of them, and onClick dispatches on the view id. Most rows open a route path
 * through Router. Three rows open the web bridge route with a URL read from the "cfg_filename"
 * preferences under a per-row key. The base finance header toggles its content section and arrow
 * icon instead of navigating.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private HCommonLinearLayout recExpressAction;//快件揽收
    private HCommonLinearLayout sendExpressAction;//快件派送
    private HCommonLinearLayout faceExpressAction;//面单消耗
    private RelativeLayout baseFinanceAction;
    private HCommonLinearLayout deliverySubsideAction;
    private HCommonLinearLayout hllYufuk;
    private ImageView ivBaseArrow;
    private LinearLayout baseFinanceContent;
    /**
     * Starts false while the content is visible, and onClick flips it on each header tap, so the
     * first tap hides baseFinanceContent.
     */
    private boolean mBaseIsExpand = false;

    private TextView baseTranAction;
    private TextView baseSendAction;

    private HCommonLinearLayout stationFinanceAction;
    List<String> filterProvince = new ArrayList<>();

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();

        filterProvince.add("310000");//上海市的id
        filterProvince.add("110000");//北京市的id
    }


    private void initView() {
        ivBaseArrow= (ImageView) findViewById(R.id.iv_base_arrow);
        baseFinanceContent = (LinearLayout) findViewById(R.id.baseFinanceContent);
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        baseFinanceAction = (RelativeLayout) findViewById(R.id.baseFinanceAction);
        recExpressAction = (HCommonLinearLayout) findViewById(R.id.recExpressAction);
        sendExpressAction = (HCommonLinearLayout) findViewById(R.id.sendExpressAction);
        faceExpressAction = (HCommonLinearLayout) findViewById(R.id.faceExpressAction);
        baseTranAction = (TextView) findViewById(R.id.baseTranAction);
        baseSendAction = (TextView) findViewById(R.id.baseSendAction);
        stationFinanceAction = (HCommonLinearLayout) findViewById(R.id.stationFinanceAction);
        deliverySubsideAction= (HCommonLinearLayout) findViewById(R.id.deliverySubsideAction);
        hllYufuk = (HCommonLinearLayout) findViewById(R.id.hllYufuk);

        // Every row shares this activity as its listener, so each id registered here needs a
        // branch in onClick; an id with no branch does nothing.
        baseFinanceAction.setOnClickListener(this);
        recExpressAction.setOnClickListener(this);
        sendExpressAction.setOnClickListener(this);
        faceExpressAction.setOnClickListener(this);
        baseTranAction.setOnClickListener(this);
        baseSendAction.setOnClickListener(this);
        stationFinanceAction.setOnClickListener(this);
        deliverySubsideAction.setOnClickListener(this);
        hllYufuk.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recExpressAction) {
            Router.getInstance().build("/sto/statistics/collect").route();
        } else if (v.getId() == R.id.sendExpressAction) {
            Router.getInstance().build("/sto/statistics/delivery").route();
        } else if (v.getId() == R.id.faceExpressAction) {
            Router.getInstance().build("/sto/statistics/electron_form").route();
        } else if(v.getId() == R.id.baseFinanceAction){
            // When the flag is true the content shows with the up arrow, and when it is false the
            // content hides with the down arrow; each branch flips the flag.
            if(mBaseIsExpand){
                mBaseIsExpand = false;
                baseFinanceContent.setVisibility(View.VISIBLE);
                ivBaseArrow.setImageResource(R.mipmap.skip_track_up);
            }else{
                mBaseIsExpand = true;
                baseFinanceContent.setVisibility(View.GONE);
                ivBaseArrow.setImageResource(R.mipmap.skip_track_down);
            }
        }else if(v.getId() == R.id.deliverySubsideAction){
            Router.getInstance().build("/sto/statistics/peiffer_compensate").route();
        }else if(v.getId()==R.id.baseTranAction){ //中转时效
            // The web bridge takes its page through the loadUrl parameter, read here from
            // preferences key transferUrl; the next two branches differ only in the key.
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", SPUtils.getInstance(this, "cfg_filename").getString("transferUrl"))
                    .route();

        }else if(v.getId()==R.id.baseSendAction){
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", SPUtils.getInstance(this, "cfg_filename").getString("deliveryUrl"))
                    .route();
        }else if(v.getId()==R.id.stationFinanceAction){//站点财务
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", SPUtils.getInstance(this, "cfg_filename").getString("siteFinUrl"))
                    .route();
        }else if(v.getId()==R.id.hllYufuk){
            Router.getInstance().build("/sto/statistics/mine_advance_charge").route();

        }
    }


}
