/*
 * Shows a question-test prompt that DialogManager queues by priority through IPriorityDialog. When
 * the dialog is created, it fills the title and description from the question bean and reads the
 * logged-in user's daily "answer later" count from the "answer_sp_name" preferences. That count is
 * reset when the stored day differs from today. A forced test hides the close button, blocks
 * cancelling and limits postponing to three a day. The three buttons close, postpone or open the
 * test page, and each of them ends in hideDialog().
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.bean.CheckClothBean;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.coverall.IPriorityDialog;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.cainiao.wireless.sdk.router.Router;

/**
 * 答题弹框
 */
public class AnswerDialog extends Dialog implements View.OnClickListener, IPriorityDialog {

    /**
     * Set only by the two-argument constructor. showDialog() passes it to ContextUtil.isFinishing
     * and shows the dialog only when that returns false.
     */
    private Context mContext;

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivClose;
    private TextView tvWaiteAnswer;
    private TextView tvStartAnswer;
    private CheckClothBean.QuestionTest answerBean;
    private String title;
    private String content;
    private User user;
    /**
     * Today's postponement count for the current user. It stays 0 when no user is logged in, so a
     * forced dialog then always offers "later".
     */
    private int surpluNum;

    public AnswerDialog(Context context) {
        super(context, R.style.dialog);
    }

    public AnswerDialog(Context context, CheckClothBean.QuestionTest questionTest) {
        this(context);
        this.answerBean = questionTest;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        ivClose = findViewById(R.id.ivClose);
        tvWaiteAnswer = findViewById(R.id.tvWaiteAnswer);
        tvStartAnswer = findViewById(R.id.tvStartAnswer);

        ivClose.setOnClickListener(this);
        tvStartAnswer.setOnClickListener(this);
        tvWaiteAnswer.setOnClickListener(this);
        title = answerBean.getTestTitle();
        content = answerBean.getTestDescribe();
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvContent.setText(!TextUtils.isEmpty(content) ? content : "");

        // Today is encoded as a yyMMdd string and compared as text with the stored day, so any
        // change of date resets the counter.
        String string = TimeUtil.getCurrentDate("yyMMdd");
        String answerDay = SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").getString("answer_day");
        //安全换衣答题次数，每天只有三次机会
        user = LoginUserManager.getInstance().getUser();
        // The count of postponements and the day it was counted on are stored per user code;
        // "answer_day" is one key shared by all users. On a new day the current user's count is reset to 0.
        if (user != null) {
            String userAnswerDay = SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").getString("answer_number_day" + user.getCode());
            if (!TextUtils.equals(string, userAnswerDay)) {
                SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").put("answer_number" + user.getCode(), 0);
                SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").put("answer_number_day" + user.getCode(), string);
            }
            if (!TextUtils.equals(string, answerDay)) {
                SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").put("answer_day", string);
            }
            // Read after the possible reset, so on a new day this is 0 even if yesterday ended at
            // 3.
            surpluNum = SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").getInt("answer_number" + user.getCode(), 0);
        }

        //0不强制 1强制
        if ("1".equals(answerBean.getIsForce())) {
            // With 3 or more postponements the later button is hidden, but its label is still set.
            // For example, a count of 2 shows "(2/3)", one more tap stores 3, and the next showing
            // has no later button.
            if (surpluNum >= 3) {
                tvWaiteAnswer.setVisibility(View.GONE);//强制答题 只有3次机会  不能取消
            }
            tvWaiteAnswer.setText("稍后回答(" + surpluNum + "/3)");
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            ivClose.setVisibility(View.VISIBLE);//不强制 出现关闭按钮
            tvWaiteAnswer.setText("稍后回答");
        }
        // The dialog is never closed by an outside tap. It can be cancelled only when the test is
        // not forced.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            String currentDate = TimeUtil.getCurrentDate("yyMMdd");
            // Stores today under "answer_day" plus the user code. This is a different key from the
            // shared "answer_day" key read in onCreate.
            if (user != null) {
                //点叉 记录当天日期
                SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").put("answer_day" + user.getCode(), currentDate);
            }
            // hideDialog() removes this entry from the manager first, so showDialog() on the
            // manager moves on to the next queued dialog.
            hideDialog();
            if (DialogManager.getInstance() != null){
                DialogManager.getInstance().showDialog();
            }
        } else if (v.getId() == R.id.tvWaiteAnswer) { // 稍后回答
            if ("0".equals(answerBean.getIsForce())) { //不强制
                hideDialog();
            } else {
                // The incremented count is saved under the user's key, so it survives until the
                // date changes. Going from 1 to 2, for example, makes the next showing read
                // "(2/3)".
                surpluNum++;
                if (user != null) {
                    SPUtils.getInstance(AppBaseWrapper.getApplication(), "answer_sp_name").put("answer_number" + user.getCode(), surpluNum);
                }
                hideDialog();
            }

            if (DialogManager.getInstance() != null) {
                DialogManager.getInstance().showDialog();
            }
        } else if (v.getId() == R.id.tvStartAnswer) {//回答题目
            // The URL is chosen by the SDK's test-environment flag and passed to the web-view
            // route as its "loadUrl" string.
            String answerUrl = SxzCoreSDK.getInstance().isTestEnv() ? "http://test-h5.example:8090/sxz_dayTest/index.html" : "https://h5.example/sxz_dayTest/index.html";
            Router.getInstance().build("/user/sys/StoWebViewBridge").paramString("loadUrl", answerUrl).route();
            // Unlike the close and later branches, this one does not ask the manager to show the
            // next dialog.
            hideDialog();
        }
    }

    @Override
    public int getPriority() {
        // DialogManager uses this value to order this dialog among the other queued
        // IPriorityDialogs.
        return DialogEnum.ANSWER;
    }

    @Override
    public void showDialog() {
        if (!ContextUtil.isFinishing(mContext)) {
            show();
        }
    }

    @Override
    public void hideDialog() {
        // Dismissing alone would leave the entry in the manager's queue, so the ANSWER entry is
        // removed as well.
        dismiss();
        DialogManager.getInstance().removeCurrentDialog(DialogEnum.ANSWER);
    }
}
