/*
 * Lets the user write or edit a leave-message template and submit it to the server. init first
 * runs initView, which reads an optional SubTemplatesBean from the intent extra "bean", fills the
 * EditText and wires the clear, submit and counter handlers. It then runs initRecyclew, which
 * shows six placeholder labels; clicking one appends that label in brackets to the text. On
 * submit, the text goes through LeaveMessageHelper.replaceMesTemplate and is sent as an update
 * when the bean has an id, otherwise as an add.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.leaveMessage.bean.TemplateTypeBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;

public class AddMessageTemplateActivity extends SxzCoreThemeActivity {

    private TitleLayout mTitle;
    private LinearLayout rlWordsContent;
    private EditText etWords;
    private TextView tvLeaveNum;
    private RecyclerView rvLabel;
    /**
     * Used only as the denominator of the counter text; the cursor cap in the label click handler
     * repeats 140 as a literal.
     */
    private final int maxInput = 140;
    private TemplateTypeBean.SubTemplatesBean bean;
    /**
     * Order matters: the grid shows these in array order, and the click handler looks a label up
     * by adapter position in this same array.
     */
    private String[] templateArray = {"发件人姓名", "发件人电话", "发件人地址", "收件人姓名", "收件人电话", "收件人地址"};
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_message_template;
    }

    private void initView() {
        bean = getIntent().getParcelableExtra("bean");
        rlWordsContent=findViewById(R.id.rl_wordsContent);
        etWords=findViewById(R.id.et_words);
        tvLeaveNum=findViewById(R.id.tv_LeaveNum);
        rvLabel=findViewById(R.id.rvLabel);
        mTitle = findViewById(R.id.title_layout);
        // The title switches to edit mode whenever the bean carries a template, while
        // submitMessage chooses update only when the bean carries an id.
        if(bean!=null&&!TextUtils.isEmpty(bean.getTemplate())){
            etWords.setText(LeaveMessageHelper.getTemplateMes(bean.getTemplate()));
            etWords.setSelection(etWords.getText().toString().trim().length());
            mTitle.setTitle("编辑模板");
        }

        findViewById(R.id.tvClear).setOnClickListener(view -> etWords.setText(""));
        findViewById(R.id.tvSure).setOnClickListener(view -> {
            if (ViewClickUtils.isFastClick())
                return;
            submitMessage();

        });
        etWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text with spaces included, so 12 typed characters show 12/140.
                // Submit trims, so the text sent can be shorter than the count shown.
                tvLeaveNum.setText(s.length()+"/"+maxInput);

            }
        });
    }

    /**
     * 提交模板
     */
    private void submitMessage() {
        String toString = etWords.getText().toString().trim();
        if(TextUtils.isEmpty(toString)){
            MyToastUtils.showInfoToast("请输入模板内容");
            return;
        }
        HashMap<String,Object>map=new HashMap<>();
        // Identity fields go into the body only for an edit; a new template sends just the
        // template key.
        if(editOrNot()){
            map.put("id",bean.getId());
            map.put("parentCode",bean.getParentCode());
            map.put("parentName",bean.getParentName());
            map.put("code",bean.getCode());
            map.put("name",bean.getName());
        }
        map.put("template",LeaveMessageHelper.replaceMesTemplate(toString));
        String s = editOrNot() ? "修改成功" : "新增成功";

        // Both Retrofit calls are built from the same body, but a Retrofit Call sends nothing
        // until executed, so only the one passed to execute below reaches the server.
        Call<HttpResult<String>> update = ApiFactory.getApiService(LeaveMessageApi.class).updateTemplate(ReqBodyWrapper.getReqBody(map));
        Call<HttpResult<String>> add = ApiFactory.getApiService(LeaveMessageApi.class).addTemplate(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(editOrNot()?update:add, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String s1) {
                // Shows the message chosen before the request and ignores the server's returned
                // string.
                MyToastUtils.showInfoToast(s);
                finish();
            }
        });

    }

    private boolean editOrNot(){
        return bean!=null&& !TextUtils.isEmpty(bean.getId());
    }
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initRecyclew();
    }

    private void initRecyclew() {
        rvLabel.setLayoutManager(new GridLayoutManager(this,3,RecyclerView.VERTICAL,false));
        adapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_template, Arrays.asList(templateArray)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.value, CommonUtils.checkIsEmpty(item));
            }
        };
        rvLabel.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Trailing spaces are trimmed before the label is appended, so "abc " plus the
                // first label becomes "abc【发件人姓名】".
                etWords.setText(etWords.getText().toString().trim()+"【"+templateArray[position]+"】");
                String toString = etWords.getText().toString();
                // The cursor index is capped at 140: 135 characters plus a 7-character label gives
                // 142, and the cursor lands at 140. The text itself is not cut here.
                etWords.setSelection(toString.length()<=140?toString.length():140);
            }
        });
    }

}
