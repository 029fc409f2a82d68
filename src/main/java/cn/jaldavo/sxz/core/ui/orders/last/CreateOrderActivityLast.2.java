package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.HprtFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.RespOrderDetailBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import java.util.ArrayList;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Order-creation screen: loads customer search results, fetches order details into the
 * sender and receiver fields, registers printer types, and keeps the receiver list and
 * its summary text in step.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity {

    private QMUIRoundLinearLayout ll_search;
    private String pop_type;
    private StoPrinterHelper stoPrinterHelper;
    private RecyclerView rv_receiver;
    //收件人集合数据源
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();
    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;


    private TextView tv_more_info_one;
    private TextView tv_more_info_two;


    private String orderId = "";

    private TextView tv_change_price;


    private void searchCustomerV2(){
        // A new first-page search clears the no-more-data state, so loading more works again after
        // an earlier search reached its end.
        if(pageNum == 1){
            if(mRefreshLayout!=null){
                mRefreshLayout.setNoMoreData(false);
            }
        }
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("pageNum", pageNum);
        // The page size is fixed at 20. Whether further pages may load depends only on hasNextPage
        // in the response.
        requestParams.put("pageSize", 20);
        requestParams.put("customerType", pop_type);
        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(requestParams));
        HttpManager.getInstance().execute(call, "searchCustomerV2", new StoResultCallBack<CommonCustomerRes>(null) {
            @Override
            public void success(CommonCustomerRes res) {
                mRefreshLayout.finishRefresh();
                if (res != null && res.getList()  != null && searchAdapter != null) {
                    if(res.getList().size()>0 || ll_search == null){
                        ll_search.setVisibility(View.VISIBLE);
                    }else{
                        ll_search.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the search results. Later pages append to them.
                    if (pageNum == 1) {
                        searchAdapter.setNewData(res.getList());
                    } else {
                        searchAdapter.addData(res.getList());
                    }
                    if(res.isHasNextPage()){
                        mRefreshLayout.finishLoadMore();
                    }else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null result or missing list clears the results only on page 1. On later
                    // pages the rows already loaded are kept.
                    if(pageNum == 1){
                        if(searchAdapter != null ) {
                            searchAdapter.setNewData(new ArrayList<CommonCustomerRes.CommonCustomer>());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                // Both finish calls are made because the failed request may have come from either
                // a pull-to-refresh or a load-more.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getBasicOrderInfo() {
        Call basicOrderInfo = ApiFactory.getApiService(BusinessApi.class).getBasicOrderInfo(orderId);
        // A loading dialog is passed to the callback for the duration of the request.
        HttpManager.getInstance().execute(basicOrderInfo, getRequestId(), new StoResultCallBack<RespOrderDetailBean>(new CommonLoadingDialog(this)) {

            @Override
            public void success(RespOrderDetailBean resp) {
                // A null response leaves the sender and receiver fields as they were.
                if (null==resp) return;
                AddressBookReq book = CommonUtils.convert2Sender(resp);
                setSenderBook(book);
                // The sender is filled before the receiver, and both come from the same response.
                AddressBookReq receiverBook = CommonUtils.convert2ReceiverLast(resp);
                setReceiverBook(receiverBook);

            }
        });


    }

    /**
     * Each model name is registered with a factory and an int argument. Several models share the
     * same int: the three HM models use 0, and QR-488 and QR-588 use 6.
     */
    private void registerPrinter() {

        //接入蓝牙打印
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A350", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                // A new factory is built with this activity as context on every call, rather than
                // being kept in a field.
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, 0);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A300", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, 0);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-Z3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, 0);
        BluetoothPrinterManager.getInstance().registerPrinter("KM", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new KmFactory().createBluetoothCentralManager();
            }
        }, 1);

        BluetoothPrinterManager.getInstance().registerPrinter("QR-386A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, 2);

        BluetoothPrinterManager.getInstance().registerPrinter("QR380A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, 4);
        
        //注册QR-365打印机
        BluetoothPrinterManager.getInstance().registerPrinter("QR-365", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, 7);

        // 注册CS打印机
        BluetoothPrinterManager.getInstance().registerPrinter("CC3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new CSPrintFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, 8);

        // 其他条码纸打印机
        BluetoothPrinterManager.getInstance().registerPrinter("QR-488", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, 6);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-588", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, 6);
    }


    private void initPrint() {
        stoPrinterHelper = PrintUtils.getPrintType(this, new PrintUtils.PrintTypeListener() {
            @Override
            public void clouderPrinter() {
                // 切云打印
            }

            @Override
            public void bluetoothPrinter(String type) {
                // 蓝牙打印
            }
        });
    }


    private int pageNum = 1;
    private String keyword = "";
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer,BaseViewHolder> searchAdapter;
    private void initRv() {
        //收件人列表
        rv_receiver.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<AddressBookReq, BaseViewHolder>(R.layout.item_create_order_more, receiverList) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBookReq item) {
                // Row numbers are 1-based positions in the adapter.
                helper.setText(R.id.tv_num, helper.getAdapterPosition() + 1 + "")
                        .setText(R.id.tv_name, item.getContact() + "-" + item.getTelNumber())
                        .setText(R.id.tv_phone, item.getTelNumber())
                        .setText(R.id.tv_address, item.getRegion() + "" + item.getAddress())
                        .setGone(R.id.img_delete,receiverList.size() == 1 ? false : true);
                TextView tv_num = helper.getView(R.id.tv_num);
                TextView tv_state = helper.getView(R.id.tv_state);
                ImageView img_state = helper.getView(R.id.img_state);
                // Both state views are reset first because rows are recycled. Each branch below
                // then sets its own state.
                tv_state.setVisibility(View.GONE);
                img_state.setVisibility(View.GONE);
                if (item.getComplete()) {
                    tv_state.setText("完整");
                    tv_num.setTextColor(getResources().getColor(R.color.color_ED0000));
                    img_state.setVisibility(View.GONE);
                } else {
                    tv_num.setTextColor(getResources().getColor(R.color.color_666666));
                    tv_state.setText("待补充");
                    img_state.setVisibility(View.VISIBLE);
                    img_state.setImageResource(R.drawable.core_person_icon);
                }

                helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealDeleteReceiver(item);
                    }
                });
                ArrayList<AddressBookReq.ProductInfo> productInfoList = item.getProductInfoList();
                String volumeStr = "";
                if (productInfoList != null) {
                    for (int i = 0; i < productInfoList.size(); i++) {
                        // An entry whose id and productId are both "-1" carries only a quantity.
                        // Its line is assigned rather than appended, so it replaces any text built
                        // up before it.
                        if (!TextUtils.isEmpty(productInfoList.get(i).getQuantity()) && "-1".equals(productInfoList.get(i).getId())
                                && "-1".equals(productInfoList.get(i).getProductId())) {
                            volumeStr = "数量/" + productInfoList.get(i).getQuantity()+"件"+" ";

                        }else if (!TextUtils.isEmpty(productInfoList.get(i).getQuantity()) && !"-1".equals(productInfoList.get(i).getId())
                                && !"-1".equals(productInfoList.get(i).getProductId())) {
                            // Package numbers come from the list index plus one, so an entry that
                            // matches neither branch leaves a gap. For example, items A×2 and B×1
                            // with weight 3 give "包裹1 A/2件 包裹2 B/1件 总体积/3公斤".
                            volumeStr += "包裹"+(i+1)+" "+productInfoList.get(i).getProductName()+ "/" + productInfoList.get(i).getQuantity()+"件"+" ";
                        }
                    }
                }
                if(!TextUtils.isEmpty(item.getWeight())){
                    volumeStr += "总体积/" + item.getWeight() + "公斤";
                }
                helper.setText(R.id.tv_weight, volumeStr);
            }
        };

        rv_receiver.setAdapter(mAdapter);
    }

    private void setRvHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_receiver.getLayoutParams();
        // The height is fixed at 400dp, converted to pixels for this device.
        layoutParams.height = Utils.dip2px(getApplicationContext(), 400);// 只能设置内部rv高度
        rv_receiver.setLayoutParams(layoutParams);
        // Nested scrolling is turned off so the parent does not also scroll with this list.
        rv_receiver.setNestedScrollingEnabled(false);
    }


    /**
     * 删除收件人
     *
     * @param addressBookReq
     */
    final void dealDeleteReceiver(AddressBookReq addressBookReq) {
        // An item that is not in the list leaves the list, the adapter and the summary text
        // untouched.
        if (receiverList != null && receiverList.contains(addressBookReq) && mAdapter != null) {
            receiverList.remove(addressBookReq);
            mAdapter.notifyDataSetChanged();
            // The summary reads "共有 N 条收件信息", with N in red. It must be rebuilt after every
            // removal because it is not bound to the adapter.
            tv_more_info_one.setText(SpannableBuilder.create(getContext()).append("共有", R.dimen.sp_12, R.color.color_707070).
                    append(receiverList.size() + "", R.dimen.sp_12, R.color.color_ED0000).append("条收件信息", R.dimen.sp_12, R.color.color_707070).build());

            refreshRvTitle();
        }
        // This runs whether or not the item was actually removed. When exactly one receiver is
        // left, it is loaded back into the receiver fields and the change-price entry is shown.
        // Otherwise the total price is recalculated.
        if (receiverList.size() == 1) {
            setReceiverBook(receiverList.get(0));
            refreshBottomList(true);
            tv_change_price.setVisibility(View.VISIBLE);
        } else {
            tv_change_price.setVisibility(View.GONE);
            calculateAllPrice();
        }

    }

    /**
     * 刷新右上标题信息(待补充数)
     */
    private void refreshRvTitle() {
        if(receiverList != null) {
            int completeNum = 0;
            for (int i = 0; i < receiverList.size(); i++) {
                // This counts receivers whose complete flag is false, which is the "待完善" figure
                // shown in the title.
                if(!receiverList.get(i).getComplete()){
                    completeNum ++;
                }
            }

            // The second summary line is shown only when at least one receiver is incomplete.
            if(completeNum != 0){
                tv_more_info_two.setVisibility(View.VISIBLE);
                tv_more_info_two.setText(SpannableBuilder.create(getContext()).append("其中", R.dimen.sp_12, R.color.color_707070).
                        append(completeNum + "", R.dimen.sp_12, R.color.color_ED0000).append("条待完善", R.dimen.sp_12, R.color.color_707070).build());
            }else{
                tv_more_info_two.setVisibility(View.GONE);
            }
        }
    }


}
