/*
 * Hosts three SubAccountFragment pages under matching tabs, and lets the user create a temporary
 * code for a new sub-account. init shows the logged-in user's code, builds the tabs and pages, and
 * loads the list of durations that the add dialog offers. The add button opens AddSubAccountDialog
 * with that list. Its onSelect callback posts the chosen duration and staff type to
 * UserApi.createTempCode and, on success, routes to a QR code screen with the returned code.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.FragmentCreator;
import cn.jaldavo.sxz.core.ui.adapter.SubAccountPagerAdapter;
import cn.jaldavo.sxz.core.view.dialog.AddSubAccountDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SubAccountActivity extends SxzCoreThemeActivity implements View.OnClickListener, AddSubAccountDialog.onSelectListener {

    private TextView mTvCode;
    private Button mBtnAdd;
    private QMUITabSegment mTabSegment;
    private ViewPager mViewPager;

    /**
     * Tab titles, kept in the same order as the fragments created in initViewPager so tab index
     * and page index match.
     */
    private String[] subTitle = new String[]{"待确认", "当前子账号", "历史记录"};
    /**
     * 临时工的用工时长
     */
    private List<Integer> tempDays = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTabSegment = findViewById(R.id.sto_scan_tab_segment);
        mViewPager = findViewById(R.id.viewPager);
        mBtnAdd = findViewById(R.id.addAction);
        mTvCode = findViewById(R.id.tv_empcode);
        User user = LoginUserManager.getInstance().getUser();
        // With no logged-in user, the code view keeps its layout text.
        if (user != null) {
            mTvCode.setText(user.getCode());
        }
        mBtnAdd.setOnClickListener(this);
        initTab();
        initViewPager();

        // The request is issued before the defaults below are added. A non-empty response clears
        // the list and replaces them with the server's values.
        getTempDates();
        //默认3种可选择
        tempDays.add(1);
        tempDays.add(5);
        tempDays.add(7);
    }

    private void getTempDates() {
        Call call = ApiFactory.getApiService(CommonApi.class).queryTempDays();
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<Integer>>() {
            @Override
            public void success(List<Integer> res) {
                // A null or empty list leaves tempDays as it was, for example the defaults 1, 5
                // and 7.
                if (res != null && res.size() > 0) {
                    tempDays.clear();
                    tempDays.addAll(res);
                }
            }
        });
    }

    private void initViewPager() {
        List<FragmentCreator> list = new ArrayList<>();
        // Arguments 0, 1 and -1 line up, in order, with the three titles in subTitle.
        list.add(SubAccountFragment.newInstance(0));
        list.add(SubAccountFragment.newInstance(1));
        list.add(SubAccountFragment.newInstance(-1));
        SubAccountPagerAdapter adapter = new SubAccountPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initTab() {
        // Clears any existing tabs before the three below are added.
        mTabSegment.reset();
        Drawable selectedIndicator = ContextCompat.getDrawable(getContext(), R.drawable.scan_shape_radius4_solid_fe7621);
        mTabSegment.setIndicatorDrawable(selectedIndicator);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);

        for (String aSubTitle : subTitle) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(aSubTitle);
            tab.setTextColor(Color.parseColor("#555555"), Color.parseColor("#FF6F00"));
            tab.setTextSize(QMUIDisplayHelper.dpToPx(15));
            mTabSegment.addTab(tab);
        }
        // false keeps the tabs added above instead of rebuilding them from adapter titles, while
        // tab clicks and page swipes stay linked.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    @Override
    public void onClick(View v) {
        // Only mBtnAdd registers this listener, so every click opens the add dialog.
        showAddDialog();
    }

    private void showAddDialog() {
        // The dialog receives tempDays as it stands at click time, which is either the server's
        // list or the defaults.
        AddSubAccountDialog dialog = new AddSubAccountDialog(this, tempDays);
        dialog.show();
        // The listener is attached after show(). Selections come back through onSelect.
        dialog.setOnSelectListener(this);
    }

    @Override
    public void onSelect(String time, String staffType) {
        Log.i("选择==", time + "====" + staffType);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("laborDuration", time);
        params.put("staffType", staffType);
        Call call = ApiFactory.getApiService(UserApi.class).createTempCode(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String res) {
                Log.i("邀请码===", res);
                Router.getInstance().build("/sto/sub/qrcode")
                        .paramString("time", time)
                        .paramString("code", res)
                        .route();
            }
        });
    }
}
