/*
 * Collects the values needed to finish a problem description. The template is secondIssue's name,
 * with ${date}, ${content} and ${address} placeholders. On start it reads both issues and either a
 * delivery list or scan records from the intent. It shows the template with each placeholder
 * replaced by its hint, highlighted, and reveals one input row for each placeholder. On confirm,
 * the placeholders are filled with the picked date and the typed text, and the result is wrapped
 * in a ThirdIssueInfo. That info is routed to the issue screen with whichever list is present, or
 * posted on EventBus when there is none, and then this screen closes. The date picker only offers
 * days from today to four weeks ahead.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class EditProblemDecribeActivity extends SxzCoreThemeActivity {

    private EditText edContent;
    private EditText edAdress;
    private LinearLayout mLlDeliveryTime;
    private LinearLayout mLlAdress;
    private LinearLayout mLlContent;
    private TextView tvLeaveNum;
    private TextView tvExample;
    private IssueExpress issueExpress;
    private IssueExpress secondIssue;
    /**
     * Stays true when secondIssue is missing or has no name, so in that case the date row is
     * shown.
     */
    private boolean needTime = true;
    private TimePickerView pvTime;
    /**
     * Set only by the picker callback, in yyyy-MM-dd form; it stays null until a date is picked,
     * which blocks confirm for templates with ${date}.
     */
    private String sDate;
    /**
     * On confirm this list wins if it is non-empty; scanDataTemps is used only when this is null
     * or empty.
     */
    private ArrayList<Delivery> mDeliveryList = null;
    private ArrayList<ScanDataTemp> scanDataTemps = null;


    private TextView tvDeliveryTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_problem_decribe;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        edContent = findViewById(R.id.et_content_words);
        edAdress = findViewById(R.id.et_adress_words);
        tvLeaveNum = findViewById(R.id.tv_LeaveNum);
        tvExample = findViewById(R.id.example);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        mLlDeliveryTime = findViewById(R.id.ll_choose_time);
        mLlAdress = findViewById(R.id.ll_adress_decribe);
        mLlContent = findViewById(R.id.ll_decribe);

        issueExpress = getIntent().getParcelableExtra("issueExpress");
        secondIssue = getIntent().getParcelableExtra("secondIssue");
        mDeliveryList = getIntent().getParcelableArrayListExtra("problemPartList");
        scanDataTemps = getIntent().getParcelableArrayListExtra("upload_record_data");
        if (secondIssue != null && !TextUtils.isEmpty(secondIssue.getName())) {
            // This is a plain substring test, so any name containing "date" turns on the date row,
            // not just the exact ${date} placeholder.
            if (secondIssue.getName().contains("date")) {
                needTime = true;
            } else {
                needTime = false;
            }
            tvExample.setVisibility(View.VISIBLE);
            // setText runs before handlerText, but both read the same name, so the example text
            // and the input rows match the same placeholders.
            setText(secondIssue);
            handlerText();
        } else {
            tvExample.setVisibility(View.GONE);
        }
        if (needTime) {
            mLlDeliveryTime.setVisibility(View.VISIBLE);
        } else {
            mLlDeliveryTime.setVisibility(View.GONE);
        }
        // The picker is built before the click listeners are set, so tapping the date row finds
        // pvTime ready.
        setPickerView();

        setdecribeContent();
        setOnclickListener();
    }

    // Shows the input rows for the ${...} placeholders in the issue name
    private void handlerText() {
        // The hint index counts every placeholder in order, ${date} and unknown ones included, so
        // each placeholder uses the hint in its own position. Example: "${date} at ${address}"
        // with hints [h0, h1] gives the address field hint h1.
        String name = secondIssue.getName();
        List<String> hintContents = secondIssue.getPlaceholderHintContent();
        // The lazy .*? stops at the first closing brace, so "${a}${b}" gives two matches; group()
        // includes the ${ and }.
        Pattern pattern2 = Pattern.compile("(\\$\\{(.*?)\\})");
        Matcher m2 = pattern2.matcher(name);
        int ss = 0;
        try {
            while (m2.find()) {
                String g = m2.group();
                if (TextUtils.equals("${date}", g)) {
                    mLlDeliveryTime.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("${content}", g)) {
                    mLlContent.setVisibility(View.VISIBLE);
                    if (hintContents != null && hintContents.size() > ss) {
                        edContent.setHint(hintContents.get(ss));
                    }
                } else if (TextUtils.equals("${address}", g)) {
                    mLlAdress.setVisibility(View.VISIBLE);
                    if (hintContents != null && hintContents.size() > ss) {
                        edAdress.setHint(hintContents.get(ss));
                    }
                }
                ss++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the template with the user's values. It shows a toast and returns "" as soon as a
     * required value is empty, and the confirm handler treats "" as abort. Placeholders with other
     * names are not replaced, so they stay in the text as written.
     */
    private String getDecribeContent() {
        String content = secondIssue.getName();
        Pattern pattern2 = Pattern.compile("(\\$\\{(.*?)\\})");
        Matcher m2 = pattern2.matcher(content);
        StringBuffer sb = new StringBuffer();
        try {
            while (m2.find()) {
                String g = m2.group();
                if (TextUtils.equals("${date}", g)) {
                    mLlDeliveryTime.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(sDate)) {
                        MyToastUtils.showInfoToast("请输入时间");
                        return "";
                    }
                    // The date comes from the fixed yyyy-MM-dd formatter, so it contains only
                    // digits and hyphens and needs no quoting as a replacement.
                    m2.appendReplacement(sb, sDate);
                }
                if (TextUtils.equals("${content}", g)) {
                    String style = edContent.getText().toString();
                    if (TextUtils.isEmpty(style)) {
                        MyToastUtils.showInfoToast("请输入内容");
                        return "";
                    }
                    // quoteReplacement makes any $ or backslash typed by the user appear
                    // literally, instead of being read as a group reference.
                    m2.appendReplacement(sb, Matcher.quoteReplacement(style));

                }

                if (TextUtils.equals("${address}", g)) {
                    String address = edAdress.getText().toString();
                    if (TextUtils.isEmpty(address)) {
                        MyToastUtils.showInfoToast("请输入地址");
                        return "";
                    }
                    m2.appendReplacement(sb, Matcher.quoteReplacement(address));

                }

            }
            // Copies the text after the last placeholder; without it any trailing words of the
            // template would be lost.
            m2.appendTail(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Shows the template with each placeholder replaced by its hint, then passes every hint word
     * to CommonUtils.matcherSpannerString with the same colour. If anything throws, the example
     * view is hidden instead.
     */
    private void setText(IssueExpress issueExpress) {
        try {
            String content = getStringHintName(issueExpress);
            List<String> hintContents = issueExpress.getPlaceholderHintContent();
            SpannableString string = new SpannableString(content);
            if (hintContents != null && hintContents.size() > 0) {
                for (String hintWord : hintContents) {
                    string = CommonUtils.matcherSpannerString(Color.parseColor("#478CEE"), string, hintWord);
                }
            }
            tvExample.setText(string);
        } catch (Exception e) {
            tvExample.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the i-th placeholder with the i-th hint. Example: "Deliver ${date}" with hints ["a
     * date"] gives "Deliver a date". If the hints are null or fewer than the placeholders, the
     * exception is caught and "" is returned; a name with no placeholders comes back unchanged.
     */
    private String getStringHintName(IssueExpress mExpress) {
        if (mExpress == null) {
            return "";
        }
        String content = mExpress.getName();
        Pattern pattern2 = Pattern.compile("(\\$\\{(.*?)\\})");
        Matcher m2 = pattern2.matcher(content);
        List<String> hintContents = mExpress.getPlaceholderHintContent();
        StringBuffer sb = new StringBuffer();
        try {
            int ss = 0;
            while (m2.find()) {
                m2.appendReplacement(sb, hintContents.get(ss));
                ss++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        m2.appendTail(sb);
        return sb.toString();
    }

    private void setOnclickListener() {
        mLlDeliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvTime == null) {
                    return;
                }
                // Passes the row to show(), so the picker reports it back as the view in its
                // callback.
                pvTime.show(mLlDeliveryTime);
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a template there is nothing to fill, so confirm does nothing.
                if (secondIssue == null || TextUtils.isEmpty(secondIssue.getName())) {
                    return;
                }
                String decribeString = getDecribeContent();
                if (TextUtils.isEmpty(decribeString)) {
                    return;
                }
                // Removes any cached "IssueDecribe" entry before the new description is built.
                ScanLocalCache.getInstance().remove("IssueDecribe");
                ThirdIssueInfo thirdIssueInfo = new ThirdIssueInfo();

                if (secondIssue != null && !TextUtils.isEmpty(secondIssue.getName())) {
                    thirdIssueInfo.setDecribe(decribeString);
                }
                if (secondIssue != null && !TextUtils.isEmpty(secondIssue.getCode())) {
                    thirdIssueInfo.setThirdCode(secondIssue.getCode());
                }
                if (issueExpress != null) {
                    thirdIssueInfo.setIssueExpress(issueExpress);
                }
                // Uses secondIssue's hint content when it has one, otherwise falls back to
                // issueExpress's; if neither has it, no hint is set.
                if (TextUtils.isEmpty(secondIssue.getHintContent())) {
                    if (issueExpress != null && !TextUtils.isEmpty(issueExpress.getHintContent())) {
                        thirdIssueInfo.setHintContent(issueExpress.getHintContent());
                    }
                } else {
                    thirdIssueInfo.setHintContent(secondIssue.getHintContent());
                }
                // When the intent carried a delivery list, it is forwarded under the same
                // "problemPartList" key.
                if (mDeliveryList != null && mDeliveryList.size() > 0) {
                    Router.getInstance().build("/sto/scan/issue")
                            .paramParcelable("newIssueExpress", thirdIssueInfo)
                            .paramParcelableArrayList("problemPartList", mDeliveryList)
                            .route();
                    finish();
                } else if (scanDataTemps != null && scanDataTemps.size() > 0) {
                    Router.getInstance().build("/sto/scan/issue")
                            .paramParcelable("newIssueExpress", thirdIssueInfo)
                            .paramParcelableArrayList("upload_record_data", scanDataTemps)
                            .route();
                    finish();
                } else {
                    // With neither list present, the info goes out as an EventBus MessageEvent
                    // with code 243, for whichever subscriber handles that code.
                    EventBus.getDefault().post(
                            new MessageEvent<ThirdIssueInfo>(243, thirdIssueInfo));
                    finish();
                }

            }
        });
    }

    private void setdecribeContent() {
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200 after every edit, for example "37/200".
                tvLeaveNum.setText(s.length() + "/" + 200);
            }
        });
        // This watcher on the address box does nothing in any of its callbacks.
        edAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setPickerView() {

        //时间选择器
        Calendar startDate = Calendar.getInstance();

        // The range runs from this moment, held in startDate, to four weeks later, so past dates
        // cannot be chosen.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.WEEK_OF_MONTH, 4);

        // The picker is set to year, month and day only. When the user confirms, the chosen day is
        // formatted, stored in sDate for getDecribeContent and shown in the date row.
        pvTime = new TimePickerBuilder(this, (date, v) -> {//choose callback
            sDate = DateUtils.getStringByFormat(date, "yyyy-MM-dd");
            tvDeliveryTime.setText(sDate);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xffffff)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {

                })
                .build();

    }

}
