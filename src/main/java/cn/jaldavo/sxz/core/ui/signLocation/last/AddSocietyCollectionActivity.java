/*
 * Creates a new social collection point, or edits an existing one, from a name, a region, a
 * detailed address, a map location and photos, and submits them as one request map. Name edits,
 * address edits and map point picks happen in routed child screens, and their results come back
 * through onActivityResult into dealResultData. Photos are compressed with Luban and then
 * uploaded; the server names go into upImageList and the display URLs into imageList, at matching
 * positions. checkRequest fills the shared hashMap from the views, the logged-in user and either
 * the picked PoiItem or the passed-in itemsBean, and createSignAddress posts it. On success it
 * queues a data preload, may delete the old sign-person record, sets RESULT_OK and finishes one
 * second later.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.preload.sign.SignPersonPreloadDataRunnable;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridFeedImgAdapterLast;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Builds on the base theme activity through its getLayoutId, init and setListener hooks; the
 * request codes below tag the routed child screens so onActivityResult can tell their results
 * apart.
 */
public class AddSocietyCollectionActivity extends SxzCoreThemeActivity {
    /**
     * Request codes passed to Router.route and matched in onActivityResult; TAKE_PHOTO is not
     * matched there.
     */
    public static final int SELECT_ADRESS = 101;
    public static final int TAKE_PHOTO = 100;
    public static final int SELECT_EDIT_NAME = 102;
    public static final int SELECT_EDIT_ADDRESS = 103;
    /**
     * Intent extra keys read in initData; both edit modes read COLLECTION_CONTENT, as a Parcelable
     * ItemsBean for IS_EDIT_ALL_PAGE and as a Serializable SignPersonInfo for IS_EDIT_COLLECTION.
     */
    public static final String IS_EDIT_COLLECTION = "is_edit_collection";
    public static final String IS_EDIT_ALL_PAGE = "is_edit_all_page";
    public static final String COLLECTION_CONTENT = "collection_content";//社会代收点bean
    public static final String IS_NEED_DELETE = "is_need_delete";


    private TextView tv_map;
    private GridView photoGrid;
    private GridFeedImgAdapterLast mAdapter;
    private TitleLayout tl;
    private Button btAdd;
    private TextView edName;
    private TextView ed_address;
    private TextView tv_city;
    private LinearLayout ll_city;
    /**
     * Set by dealResultData when a child screen returns a PoiItem; while non-null, checkRequest
     * takes coordinates, region and town data from it rather than from itemsBean.
     */
    private PoiItem poiItem; //选点页面返回的poiItem
    /**
     * setRegions writes the chosen province, city and district into this object, and a non-empty
     * business code on it makes createSignAddress use the update call instead of the create call.
     */
    private ProxyAddressBean.ItemsBean itemsBean;//社会代收点bean
    private String code;//客户编号
    /**
     * Set only in IS_EDIT_COLLECTION mode; after a successful submit it is removed on the server
     * through deleteSignPerson.
     */
    private SignPersonInfo signPersonInfo;//网点社会代收点signPersonInfo
    /**
     * Display URLs backing the grid adapter; entries are added at the same positions as the server
     * names in upImageList.
     */
    private List<String> imageList;
    private boolean booleanExtra;
    private boolean is_all_page;//是否全量数据编辑
    private String adCode;
    private String townName;
    private String businessCode;

