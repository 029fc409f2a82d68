/*
 * Entry screen for bottom sheet lookup, holding a signed tab and an ordinary tab in a ViewPager, a
 * search field, a scan button and a camera button. A waybill number from the keyboard search
 * action, or one returned by the scanner for REQUEST_CODE, is forwarded to
 * BottomSheetQueryResultActivity, which runs the actual query. After camera permission, the camera
 * button opens ScanSignPhotoActivity and tells it whether the signed tab is current. Launch extras
 * choose the starting tab and whether the camera button is shown.
 */
package cn.jaldavo.sxz.core.ui.query.sheet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.FragmentAdapter;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignPhotoActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetManagerActivity extends SxzCoreThemeActivity {
    /**
     * CURRENT_KEY holds the starting tab index and defaults to 0; IS_SHOW_PHOTO_KEY defaults to
     * true.
     */
    public static final String CURRENT_KEY = "current_key";
    public static final String IS_SHOW_PHOTO_KEY = "is_show_photo_key";
    /**
     * Order must match initFragment: index 0 is the signed tab and index 1 the ordinary one, and
     * the camera button relies on index 0 being signed.
     */
    private static final String[] TITLES = {"签收底单", "普通底单"};
    /**
     * Only this code is handled in onActivityResult; the result screen uses its own code 1051.
     */
    public static final int REQUEST_CODE = 1050;

    private LinearLayout toolbarBack;
    private EditText etSearch;
    private LinearLayout llScan;
    private LinearLayout llDescription;
    private TabLayout tab;
    private ViewPager viewPager;
    private ImageView ivPhoto;

    private void assignViews() {
        toolbarBack = (LinearLayout) findViewById(R.id.toolbar_back);
        etSearch = (EditText) findViewById(R.id.etSearch);
        llScan = (LinearLayout) findViewById(R.id.llScan);
        llDescription = (LinearLayout) findViewById(R.id.llDescription);
        tab = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom_sheet_manager;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        Intent intent = getIntent();
        // A missing extra leaves the camera button visible.
        boolean isShowPhoto = intent.getBooleanExtra(IS_SHOW_PHOTO_KEY, true);
        ivPhoto.setVisibility(isShowPhoto ? View.VISIBLE : View.GONE);

        initFragment();
        // Must follow initFragment, because the adapter has to be set first; ViewPager clamps an
        // index outside 0..1 to the nearest page.
        viewPager.setCurrentItem(intent.getIntExtra(CURRENT_KEY, 0));
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SigningReceiptFragment.newInstance());
        fragmentList.add(NormalReceiptFragment.newInstance());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, TITLES);
        viewPager.setAdapter(fragmentAdapter);
        // Links the tabs to the pages so selecting either one moves the other.
        tab.setupWithViewPager(viewPager);
    }

    @Override
    public void setListener() {
        super.setListener();
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is opened for a result only after goToScanUiAct reports granted
                // permissions; the scanned text comes back in onActivityResult.
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        Router.getInstance().build("/sto/input/scan").route(getContext(), REQUEST_CODE, null);
                    }
                });
            }
        });
        llDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/setting/feedback").route();
            }
        });

        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        Intent intent = new Intent(getContext(), ScanSignPhotoActivity.class);
                        // True only when the signed tab, index 0, is selected.
                        intent.putExtra("is_photo_sign_key", viewPager.getCurrentItem() == 0);
                        startActivity(intent);
                    }
                }, "请允许开启相机权限", Manifest.permission.CAMERA);

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String waybillNo = etSearch.getText().toString();
                    if (TextUtils.isEmpty(waybillNo)) {
                        // Empty input only shows a prompt, and the keyboard stays open.
                        MyToastUtils.showSuccessToast("请输入要搜索的单号");
                    } else {
                        // The text is forwarded as typed, without trimming; no query runs on this
                        // screen.
                        Intent intent = new Intent(getContext(), BottomSheetQueryResultActivity.class);
                        intent.putExtra(BottomSheetQueryResultActivity.WAY_BILL_NO, waybillNo);
                        startActivity(intent);
                        QMUIKeyboardHelper.hideKeyboard(etSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent, for example from a cancelled scan, is ignored.
        if (data == null) {
            return;
        }
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            // The scanner returns its text under this key; empty text is dropped.
            String qrcode = data.getStringExtra("scan_result_data");
            if (TextUtils.isEmpty(qrcode)) {
                return;
            }
            // Same hand-off as the keyboard search path.
            Intent intent = new Intent(getContext(), BottomSheetQueryResultActivity.class);
            intent.putExtra(BottomSheetQueryResultActivity.WAY_BILL_NO, qrcode);
            startActivity(intent);
        }
    }
}
