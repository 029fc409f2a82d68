/*
 * Binds each AddressBookReq in a list of receivers to one row: a sequence number, the name and
 * phone, the address, a slash-joined goods/weight/freight summary and a cash-on-delivery amount.
 * Parts that are missing are coloured through CommonUtils.matcherSearchText. Row clicks go two
 * ways. The top area routes to the consignee editing screen with the item as a parcel, while the
 * bottom, COD and delete areas call back into the IOnClickListener supplied by the owner. Items
 * are the same objects the caller passed in, so the random id written on a top click stays on the
 * list element.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.UUID;

public class OrdersAdapter extends BaseQuickAdapter<AddressBookReq, BaseViewHolder> {
    /**
     * May be null; every click handler below checks it before calling, so rows stay clickable but
     * do nothing without a listener.
     */
    private final IOnClickListener mIOnClickListener;
    private final List<AddressBookReq> receiverList;

    public OrdersAdapter(int layoutResId, List<AddressBookReq> data, IOnClickListener listener) {
        super(layoutResId, data);
        this.receiverList = data;
        mIOnClickListener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBookReq item) {
        // The layout position counts any header views the base adapter places before the data, so
        // it is the row's slot on screen and not necessarily its index in getData(); it is also
        // captured for the delete callback.
        final int position = helper.getLayoutPosition();
        LinearLayout llContent = helper.getView(R.id.ll_item_content);
        // With at most one receiver the content block is hidden; the else branch is needed because
        // recycled holders keep whatever visibility they had before.
        if(getData().size() <= 1){
            llContent.setVisibility(View.GONE);
        }else{
            llContent.setVisibility(View.VISIBLE);
        }
        //序号
        helper.setText(R.id.tv_num, String.valueOf(position));
        //组合寄件收件人姓名和电话
        String name = CommonUtils.convert2NameAndPhoneAdapter(item);
        //姓名
        if (TextUtils.isEmpty(item.getName()) && TextUtils.isEmpty(item.getPhone())) {
            //变色
            SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), name, name);
            // When name and phone are both empty, the whole combined string is coloured. The later
            // branches colour only the placeholder label of the single missing part, and their
            // order means a row missing both never reaches them.
            helper.setText(R.id.tv_receiver_name_phone, spannableString);
        } else if (TextUtils.isEmpty(item.getName())) {
            //变色
            SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), name, "姓名");
            helper.setText(R.id.tv_receiver_name_phone, spannableString);
        } else if(TextUtils.isEmpty(item.getPhone())){
            //变色
            SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), name, "手机/固话");
            helper.setText(R.id.tv_receiver_name_phone, spannableString);
        }else {
            helper.setText(R.id.tv_receiver_name_phone, name);
        }

        //寄件收件人地址
        String address = CommonUtils.packagePca(item);
        // Any one of the four address parts being empty colours the whole address string, not just
        // the missing piece.
        if (TextUtils.isEmpty(item.getProv())
                || TextUtils.isEmpty(item.getCity())
                || TextUtils.isEmpty(item.getArea())
                || TextUtils.isEmpty(item.getAddress())) {
            //变色
            SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), address, address);
            helper.setText(R.id.tv_receiver_address, spannableString);
        } else {
            helper.setText(R.id.tv_receiver_address, address);
        }
        // Builds three slash-separated segments, each either a value or a placeholder, e.g. goods
        // name 文件, weight "1.5" and a positive amount give "文件/1.5kg/" followed by the formatted
        // amount and 元.
        StringBuilder builder = new StringBuilder();
        //物流信息、物品类型或是否添加重量或是否添加运费
        //重量
        String weight = item.getWeight();
        //物品类型
        String goodsTypeId = item.getGoodsTypeName();

        if (!TextUtils.isEmpty(goodsTypeId)) {
            builder.append(item.getGoodsTypeName());
        } else {
            builder.append("物品类型");
        }
        // A non-empty weight must parse as a double, or NumberFormatException is thrown here; a
        // weight of "0" or less gets the placeholder instead of a kg value.
        if (!TextUtils.isEmpty(weight) && Double.parseDouble(weight) > 0) {
            if (!TextUtils.isEmpty(builder))
                builder.append("/");
            builder.append(item.getWeight() + "kg");
        } else {
            if (!TextUtils.isEmpty(builder))
                builder.append("/");
            builder.append("预估重量");
        }
        String freightTotalString = item.getFreight();
        String freightString = item.getPrice();
        // Empty strings count as 0; non-empty freight and price must be numeric.
        double freightTotal = !TextUtils.isEmpty(freightTotalString) ? Double.parseDouble(freightTotalString) : 0;
        double freight = !TextUtils.isEmpty(freightString) ? Double.parseDouble(freightString) : 0;
        // The amount shown is total freight minus price, e.g. freight "12.5" and price "2" give
        // 10.5, which is formatted and suffixed with 元; zero or negative results show the freight
        // placeholder.
        double needPayPrice = BigDecimalUtils.subtract(freightTotal, freight);
        if (needPayPrice > 0) {
            if (!TextUtils.isEmpty(builder))
                builder.append("/");
            builder.append(CommonUtils.getFormatterNum(needPayPrice) + "元");
        } else {
            if (!TextUtils.isEmpty(builder))
                builder.append("/");
            builder.append("预估运费");
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            // The extra-info label is hidden and its colour reset so a recycled row does not keep
            // the other branch's state.
            helper.setVisible(R.id.tv_add_info, false);
            helper.setTextColor(R.id.tv_add_info, CommonUtils.getColor(R.color.color_666666));
            // Cases are tried in order and only the first that matches applies, so with goods type
            // and weight both empty only the goods-type placeholder is coloured.
            if (TextUtils.isEmpty(item.getGoodsTypeName())
                    && TextUtils.isEmpty(item.getWeight())
                    && needPayPrice <= 0) {
                //变色
                SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), builder.toString(), builder.toString());
                helper.setText(R.id.tv_details, spannableString);
            } else if (TextUtils.isEmpty(item.getGoodsTypeName())) {
                //变色
                SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), builder.toString(), "物品类型");
                helper.setText(R.id.tv_details, spannableString);
            } else if (TextUtils.isEmpty(item.getWeight())) {
                //变色
                SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), builder.toString(), "/预估重量");
                helper.setText(R.id.tv_details, spannableString);
            } else if (needPayPrice <= 0) {
                //变色
                SpannableString spannableString = CommonUtils.matcherSearchText(Color.parseColor("#E43037"), builder.toString(), "/预估运费");
                helper.setText(R.id.tv_details, spannableString);
            } else {
                helper.setText(R.id.tv_details, builder.toString());
            }
        } else {
            helper.setVisible(R.id.tv_add_info, true);
            helper.setText(R.id.tv_add_info, "未添加");
            helper.setTextColor(R.id.tv_add_info, CommonUtils.getColor(R.color.color_FF6868));
            helper.setText(R.id.tv_details, "物流信息/包裹信息");
        }
        //代收货款
        String payForGoodsPriceString = item.getPayForGoodsPrice();
        // An empty COD value counts as 0; only a positive amount is shown, otherwise the
        // placeholder label appears.
        double payForGoodsPrice = !TextUtils.isEmpty(payForGoodsPriceString) ? Double.parseDouble(payForGoodsPriceString) : 0;
        helper.setText(R.id.tv_item_cod, payForGoodsPrice > 0 ? CommonUtils.getFormatterNum(payForGoodsPrice) + "元" : "代收货款");
        helper.getView(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh 32-character hex id (a UUID with its dashes removed) is written onto the
                // item itself before it is parcelled, so each opening of the editor carries a new
                // id.
                item.setMyId(UUID.randomUUID().toString().replace("-",""));
                // The route carries a "from" tag and the item under "address_data" for the target
                // screen to read.
                Router.getInstance().
                        build("/sto/create_consignee").
                        paramString("from", "china_receiver_more").
                        paramParcelable("address_data", item).route();
            }
        });
        // The bottom area and the COD area both call onUpdate with the same item.
        helper.getView(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(mIOnClickListener!=null){
                  mIOnClickListener.onUpdate(item);
              }
            }
        });
        helper.getView(R.id.ll_cod_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIOnClickListener!=null){
                    mIOnClickListener.onUpdate(item);
                }
            }
        });
        helper.getView(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIOnClickListener!=null){
                    // Passes the layout position captured when this row was bound, not a position
                    // read at click time.
                    mIOnClickListener.onDel(position);
                }
            }
        });
    }

    /**
     * Implemented by the owner: onUpdate receives the bound item, onDel the layout position
     * described above.
     */
    public interface IOnClickListener {
        void onUpdate(AddressBookReq addressBook);

        void onDel(int position);
    }
}
