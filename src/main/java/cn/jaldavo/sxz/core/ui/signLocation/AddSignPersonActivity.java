/*
 * An Android screen for creating or editing a pickup point record with a name, optional code,
 * region, detailed address and one storefront photo, which it submits to the server. When the
 * intent carries a business code, getDetail prefills the form and keeps the returned record in
 * bean. The photo and location pickers return through onActivityResult, which fills the views and
 * the shared request map. On submit, checkRequest validates the form and copies values into that
 * map. createSignAddress then posts the map as either a create or an update and returns RESULT_OK
 * to the caller.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.amap.api.services.core.PoiItem;
import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class AddSignPersonActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private ImageView img;
    private ImageView delete;
    private ImageView imgContent;
    private TextView tvAdress;
    private LinearLayout llTvAdress;
    private TextView province;
    private Button btAdd;
    private EditText edSearchCode;
    private EditText edSubAddress;
    private EditText edName;
    /**
     * Request body built up across the screen's lifetime: the photo list comes from
     * onActivityResult or getDetail, the point type from the add click, and the rest from
     * checkRequest. Only the delete button ever removes a key, so a value written by an earlier
     * failed validation stays until it is overwritten.
     */
    HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Set only by the location picker; when it is non-null, checkRequest uses its coordinates and
     * region in place of the ones from the loaded record.
     */
    private PoiItem poiItem;
    public static final int TAKE_PHOTO = 100;
    public static final int SELECT_ADRESS = 101;
    public static final String IMAGE_URL_ALL = "all_image_url";
    public static final String IMAGE_URL = "image_url";
    public static final String ADDRESS_INFO = "address_info";
    public static final String ADDRESS_ADCODE = "address_code";
    public static final String ADDRESS_TOWN = "address_town";
    public static final String ADDRESS_TITLE = "address_title";
    /**
     * Town code returned by the location picker and sent as townCode when a location has been
     * picked.
     */
    private String adCode;
    private String townName;
    /**
     * Full image URL used for preview; the request map holds the separate short image path
     * instead.
     */
    private String url;
    /**
     * Business code of the record being edited, taken from the intent extra; it stays null or
     * empty when a new point is being created.
     */
    private String businessCode;
    public static final String EDIT_ADDRESS = "edit_address";
    private String customName;
    /**
     * Record loaded by getDetail. A non-empty business code on it switches the submit to the
     * update call.
     */
    private ProxyAddressBean.ItemsBean bean;
    User user = LoginUserManager.getInstance().getUser();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sign_person;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        img = findViewById(R.id.img);
        delete = findViewById(R.id.delete);
        imgContent = findViewById(R.id.imgContent);
        tvAdress = findViewById(R.id.tvAdress);
        llTvAdress = findViewById(R.id.ll_tvAdress);
        province = findViewById(R.id.province);
        btAdd = findViewById(R.id.btn_add);
        edSearchCode = findViewById(R.id.edCode);
        edSubAddress = findViewById(R.id.edSubAdress);
        edName = findViewById(R.id.edName);
        // A non-empty business code means edit mode, so the stored record is fetched after the
        // name prefill. The fetched name then overwrites the name passed in the intent.
        businessCode = getIntent().getStringExtra(EDIT_ADDRESS);
        customName = getIntent().getStringExtra("customName");
        if (!TextUtils.isEmpty(customName)) {
            edName.setText(customName);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            getDetail();
        }

    }

    private void getDetail() {
        SignHelp.getDetailByCode(getRequestId(), businessCode, new StoResultCallBack<ProxyAddressBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(ProxyAddressBean addressBean) {
                // Only the first item is used; a null, empty or missing list leaves the form as it
                // was.
                if (addressBean == null || addressBean.getItems() == null || addressBean.getItems().size() <= 0)
                    return;
                ProxyAddressBean.ItemsBean items = addressBean.getItems().get(0);
                if (items == null) return;
                bean = items;
                //有地市则显示地市 没有则市省
                String cityName;
                if (TextUtils.isEmpty(bean.getCityName())) {
                    cityName = "";
                } else {
                    cityName = bean.getCityName();
                }
                // A region whose city equals its province, such as province "X" and city "X" with
                // district "Y", shows as "XY" rather than "XXY".
                String citys;
                if (cityName.equals(bean.getProvinceName())) {
                    citys = cityName + bean.getDistrictName();
                } else {
                    citys = bean.getProvinceName() + cityName + bean.getDistrictName();
                }
                edSearchCode.setText(CommonUtils.checkIsEmpty(items.getCustomCode()));
                edSubAddress.setText(CommonUtils.checkIsEmpty(bean.getAddress()));
                edName.setText(CommonUtils.checkIsEmpty(items.getCustomName()));
                tvAdress.setText("已定位");
                province.setText(citys);
                // The region prefix is stripped from the stored full address so the detail field
                // holds only the remainder, for example "XY Road 5" becomes " Road 5". replace
                // removes every occurrence, not only the leading one.
                edSubAddress.setText(CommonUtils.checkIsEmpty(bean.getAddress()).replace(citys,""));

                if (items.getCollectionPointImg() != null && items.getCollectionPointImg().size() > 0) {
                    ProxyAddressBean.ItemsBean.CollectionPointImgBean collectionPointImgBean = items.getCollectionPointImg().get(0);
                   if(collectionPointImgBean==null) return;

                    // The full URL drives the preview and thumbnail, while the short image path
                    // below becomes the collectionPointImg value that checkRequest requires.
                    if (!TextUtils.isEmpty(collectionPointImgBean.getFullImgUrl())) {
                         url = collectionPointImgBean.getFullImgUrl();
                        ImageLoadUtil.loadImage(getContext(), collectionPointImgBean.getFullImgUrl(), imgContent);
                        imgContent.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(collectionPointImgBean.getImgUrl())) {
                        List<String> urlList = new ArrayList<>();
                        urlList.add(collectionPointImgBean.getImgUrl());
                         hashMap.put("collectionPointImg", urlList);
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        img.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
        btAdd.setOnClickListener(this);
        delete.setOnClickListener(this);
        imgContent.setOnClickListener(this);
        llTvAdress.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img) {
            // The fast-click guard runs only after permission is granted, and the camera screen
            // reports back under TAKE_PHOTO.
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> successPermissionList) {
                    if (ViewClickUtils.isFastClick()) return;

                    Router.getInstance().build("/sto/sign/take/photo").route(AddSignPersonActivity.this, TAKE_PHOTO, null);
                }
            });
        } else if (i == R.id.ll_tvAdress || i == R.id.tvAdress) {
            if (ViewClickUtils.isFastClick()) return;
            // Coarse location permission must be granted before the picker opens; its result
            // arrives under SELECT_ADRESS.
            checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> successPermissionList) {
                            Router.getInstance().build("/sto/select/location").route(AddSignPersonActivity.this, SELECT_ADRESS, null);
                        }
                    },
                    "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);

        } else if (i == R.id.btn_add) {
            if (ViewClickUtils.isFastClick()) return;
            // The point type is set before validation, so it is in the map even when checkRequest
            // rejects the form.
            hashMap.put("collectionPointType", "1");
            if (checkRequest()) {
                createSignAddress();
            }

        } else if (i == R.id.delete) {
            // Clearing both the preview URL and the map entry makes checkRequest demand a new
            // photo before the next submit.
            imgContent.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            url = "";
            hashMap.remove("collectionPointImg");

        } else if (i == R.id.imgContent) {
            scanPhoto();

        }
    }

    private void scanPhoto() {
        // Does nothing until a photo has been taken or loaded, because url is empty or null until
        // then.
        if (!TextUtils.isEmpty(url)) {
            String[] params = new String[]{url};
            Intent intent = new Intent(this, ImageListPreviewActivity.class);
            intent.putExtra("data_list_key", params);
            startActivity(intent);

        }
    }

    private void createSignAddress() {
        // The create call is built first and then replaced by the update call when an edited
        // record with a business code is present. The same map is used as the body in both cases.
        Call<HttpResult<String>> signAddressBeanCall = ApiFactory.getApiService(HomeApi.class).createSignAddress(ReqBodyWrapper.getReqBody(hashMap));
        if (bean != null && !TextUtils.isEmpty(bean.getBusinessCode())) {
            signAddressBeanCall = ApiFactory.getApiService(HomeApi.class).upDataSignAddress(ReqBodyWrapper.getReqBody(hashMap));
        }
        HttpManager.getInstance().execute(signAddressBeanCall, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String data) {
                // On success the caller receives RESULT_OK with a success flag and this screen
                // closes. Failures are left to the callback base class.
                MyToastUtils.showInfoToast("新增成功");

                Intent intent = new Intent();
                intent.putExtra("success", true);
                AddSignPersonActivity.this.setResult(RESULT_OK, intent);
                AddSignPersonActivity.this.finish();
            }
        });

    }

    /**
     * Validates in this order: name, region plus detail, detail, photo, logged-in user. It returns
     * false at the first failure and writes fields into the map as it goes. The region text and
     * the detail are joined into the full address, so with region "XY" and detail "Road 5" the
     * address becomes "XYRoad 5".
     */
    private boolean checkRequest() {
        String code = edSearchCode.getText().toString().trim();
        String name = edName.getText().toString().trim();
        String subadress = edSubAddress.getText().toString().trim();
        String adress = province.getText().toString().trim() + subadress;

        if (TextUtils.isEmpty(name)) {
            MyToastUtils.showInfoToast("请输入代收点名称");
            return false;
        } else {
            hashMap.put("customName", name);
        }


        // This fails only when both the region text and the detail are blank, because any
        // non-empty detail makes the joined string non-empty.
        if (TextUtils.isEmpty(adress)) {
            MyToastUtils.showInfoToast("请输入省市区");
            return false;
        }

        if (TextUtils.isEmpty(subadress)) {
            MyToastUtils.showInfoToast("请输入详细地址");
            return false;
        }

        // The photo entry is present only after a photo is taken or loaded, and the delete button
        // removes it again.
        if (!hashMap.containsKey("collectionPointImg") || hashMap.get("collectionPointImg") == null) {
            MyToastUtils.showInfoToast("请上传门店照片");
            return false;
        }
        hashMap.put("customCode", CommonUtils.checkIsEmpty(code));
        hashMap.put("address", adress);
        User user = this.user;
        // Without a logged-in user the submit stops here, and no message is shown.
        if (user == null) return false;
        // The real name is preferred and the nickname is the fallback. The same value is used as
        // operator, owner and creator name.
        String operatorName = CommonUtils.checkIsEmpty(
                !TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : user.getNickname()
        );
        hashMap.put("operatorCode", CommonUtils.checkIsEmpty(user.getCode()));
        hashMap.put("operatorName", CommonUtils.checkIsEmpty(operatorName));

        // A freshly picked location wins over the loaded record, even in edit mode. The branch
        // also adds a request id: a random UUID with hyphens removed, which gives 32 hex
        // characters.
        if (poiItem != null) {
            hashMap.put("requestId", UUID.randomUUID().toString().replace("-", ""));
            hashMap.put("longitude", poiItem.getLatLonPoint().getLongitude());
            hashMap.put("latitude", poiItem.getLatLonPoint().getLatitude());
            hashMap.put("provinceName", poiItem.getProvinceName());
            hashMap.put("cityName", poiItem.getCityName());
            hashMap.put("districtName", poiItem.getAdName());

            hashMap.put("districtCode", poiItem.getAdCode());
            hashMap.put("belongUserCode", CommonUtils.checkIsEmpty(user.getCode()));
            hashMap.put("belongUserName", operatorName);
            hashMap.put("districtCode", poiItem.getAdCode());


            hashMap.put("creatorCode", CommonUtils.checkIsEmpty(user.getCode()));
            hashMap.put("creatorName", operatorName);
            hashMap.put("siteCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));
            hashMap.put("siteName", CommonUtils.checkIsEmpty(user.getCompanyName()));
            hashMap.put("townCode", CommonUtils.checkIsEmpty(adCode));
            // The town from the picker is used when present; otherwise the business area of the
            // picked place is used.
            hashMap.put("townName", !TextUtils.isEmpty(townName) ? townName : CommonUtils.checkIsEmpty(poiItem.getBusinessArea()));
            hashMap.put("businessCode", CommonUtils.checkIsEmpty(businessCode));

        } else {
            //编辑 上传businesscode
            if (bean == null) {
                MyToastUtils.showInfoToast("请选择地址");
                return false;
            }
            hashMap.put("cityName", bean.getCityName());
            hashMap.put("districtCode", bean.getDistrictCode());
            hashMap.put("districtName", bean.getDistrictName());
            hashMap.put("longitude", bean.getLongitude());
            hashMap.put("latitude", bean.getLatitude());
            hashMap.put("provinceName", bean.getProvinceName());


            hashMap.put("businessCode", bean.getBusinessCode());


        }


        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing, so the previous photo and location stay in
        // place.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;

        switch (requestCode) {
            case TAKE_PHOTO:
                String urlAll = data.getStringExtra(IMAGE_URL_ALL);
                String urlSubstring = data.getStringExtra(IMAGE_URL);
                // Both the full URL and the short path are needed, because the preview uses one
                // and the request uses the other. If either is missing the result is ignored.
                if (TextUtils.isEmpty(urlAll) || TextUtils.isEmpty(urlSubstring)) return;
                delete.setVisibility(View.VISIBLE);

                ImageLoadUtil.loadImage(getContext(), urlAll, imgContent);
                List<String> urlList = new ArrayList<>();
                urlList.add(urlSubstring);
                url = urlAll;
                hashMap.put("collectionPointImg", urlList);


                imgContent.setVisibility(View.VISIBLE);


                break;
            case SELECT_ADRESS:
                poiItem = data.getParcelableExtra(ADDRESS_INFO);
                adCode = data.getStringExtra(ADDRESS_ADCODE);
                townName = data.getStringExtra(ADDRESS_TOWN);
                //true 自子定义定位
                boolean basAddress = data.getBooleanExtra(ADDRESS_TITLE, false);
                tvAdress.setText(basAddress ? "自定义定位" : "已定位");
                if (poiItem != null) {
                    // For a normal pick, the name comes from the parking type when it is non-empty
                    // and from the place title otherwise.
                    edName.setText(basAddress ? "" : TextUtils.isEmpty(poiItem.getParkingType()) ? poiItem.getTitle() : poiItem.getParkingType());
                    String cityName;
                    if (TextUtils.isEmpty(poiItem.getCityName())) {
                        cityName = "";
                    } else {
                        cityName = poiItem.getCityName();
                    }

                    String citys;
                    // Same collapsing as in getDetail, for example province "X" and city "X" show
                    // as "X". Here the district name is appended separately when the region text
                    // is set.
                    if (cityName.equals(poiItem.getProvinceName())) {
                        citys = poiItem.getCityName();
                    } else {
                        citys = poiItem.getProvinceName() + poiItem.getCityName();
                    }
                    province.setText(citys + poiItem.getAdName());
                    edSubAddress.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));
                }
                break;
            default:
                break;
        }
    }
}
