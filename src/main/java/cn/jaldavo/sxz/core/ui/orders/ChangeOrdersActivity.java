/*
 * Edits an existing order taken from the launching intent and sends the changes back to the
 * server. init reads the order and creates the request objects, and fillData fills the form from
 * the order and starts the first freight query. Region choices, the location button and weight
 * changes write into both updateOrderReq and orderDetailRes, then call getFreightLimitation again,
 * which refreshes the shared price field. The submit button runs checkIsNull, which validates the
 * form, completes updateOrderReq and calls updateOrder; a successful response ends the screen with
 * RESULT_OK. The isSender flag, set just before the region dialog opens, decides whether the
 * region callbacks write to the sender side or the receiver side.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.RespMonthCustomerListBean;
import cn.jaldavo.sxz.core.bean.TempEntity;
import cn.jaldavo.sxz.core.bean.UpdateOrderReq;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.EditTextJudgeNumberWatcher;
import cn.jaldavo.sxz.core.utils.MoneyValueFilter;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;
import cn.jaldavo.sxz.core.view.CountView;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.ChooseMonthNumberDialog;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoardLayout;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class ChangeOrdersActivity extends SxzCoreThemeActivity {

	EditText etSenderAddress;
	TextView tvSenderProvinceCityDistrict;

	private LinearLayout llSenderProvinceCityDistrict;
	private ImageView ivLocation;
	private EditText etReceiverName;
	private EditText etReceiverPhone;
	private LinearLayout llReceiveProvinceCityDistrict;
	private TextView tvReceiveProvinceCityDistrict;
	private EditText etReceiverAddress;
	private TextView tvGoodsType;
	private CountView countViewWeight;
	private TextView tvRealPrice;
	private FrameLayout tvHandInput;
	private LinearLayout llPayWay;
	private View line;
	private TextView tvPayWay;
	private EditText etMonthNumber;
	private Button btn;
	private EditText etDaiPrice;
	private TextView tvXieyi;

	private TextView tvCustomer;
	private LinearLayout llSample;

	/**
	 * Accepted alongside mobile and landline numbers in checkIsNull: a 400 or 800 prefix followed
	 * by two runs of 3 to 4 digits, so 6 to 8 more digits in total. For example, 4001234567
	 * matches as 400, 123 and 4567.
	 */
	private static String TOLL_FREE_PATTERN = "^400(\\d{3,4}){2}$";
	private static String TOLL_800_PATTERN = "^800(\\d{3,4}){2}$";

	/**
	 * Request code passed when routing to the client list; onActivityResult reads the chosen
	 * customer back only when this code returns.
	 */
	private static final int CHOOSE_CUSTOMER = 100;
	private KeyBoardHelper keyBoardHelper;
	private LinearLayout llMonthNumber;
	private EditText etSenderName;
	private EditText etSenderPhone;
	private LinearLayout llOther;
	private RecyclerView recyclerView;
	private EditText etLeft;
	/**
	 * Index of the chosen goods type within R.array.goodsType, or -1 when none matches. The last
	 * index stands for the free-text "other" entry typed into the bottom sheet.
	 */
	private int goodsTypeFlag = -1;
	/**
	 * Order being edited, taken from the intent. Its region fields are overwritten as the user
	 * changes regions, so every freight query uses the current origin and destination.
	 */
	OrderDetailRes orderDetailRes = null;
	private TextView tvConfirm;
	/**
	 * Set by the two region rows just before the region dialog opens; setRegions,
	 * checkReplenishRegions and setUpdatePcd all read it to choose the side.
	 */
	private boolean isSender = false;

	public static final String CUSTOMER_CODE = "customerCode";
	public static final String REQUEST_CODE = "requestCode";
	public static final int REQUEST_CODE_PHOTO = 59;

	/**
	 * finalPrice from the most recent freight response. It keeps its earlier value when a response
	 * carries no finalPrice.
	 */
	private Double receivablePrice = 0.00;
	/**
	 * Price that is shown in tvRealPrice and submitted as realPrice. It can come from the order,
	 * from the freight response or from manual entry, and whichever wrote last wins.
	 */
	private double price = 0.00;
	/**
	 * Latched to true once a freight response reports a price of zero or less. From then on
	 * getFreightLimitation only hides the loading dialog and sends no more queries.
	 */
	private boolean noPrice = false;
	/**
	 * Makes the first priced freight response show the order's own price (getFirstPrice); later
	 * responses show receivablePrice instead.
	 */
	private boolean firstReq = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_change_orders;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		etSenderName = (EditText) findViewById(R.id.et_sender_name);
		tvCustomer = (TextView) findViewById(R.id.tv_customer);
		etSenderPhone = (EditText) findViewById(R.id.et_sender_phone);
		tvSenderProvinceCityDistrict = (TextView) findViewById(R.id.tv_sender_provinceCityDistrict);
		llSenderProvinceCityDistrict = (LinearLayout) findViewById(R.id.ll_sender_provinceCityDistrict);
		etSenderAddress = (EditText) findViewById(R.id.et_sender_address);
		ivLocation = (ImageView) findViewById(R.id.iv_location);
		etReceiverName = (EditText) findViewById(R.id.et_receiver_name);
		etReceiverPhone = (EditText) findViewById(R.id.et_receiver_phone);
		tvReceiveProvinceCityDistrict = (TextView) findViewById(R.id.tv_receive_provinceCityDistrict);
		llReceiveProvinceCityDistrict = (LinearLayout) findViewById(R.id.ll_receive_provinceCityDistrict);
		etReceiverAddress = (EditText) findViewById(R.id.et_receiver_address);
		tvGoodsType = (TextView) findViewById(R.id.tv_goodsType);
		llSample = (LinearLayout) findViewById(R.id.ll_sample);
		countViewWeight = (CountView) findViewById(R.id.countView_weight);
		tvRealPrice = (TextView) findViewById(R.id.tv_real_price);
		tvHandInput = (FrameLayout) findViewById(R.id.tv_hand_input);
		tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		llPayWay = (LinearLayout) findViewById(R.id.ll_pay_way);
		line = findViewById(R.id.line);
		etMonthNumber = (EditText) findViewById(R.id.et_month_number);
		tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
		llMonthNumber = (LinearLayout) findViewById(R.id.ll_month_number);
		etDaiPrice = (EditText) findViewById(R.id.et_dai_price);
		btn = (Button) findViewById(R.id.btn);
		// The request objects must exist before fillData runs, because getDetailSenderAddress and
		// getDetailReceiverAddress write region data into updateOrderReq.
		addressBookReq = new AddressBookReq();
		reciveAddressBookReq = new AddressBookReq();
		orderDetailRes = (OrderDetailRes) new BundleWarp(getIntent()).getParcelable("data");
		updateOrderReq = new UpdateOrderReq();
		initKeyBoard();
		// Created before fillData, because fillData ends in getFreightLimitation, which calls
		// showLoading on this dialog.
		commonLoadingDialog = new CommonLoadingDialog(this);

		if (orderDetailRes != null) {
			fillData(orderDetailRes);
		}
		// Starts a one-shot location fix as soon as permission is granted, so the location button
		// can later read a result from LocationUtil without waiting.
		checkAndReqPermission(new PermissionListener() {
			@Override
			public void requestSuccess(List<String> grantedPermissions) {
				LocationUtil.getInstance().startOnceLocation();
			}
		}, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);

	}

	/**
	 * Built up over the whole screen: region pickers, location and customer choice set the address
	 * parts, checkIsNull fills the remaining fields, and updateOrder adds the ids and fees.
	 */
	UpdateOrderReq updateOrderReq;

	/**
	 * Adds the order id, the logged-in user's code and the order's coupon, custom and insurance
	 * fees unchanged, then posts the request. When the call succeeds, a non-empty "message" from
	 * the response body is shown as a toast. A body that fails to parse is only logged. Either way
	 * the screen returns RESULT_OK and finishes.
	 */
	private void updateOrder() {
		User currentUser = LoginUserManager.getInstance().getUser();
		updateOrderReq.setOrderId(orderDetailRes.getOrderId());
		updateOrderReq.setEmpCode(currentUser.getCode());
		updateOrderReq.setCouponFee(orderDetailRes.getCouponFee());
		updateOrderReq.setEmpCustomizedFee(orderDetailRes.getEmpCustomizedFee());
		updateOrderReq.setInsuranceFee(orderDetailRes.getInsuranceFee());
		Call updateOrder = ApiFactory.getApiService(HomeApi.class).updateOrder(ReqBodyWrapper.getReqBody(updateOrderReq));
		HttpManager.getInstance().execute(updateOrder, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(ChangeOrdersActivity.this)) {
			@Override
			public void success(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsObject = JSON.parseObject(response);
						if (jsObject != null && !TextUtils.isEmpty(jsObject.getString("message"))) {
							MyToastUtils.showInfoToast(jsObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Shows the goods types in a three-column grid inside a bottom sheet. Tapping an ordinary type
	 * applies it and closes the sheet. Tapping the last type marks it and reveals a text row;
	 * tvConfirm then applies the typed name. The line field is reassigned here to the sheet's
	 * divider.
	 */
	public void showGoodsTypeBottom(List<String> goodsTypeList) {
		List<TempEntity> listGoodsType = conversionGoodsType(goodsTypeList);
		BottomSheetDialog dialog = new BottomSheetDialog(ChangeOrdersActivity.this);
		View modeView = View.inflate(this, R.layout.goods_type_bottom, null);

		recyclerView = modeView.findViewById(R.id.recyclerView);
		line = modeView.findViewById(R.id.line);
		etLeft = modeView.findViewById(R.id.et_left);
		tvConfirm = modeView.findViewById(R.id.tv_confirm);
		llOther = modeView.findViewById(R.id.ll_other);

		recyclerView.setLayoutManager(new GridLayoutManager(ChangeOrdersActivity.this, 3));
		recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(16)));
		// Highlights the checked item. When the checked item is the last ("other") entry, the
		// divider and the input row are shown, and the input is pre-filled with the current goods
		// text when goodsTypeFlag already points at that entry. For example, with 6 types and
		// goodsTypeFlag 5, the input shows tvGoodsType's text.
		BaseQuickAdapter adapter = new BaseQuickAdapter<TempEntity, BaseViewHolder>(R.layout.item_goods_type_bottom, listGoodsType) {
			@Override
			protected void convert(BaseViewHolder helper, TempEntity item) {
				if (item.isChecked()) {
					if (helper.getPosition() == listGoodsType.size() - 1) {
						line.setVisibility(View.VISIBLE);
						llOther.setVisibility(View.VISIBLE);
						if (goodsTypeFlag == listGoodsType.size() - 1) {
							etLeft.setText(tvGoodsType.getText().toString().trim());
						}
					} else {
						line.setVisibility(View.GONE);
						llOther.setVisibility(View.GONE);
					}
					helper.setTextColor(R.id.tv, CommonUtils.getColor(R.color.color_FE7621));
				} else {
					helper.setTextColor(R.id.tv, CommonUtils.getColor(R.color.color_333333));
				}
				helper.setText(R.id.tv, item.getName());
			}
		};
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Choosing "other" only moves the check mark and redraws the list; goodsTypeFlag
				// stays unchanged until tvConfirm accepts a non-empty name.
				if (position == listGoodsType.size() - 1) {
					if (goodsTypeFlag != -1) {
						((TempEntity) adapter.getItem(goodsTypeFlag)).setChecked(false);
					}
					((TempEntity) adapter.getItem(position)).setChecked(true);
					adapter.notifyDataSetChanged();
				} else {
					tvGoodsType.setText(listGoodsType.get(position).getName());
					goodsTypeFlag = position;
					dialog.dismiss();
				}
			}
		});

		CommonUtils.setChinese(etLeft, 10);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty name is refused with a warning. Otherwise the check moves to the last
				// entry, goodsTypeFlag becomes its index, and the typed text becomes the goods
				// type.
				String goodsType = etLeft.getText().toString().trim();
				if (TextUtils.isEmpty(goodsType)) {
					MyToastUtils.showWarnToast("物品名称不能为空");
				} else {
					if (goodsTypeFlag != -1) {
						((TempEntity) adapter.getItem(goodsTypeFlag)).setChecked(false);
					}
					((TempEntity) adapter.getItem(listGoodsType.size() - 1)).setChecked(true);
					goodsTypeFlag = listGoodsType.size() - 1;
					tvGoodsType.setText(goodsType);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(modeView);
		dialog.show();
	}


	/**
	 * 格式数据
	 */
	private List<TempEntity> conversionGoodsType(List<String> goodsTypeList) {
		// Only the entry whose index equals goodsTypeFlag is marked checked, so a flag of -1
		// leaves every entry unchecked.
		List<TempEntity> listGoodsType = new ArrayList<>();
		for (int i = 0; i < goodsTypeList.size(); i++) {
			TempEntity entity = new TempEntity();
			entity.setName(goodsTypeList.get(i));
			if (i == goodsTypeFlag) {
				entity.setChecked(true);
			} else {
				entity.setChecked(false);
			}
			listGoodsType.add(entity);
		}
		return listGoodsType;
	}

	/**
	 * 填充数据
	 */
	private void fillData(OrderDetailRes orderDetailRes) {

		// Fills the form from the order. getDetailSenderAddress and getDetailReceiverAddress also
		// seed the region lists and the region fields of updateOrderReq.
		etSenderName.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendName()));
		etSenderPhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendMobile()));
		tvSenderProvinceCityDistrict.setText(getDetailSenderAddress(orderDetailRes));
		etSenderAddress.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendAddress()));
		etReceiverName.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecName()));
		etReceiverPhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecMobile()));
		tvReceiveProvinceCityDistrict.setText(getDetailReceiverAddress(orderDetailRes));
		etReceiverAddress.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecAddress()));
		tvGoodsType.setText(CommonUtils.getGoodsType(CommonUtils.checkIsEmpty(orderDetailRes.getGoodsType())));
		// Finds goodsTypeFlag by matching the order's goods-type display name against
		// R.array.goodsType. This is the same array the bottom sheet lists, so the indexes line
		// up. If several entries match, the last one wins; if none match, the flag stays -1.
		String[] goodsTypes = CommonUtils.getStringArray(R.array.goodsType);
		for (int i = 0; i < goodsTypes.length; i++) {
			if (CommonUtils.getGoodsType(orderDetailRes.getGoodsType()).equals(goodsTypes[i])) {
				goodsTypeFlag = i;
			}
		}

		tvPayWay.setText(CommonUtils.checkIsEmpty(showPayType()));
		setCountViewWeight();
		etDaiPrice.addTextChangedListener(new EditTextJudgeNumberWatcher(etDaiPrice));
		etDaiPrice.setFilters(new InputFilter[]{new MoneyValueFilter()});
		// Starting price taken from the order; parseDouble throws if the helper returns text that
		// is not a number.
		price = Double.parseDouble(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
		tvRealPrice.setText(String.valueOf(price) + "元");
		// The second check decides the final state: the collection amount stays editable only when
		// the pay type is empty, "现付" or "代收".
		if ("到付".equals(orderDetailRes.getPayType())) {
			etDaiPrice.setEnabled(false);
		} else {
			etDaiPrice.setEnabled(true);
		}
		if (!TextUtils.isEmpty(orderDetailRes.getPayType()) && !"现付".equals(orderDetailRes.getPayType()) && !"代收".equals(orderDetailRes.getPayType())) {
			etDaiPrice.setEnabled(false);
		} else {
			etDaiPrice.setEnabled(true);
		}
		// A prefilled collection amount is shown only when the order's goods payment parses to a
		// value above zero.
		if (!TextUtils.isEmpty(orderDetailRes.getGoodsPayMent()) && Double.parseDouble(orderDetailRes.getGoodsPayMent()) > 0) {
			etDaiPrice.setText(orderDetailRes.getGoodsPayMent());
		}

		// First freight query for the loaded order; its first priced response shows getFirstPrice
		// rather than the server price.
		getFreightLimitation();
	}

	/**
	 * 获取运费范围
	 */
	public void getFreightLimitation() {
		// Queries the freight rule for the order's current origin, destination, fees and weight.
		// Keys are string literals, which the language interns, so the weak keys stay reachable
		// while the map is in use.
		if (noPrice) {
			hideLoading();
			return;
		}
		if (orderDetailRes == null) {
			return;
		}
		showLoading();
		WeakHashMap<String, Object> mWeakHashMap = new WeakHashMap<>();
		mWeakHashMap.put("originProvince", orderDetailRes.getSendProv());
		mWeakHashMap.put("originCity", orderDetailRes.getSendCity());
		mWeakHashMap.put("originDistrict", orderDetailRes.getSendArea());
		mWeakHashMap.put("destinationProvince", orderDetailRes.getRecProv());
		mWeakHashMap.put("destinationCity", orderDetailRes.getRecCity());
		mWeakHashMap.put("destinationDistrict", orderDetailRes.getRecArea());
		// The custom fee is sent only when present; the insurance fee is always sent, as an empty
		// string when missing.
		if (!TextUtils.isEmpty(orderDetailRes.getEmpCustomizedFee())) {
			mWeakHashMap.put("empCustomizedMoney", orderDetailRes.getEmpCustomizedFee());
		}
		mWeakHashMap.put("parcelMoney", TextUtils.isEmpty(orderDetailRes.getInsuranceFee()) ? "" : orderDetailRes.getInsuranceFee());
		// Weight comes from getCountViewWeight rounded to two decimals; an empty weight field
		// sends 1.
		mWeakHashMap.put("ykg", CommonUtils.formatTwoDecimal(getCountViewWeight()));
		Call freightLimitation = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(mWeakHashMap);
		HttpManager.getInstance().execute(freightLimitation, getRequestId(), new StoResultCallBack<FreightLimitationRes>() {
			@Override
			public void success(FreightLimitationRes r) {
				ChangeOrdersActivity.this.hideLoading();
				if (r != null) {
					try {
						if (!TextUtils.isEmpty(r.getFinalPrice())) {
							receivablePrice = Double.valueOf(r.getFinalPrice());
						}
						// Example: the first response has price 8 and finalPrice "12.5", so
						// receivablePrice becomes 12.5 but tvRealPrice shows the order's price.
						// After the next weight change the display shows "12.50元". A response with
						// price 0 sets noPrice and leaves the display unchanged.
						if (r.getPrice() <= 0) {
							noPrice = true;
						} else {
							price = firstReq ? getFirstPrice() : receivablePrice;
							firstReq = false;
							tvRealPrice.setText(CommonUtils.formatTwoDecimal(price) + "元");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				ChangeOrdersActivity.this.hideLoading();
			}
		});
	}

	private CommonLoadingDialog commonLoadingDialog;

	/**
	 * Shared by the freight query and the month-number dialog; the isShowing checks make repeated
	 * show or hide calls harmless.
	 */
	public void showLoading() {
		if (!commonLoadingDialog.isShowing()) {
			commonLoadingDialog.show();
		}
	}

	public void hideLoading() {
		if (commonLoadingDialog.isShowing()) {
			commonLoadingDialog.dismiss();
		}
	}


	/**
	 * 第一次实时价格 根据返回的运费规则的字段
	 */
	private double getFirstPrice() {
		if ("到付".equals(orderDetailRes.getPayType())) {
			return CommonUtils.formatTwoDecimalDouble(Double.parseDouble(orderDetailRes.getToPayMent()));
		}
		return Double.parseDouble(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
	}

	/**
	 * Falls back to 1 when the weight field is empty, matching the 1 kg default that
	 * showToastWeight applies.
	 */
	private double getCountViewWeight() {
		if (!TextUtils.isEmpty(countViewWeight.getCurrentNumber())) {
			return countViewWeight.getNum();
		} else {
			return 1;
		}
	}


	/**
	 * 设置重量
	 */
	private void setCountViewWeight() {
		// The volume weight takes priority whenever it is above zero; otherwise the actual weight
		// is used. For example, a volume weight of "3.5" with a weight of "2" sets 3.5, and "0"
		// with "2" sets 2. Both values must parse as numbers.
		if (Double.parseDouble(orderDetailRes.getVolumeWeight()) > 0) {
			countViewWeight.setCurrentNumber(CommonUtils.formatTwoDecimalDouble(Double.parseDouble(orderDetailRes.getVolumeWeight())));
		} else {
			countViewWeight.setCurrentNumber(CommonUtils.formatTwoDecimalDouble(Double.parseDouble(orderDetailRes.getWeight())));
		}
	}

	/**
	 * 显示支付方式
	 */
	private String showPayType() {
		// An empty pay type or "代收" is shown as "现付", and the month-number row is hidden. "月结"
		// shows the row filled with the order's month customer. Any other pay type is returned
		// unchanged with the row hidden.
		if (!TextUtils.isEmpty(orderDetailRes.getPayType()) && !"代收".equals(orderDetailRes.getPayType())) {
			if ("月结".equals(orderDetailRes.getPayType())) {
				llMonthNumber.setVisibility(View.VISIBLE);
				etMonthNumber.setText(CommonUtils.checkIsEmpty(orderDetailRes.getMonthCustomer()));
			} else {
				llMonthNumber.setVisibility(View.GONE);
			}
			return orderDetailRes.getPayType();
		} else {
			llMonthNumber.setVisibility(View.GONE);
			return "现付";
		}
	}

	/**
	 * Sender region chain (province, city, district) handed to the region dialog as its current
	 * selection.
	 */
	List<RegionNew> mRegionList = new ArrayList<>();

	/**
	 * Builds a three-level chain in which each level's parent code is the level above, and the
	 * province level uses a fixed root parent code. The same names and codes are copied into
	 * updateOrderReq. The return value joins the names with spaces, for example "A B C" for
	 * province A, city B and district C.
	 */
	private String getDetailSenderAddress(OrderDetailRes orderDetailRes) {
		RegionNew region1 = new RegionNew();
		region1.setName(orderDetailRes.getSendProv());
		region1.setCode(orderDetailRes.getSendProvId());
		region1.setParentCode("86");
		RegionNew region2 = new RegionNew();
		region2.setName(orderDetailRes.getSendCity());
		region2.setCode(orderDetailRes.getSendCityId());
		region2.setParentCode(orderDetailRes.getSendProvId());
		RegionNew region3 = new RegionNew();
		region3.setName(orderDetailRes.getSendArea());
		region3.setCode(orderDetailRes.getSendAreaId());
		region3.setParentCode(orderDetailRes.getSendCityId());
		mRegionList.clear();
		mRegionList.add(region1);
		mRegionList.add(region2);
		mRegionList.add(region3);

		updateOrderReq.setSenderProv(orderDetailRes.getSendProv());
		updateOrderReq.setSenderProvCode(orderDetailRes.getSendProvId());
		updateOrderReq.setSenderCity(orderDetailRes.getSendCity());
		updateOrderReq.setSenderCityCode(orderDetailRes.getSendCityId());
		updateOrderReq.setSenderArea(orderDetailRes.getSendArea());
		updateOrderReq.setSenderAreaCode(orderDetailRes.getSendAreaId());
		return new StringBuilder().append(CommonUtils.checkIsEmpty(orderDetailRes.getSendProv())).append(" ").append(CommonUtils.checkIsEmpty(orderDetailRes.getSendCity())).append(" ").append(CommonUtils.checkIsEmpty(orderDetailRes.getSendArea())).toString();
	}

	/**
	 * Receiver counterpart of getDetailSenderAddress; it fills mReciveList and the receiver region
	 * fields of updateOrderReq.
	 */
	private String getDetailReceiverAddress(OrderDetailRes orderDetailRes) {
		RegionNew sRegion1 = new RegionNew();
		sRegion1.setName(orderDetailRes.getRecProv());
		sRegion1.setCode(orderDetailRes.getRecProvId());
		sRegion1.setParentCode("86");
		RegionNew sRegion2 = new RegionNew();
		sRegion2.setName(orderDetailRes.getRecCity());
		sRegion2.setCode(orderDetailRes.getRecCityId());
		sRegion2.setParentCode(orderDetailRes.getRecProvId());
		RegionNew sRegion3 = new RegionNew();
		sRegion3.setName(orderDetailRes.getRecArea());
		sRegion3.setCode(orderDetailRes.getRecAreaId());
		sRegion3.setParentCode(orderDetailRes.getRecCityId());
		mReciveList.clear();
		mReciveList.add(sRegion1);
		mReciveList.add(sRegion2);
		mReciveList.add(sRegion3);

		updateOrderReq.setReceiverProv(orderDetailRes.getRecProv());
		updateOrderReq.setReceiverProvCode(orderDetailRes.getRecProvId());
		updateOrderReq.setReceiverCity(orderDetailRes.getRecCity());
		updateOrderReq.setReceiverCityCode(orderDetailRes.getRecCityId());
		updateOrderReq.setReceiverArea(orderDetailRes.getRecArea());
		updateOrderReq.setReceiverAreaCode(orderDetailRes.getRecAreaId());
		return new StringBuilder().append(CommonUtils.checkIsEmpty(orderDetailRes.getRecProv())).append(" ").append(CommonUtils.checkIsEmpty(orderDetailRes.getRecCity())).append(" ").append(CommonUtils.checkIsEmpty(orderDetailRes.getRecArea())).toString();
	}


	@Override
	public void setListener() {
		tvCustomer.setOnClickListener(v -> {
			// Opens the client list in choose mode; the pick returns through onActivityResult
			// under CHOOSE_CUSTOMER.
			Router.getInstance().build("/sto/client/manage").paramBoolean("choose", true).route(this, CHOOSE_CUSTOMER, null);
		});
		llPayWay.setOnClickListener(v -> {
			showBottomDialog(R.array.payWay, tvPayWay);
		});
		llSenderProvinceCityDistrict.setOnClickListener(v -> {
			// isSender must be set before the dialog opens, because the dialog result is routed by
			// this flag.
			isSender = true;
			showRegionChooseDialog();
		});
		llReceiveProvinceCityDistrict.setOnClickListener(v -> {
			isSender = false;
			showRegionChooseDialog();
		});
		llSample.setOnClickListener(v -> {
			String[] goodsTypes = CommonUtils.getArrays(R.array.goodsType);
			showGoodsTypeBottom(Arrays.asList(goodsTypes));
		});
		btn.setOnClickListener(v -> {
			// Submission path: checkIsNull validates the form and, only if every check passes,
			// calls updateOrder.
			checkIsNull();
		});
		tvHandInput.setOnClickListener(v -> {
			showDialog();
		});
		tvXieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult takes no action for this request code; only CHOOSE_CUSTOMER is
				// handled there.
				Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), REQUEST_CODE_PHOTO, null);
			}
		});
		//定位
		ivLocation.setOnClickListener(view1 -> {
			checkAndReqPermission(new PermissionListener() {
				@Override
				public void requestSuccess(List<String> grantedPermissions) {
					// Uses the fix started in init. The location gives names only, so the sender
					// region codes are cleared to empty strings. The names are also written into
					// orderDetailRes so that getFreightLimitation prices from the new origin.
					// mRegionList is emptied, so the region dialog next receives no preselected
					// chain. Street and number replace the address only when at least one of them
					// is non-empty.
					LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
					if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
						if (!TextUtils.isEmpty(CommonUtils.packagePca(locationDetail))) {
							tvSenderProvinceCityDistrict.setText(CommonUtils.packagePca(locationDetail));
						}
						updateOrderReq.setSenderProv(CommonUtils.checkIsEmpty(locationDetail.getProvince()));
						updateOrderReq.setSenderCity(CommonUtils.checkIsEmpty(locationDetail.getCity()));
						updateOrderReq.setSenderArea(CommonUtils.checkIsEmpty(locationDetail.getDistrict()));
						updateOrderReq.setSenderProvCode("");
						updateOrderReq.setSenderCityCode("");
						updateOrderReq.setSenderAreaCode("");
						orderDetailRes.setSendProv(CommonUtils.checkIsEmpty(locationDetail.getProvince()));
						orderDetailRes.setSendCity(CommonUtils.checkIsEmpty(locationDetail.getCity()));
						orderDetailRes.setSendArea(CommonUtils.checkIsEmpty(locationDetail.getDistrict()));
						getFreightLimitation();
						mRegionList.clear();
						String detailAddress = new StringBuilder().append(CommonUtils.checkIsEmpty(locationDetail.getStreet())).append(CommonUtils.checkIsEmpty(locationDetail.getStreetNum())).toString();
						if (!TextUtils.isEmpty(detailAddress)) {
							etSenderAddress.setText(detailAddress);
							updateOrderReq.setSenderAddress(detailAddress);
						}
					}
				}
			}, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);

		});
	}

	public void bindView(View view) {
		view.getId();
	}

	/**
	 * 选择月结编号
	 */
	private void showMonthNumberDialog() {
		// Loading is delegated to this activity's dialog; a chosen customer's code fills the
		// month-number field, and a null result changes nothing.
		new ChooseMonthNumberDialog(ChangeOrdersActivity.this, getRequestId(), new ChooseMonthNumberDialog.IRequestDataResult() {
			@Override
			public void showLoading() {
				ChangeOrdersActivity.this.showLoading();
			}

			@Override
			public void hideLoading() {
				ChangeOrdersActivity.this.hideLoading();
			}

			@Override
			public void onResult(RespMonthCustomerListBean.CustomerListBean customerListBean) {
				if (customerListBean == null) {
					return;
				}
				String customerCode = customerListBean.getCustomerCode();
				etMonthNumber.setText(CommonUtils.checkIsEmpty(customerCode));
			}
		}).show();
	}


	/**
	 * 手动输入金额
	 */
	private void showDialog() {
		// Lets the user type a price by hand. Confirming a non-empty value sets price and the
		// display, while an empty value only warns and keeps the keypad open. A later priced
		// freight response, after a weight or region change, replaces this manual price. This
		// reuses the keyBoardHelper field that the weight keypad also assigns.
		keyBoardHelper = new KeyBoardHelper(this, "输入金额", false);
		keyBoardHelper.limit();
		keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
			@Override
			protected void onConfirmClick(String value) {
				if (!TextUtils.isEmpty(value)) {
					price = Double.parseDouble(value);
					keyBoardHelper.hideDialog();
					tvRealPrice.setText(CommonUtils.formatTwoDecimal(price) + "元");
				} else {
					MyToastUtils.showWarnToast("请输入金额");
				}
			}
		});
	}


	/**
	 * Receiver region chain, the counterpart of mRegionList, handed to the region dialog when
	 * isSender is false.
	 */
	private List<RegionNew> mReciveList = new ArrayList<>();

	private void showRegionChooseDialog() {
		// The current chain for the side picked by isSender is passed in as the dialog's starting
		// selection.
		new RegionChooseDialogNew(this, isSender ? mRegionList : mReciveList, new RegionChooseDialogNew.OnChooseRegionListener() {
			@Override
			public void onResult(List<RegionNew> regions) {
				setRegions(regions);

			}

			@Override
			public void onDismiss() {
			}
		}).show();
	}

	private void setRegions(List<RegionNew> regions) {
		// A null or empty result changes nothing. Otherwise the chosen chain replaces the stored
		// list, and levels 0, 1 and 2 fill province, city and district in that side's
		// AddressBookReq. Any further levels are ignored. Levels missing from a shorter result
		// keep whatever an earlier choice left in the request object.
		if (regions != null && !regions.isEmpty()) {
			Logger.i("省市区：" + GsonUtils.toJson(regions));
			if (isSender) {
				mRegionList.clear();
				mRegionList.addAll(regions);
			} else {
				mReciveList.clear();
				mReciveList.addAll(regions);
			}
			AddressBookReq addressBookReq = isSender ? this.addressBookReq : reciveAddressBookReq;
			for (int i = 0; i < regions.size(); i++) {
				RegionNew regionNew = regions.get(i);
				if (i == 0) {//省
					addressBookReq.setProv(regionNew.getName());
					addressBookReq.setProvCode(regionNew.getCode());
				} else if (i == 1) {//市
					addressBookReq.setCity(regionNew.getName());
					addressBookReq.setCityCode(regionNew.getCode());
				} else if (i == 2) {//区
					addressBookReq.setArea(regionNew.getName());
					addressBookReq.setAreaCode(regionNew.getCode());
				}
			}
			if (isSender) {
				tvSenderProvinceCityDistrict.setText(CommonUtils.packagePca(this.addressBookReq));
			} else {
				tvReceiveProvinceCityDistrict.setText(CommonUtils.packagePca(reciveAddressBookReq));
			}
			checkReplenishRegions();
		}
	}

	/**
	 * Fills blank lower levels from the level above: province "X" with an empty city and district
	 * becomes city "X" and district "X". Only names are filled this way; the codes stay as they
	 * were chosen.
	 */
	private void checkReplenishRegions() {
		if (isSender) {
			if (TextUtils.isEmpty(addressBookReq.getCity())) {
				addressBookReq.setCity(addressBookReq.getProv());
			}
			if (TextUtils.isEmpty(addressBookReq.getArea())) {
				addressBookReq.setArea(addressBookReq.getCity());
			}
		} else {
			if (TextUtils.isEmpty(reciveAddressBookReq.getCity())) {
				reciveAddressBookReq.setCity(reciveAddressBookReq.getProv());
			}
			if (TextUtils.isEmpty(reciveAddressBookReq.getArea())) {
				reciveAddressBookReq.setArea(reciveAddressBookReq.getCity());
			}
		}
		setUpdatePcd();
	}

	/**
	 * 为修改订单请求设置省市区
	 */
	private void setUpdatePcd() {
		// Copies the chosen names and codes into updateOrderReq for submission and into
		// orderDetailRes, because getFreightLimitation reads its origin and destination from
		// orderDetailRes. The freight query then runs again.
		if (isSender) {
			updateOrderReq.setSenderProvCode(addressBookReq.getProvCode());
			updateOrderReq.setSenderCityCode(addressBookReq.getCityCode());
			updateOrderReq.setSenderAreaCode(addressBookReq.getAreaCode());
			updateOrderReq.setSenderProv(addressBookReq.getProv());
			updateOrderReq.setSenderCity(addressBookReq.getCity());
			updateOrderReq.setSenderArea(addressBookReq.getArea());

			orderDetailRes.setSendProv(addressBookReq.getProv());
			orderDetailRes.setSendCity(addressBookReq.getCity());
			orderDetailRes.setSendArea(addressBookReq.getArea());
		} else {
			updateOrderReq.setReceiverProvCode(reciveAddressBookReq.getProvCode());
			updateOrderReq.setReceiverCityCode(reciveAddressBookReq.getCityCode());
			updateOrderReq.setReceiverAreaCode(reciveAddressBookReq.getAreaCode());
			updateOrderReq.setReceiverProv(reciveAddressBookReq.getProv());
			updateOrderReq.setReceiverCity(reciveAddressBookReq.getCity());
			updateOrderReq.setReceiverArea(reciveAddressBookReq.getArea());

			orderDetailRes.setRecProv(reciveAddressBookReq.getProv());
			orderDetailRes.setRecCity(reciveAddressBookReq.getCity());
			orderDetailRes.setRecArea(reciveAddressBookReq.getArea());
		}
		getFreightLimitation();
	}

	/*
	 * 修改订单前校验输入是否为空
	 * */
	private void checkIsNull() {
		// Checks run in a fixed order, and the first failure shows its warning and stops. Nothing
		// is sent until every check passes.
		String senderNumberStr = CommonUtils.getTextString(etSenderName);
		String senderPhoneStr = CommonUtils.getTextString(etSenderPhone);
		String senderAddressStr = CommonUtils.getTextString(etSenderAddress);
		String receiverNumberStr = CommonUtils.getTextString(etReceiverName);
		String receiverPhoneStr = CommonUtils.getTextString(etReceiverPhone);
		String receiverAddressStr = CommonUtils.getTextString(etReceiverAddress);
		String goodsTypesStr = CommonUtils.getTextString(tvGoodsType);
		String payWayStr = CommonUtils.getTextString(tvPayWay);
		String monthNumberStr = CommonUtils.getTextString(etMonthNumber);
		String daiPriceStr = CommonUtils.getTextString(etDaiPrice);
		if (TextUtils.isEmpty(senderNumberStr)) {
			MyToastUtils.showWarnToast("请输入发件人姓名");
			return;
		}
		if (TextUtils.isEmpty(senderPhoneStr)) {
			MyToastUtils.showWarnToast("请输入发件人电话");
			return;
		}
		// A phone passes when it is a mobile number, a landline, or matches the 400 or 800
		// pattern.
		if (!CommonUtils.isMobileExact(senderPhoneStr) && !CommonUtils.isTel(senderPhoneStr) && !RegexUtils.isMatch(TOLL_FREE_PATTERN, senderPhoneStr) && !RegexUtils.isMatch(TOLL_800_PATTERN, senderPhoneStr)) {
			MyToastUtils.showWarnToast("请输入正确的发件人电话");
			return;
		}
		if (TextUtils.isEmpty(senderAddressStr)) {
			MyToastUtils.showWarnToast("请输入发件人地址");
			return;
		}
		if (TextUtils.isEmpty(receiverNumberStr)) {
			MyToastUtils.showWarnToast("请输入收件人姓名");
			return;
		}
		if (TextUtils.isEmpty(receiverPhoneStr)) {
			MyToastUtils.showWarnToast("请输入收件人电话");
			return;
		}

		if (!CommonUtils.isMobileExact(receiverPhoneStr) && !CommonUtils.isTel(receiverPhoneStr) && !RegexUtils.isMatch(TOLL_FREE_PATTERN, receiverPhoneStr) && !RegexUtils.isMatch(TOLL_800_PATTERN, receiverPhoneStr)) {
			MyToastUtils.showWarnToast("请输入正确的收件人电话");
			return;
		}

		if (TextUtils.isEmpty(receiverAddressStr)) {
			MyToastUtils.showWarnToast("请输入收件人地址");
			return;
		}
		// Pay modes are set from the shown pay-way text: "月结" gives "2", "现付" gives "4" when a
		// collection amount is entered (and sends that amount) or "1" without one, and "到付" gives
		// "3". updateOrderReq lives for the whole screen, so any other text keeps the mode set by
		// an earlier attempt. For "月结" the mode is set before the month-number check.
		if ("月结".equals(payWayStr)) {
			updateOrderReq.setPayMode("2");
			if (TextUtils.isEmpty(monthNumberStr)) {
				MyToastUtils.showWarnToast("请输入月结编号");
				return;
			}
		}
		if ("现付".equals(payWayStr)) {
			if (!TextUtils.isEmpty(daiPriceStr)) {
				updateOrderReq.setPayMode("4");
				updateOrderReq.setGoodsPayment(daiPriceStr);
			} else {
				updateOrderReq.setPayMode("1");
			}
		} else if ("到付".equals(payWayStr)) {
			updateOrderReq.setPayMode("3");
		}
		// realPrice is whichever of the order price, the freight price or the manual price was
		// assigned last. The month number is sent as customerCode whatever pay way is chosen.
		updateOrderReq.setWeight(CommonUtils.checkIsEmptyReplaceZero(countViewWeight.getCurrentNumber()));
		updateOrderReq.setRealPrice(price);
		updateOrderReq.setSenderName(senderNumberStr);
		updateOrderReq.setSenderMobile(senderPhoneStr);
		updateOrderReq.setSenderAddress(senderAddressStr);
		updateOrderReq.setReceiverName(receiverNumberStr);
		updateOrderReq.setReceiverMobile(receiverPhoneStr);
		updateOrderReq.setReceiverAddress(receiverAddressStr);
		updateOrderReq.setGoodsTypeCode(CommonUtils.getGoodsTypeCode(goodsTypesStr));
		updateOrderReq.setCustomerCode(monthNumberStr);
		updateOrder();
	}


	/**
	 * Each time the weight field gains focus, a new keypad is bound to it. Confirm, cancel and
	 * losing focus all run showToastWeight, which validates the weight and re-queries freight.
	 * Changes made through the count view call getFreightLimitation directly.
	 */
	private void initKeyBoard() {
		InputKeyBoardLayout view = new InputKeyBoardLayout(this);
		countViewWeight.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					keyBoardHelper = new KeyBoardHelper(view.getKeyBoardView(), countViewWeight.getEditText());
					keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
						@Override
						protected void onConfirmClick(String value) {
							showToastWeight();
							keyBoardHelper.hideKeyboard();
						}

						@Override
						protected void onCancelClick(String value) {
							super.onCancelClick(value);
							showToastWeight();
						}
					});
				} else {
					showToastWeight();
				}
			}
		});
		countViewWeight.setOnChangeListener(new CountView.OnChangeListener() {
			@Override
			public void onChange(double currentNumber) {
				getFreightLimitation();
			}
		});
	}

	/**
	 * Clamps the weight and re-queries freight in every branch. An empty field becomes 1.0, and a
	 * value outside the range is set to the nearest bound, each with a warning. For example, with
	 * a minimum of 0.5, an entry of 0.2 is reset to 0.5. The minimum is compared after rounding to
	 * two decimals; the maximum is compared as is.
	 */
	private void showToastWeight() {
		if (TextUtils.isEmpty(countViewWeight.getCurrentNumber())) {
			MyToastUtils.showWarnToast("默认重量为1kg");
			countViewWeight.setCurrentNumber(1.0);
			getFreightLimitation();
		} else if ((countViewWeight.getNum() < CommonUtils.formatTwoDecimalDouble(countViewWeight.getMinNumber()))) {
			MyToastUtils.showWarnToast("最小重量为" + CommonUtils.formatTwoDecimalDouble(countViewWeight.getMinNumber()) + "公斤");
			countViewWeight.setCurrentNumber(countViewWeight.getMinNumber());
			getFreightLimitation();
		} else if (countViewWeight.getNum() > countViewWeight.getMaxNumber()) {
			MyToastUtils.showWarnToast("最大重量为" + countViewWeight.getMaxNumber() + "公斤");
			countViewWeight.setCurrentNumber(countViewWeight.getMaxNumber());
			getFreightLimitation();
		} else {
			getFreightLimitation();
		}
	}

	/*
	 * 点击布局显示底部选择框
	 * @param arrayId 支付方式数组
	 * @param textView 当前view
	 * */
	private void showBottomDialog(int arrayId, TextView textView) {
		// Relies on the order of R.array.payWay: position 0 allows a collection amount, position 1
		// clears and locks it, and any later position also shows the month-number row. The chosen
		// text goes into textView, which is where checkIsNull reads the pay way from. Changing the
		// pay way does not re-query freight.
		String[] payWays = CommonUtils.getArrays(arrayId);
		BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper(Arrays.asList(payWays), ChangeOrdersActivity.this);
		bottomSheetDialogHelper.setOnItemClickListener(new BottomSheetDialogHelper.OnItemClickListener() {
			@Override
			public void onItemClick(String platileTv, int position) {
				textView.setText(platileTv);
				if (position == 0) {//现付
					etDaiPrice.setEnabled(true);
					llMonthNumber.setVisibility(View.GONE);
				} else if (position == 1) {//到付
					etDaiPrice.setText("");
					etDaiPrice.setEnabled(false);
					llMonthNumber.setVisibility(View.GONE);
				} else {//月结
					etDaiPrice.setText("");
					etDaiPrice.setEnabled(false);
					llMonthNumber.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for a CHOOSE_CUSTOMER result with data and RESULT_OK. It fills the sender name
		// and phone, and replaces the sender region only when the customer has a province. Unlike
		// setUpdatePcd, it leaves orderDetailRes and the freight price untouched.
		if (requestCode == CHOOSE_CUSTOMER) {
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				CommonCustomerRes.CommonCustomer commonCustomer = data.getParcelableExtra("data");
				etSenderName.setText(CommonUtils.checkIsEmpty(commonCustomer.getName()));
				etSenderPhone.setText(CommonUtils.checkIsEmpty(commonCustomer.getPhone()));
				if (!TextUtils.isEmpty(commonCustomer.getProvince())) {
					tvSenderProvinceCityDistrict.setText(CommonUtils.checkIsEmpty(getSenderAddress(commonCustomer)));
				}
			}
		}
	}

	/**
	 * Same chain building as getDetailSenderAddress, but taken from the chosen customer. It
	 * refills mRegionList and the sender region fields of updateOrderReq and returns the names
	 * joined by spaces.
	 */
	private String getSenderAddress(CommonCustomerRes.CommonCustomer commonCustomer) {
		RegionNew sRegion1 = new RegionNew();
		sRegion1.setName(commonCustomer.getProvince());
		sRegion1.setCode(commonCustomer.getProvinceCode());
		sRegion1.setParentCode("86");
		RegionNew sRegion2 = new RegionNew();
		sRegion2.setName(commonCustomer.getCity());
		sRegion2.setCode(commonCustomer.getCityCode());
		sRegion2.setParentCode(commonCustomer.getProvinceCode());
		RegionNew sRegion3 = new RegionNew();
		sRegion3.setName(commonCustomer.getArea());
		sRegion3.setCode(commonCustomer.getAreaCode());
		sRegion3.setParentCode(commonCustomer.getCityCode());
		mRegionList.clear();
		mRegionList.add(sRegion1);
		mRegionList.add(sRegion2);
		mRegionList.add(sRegion3);

		updateOrderReq.setSenderProv(commonCustomer.getProvince());
		updateOrderReq.setSenderProvCode(commonCustomer.getProvinceCode());
		updateOrderReq.setSenderCity(commonCustomer.getCity());
		updateOrderReq.setSenderCityCode(commonCustomer.getCityCode());
		updateOrderReq.setSenderArea(commonCustomer.getArea());
		updateOrderReq.setSenderAreaCode(commonCustomer.getAreaCode());

		return new StringBuilder().append(CommonUtils.checkIsEmpty(commonCustomer.getProvince())).append(" ").append(CommonUtils.checkIsEmpty(commonCustomer.getCity())).append(" ").append(CommonUtils.checkIsEmpty(commonCustomer.getArea())).toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void registerProtoCustomerEvent() {

	}

	/**
	 * Hold the region picked for the sender and for the receiver. Both are created in init;
	 * setRegions fills them, and setUpdatePcd copies them into the outgoing request.
	 */
	private AddressBookReq addressBookReq = null;
	private AddressBookReq reciveAddressBookReq = null;
}
