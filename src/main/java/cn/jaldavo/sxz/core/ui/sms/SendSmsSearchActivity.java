/*
 * Searches the SMS send records by keyword and lists the matches. Tapping the title's search icon
 * swaps the title bar for the search bar, and every non-empty edit of the search box sends a
 * request. Cancel swaps the bars back and clears the box. A successful response replaces the whole
 * list and shows the server's total count. Each row maps the status code to a text and a badge
 * colour, maps the send type to a label, and offers long-press copy of the waybill number and
 * mobile, expandable content, and a call button that routes with both values.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendRecordBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 短信发送记录搜索
 */
public class SendSmsSearchActivity extends SxzCoreThemeActivity {


    /**
     * The title bar and the search bar (mLlSearch) are shown one at a time; the search icon and
     * the cancel button swap them.
     */
    private TitleLayout mTitle;
    private EditText mEtSearch;
    private TextView mBtnCancel;
    private LinearLayout mLlSearch;
    private TextView mTvInfo;
    private RecyclerView recyclerView;
    /**
     * Holds only the rows of the latest successful search; each response replaces the data rather
     * than appending to it.
     */
    private BaseQuickAdapter<SmsSendRecordBean.ResultsBean, BaseViewHolder> adapter;
    private TextView mTvCount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_send_sms_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);


        // Views must be bound before the list is set up, because initRecyclewView uses the
        // recyclerView that initView looks up.
        initView();

        initRecyclewView();


    }

    /**
     * Sends one request per call with no delay or cancelling, so typing "138" sends three
     * requests; the list shows whichever successful response is handled last.
     */
    private void getSendRecord(String key) {
        if (mTvInfo.getVisibility() == View.VISIBLE) {
            mTvInfo.setVisibility(View.GONE);
        }
        // The count stays hidden until a response with at least one record arrives.
        mTvCount.setVisibility(View.GONE);

        // Request body: type "0", the keyword, a start time from SmsHelper.turnToDate(90), and
        // only the first page of at most 50 records.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("keyWord", key);
        map.put("startTime", SmsHelper.turnToDate(90));
        map.put("current", 1);
        map.put("pageSize", 50);
        Call call = ApiFactory.getApiService(SmsNoticeApi.class).getSendRecord(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<SmsSendRecordBean>() {
            @Override
            public void success(SmsSendRecordBean smsSendRecordBean) {

                // Clearing first means a null or empty result leaves an empty list, so the empty
                // view set in initRecyclewView appears.
                adapter.setNewData(null);
                if (smsSendRecordBean != null && smsSendRecordBean.getResults() != null && smsSendRecordBean.getResults().size() > 0) {
                    adapter.setNewData(smsSendRecordBean.getResults());
                    mTvCount.setVisibility(View.VISIBLE);
                    // The count comes from the server total, not the row count: a total of 120
                    // shows "搜索结果：120条" while at most 50 rows are listed.
                    mTvCount.setText(String.format("搜索结果：%d条", Integer.valueOf(smsSendRecordBean.getTotal())));
                }


            }

        });
    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Adds a 1dp gap between rows.
        recyclerView.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(1)));

        // convert runs on every bind, including recycled row views, so each listener below is set
        // again and captures the item of the row now shown.
        adapter = new BaseQuickAdapter<SmsSendRecordBean.ResultsBean, BaseViewHolder>(R.layout.item_smsrecord_history) {
            @Override
            protected void convert(BaseViewHolder helper, SmsSendRecordBean.ResultsBean item) {

                // With BaseQuickAdapter, setGone(id, true) makes the view visible, so the mobile
                // shows only when it is non-empty.
                helper.setGone(R.id.tvMobile, !TextUtils.isEmpty(item.getMobile()));
                helper.setText(R.id.tvMobile, CommonUtils.checkIsEmpty(item.getMobile()));
                helper.setText(R.id.tvTime, CommonUtils.checkIsEmpty(item.getSendTime()));
                helper.setText(R.id.tvType, getType(item.getSendType()));
                // Hidden for any type other than "1" or "2", because getType returns an empty
                // string for those.
                helper.setGone(R.id.tvType, !TextUtils.isEmpty(getType(item.getSendType())));
                helper.setText(R.id.tvContent, CommonUtils.checkIsEmpty(item.getSendContent()));
                helper.setText(R.id.tvSendInfo, getSendInfo(item));
                // The message count view is hidden when the count is empty.
                helper.setGone(R.id.tvSmsCount, !TextUtils.isEmpty(item.getMessageCount()));
                helper.setText(R.id.tvSmsCount, CommonUtils.checkIsEmpty(item.getMessageCount()));
                //长按复制运单号
                helper.getView(R.id.tvWayBillNo).setOnLongClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getMailNo())) {
                        CommonUtils.copy(CommonUtils.checkIsEmpty(item.getMailNo()));
                    }
                    return false;
                });
                //长按复制手机号
                helper.getView(R.id.tvMobile).setOnLongClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getMobile())) {
                        CommonUtils.copy(CommonUtils.checkIsEmpty(item.getMobile()));
                    }
                    return false;
                });


                // The waybill line always shows, with only the label when the number is empty.
                helper.setText(R.id.tvWayBillNo, "单号： " + CommonUtils.checkIsEmpty(item.getMailNo()));


                RoundTextView tvStatusValue = helper.getView(R.id.tvStatus);

                String status = item.getStatus();

                // Status "0" gives orange, "1" green and "2" red; any other status falls back to
                // the same green as "1".
                tvStatusValue.setSolidColor(Color.parseColor(getColor(status)));


                // Captured here for the expand handler below.
                TextView tvContent = helper.getView(R.id.tvContent);


                // A view keeps a single long-click listener, so this one takes the place of the
                // one set a few lines above. An empty waybill shows a toast; otherwise the number
                // goes to the system clipboard. Returning false leaves the long press unconsumed.
                helper.getView(R.id.tvWayBillNo).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (TextUtils.isEmpty(item.getMailNo())) {
                            MyToastUtils.showSuccessToast("单号为空，不能复制");
                            return false;
                        }
                        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(CommonUtils.checkIsEmpty(item.getMailNo()));
                        MyToastUtils.showSuccessToast("单号复制成功");

                        return false;
                    }
                });


                // Takes the place of the earlier mobile listener in the same way, and copies the
                // mobile through the system clipboard or shows a toast when it is empty.
                helper.getView(R.id.tvMobile).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (TextUtils.isEmpty(item.getMobile())) {

                            MyToastUtils.showSuccessToast("手机号为空，不能复制");
                            return false;
                        }

                        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(CommonUtils.checkIsEmpty(item.getMobile()));
                        MyToastUtils.showSuccessToast("手机号复制成功");

                        return false;
                    }
                });

                // The label and icon are chosen from the flag before it flips. With isExpand
                // false, the label becomes 收起详情 and the icon turns 180°; the flag then becomes
                // true, and single-line mode is set from the new value. Ellipsizing is cleared on
                // every tap.
                helper.getView(R.id.llExpand).setOnClickListener(view -> {
                    helper.setText(R.id.expand, item.isExpand() ? "收起详情" : "展开详情");
                    helper.getView(R.id.iconExpand).setRotation(item.isExpand() ? 0 : 180);
                    tvContent.setEllipsize(null);
                    item.setExpand(!item.isExpand());
                    tvContent.setSingleLine(item.isExpand());
                });


                helper.getView(R.id.imgCall).setOnClickListener(view -> {

                    // Opens the "/sto/net/phone" route with this row's waybillNo and mobile as
                    // string parameters.
                    Router.getInstance().build("/sto/net/phone").paramString("waybillNo", item.getMailNo()).paramString("mobile", item.getMobile()).route();
                });

            }
        };

        // Shown whenever the adapter holds no data, including at start and after an empty search.
        adapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        recyclerView.setAdapter(adapter);
    }

    private void initView() {

        mTitle = (TitleLayout) findViewById(R.id.title);
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mBtnCancel = (TextView) findViewById(R.id.btnCancel);

        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mTvInfo = (TextView) findViewById(R.id.tvInfo);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        recyclerView = (RecyclerView) findViewById(R.id.rv);


        // Only afterTextChanged acts. Emptying the box sends no request, so the previous results
        // stay listed.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null && s.length() != 0) {

                    getSendRecord(s.toString());
                }

            }
        });

        // Records the "btn_x_search" click statistic before switching from the title bar to the
        // search bar.
        mTitle.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_search");
                mTitle.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);

            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearch(true);
            }
        });
    }

    /**
     * 隐藏搜索页面
     */
    private void hideSearch(boolean cleanList) {
        // Acts only while the search bar is on screen. Resetting the text fires the watcher, but
        // empty text sends no request, so the current rows remain.
        if (mLlSearch.isShown()) {
            mTitle.setVisibility(View.VISIBLE);
            mLlSearch.setVisibility(View.GONE);
            mEtSearch.setText("");
        }
    }

    /**
     * "0" gives the in-progress text, "1" a fixed one-message success text, and "2" the fail
     * reason passed through CommonUtils.checkIsEmpty; any other status yields an empty string.
     */
    private String getSendInfo(SmsSendRecordBean.ResultsBean item) {

        String status = item.getStatus();
        if (TextUtils.equals("0", status)) {
            return "发送中";
        } else if (TextUtils.equals("1", status)) {

            return "成功发送1条";
        } else if (TextUtils.equals("2", status)) {

            return CommonUtils.checkIsEmpty(item.getFailReason());
        }

        return "";
    }


    /**
     * Returns a hex string that Color.parseColor can read; unknown or null statuses get the "1"
     * colour.
     */
    private String getColor(String status) {

        if (TextUtils.equals("0", status)) {

            return "#F59B00";
        } else if (TextUtils.equals("1", status)) {

            return "#00AD45";

        } else if (TextUtils.equals("2", status)) {

            return "#ED0000";
        }


        return "#00AD45";
    }

    /**
     * An empty result also hides the tvType view, because convert uses it for the visibility
     * check.
     */
    private String getType(String type) {

        if (TextUtils.equals("1", type)) {

            return "短信";
        } else if (TextUtils.equals("2", type)) {

            return "云呼";

        }

        return "";
    }


}