    /**
     * Request body filled by checkRequest and uploadPhoto and sent by createSignAddress; because
     * it is a field, entries stay between submits and each checkRequest run only overwrites the
     * keys it puts.
     */
    HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Server-side image names sent as collectionPointImg; dealOldData, uploadPhoto and deleteImg
     * keep it in step with imageList by position.
     */
    private List<String> upImageList = new ArrayList<>();//更新传递的数据
    /**
     * Passed to each new RegionChooseDialogNew and replaced by setRegions with the latest
     * non-empty choice.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Read once, when the activity object is created; deleteSignPerson returns early when it is
     * null.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_society_collection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Order matters: initGrid needs photoGrid from initView, and initData can reach
        // dealOldData, which appends to the imageList that initGrid creates and refreshes the
        // adapter built there.
        initView();
        initGrid();
        initData();

    }

    private void initData() {

        // Both flags can be true at once; each block below then reads COLLECTION_CONTENT as its
        // own type.
        booleanExtra = getIntent().getBooleanExtra(IS_EDIT_COLLECTION, false);
        is_all_page = getIntent().getBooleanExtra(IS_EDIT_ALL_PAGE, false);
        if (is_all_page) {
            tl.setTitle("编辑社会代收点");
            // Any exception while reading the extra is caught and printed, which leaves itemsBean
            // null so the screen behaves as an add form.
            try {
                itemsBean = getIntent().getParcelableExtra(COLLECTION_CONTENT);
                if (itemsBean != null) {
                    dealOldData();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (booleanExtra) {
            tl.setTitle("编辑社会代收点");

            try {
                signPersonInfo = (SignPersonInfo) getIntent().getSerializableExtra(COLLECTION_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the name is prefilled in this mode; checkRequest still needs a picked PoiItem,
        // because itemsBean is null here unless IS_EDIT_ALL_PAGE was also set.
        if (signPersonInfo != null) {

            edName.setText(signPersonInfo.getName());
        }

    }

    private void initView() {
        tl = findViewById(R.id.tl);
        btAdd = findViewById(R.id.btn_add);
        edName = findViewById(R.id.edName);
        ed_address = findViewById(R.id.ed_address);
        tv_city = findViewById(R.id.tv_city);
        ll_city = findViewById(R.id.ll_city);
        tv_map = findViewById(R.id.tv_map);
        photoGrid = findViewById(R.id.photoGrid);

    }

    @Override
    public void setListener() {
        super.setListener();

        //点击名字的跳转
        edName.setOnClickListener(v -> {
            // Opens the shared text editor with the current name; its reply arrives under
            // SELECT_EDIT_NAME and is applied as a name.
            Router.getInstance().build("/sto/edit_name/location_last")
                .paramBoolean("is_come_edit_address", false)//先传进去
                .paramString("key_name_value", edName.getText().toString())
                .route(AddSocietyCollectionActivity.this, SELECT_EDIT_NAME, null);
        });

        ed_address.setOnClickListener(v -> {
            // True when coordinates already exist from either source, a map pick or the record
            // being edited; it is passed to the editor as is_has_location.
            boolean hasLocation = poiItem != null || itemsBean != null;
            Router.getInstance().build("/sto/edit_name/location_last")
                .paramBoolean("is_come_edit_address", true)//先传进去
                .paramBoolean("is_has_location", hasLocation)//先传进去
                .paramString("key_name_value", ed_address.getText().toString())
                .route(AddSocietyCollectionActivity.this, SELECT_EDIT_ADDRESS, null);
        });
        btAdd.setOnClickListener(v -> {
            // Returns at once when ViewClickUtils reports a fast click, so a quick second tap
            // sends no second request.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Put before validation, so this key is in the map on every attempt, including ones
            // that fail the checks.
            hashMap.put("collectionPointType", "1");

            if (checkRequest()) {
                createSignAddress();
            }
        });
        ll_city.setOnClickListener(v -> {
            showRegionChooseDialog();
        });

        tv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // The map picker is routed only from requestSuccess, after coarse location
                // permission is granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> allGranted) {
                        Router.getInstance().build("/sto/select/location_last").route(AddSocietyCollectionActivity.this, SELECT_ADRESS, null);

                    }
                }, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);

            }
        });


    }

    private void dealOldData() {
        //已经传过来了
        edName.setText(CommonUtils.checkIsEmpty(itemsBean.getCustomName()));///客户名称
        // Normalising a null city to an empty string keeps the equals call from failing; when city
        // and province match, the province is not shown twice, so province A, city A and district
        // B give "AB" rather than "AAB".
        String cityName = TextUtils.isEmpty(itemsBean.getCityName()) ? "" : itemsBean.getCityName();
        String province;
        if (cityName.equals(itemsBean.getProvinceName())) {
            province = CommonUtils.checkIsEmpty((itemsBean.getCityName())) + CommonUtils.checkIsEmpty(itemsBean.getDistrictName());

        } else {
            province = CommonUtils.checkIsEmpty((itemsBean.getProvinceName())) + CommonUtils.checkIsEmpty((itemsBean.getCityName())) + CommonUtils.checkIsEmpty(itemsBean.getDistrictName());

        }

        tv_city.setText(province);//省市地址
        ed_address.setText(CommonUtils.checkIsEmpty(itemsBean.getAddress()));//地址
        //先把文件拿下来
        List<ProxyAddressBean.ItemsBean.CollectionPointImgBean> collectionPointImg = itemsBean.getCollectionPointImg();
        // Without images the grid stays empty and upImageList is left as it is.
        if (collectionPointImg == null) {
            return;
        }

        for (int i = 0; i < collectionPointImg.size(); i++) {
            // Both lists grow at the same index, so position i in the grid matches upImageList
            // entry i.
            imageList.add(collectionPointImg.get(i).getFullImgUrl());//显示的
            upImageList.add(collectionPointImg.get(i).getImgUrl());//文件名字

        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initGrid() {
        imageList = new ArrayList<>();

        // The adapter holds imageList itself, so later additions to the list need
        // notifyDataSetChanged to show.
        mAdapter = new GridFeedImgAdapterLast(AddSocietyCollectionActivity.this, imageList, Glide.with(this),3);
        mAdapter.setAddImgListener(new GridFeedImgAdapterLast.AddImgListener() {
            @Override
            public void addImg() {//从相机和相册选择新的
                // The source dialog opens only after both camera and storage read permissions are
                // granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> allGranted) {
                        showBottomDialog();
                    }
                }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

            }

            @Override
            public void deleteImg(int pos) {
                //删除传递图片
                if (upImageList != null && upImageList.size() > pos) {
                    upImageList.remove(pos);
                }
            }
        });
        photoGrid.setAdapter(mAdapter);

    }

    private void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File photo) {
                // A null file from the photo dialog is ignored, so nothing is compressed or
                // uploaded.
                if (photo != null) {

                    handlerPhoto(photo);

                }
            }
        });
    }

    private void createSignAddress() {

        // Both calls are built from the same body, but only one is executed: the update call when
        // itemsBean has a non-empty business code, otherwise the create call.
        Call<HttpResult<String>> stringCall = ApiFactory.getApiService(HomeApi.class).createSignAddress(ReqBodyWrapper.getReqBody(hashMap));
        Call result = null;
        if (itemsBean != null && !TextUtils.isEmpty(itemsBean.getBusinessCode())) {
            result = ApiFactory.getApiService(HomeApi.class).upDataSignAddress(ReqBodyWrapper.getReqBody(hashMap));

        }

        Call call = result != null ? result : stringCall;

        HttpManager.getInstance().execute(call,
            getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(AddSocietyCollectionActivity.this.getContext())) {
                @Override
                public void success(String map) {
                    //存到数据库中
                    PreloadDataManager.getInstance().addTask("sign_person_data_offline", new SignPersonPreloadDataRunnable());

                    //数据删除
                    if (booleanExtra && signPersonInfo != null) {
                        // The old record is removed only in IS_EDIT_COLLECTION mode, after the new
                        // one has been saved.
                        deleteSignPerson(signPersonInfo);
                    }
                    if (booleanExtra || is_all_page) {
                        MyToastUtils.showInfoToast("修改成功");
                    } else {
                        MyToastUtils.showInfoToast("新增成功");

                    }

                    // Tells the calling screen the save worked, through RESULT_OK and the success
                    // extra, before the delayed finish.
                    Intent intent = new Intent();

                    intent.putExtra("success", true);

                    setResult(RESULT_OK, intent);
                    delayExecution();
                }


            });
    }


    private void delayExecution() {

        // Observable.timer emits one value after 1000 ms and finish runs in onNext; subscription,
        // error and completion are ignored.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

                finish();
            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    private void deleteSignPerson(SignPersonInfo signPerson) {
        // With no logged-in user, no delete request is sent.
        if (this.mUser == null) {
            return;
        }

        // Deletes by the record id and the user id; the success callback ignores the response.
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(signPerson.getId(), mUser.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(AddSocietyCollectionActivity.this.getContext())) {
            @Override
            public void success(Object map) {
            }
        });
    }

    /**
     * A second copy of the logged-in user, read at creation like mUser; checkRequest uses this
     * one.
     */
    User user = LoginUserManager.getInstance().getUser();

