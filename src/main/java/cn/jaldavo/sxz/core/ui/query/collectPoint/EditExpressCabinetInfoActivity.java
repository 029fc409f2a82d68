/*
 * Shows and edits one station or cabinet record, loaded by the "id" extra as soon as the screen
 * opens. Renaming, relocating and replacing photos each open another screen with a request code,
 * and onActivityResult merges the returned data into shared fields. Those fields are the loaded
 * record, the picked location and its area code, and the photo adapter's list. Submitting reads
 * these fields and the address inputs into a single edit request, and the screen finishes only
 * when the server answers true.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.CornersTransform;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.CabinetBean;
import cn.jaldavo.sxz.core.ui.scan.problem.ProblemTakePhoneActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.EditCabinetNameRemindDialog;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class EditExpressCabinetInfoActivity extends SxzCoreThemeActivity {

    /**
     * Read once when the activity is constructed; if no user is logged in, both loading and
     * submitting return without doing anything.
     */
    private User user = LoginUserManager.getInstance().getUser();

    private TextView tvSystemName, tvAddress, addressProvice, tvReName, goLocate;
    private EditText addressDetail;
    private RoundText type, companyName;
    private ImageView img;
    private BaseQuickAdapter<String, BaseViewHolder> imgAdapter;
    private RecyclerView imgRv;
    private QMUIRoundButton btnAdd;
    private String infoId = "";

    /**
     * Request codes for the rename and location screens; the photo screen uses the literal 3002.
     */
    private final static int EDIT_ADDRESS_ALIAS = 134;
    private final static int EDIT_ADDRESS_LOCATION = 135;
    /**
     * Set only by a location pick in this session, and only then does a submit carry coordinates
     * and a location address.
     */
    private PoiItem poiItem;
    private String adCode;
    /**
     * Last record loaded from the server; renaming needs it for the current alias and system name.
     */
    private CabinetBean.ItemsBean itemsBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_express_cabinetinfo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Keeps the keyboard closed on entry even though the screen contains an editable address
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The reminder dialog appears only when this preference has been stored as true; by
        // default it is not shown.
        if (SPUtils.getInstance(this).getBoolean("cabinect_edit_info", false)) {
            new EditCabinetNameRemindDialog(this).show();
        }
        infoId = getIntent().getStringExtra("id");
        // Views and the photo adapter must exist before the detail request so its callback has
        // something to fill.
        initView();
        getDetial();
    }

    private void getDetial() {
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(infoId)) {
            MyToastUtils.showInfoToast("站柜id为空，无法获取详情");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", infoId);
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).getCabinetDetail(ReqBodyWrapper.getReqBody(map));
        // The loading dialog handed to the callback is shown while the request runs.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CabinetBean.ItemsBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(CabinetBean.ItemsBean bean) {
                // A null record leaves every view as it was.
                if (bean != null) {
                    showCabinectInfo(bean);
                }
            }
        });
    }

    /**
     * 展示站柜的基本信息
     */
    private void showCabinectInfo(CabinetBean.ItemsBean bean) {
        itemsBean = bean;
        // Only "1" reads as 站; any other value, including null, shows 柜.
        type.setText(TextUtils.equals("1", bean.getStationType()) ? "站" : "柜");
        tvAddress.setText(getTitle(bean));
        companyName.setText(bean.getStationBrandModel() == null ? "暂无" : bean.getStationBrandModel().getBrandName());
        addressProvice.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
        addressDetail.setText(TextUtils.isEmpty(bean.getDetailAddress()) ? "" : bean.getDetailAddress());
        if (!TextUtils.isEmpty(bean.getDetailAddress())) {
            // Cursor goes after the trimmed text, a length that never exceeds the text just set.
            addressDetail.setSelection(addressDetail.getText().toString().trim().length());
        }

        // The system-name line shows only when an alias exists as well, because without an alias
        // the headline already shows the system name; e.g. alias "A" with name "N" shows both,
        // while alias "" with name "N" shows only "N".
        tvSystemName.setVisibility(TextUtils.isEmpty(bean.getStationNameAlias()) || TextUtils.isEmpty(bean.getStationName()) ? View.GONE : View.VISIBLE);
        tvSystemName.setText("系统名：" + CommonUtils.checkIsEmpty(bean.getStationName()));


        // Without both coordinates the label keeps its layout text.
        if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
            goLocate.setText("已定位");
        }
        // An empty or null image list leaves whatever the adapter already holds.
        if (imgAdapter != null && bean.getStationImgs() != null && bean.getStationImgs().size() > 0) {
            imgAdapter.setNewData(bean.getStationImgs());
        }
    }

    private void initView() {
        tvSystemName = findViewById(R.id.tvSystemName);
        type = findViewById(R.id.type);
        tvAddress = findViewById(R.id.tvAddress);
        tvReName = findViewById(R.id.tvReName);
        companyName = findViewById(R.id.companyName);
        addressProvice = findViewById(R.id.addressProvice);
        addressDetail = findViewById(R.id.addressDetail);
        goLocate = findViewById(R.id.goLocate);
        btnAdd = findViewById(R.id.btn_add);
        img = findViewById(R.id.img);
        imgRv = findViewById(R.id.imgRv);
        showPicUI();
    }

    private void showPicUI() {
        imgRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                // Each photo is loaded with corners rounded to 10 and the default image shown
                // while loading or on error.
                Glide.with(EditExpressCabinetInfoActivity.this.getContext())
                        .load(item)
                        .bitmapTransform(new CornersTransform(EditExpressCabinetInfoActivity.this.getContext(), 10))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.photo_default3x)
                        .error(R.mipmap.photo_default3x).into((ImageView) helper.getView(R.id.image));
                helper.getView(R.id.delete).setOnClickListener(view -> {

                    // The position is read at click time, not bind time, so after earlier
                    // deletions it still points at the tapped item; e.g. deleting the first of
                    // three photos moves the old second photo to position 0.
                    int position = helper.getLayoutPosition();
                    getData().remove(position);
                    notifyDataSetChanged();
                });
                //点击查看大图
                helper.getView(R.id.image).setOnClickListener(view -> {
                    Intent intent = new Intent(EditExpressCabinetInfoActivity.this, ImageListPreviewActivity.class);
                    // The preview gets the whole current list as an array; with no photos the list
                    // extra is simply left out.
                    if (imgAdapter.getData() != null && imgAdapter.getData().size() > 0) {
                        String[] rePrvPhotoPaths = new String[imgAdapter.getData().size()];
                        for (int i = 0; i < imgAdapter.getData().size(); i++) {
                            rePrvPhotoPaths[i] = imgAdapter.getData().get(i);
                        }
                        intent.putExtra("data_list_key", rePrvPhotoPaths);
                    }
                    intent.putExtra("data_waybillno", "");
                    startActivity(intent);

                });
            }

        };
        imgRv.setAdapter(imgAdapter);
    }


    @Override
    public void setListener() {
        super.setListener();

        // All four views share one dispatcher that branches on the clicked view's id.
        btnAdd.setOnClickListener(viewClick);
        goLocate.setOnClickListener(viewClick);
        img.setOnClickListener(viewClick);
        tvReName.setOnClickListener(viewClick);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int viewId = view.getId();
            if (viewId == R.id.btn_add) {
                //提交数据
                editAddressInfo();
            } else if (viewId == R.id.goLocate) {
                //重新定位
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissionList) {
                        // Opens the location picker only after coarse location permission is
                        // granted, and its result comes back under EDIT_ADDRESS_LOCATION.
                        Router.getInstance().build("/sto/select/location")
                                .paramString("source", "cabinet")
                                .route(getContext(), EDIT_ADDRESS_LOCATION, null);
                    }
                }, "请开启定位权限!", android.Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if (viewId == R.id.img) {
                //添加照片
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissionList) {
                        // Ignores rapid repeated taps so the camera screen is not opened twice.
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(EditExpressCabinetInfoActivity.this, ProblemTakePhoneActivity.class);
                        intent.putExtra("mini_photo_count", 3);//最少3张
                        intent.putExtra("request_tips", "站柜正面/左右侧45°照片");
                        intent.putExtra("request_source", "edit");
                        // Current photos are passed along so the camera screen starts from them
                        // rather than from an empty set.
                        if (imgAdapter != null && imgAdapter.getData() != null && imgAdapter.getData().size() > 0) {
                            intent.putStringArrayListExtra("has_take_photos", (ArrayList<String>) imgAdapter.getData());
                        }
                        // The returned photo list replaces the adapter data in onActivityResult
                        // under 3002.
                        startActivityForResult(intent, 3002);
                    }
                });

            } else if (viewId == R.id.tvReName) {
                //修改站柜名称
                if (itemsBean == null) {
                    return;
                }
                // After the rename screen returns OK the detail is reloaded, so the headline shows
                // the new alias.
                Router.getInstance().build("/sto/cabinect/edit/address")
                        .paramString("id", infoId)
                        .paramString("stationNameAlias", itemsBean.getStationNameAlias())
                        .paramString("title", itemsBean.getStationName())
                        .route(getContext(), EDIT_ADDRESS_ALIAS, null);
            }
        }
    };

    /**
     * Checks run in order: user, then record id, then a non-empty trimmed detail address; the
     * first failure stops the submit.
     */
    private void editAddressInfo() {
        if (user == null) {
            return;
        }
        HashMap map = new HashMap();

        if (TextUtils.isEmpty(infoId)) {
            MyToastUtils.showInfoToast("id为空，无法编辑");
            return;
        }

        String address = addressDetail.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            MyToastUtils.showInfoToast("详细地址不能为空");
            return;
        }
        map.put("id", infoId);
        // This text is either the address loaded from the server or the dash-joined region built
        // after a location pick.
        String city = addressProvice.getText().toString().trim();
        map.put("detailAddress", address);
        map.put("address", CommonUtils.checkIsEmpty(city));
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        if (poiItem != null) {
            if (poiItem.getLatLonPoint() != null) {
                map.put("longitude", poiItem.getLatLonPoint().getLongitude());
                map.put("latitude", poiItem.getLatLonPoint().getLatitude());
            }
            if (!TextUtils.isEmpty(city)) {
                // Dashes are removed before the place snippet is appended; e.g. region "P-C-D"
                // with snippet "S" is sent as "PCDS".
                map.put("locationAddress", city.replaceAll("-", "") + CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            } else {
                map.put("locationAddress", CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            }
        }

        if (!TextUtils.isEmpty(adCode)) {
            // The area code comes from the location picker and is sent only when one was returned.
            map.put("villageCode", adCode);
        }

        if (imgAdapter != null && imgAdapter.getData() != null && imgAdapter.getData().size() > 0) {
            // Photos are sent only when at least one remains; otherwise the key is omitted.
            map.put("stationImgs", imgAdapter.getData());
        }

        Call call = ApiFactory.getApiService(HomeApi.class).editStationInfo(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Boolean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Boolean isSucess) {
                // A null answer counts as failure, the same as false.
                if (Boolean.TRUE.equals(isSucess)) {
                    MyToastUtils.showInfoToast("编辑成功");
                    finish();
                } else {
                    MyToastUtils.showInfoToast("编辑失败");
                }

            }
        });


    }

    /**
     * 优先取编辑的内容，次选快递柜的system的名称
     */
    private String getTitle(CabinetBean.ItemsBean bean) {
        // Falls back from alias to system name to the text 暂无地址 when both are empty.
        if (!TextUtils.isEmpty(bean.getStationNameAlias())) {
            return bean.getStationNameAlias();
        } else if (!TextUtils.isEmpty(bean.getStationName())) {
            return bean.getStationName();
        } else {
            return "暂无地址";
        }
    }

    /**
     * 拍照、选址及修改名称后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 3002:
                try {
                    final ArrayList<String> mPhotoPaths = data.getStringArrayListExtra("image_arrys");
                    // An empty returned list keeps the current photos.
                    if (mPhotoPaths != null && mPhotoPaths.size() > 0 && imgAdapter != null) {
                        imgAdapter.setNewData(mPhotoPaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EDIT_ADDRESS_LOCATION:
                // Both fields are overwritten before the null check, so a result without a place
                // clears any earlier pick and the next submit sends no coordinates.
                poiItem = data.getParcelableExtra("address_info");
                adCode = data.getStringExtra("address_code");
                if (poiItem == null) {

                    return;
                }
                String cityName = poiItem.getCityName();
                String provinceName = poiItem.getProvinceName();
                String district = poiItem.getAdName();
                String businessArea = poiItem.getBusinessArea();
                String city = "";
                // Builds the region text. A city equal to its province appears once; e.g. province
                // X, city X, district D gives "X-D". Otherwise the result is "province-city"; e.g.
                // P, C, D gives "P-C-D". With no city the text starts empty, so only the district
                // and business area are added, each after a dash.
                if (TextUtils.isEmpty(cityName)) {
                    city = "";
                } else {
                    city = cityName;
                }
                if (!city.equals(provinceName)) {
                    if (!TextUtils.isEmpty(cityName)) {
                        city = provinceName + "-" + cityName;
                    } else {
                        city = "";
                    }
                }

                if (!TextUtils.isEmpty(district)) {
                    city = city + "-" + district;
                }
                if (!TextUtils.isEmpty(businessArea)) {
                    city = city + "-" + businessArea;
                }

                // The built region goes into the same field that editAddressInfo reads as the
                // address.
                goLocate.setText("已定位");
                addressProvice.setText(city);
                break;

            case EDIT_ADDRESS_ALIAS:
                // The new alias is fetched again instead of being taken from the result data.
                getDetial();
                break;
        }
    }


}
