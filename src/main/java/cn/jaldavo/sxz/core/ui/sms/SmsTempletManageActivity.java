/*
 * Runs a screen for creating or editing an SMS notification template. init reads intent extras and
 * uses the status extra to decide which template code to load and which code to save under. It
 * then fetches that template, and showUI renders it into the editor with 「…」 tokens coloured. The
 * address and time watchers rebuild the preview from templateValue, and the token buttons insert
 * markers. The clickString flags are shared by the insert, delete-key, highlight and length logic
 * so that each of the first three markers is inserted once. Saving validates the form and posts
 * addOrUpdateTemplate; for status "6" with an original code it then deletes that template,
 * broadcasts a refresh event and finishes.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerInputFilter;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBean;
import cn.jaldavo.sxz.core.ui.sms.dialog.TemplateInfoDailog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.EditTextFilterUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SmsTempletManageActivity extends SxzCoreThemeActivity {

    /**
     * Code sent to getTemplateByCode; it is also the save code unless status is "1".
     */
    private String templateCode;
    private String templateValue;
    private String templateName;
    private QMUIRoundLinearLayout llContent;
    private EditText etContent;
    private LinearLayout llAdd;
    private RoundTextView tvAddAdress, tvAddWaybill, tvAddCode, tvSave;
    private EditText edAddress, edName,edTime;
    private LinearLayout llTime;
    /**
     * Intent extra; only "1" and "6" change how templateCode and originCode are chosen.
     */
    private String   status="";
    private String address;
    /**
     * Code of the template being edited when status is "1" or "6". For "1" the save goes under it;
     * for "6" it is deleted after a successful save.
     */
    private String originCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_template_manage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        templateCode = getIntent().getStringExtra("templateCode");
        templateValue = getIntent().getStringExtra("templateValue");
        templateName = getIntent().getStringExtra("templateName");
        systemTemplate = getIntent().getBooleanExtra("systemTemplate", false);
        status=getIntent().getStringExtra("status");
         item = (SmsTemplateBean)getIntent().getSerializableExtra("item");
        initView();
        // A serialized item means edit mode; its address, name and time seed the form before the
        // template text is fetched.
        if (item!=null) {
            address = item.getAddress();
            templateName=item.getTemplateName();
            time=item.getTime();
            // Status "1" loads content from the item's system template code but keeps the item's
            // own code in originCode for saving.
            if ("1".equals(status)){
                originCode=item.getTemplateCode();
                templateCode=item.getSysTemplateCode();
            }else  if ("6".equals(status)){
                templateCode="sys_template_958378156510167040";
                originCode=item.getTemplateCode();
            }else{
                templateCode=item.getTemplateCode();
            }
            title.setTitle("编辑模板");
        } else {
            templateCode = "sys_template_958378156510167040";
            title.setTitle("新增模板");
        }
        // Without a logged-in user nothing is fetched or rendered, and sumbitContent also returns
        // before sending.
        if (user==null){
            return;
        }

        if (!TextUtils.isEmpty(templateCode)) {
            getTemplateByCode();
        } else {
            templateCode = "sys_template_958378156510167040";
            showUI();
        }

    }

    /**
     * Fills the form from the fields. If no template text arrived, it uses a built-in text with
     * {{mailNo}}, {{address}} and {{postmanMobile}} placeholders.
     */
    private void showUI() {
        if (!TextUtils.isEmpty(templateName)) {
            edName.setText(templateName);
        }
        if (!TextUtils.isEmpty(time)) {
            edTime.setText(time);
        }
        if (TextUtils.isEmpty(templateValue)){
            templateValue="您的快递{{mailNo}},已放在{{address}}请及时来取,有问题请联系{{postmanMobile}}";
        }
        // The time row is shown only for templates containing {{time}}. sumbitContent requires a
        // time only while that row is visible.
        if (templateValue.contains("{{time}}")) {
            llTime.setVisibility(View.VISIBLE);
        } else {
            llTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(templateValue)) {
            // The text is expanded by SmsHelper.getContent with the user's mobile and time, then
            // coloured orange wherever a 「…」 span matches a known token.
            etContent.setText(matcherSearchKey(Color.parseColor("#F15A21"), SmsHelper.getContent(templateValue, SmsHelper.getMobile(user), time)));
        }
        // This runs after the content is set because setting edAddress fires its watcher, which
        // rebuilds etContent from templateValue with the address filled in.
        if (!TextUtils.isEmpty(address)) {
            edAddress.setText(address);
        }
    }

    private SmsTemplateBean item;

    /**
     * Requests the template for templateCode. A name already taken from the item is kept, while
     * the template text is always replaced by the server's.
     */
    private void getTemplateByCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("templateCode", templateCode);

        Call call = ApiFactory.getApiService(SmsNoticeApi.class).getTemplateByCode(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<SmsTemplateBean>() {
            @Override
            public void success(SmsTemplateBean bean) {
                // The response can arrive after the screen closed; updating views then is skipped.
                if (ContextUtil.isFinishing(SmsTempletManageActivity.this)) {
                    return;
                }
                if (bean != null) {
                    if (TextUtils.isEmpty(templateName)) {
                        templateName = bean.getTemplateName();
                    }
                    templateValue = bean.getTemplateValue();
                    showUI();
                }
            }
        });
    }


    @Override
    public void setListener() {
        super.setListener();
        // Each button passes its keyString index to addContent, which refuses a token whose
        // clickString flag is false.
        tvAddWaybill.setOnClickListener(view -> {
            addContent(0);
            clickString[0] = false;
        });
        tvAddAdress.setOnClickListener(view -> {
            addContent(1);
            clickString[1] = true;
        });
        tvAddCode.setOnClickListener(view -> {
            addContent(2);
            clickString[2] = true;
        });
        tvSave.setOnClickListener(view -> {
            sumbitContent();
        });
       // Every edit recounts the billable length in afterTextChanged.
       etContent.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                       etContent.removeTextChangedListener(this);
                                                       etContent.getSelectionStart();
                                                       etContent.addTextChangedListener(this);
                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable s) {
                                                       getContentLength(s.toString());
                                                   }
                                               }
        );
    }

    /**
     * Estimates the SMS length against 64 characters. A 「单号」 token counts as 15 (4 characters plus
     * 11), 「地址」, 「编号」 and 「时间」 count as 0, and any other bracketed span loses its two brackets.
     * For example, 您的快递「单号」已到 is 10 characters and counts as 21. Found tokens also clear their
     * clickString flags.
     */
    private void getContentLength(String content) {
        if (content == null) {
            tvLeaveNum.setText("0/64");
            return;
        }
        int contentLength = content.length();
        try {
            Matcher m = Pattern.compile(RexContent1).matcher(content);
            while (m.find()) {
                String group = m.group();
                if (TextUtils.equals(keyString[0], group)) {
                    contentLength += 15 - 4;
                    clickString[0] = false;
                } else if (TextUtils.equals(keyString[1], group)) {
                    contentLength -= 4;
                    clickString[1] = false;
                } else if (TextUtils.equals(keyString[2], group)) {
                    contentLength -= 4;
                    clickString[2] = false;
                } else if (TextUtils.equals(keyString[3], group)) {
                    contentLength -= 4;
                } else {
                    contentLength -= 2;
                }
            }

        } catch (Exception e) {
            contentLength = content.length();
        }

        if (contentLength > 64) {
            tvLeaveNum.setText(Html.fromHtml(" <font color='#ED0000'>超过64个字，按多条收费 " + contentLength + "</font>/ 64"));
            // Assumes llContent's background is a QMUIRoundButtonDrawable. Above 64 the count
            // turns red with a red border and tint; otherwise both return to grey and white.
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) llContent.getBackground();
            background.setStrokeData(QMUIDisplayHelper.dpToPx(1), ColorStateList.valueOf(getResources().getColor(R.color.color_ED0000)));
            background.setBgData(ColorStateList.valueOf(getResources().getColor(R.color.color_FFF2F2)));
            QMUIViewHelper.setBackground(llContent, background);
        } else {
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) llContent.getBackground();
            background.setStrokeData(QMUIDisplayHelper.dpToPx(1), ColorStateList.valueOf(getResources().getColor(R.color.color_E8E8E8)));
            background.setBgData(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            QMUIViewHelper.setBackground(llContent, background);
            tvLeaveNum.setText(contentLength + "/64");
        }

    }

    /**
     * Reads and trims every input. It stops with a toast at the first empty value, checked in
     * order: name, content, address, then time only while the time row shows.
     */
    private void sumbitContent() {
        address = edAddress.getText().toString().trim();
        String templateName = edName.getText().toString().trim();
        String templatValue = etContent.getText().toString().trim();
        String time = edTime.getText().toString().trim();

        if (TextUtils.isEmpty(templateName)) {
            MyToastUtils.showInfoToast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(templatValue)) {
            MyToastUtils.showInfoToast("短信内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            MyToastUtils.showInfoToast("地址不能为空");
            return;
        }
        if (llTime.getVisibility()== View.VISIBLE&&TextUtils.isEmpty(time)) {
            MyToastUtils.showInfoToast("时间不能为空");
            return;
        }


        // The request carries templateCode, time, templateName, address and postmanMobile.
        HashMap<String, Object> params = new HashMap<>();

       // Status "1" saves under the item's own code rather than the system code its content was
       // loaded from.
       if ("1".equals(status)){
           params.put("templateCode", originCode);
       }else {
           params.put("templateCode", templateCode);

       }
        params.put("time", time);
        params.put("templateName", templateName);
        params.put("address", address);
        if (user == null) {
            return;
        }
        params.put("postmanMobile", CommonUtils.checkIsEmpty(user.getMobile()));
        Call call = ApiFactory.getApiService(SmsNoticeApi.class).addOrUpdateTemplate(ReqBodyWrapper.getReqBody(params));
        // The loading dialog is handed to the callback, and the call is tied to this screen's
        // request id.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("保存成功");
                // The original is deleted only after the new template saved; every other path
                // closes straight away.
                if ("6".equals(status)&&!TextUtils.isEmpty(originCode)){

                    deleteTemplate();
                }else {
                    finishResult();

                }

            }
        });
    }

    /**
     * Posts EVENT_REFRESH_TEMPLATE so other listeners can reload their template lists, then closes
     * this screen.
     */
    private void finishResult() {

        EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_REFRESH_TEMPLATE));
        finish();
    }

    private void deleteTemplate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("templateCode", originCode);

        ApiFactory.getApiService(SmsNoticeApi.class).deleteTemplateByCode(ReqBodyWrapper.getReqBody(params));
        // Success and both failure callbacks all call finishResult, so the screen closes and the
        // list refreshes whether or not the old template was removed.
        SmsHelper.deleteTemplate(originCode, getRequestId(), new NoErrorToastResultCallBack<Object>() {
            @Override
            public void success(Object o) {
                finishResult();
            }
            @Override
            public void onFailure(String code, String reason) {
                finishResult();

            }
            @Override
            public void onFailure(int code, String reason) {
                finishResult();
            }
        });



    }


    /**
     * Inserts keyString[index] (0 to 2) at the cursor. If the cursor is outside the text or at its
     * end, the token is appended instead; for example, 「地址」 inserted into "abc" at cursor 1 gives
     * "a「地址」bc", and the cursor then moves to 5.
     */
    private void addContent(int index) {

        String content = keyString[index];

        if (!clickString[index]) {
            MyToastUtils.showInfoToast("无需重复添加" + content.replace("[", "").replace("]", ""));
            return;
        }

        int currentPosition = etContent.getSelectionStart();
        Editable editable = etContent.getEditableText();
        if (currentPosition < 0 || currentPosition >= editable.length()) {
            editable.append(content);
        } else {
            editable.insert(currentPosition, content);
        }
        String value = editable.toString();
        // setText swaps in a re-highlighted copy and moves the cursor, so the selection is
        // restored afterwards.
        etContent.setText(matcherSearchKey(Color.parseColor("#F15A21"), value));
        // An out-of-range selection is ignored so the inserted token still stands.
        try {
            etContent.setSelection(currentPosition + content.length());
        } catch (Exception e) {

        }
    }

    /**
     * Indices 0 to 2 match the three insert buttons and clickString. 「时间」 is only coloured and
     * counted, never inserted or tracked.
     */
    private String[] keyString = {"「单号」", "「地址」", "「编号」", "「时间」"};
    /**
     * Matches a bracketed span of exactly two characters, the size of every keyString entry.
     */
    private String RexContent = "(\\\u300C(.{2})\\\u300D)";
    /**
     * Matches any bracketed span, lazily, so adjacent tokens are found separately.
     */
    private String RexContent1 = "(\\\u300C(.*?)\\\u300D)";
    /**
     * Matches text that ends in a two-character bracketed span, used to tell whether the cursor
     * sits right after a token.
     */
    private String RexResult = ".*\\\u300C(.{2})\\\u300D";
    /**
     * true means the token at that index is absent and may be inserted. It is cleared when the
     * token is found in the text and set again when the delete key removes it.
     */
    private boolean[] clickString = {true, true, true};

    private boolean addressClick = true, waybillClick = true, codeClick = true;

    /**
     * Colours only the known tokens, with no extra spans.
     */
    public SpannableString matcherSearchKey(int color, String content) {
        return matcherSearchKey(color, content, "", "");
    }

    /**
     * Scans each 「…」 span and clears the flags of the first three tokens it finds. It colours
     * spans equal to a known token, to startWith or to endWith; for example, startWith 「二楼」
     * colours the typed address. On an exception the partly coloured text is still returned.
     */
    public SpannableString matcherSearchKey(int color, String content, String startWith, String endWith) {
        SpannableString spannable = new SpannableString(content);
        try {
            Pattern p = Pattern.compile("\\\u300C(.*?)\\\u300D");
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                String group = m.group();
                if (TextUtils.equals(keyString[0], group)) {
                    clickString[0] = false;
                } else if (TextUtils.equals(keyString[1], group)) {
                    clickString[1] = false;
                } else if (TextUtils.equals(keyString[2], group)) {
                    clickString[2] = false;
                }

                for (String key : keyString) {
                    if (TextUtils.equals(key, group)) {
                        int start = m.start();
                        int end = m.end();
                        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                if (!TextUtils.isEmpty(startWith) && TextUtils.equals(group, startWith)) {
                    int start = m.start();
                    int end = m.end();
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(endWith) && TextUtils.equals(group, endWith)) {
                    int start = m.start();
                    int end = m.end();
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    private TextView tvSmsUerInfo;
    private TitleLayout title;
    private TextView tvInfo;
    private TextView tvLeaveNum;
    private boolean systemTemplate;
    /**
     * Read once when the activity object is created; a null user blocks both loading and saving.
     */
    private User user=LoginUserManager.getInstance().getUser();

    private void initView() {
        edTime=findViewById(R.id.edTime);
        llTime=findViewById(R.id.llTime);
        title = findViewById(R.id.title);
        tvInfo = findViewById(R.id.tvInfo);
        edName = findViewById(R.id.edName);
        llContent = findViewById(R.id.llContent);
        etContent = findViewById(R.id.etContent);
        tvLeaveNum = findViewById(R.id.tv_LeaveNum);
        llAdd = findViewById(R.id.llAdd);
        tvAddAdress = findViewById(R.id.tvAddAdress);
        tvAddWaybill = findViewById(R.id.tvAddWaybill);
        tvAddCode = findViewById(R.id.tvAddCode);
        tvSave = findViewById(R.id.tvSave);
        tvSmsUerInfo = findViewById(R.id.tvSmsUerInfo);
        edAddress = findViewById(R.id.edAddress);
        EditTextFilterUtils.setFilter(edAddress, 15);
        EditTextFilterUtils.setFilter(edTime, 15);

        // Each address keystroke rebuilds the whole preview from templateValue, so any manual
        // edits in etContent are replaced.
        edAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String Address = "";
                if (s != null || s.toString().length() >= 0) {
                    Address = s.toString();
                }
                // Before a template is loaded there is nothing to rebuild.
                if (TextUtils.isEmpty(templateValue)){
                    return;
                }

                // quoteReplacement keeps a $ or \ typed in the address literal inside replaceAll.
                String content =
                            templateValue.replaceAll("\\{\\{address\\}\\}", Matcher.quoteReplacement("\u300c" + Address + "\u300d"));

                etContent.setText(matcherSearchKey(Color.parseColor("#F15A21"),
                        SmsHelper.getContent(content, SmsHelper.getMobile(user),time), "\u300c" + Address + "\u300d",getTimeContent()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Works like the address watcher for {{time}}. Its local time variable shadows the field,
        // so the field keeps the item's value.
        edTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String time= "";
                if (s != null || s.toString().length() >= 0) {
                    time = s.toString();
                }
                if (TextUtils.isEmpty(templateValue)){
                    return;
                }

                String content =
                        templateValue.replaceAll("\\{\\{time\\}\\}", "\\\u300c" + time + "\\\u300d");

                // getAddress supplies the word 地址 when the address is blank, so the preview keeps
                // a visible placeholder.
                etContent.setText(matcherSearchKey(Color.parseColor("#F15A21"),
                        SmsHelper.getContent(content, getAddress(), SmsHelper.getMobile(user), SmsTempletManageActivity.this.time),"", "\u300c" + time + "\u300d"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        HandlerInputFilter.setEtFilter(etContent, "[%]", 128);
        tvSmsUerInfo.setOnClickListener(view -> {
            showCommonDialog();
        });
        // On key-down of DEL right after a recognised token, removes the whole four-character
        // token and re-enables its button. For example, with 您的「单号」 and the cursor at 6, the last
        // four characters 「单号」 are deleted and clickString[0] becomes true.
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                EditText edittext = (EditText) view;
                //获取指定位置编辑框的内容
                Editable allText = edittext.getText();
                //获取编辑光标所在位置
                int endPos = edittext.getSelectionStart();
                //获取编辑光标前面的指定长度
                String lastText = allText.toString().substring(0, endPos);

                Pattern p = Pattern.compile(RexResult);
                Matcher m = p.matcher(lastText);
                if (m.find() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String find = m.group();
                    if (TextUtils.equals(find, lastText) && keyCode == KeyEvent.KEYCODE_DEL) {
                        ArrayList<Integer> indexs = new ArrayList<>();
                        Pattern p2 = Pattern.compile(RexContent);
                        // Only the last four characters, one bracketed two-character token, are
                        // searched, so only the token touching the cursor is removed.
                        Matcher m2 = p2.matcher(lastText).region(lastText.length() - 4, lastText.length());
                        while (m2.find()) {
                            String group = m2.group();
                            if (TextUtils.equals(keyString[0], group)) {
                                indexs.add(m2.start());
                                clickString[0] = true;
                            } else if (TextUtils.equals(keyString[1], group)) {
                                indexs.add(m2.start());
                                clickString[1] = true;
                            } else if (TextUtils.equals(keyString[2], group)) {
                                indexs.add(m2.start());
                                clickString[2] = true;
                            }
                        }
                        if (indexs.size() > 0) {
                            // Deletes the recognised token that ends at the cursor. 「时间」 is not in
                            // this set, so it is deleted one character at a time.
                            allText.delete(indexs.get(indexs.size() - 1), lastText.length());
                            return true;
                        }
                    }
                }
                // false leaves the key to the EditText's normal handling.
                return false;
            }
        });

    }

    /**
     * Returns the typed address, or the placeholder word 地址 when it is empty.
     */
    private String getAddress() {
        if (TextUtils.isEmpty(edAddress.getText().toString())){
            return "地址";
        }else {
            return edAddress.getText().toString();
        }
    }
    /**
     * With the time row hidden it returns "", which matcherSearchKey ignores. Otherwise it returns
     * 时间 when the editor is empty, or else the editor's full text.
     */
    private String getTimeContent() {
        String content=etContent.getText().toString();

        if (llTime.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(content)){
                return "时间";
            }else {
                return  etContent.getText().toString();
            }
        }
        return "";
    }

    private TemplateInfoDailog dailog;
 /**
  * Time taken from the item and passed to SmsHelper.getContent when rendering.
  */
 private String  time;

    /**
     * The dialog is built on first use and reused afterwards.
     */
    private void showCommonDialog() {
        if (dailog == null)
            dailog = new TemplateInfoDailog(this).builder();
        dailog.show();
    }


}
