/*
 * Shows one message's title, send time and content, fetched by the id passed in the launching
 * Intent. A fetch runs when the screen opens if an id was given, and again each time the title
 * bar's refresh action is tapped. Both routes go through readMessage, which writes the response
 * into the three text views.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MessageInfo;
import cn.jaldavo.sxz.core.engine.service.MessageApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import java.util.WeakHashMap;

import retrofit2.Call;

public class MessageDetailActivity extends SxzCoreThemeActivity {

    String mMessageId;
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvTime;
    TitleLayout mTitleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail_new;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The message id is read from the "businessId" extra and may be null if the Intent does
        // not carry it.
        mMessageId = getIntent().getStringExtra("businessId");
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvTime = findViewById(R.id.tv_time);
        mTitleLayout = findViewById(R.id.title_layout);

        //刷新
        mTitleLayout.setRightTv("刷新", R.color.color_FF6f00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh fetches the same message again and runs even when mMessageId is empty.
                readMessage(mMessageId);
            }
        });


        // The automatic first load is skipped when the id is null or empty, leaving the views as
        // the layout defines them.
        if ( !TextUtils.isEmpty(mMessageId)) {
            readMessage(mMessageId);
        }
    }



    private void readMessage(String messageId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The request body carries only the message id.
        params.put("id", messageId);

        Call messageDetail = ApiFactory.getApiService(MessageApi.class).getMessageDetail(ReqBodyWrapper.getReqBody(params));
        // The request is passed the activity's getRequestId() and shows a loading dialog while it
        // runs.
        HttpManager.getInstance().execute(messageDetail, getRequestId(), new StoResultCallBack<MessageInfo>(new CommonLoadingDialog(this)) {
            @Override
            public void success(MessageInfo bean) {
                // A null response leaves the previously shown title, time and content unchanged.
                if (bean != null) {
                    mTvTitle.setText(bean.getTitle());
                    mTvTime.setText(bean.getSendTime());
                    mTvContent.setText(bean.getContent());
                }
            }
        });
    }

}