    //请求参数检查
    private boolean checkRequest() {
        // Checks run in order, name then region text then address, and only the first missing
        // field is reported; a null user returns false without a toast.
        String customName = edName.getText().toString().trim();
        String address = ed_address.getText().toString().trim();
        String city = tv_city.getText().toString().trim();

        // The image list is put first, so it is in the map even when validation fails.
        hashMap.put("collectionPointImg", upImageList);


        if (TextUtils.isEmpty(customName)) {

            MyToastUtils.showInfoToast("请输入代收点名称");
            return false;
        } else {
            hashMap.put("customName", customName);
        }


        if (TextUtils.isEmpty(city)) {
            MyToastUtils.showInfoToast("请输入省市区");
            return false;
        }

        if (TextUtils.isEmpty(address)) {
            MyToastUtils.showInfoToast("请输入详细地址");
            return false;
        }
        hashMap.put("customCode", CommonUtils.checkIsEmpty(code));
        hashMap.put("address", address);

        //用户的相关信息在user中获取，网点相关信息在poiItem中取

        if (user == null) {
            return false;
        }
        // Prefers the real name and falls back to the nickname; an empty real name with nickname N
        // yields N.
        String name = CommonUtils.checkIsEmpty(!TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : user.getNickname());


        hashMap.put("operatorCode", CommonUtils.checkIsEmpty(user.getCode()));//操作人工号
        hashMap.put("operatorName", CommonUtils.checkIsEmpty(name));//操作人名称
        if (this.poiItem != null) {
            // Each submit from a map pick gets a fresh request id: a random UUID with its dashes
            // removed, 32 hex characters.
            hashMap.put("requestId", UUID.randomUUID().toString().replace("-", ""));
            hashMap.put("longitude", poiItem.getLatLonPoint().getLongitude());
            hashMap.put("latitude", poiItem.getLatLonPoint().getLatitude());
            hashMap.put("provinceName", poiItem.getProvinceName()); //省份名称
            hashMap.put("cityName", poiItem.getCityName());   //城市名称
            hashMap.put("districtName", poiItem.getAdName());//区名称
            hashMap.put("districtCode", poiItem.getAdCode());//区编码

            hashMap.put("belongUserCode", CommonUtils.checkIsEmpty(user.getCode()));//最终负责人编号
            hashMap.put("belongUserName", name);

            hashMap.put("districtCode", poiItem.getAdCode());
            hashMap.put("creatorCode", CommonUtils.checkIsEmpty(user.getCode()));
            hashMap.put("creatorName", name);
            hashMap.put("siteCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));//所属网点；
            hashMap.put("siteName", CommonUtils.checkIsEmpty(user.getCompanyName()));//所属网点；
            hashMap.put("townCode", CommonUtils.checkIsEmpty(adCode));
            // A stored town name wins; otherwise the PoiItem's business area is used, passed
            // through checkIsEmpty.
            String townname = !TextUtils.isEmpty(townName) ? townName : CommonUtils.checkIsEmpty(poiItem.getBusinessArea());

            hashMap.put("townName", townname);
            // Carrying over the business code of the record being edited keeps the submit on the
            // update path; a new point sends an empty code.
            if (itemsBean != null) {
                hashMap.put("businessCode", itemsBean.getBusinessCode());

            } else {
                hashMap.put("businessCode", "");

            }
        } else {

            // Without a map pick or an existing record there are no coordinates, so the user is
            // asked to choose an address.
            if (itemsBean == null) {
                MyToastUtils.showInfoToast("请选择地址");
                return false;

            }
            // These values include any province, city or district that setRegions wrote into
            // itemsBean from the region dialog.
            hashMap.put("cityName", itemsBean.getCityName());   //城市名称
            hashMap.put("districtCode", itemsBean.getDistrictCode());//区编码
            hashMap.put("districtName", itemsBean.getDistrictName());//区名称
            hashMap.put("longitude", itemsBean.getLongitude());
            hashMap.put("latitude", itemsBean.getLatitude());
            hashMap.put("provinceName", itemsBean.getProvinceName()); //省份名称
            hashMap.put("businessCode", itemsBean.getBusinessCode());
        }
        return true;
    }

    private void showRegionChooseDialog() {

        // The dialog gets the current region chain and passes the user's choice to setRegions.
        RegionChooseDialogNew regionChooseDialog = new RegionChooseDialogNew(AddSocietyCollectionActivity.this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> result) {
                setRegions(result);
            }

            @Override
            public void onDismiss() {
            }
        });
        regionChooseDialog.show();
    }

    private void setRegions(List<RegionNew> regions) {
        // A null or empty choice keeps the previous regions and text.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        mRegionList.clear();
        mRegionList.addAll(regions);
        StringBuilder sb = new StringBuilder();
        // Index 0 is the province, 1 the city and 2 the district, and any later entries are
        // ignored; names P, C and D give the text "PCD".
        for (int i = 0; i < regions.size(); i++) {
            RegionNew r = regions.get(i);

            if (i == 0) {
                sb.append(r.getName());
                if (itemsBean != null) {
                    itemsBean.setProvinceCode(CommonUtils.checkIsEmpty(r.getCode()));//省
                    itemsBean.setProvinceName(CommonUtils.checkIsEmpty(r.getName()));//省
                }

            } else if (i == 1) {
                sb.append(r.getName());
                if (itemsBean != null) {
                    itemsBean.setCityCode(CommonUtils.checkIsEmpty(r.getCode()));//市
                    itemsBean.setCityName(CommonUtils.checkIsEmpty(r.getName()));//市
                }
            } else if (i == 2) {
                sb.append(r.getName());
                if (itemsBean != null) {
                    itemsBean.setDistrictCode(CommonUtils.checkIsEmpty(r.getCode()));//区
                    itemsBean.setDistrictName(CommonUtils.checkIsEmpty(r.getName()));//区
                }
            }

        }

        if (tv_city != null) {
            tv_city.setText(sb.toString());

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_ADRESS:
                    dealResultData(data, false);//第二个参数表示返回的是否为名称
                case SELECT_EDIT_ADDRESS:
                    dealResultData(data, false);//第二个参数表示返回的是否为名称
                    break;
                case SELECT_EDIT_NAME:
                    // Only this request code applies the returned text as the name.
                    dealResultData(data, true);//第二个参数表示返回的是否为名称
                    break;

                default:
                    break;

            }
        }
    }

    //得到返回的结果
    private void dealResultData(Intent data, boolean isName) {
        if (data == null) {
            return;
        }
        // Text from the editor screen; it becomes the name only when isName is true.
        String name = data.getStringExtra("result_name");
        if (!TextUtils.isEmpty(name)) {
            if (isName) {
                edName.setText(name);
            }

        }

        PoiItem result_poi_object = data.getParcelableExtra("result_poi_object");
        // With no PoiItem, the returned text, if any, becomes the detailed address for address
        // requests, and the region text is left unchanged.
        if (result_poi_object == null) {
            if (!TextUtils.isEmpty(name) && !isName) {


                ed_address.setText(name);
            }

            return;
        }
        // Storing the pick switches checkRequest to the PoiItem branch for coordinates and region.
        this.poiItem = result_poi_object;
        String cityName = TextUtils.isEmpty(poiItem.getCityName()) ? "" : poiItem.getCityName();
        String province;
        // Same de-duplication as dealOldData: province A, city A and district B give "AB", while
        // province P, city C and district B give "PCB".
        if (cityName.equals(poiItem.getProvinceName())) {
            province = poiItem.getCityName();

        } else {
            province = poiItem.getProvinceName() + poiItem.getCityName();

        }

        province = province + poiItem.getAdName();


        tv_city.setText(CommonUtils.checkIsEmpty(province));//省市地址

        // The PoiItem snippet replaces any detailed address typed before.
        ed_address.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));//地址

    }

    private void handlerPhoto(File file) {
        long startTime = System.currentTimeMillis();
        // Files under 20 KB are not compressed, and GIFs or empty paths are kept out of
        // compression; output goes to the cache directory named by the current milliseconds with
        // .jpg, and a compression error ends the flow silently.
        Luban.with(this)
            .load(file)
            .ignoreBy(20)//忽略20K
            .setTargetDir(this.getCacheDir().getAbsolutePath())
            .filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }
            })
            .setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    return System.currentTimeMillis() + ".jpg";
                }
            })
            .setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    Log.d("===============1", (System.currentTimeMillis() - startTime) + "s");
                    uploadPhoto(file);
                }

                @Override
                public void onError(Throwable e) {

                }
            })
            .launch();

    }

    private void uploadPhoto(final File file) {

        // Uploads the compressed file, passing getLayoutId as an argument, and shows the loading
        // dialog while the request runs; both failure overloads only show an error toast.
        CommonEngine.upLoadPicLast(file, getLayoutId(), new StoResultCallBack<HashMap<String, String>>(new CommonLoadingDialog(AddSocietyCollectionActivity.this.getContext())) {

            @Override
            public void onFailure(String httpcode, String message) {
                MyToastUtils.showErrorToast("上传图片失败");
            }

            @Override
            public void onFailure(int bizCode, String message) {

                MyToastUtils.showErrorToast("上传图片失败");

            }

            @Override
            public void success(HashMap<String, String> result) {
                try {
                    // The upload counts as successful only when both imgUrl and fullImgUrl are
                    // present; then the local file is deleted, both lists grow together, the
                    // request map is updated and the grid is refreshed.
                    if (result != null && result.containsKey("imgUrl") && result.containsKey("fullImgUrl")) {
                        file.delete();//上传成功后删除本地图片文件
                        MyToastUtils.showSuccessToast("上传成功");
                        imageList.add(result.get("fullImgUrl"));

                        if (upImageList == null) {
                            upImageList = new ArrayList<String>();
                        }
                        upImageList.add(result.get("imgUrl"));
                        hashMap.put("collectionPointImg", upImageList);

                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


}
