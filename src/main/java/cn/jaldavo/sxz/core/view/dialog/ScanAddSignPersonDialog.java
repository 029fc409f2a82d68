/*
 * Shows a bottom-sheet form for adding or editing a sign person's name and number. Confirm is
 * enabled while the name field holds any text. On confirm, a new RespSignPersonBean is built from
 * the trimmed fields, keeps the id of the person given to setEditReceivedBy, and goes to the
 * OnUpdateListener. The fields are bound in onCreate, so setEditReceivedBy must come after the
 * dialog is created.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.utils.ScanEditFilterUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ScanAddSignPersonDialog extends BottomSheetDialog implements View.OnClickListener {

    private RelativeLayout mCloseDialog;
    private EditText mEtSignName;
    private EditText mEtSignNum;
    private Button mBtnConfirm;
    /**
     * Enables confirm for any non-empty name text, including spaces only, which trim to an empty
     * name on confirm.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if(s.toString().length()>0){
                mBtnConfirm.setEnabled(true);
            }else{

                mBtnConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Person being edited, or null when adding a new one.
     */
    private RespSignPersonBean mRespSignPersonBean = null;

    public ScanAddSignPersonDialog(Context context) {
        super(context, R.style.ChooseDataDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_dialog_add_sign_person);
        mCloseDialog = findViewById(R.id.closeDialog);
        mEtSignName = findViewById(R.id.etSignName);
        mEtSignNum = findViewById(R.id.etSignNum);
        mBtnConfirm = findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(this);
        mCloseDialog.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScanAddSignPersonDialog.this.dismiss();
            }
        });
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width with height wrapping the content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScanEditFilterUtils.setEtFilter(mEtSignName,25);
        mEtSignName.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeDialog) {
            dismiss();
        } else if (id == R.id.btnConfirm) {
            String name = this.mEtSignName.getText().toString().trim();
            String code = this.mEtSignNum.getText().toString().trim();
            RespSignPersonBean person = new RespSignPersonBean();
            person.setName(name);
            person.setCode(code);
            // The id is copied only from an edited person with a non-empty id; otherwise the new
            // bean carries no id.
            if (mRespSignPersonBean != null&&!TextUtils.isEmpty(mRespSignPersonBean.getId())) {
                person.setId(mRespSignPersonBean.getId());
            }
            // Without a listener, confirm does nothing and the dialog stays open.
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onUpdate(person);
                dismiss();
            }
        }
    }

    private OnUpdateListener mOnUpdateListener = null;

    /**
     * A null person clears both fields. Otherwise missing values become empty text, and each
     * cursor moves to the end of the trimmed text, so "Li " places it at 2. Filling the name fires
     * textWatcher, which enables confirm.
     */
    public void setEditReceivedBy(RespSignPersonBean receivedBy) {
        mRespSignPersonBean = receivedBy;
        if (mRespSignPersonBean == null) {
            mEtSignName.setText("");
            mEtSignNum.setText("");
            return;
        }
        mEtSignName.setText(TextUtils.isEmpty(receivedBy.getName()) ? "" : receivedBy.getName());
        mEtSignName.setSelection(mEtSignName.getText().toString().trim().length());
        mEtSignNum.setText(TextUtils.isEmpty(receivedBy.getCode())?"":receivedBy.getCode());
        mEtSignNum.setSelection(mEtSignNum.getText().toString().trim().length());
    }

    public interface OnUpdateListener {
        void onUpdate(RespSignPersonBean remarkReceivedByBean);
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.mOnUpdateListener = updateListener;
    }

}
