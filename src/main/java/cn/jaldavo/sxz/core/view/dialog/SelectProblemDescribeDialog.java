/*
 * Shows a bottom sheet listing the issue descriptions that fall under one chosen second-level
 * issue, and sends the picked one on to the next step. Each row shows the issue name with its
 * ${...} placeholders filled from the issue's own value list, plus a hint taken from the row's
 * issue or else from the second-level issue. A name containing "$" goes to the describe route to
 * be filled in. Any other name is packed into a ThirdIssueInfo and goes to the scan-issue route,
 * to an EventBus event, or back to the host Activity as a result. The part list takes precedence
 * over the upload records when both are present.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.problem.ScanProblemActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SelectProblemDescribeDialog extends BottomSheetDialog {

    /**
     * Parts forwarded to the next screen as problemPartList; when non-empty it wins over the
     * upload records in both branches of the click handler.
     */
    private ArrayList<Delivery> mDeliveryList = null;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    /**
     * Decides what happens to a fixed-text issue when no parts or upload records are present: post
     * an event (edit) or return an Activity result. It also keeps the host open after routing a
     * placeholder issue.
     */
    private boolean isEdit = false;

    /**
     * Only onCancel is ever called, from the dismiss listener.
     */
    private OnResultListener onResultListener = null;
    /**
     * Stays null when the content's parent is not a FrameLayout, and onStart then leaves the sheet
     * in its default state.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private RelativeLayout closeAction;
    private RecyclerView recyclerView;

    public SelectProblemDescribeDialog(Context context, List<IssueExpress> mDatas, final IssueExpress secondIssueExpress,
                                       ArrayList<Delivery> deliveryTempList, ArrayList<ScanDataTemp> uploadRecordData,
                                       boolean isEdit) {
        // closeAction and recyclerView must be found before initView, which wires both.
        super(context, R.style.ChooseDataDialog);
        this.isEdit = isEdit;
        this.mDeliveryList = deliveryTempList;
        View view = View.inflate(context, R.layout.dialog_problem_decribe, null);
        closeAction = (RelativeLayout)view.findViewById(R.id.closeAction);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        setContentView(view);
        initView(context, mDatas, secondIssueExpress, uploadRecordData);

        // The parent is read only after setContentView, because the inflated view has no parent
        // before it is placed in the sheet.
        FrameLayout parent = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
    }

    private void initView(final Context context, List<IssueExpress> mDatas, final IssueExpress secondIssueExpress,
                          final ArrayList<ScanDataTemp> uploadRecordData) {
        BaseQuickAdapter<IssueExpress, BaseViewHolder> adapter = new BaseQuickAdapter<IssueExpress, BaseViewHolder>(R.layout.dialog_problem_reason, mDatas) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, IssueExpress integer) {
                setText(baseViewHolder.getView(R.id.tv_title),integer);
                // The hint row shows whenever either level has hint content, and the row's own
                // hint wins. Example: the row hint is empty and the second-level hint is "x", so
                // "x" is shown.
                if (!TextUtils.isEmpty(integer.getHintContent()) || (secondIssueExpress != null && !TextUtils.isEmpty(secondIssueExpress.getHintContent()))){
                    baseViewHolder.setVisible(R.id.tv_hint,true);
                    baseViewHolder.setText(R.id.tv_hint, !TextUtils.isEmpty(integer.getHintContent()) ? integer.getHintContent() : CommonUtils.checkIsEmpty(secondIssueExpress.getHintContent()));
                }else {
                    baseViewHolder.setGone(R.id.tv_hint, false);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The clicked row's issue may be null, which counts as a fixed-text issue.
                IssueExpress issueExpress = (IssueExpress) baseQuickAdapter.getItem(position);
                //名称中含有占位符时为第三层问题
                boolean isThirdIssue = false;

                if(issueExpress == null || TextUtils.isEmpty(issueExpress.getName())){
                    isThirdIssue = false;
                }else {
                    // A "$" anywhere in the name marks a placeholder issue that still needs its
                    // values entered.
                    isThirdIssue = issueExpress.getName().contains("$");
                }

                TextView textView = view.findViewById(R.id.tv_title);
                String tag = "";
                if(textView != null){
                    tag = textView.getText().toString();
                }

                if (isThirdIssue) {

                    // Each of the three routes closes the sheet first and passes
                    // secondIssueExpress and the picked issue. They differ only in the extra list
                    // or flag they carry.
                    if (mDeliveryList != null && mDeliveryList.size() > 0) {

                        SelectProblemDescribeDialog.this.dismiss();
                        //有部件的情况下
                        Router.getInstance().build("/problem/decribe").paramParcelable("issueExpress", secondIssueExpress)
                                .paramParcelable("secondIssue", issueExpress)
                                .paramParcelableArrayList("problemPartList", mDeliveryList)
                                .route();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                    } else if (uploadRecordData != null && uploadRecordData.size() > 0) {

                        SelectProblemDescribeDialog.this.dismiss();
                        Router.getInstance().build("/problem/decribe").paramParcelable("issueExpress", secondIssueExpress)
                                .paramParcelable("secondIssue", issueExpress)
                                .paramParcelableArrayList("upload_record_data", uploadRecordData)
                                .route();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                    } else {

                        SelectProblemDescribeDialog.this.dismiss();
                        Router.getInstance().build("/problem/decribe")
                                .paramBoolean("isEdit", isEdit)
                                .paramParcelable("issueExpress", secondIssueExpress)
                                .paramParcelable("secondIssue", issueExpress)
                                .route();
                        // In edit mode the host stays open, so the describe screen can return to
                        // it.
                        if (context instanceof Activity && !isEdit) {
                            ((Activity) context).finish();
                        }

                    }


                } else {
                    // Drops any entry cached under IssueDecribe before a fixed-text issue is sent
                    // on.
                    ScanLocalCache.getInstance().remove("IssueDecribe");

                    ThirdIssueInfo thirdIssueInfo = new ThirdIssueInfo();
                    if (issueExpress != null && !TextUtils.isEmpty(issueExpress.getName())) {
                        thirdIssueInfo.setDecribe(issueExpress.getName());
                    }
                    if (issueExpress != null && !TextUtils.isEmpty(issueExpress.getCode())) {
                        thirdIssueInfo.setThirdCode(issueExpress.getCode());
                    }
                    // The hint falls back to the second-level issue only when the picked issue has
                    // none of its own. With neither, the hint stays unset.
                    if(TextUtils.isEmpty(issueExpress.getHintContent())){
                        if(secondIssueExpress != null && !TextUtils.isEmpty(secondIssueExpress.getHintContent())){
                            thirdIssueInfo.setHintContent(secondIssueExpress.getHintContent());
                        }
                    }else {
                        thirdIssueInfo.setHintContent(issueExpress.getHintContent());
                    }


                    if (secondIssueExpress != null) {
                        thirdIssueInfo.setIssueExpress(secondIssueExpress);
                    }

                    // Dismissing here also runs the dismiss listener, so a registered listener
                    // receives onCancel even after a successful pick.
                    SelectProblemDescribeDialog.this.dismiss();

                    if (mDeliveryList != null && mDeliveryList.size() > 0) {
                        Router.getInstance().build("/sto/scan/issue").paramParcelable("newIssueExpress", thirdIssueInfo)
                                .paramParcelableArrayList("problemPartList", mDeliveryList)
                                .route();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else if (uploadRecordData != null && uploadRecordData.size() > 0) {

                        Router.getInstance().build("/sto/scan/issue").paramParcelable("newIssueExpress", thirdIssueInfo)
                                .paramParcelableArrayList("upload_record_data", uploadRecordData)
                                .route();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else if (isEdit) {
                        // In edit mode the host is not finished; the picked issue reaches it
                        // through this event instead.
                        MessageEvent messageEvent = new MessageEvent(ScanProblemActivity.EVENT_SIGN_PROBLEM_CAUSE, thirdIssueInfo);
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        // This branch casts the context to Activity without checking, so a
                        // non-Activity context requires parts, upload records or edit mode.
                        Intent intent = new Intent();
                        intent.putExtra("newIssueExpress", thirdIssueInfo);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    }



                }

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        closeAction.setOnClickListener(v->{dismiss();});

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Every close runs this listener, whether it comes from the close button, an outside tap,
        // the back key or an item pick.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });

        // Pins the sheet to the bottom at full width, with height sized to its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim); //设置窗口弹出动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the row title from getStringHintName, then hands the span string to
     * CommonUtils.matcherSpannerString once for each placeholder value, with one parsed color,
     * keeping the returned string each time. Any exception is printed and leaves the title text
     * unchanged.
     */
    private void setText(TextView textView, IssueExpress integer) {

        try{
            String connect = getStringHintName(integer);
            List<String> placeholderHintContent = integer.getPlaceholderHintContent();
            SpannableString spanString = new SpannableString(connect);
            String keywords = "";
            if(placeholderHintContent != null && placeholderHintContent.size() >0){
                for(String item : placeholderHintContent){
                    keywords = item;
                    spanString = CommonUtils.matcherSpannerString(Color.parseColor("#478CEE"),spanString,keywords);
                }
            }
            textView.setText(spanString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Replaces each ${...} in the name, in order, with the value at the same position in
     * getPlaceholderHintContent. Example: "Box ${a} torn" with the list ["lid"] gives "Box lid
     * torn". A name with no placeholders comes back unchanged, and a null issue gives "".
     */
    private String getStringHintName(IssueExpress issueExpress) {
        if(issueExpress == null){
            return "";
        }
        String hintName = issueExpress.getName();
        Pattern pattern = Pattern.compile("(\\$\\{(.*?)\\})");
        Matcher matcher = pattern.matcher(hintName);
        List<String> placeholderHintContent = issueExpress.getPlaceholderHintContent();
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        try {
            while (matcher.find()) {
                // With fewer values than placeholders, or a null list, the lookup throws and the
                // method returns "". Matcher also reads "$" and "\" in a value as group references
                // and escapes.
                matcher.appendReplacement(stringBuffer, placeholderHintContent.get(index));
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Only onCancel is invoked by this dialog; onConfirm is part of the contract but not called
     * here.
     */
    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Opens the sheet fully expanded instead of at its peek height, once the behavior has been
     * found in the constructor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

}
