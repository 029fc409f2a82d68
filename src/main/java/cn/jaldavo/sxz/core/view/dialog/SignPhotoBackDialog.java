/*
 * Shows a centred three-choice dialog whose title and button texts come from the constructor, and
 * forwards the pressed choice to OnButtonClickListener. The texts are stored in fields when the
 * dialog is constructed and applied in onCreate, which runs when the dialog is first shown. Each
 * button closes the dialog before calling its listener method, and a null listener is allowed.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

public class SignPhotoBackDialog extends Dialog {

    private TextView tv_upload;
    private TextView tv_save;
    private TextView tv_back;
    private TextView tv_title;
    private String title;
    private String upload;
    private String save;
    private String back;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Used only by the public constructor so that every instance gets the QMUI_Dialog style.
     */
    private SignPhotoBackDialog(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public SignPhotoBackDialog(Context context,String title,String upload,String save,String back, OnButtonClickListener onButtonClickListener) {
        this(context);
        this.title = title;
        this.upload = upload;
        this.save = save;
        this.back = back;
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * The views exist only after setContentView here, so the stored texts and click handlers are
     * applied at this point rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_photo_back);

        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(title);
        tv_save.setText(save);
        tv_back.setText(back);
        tv_upload.setText(upload);

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closed; the save and back buttons follow the same order.
                dismiss();
                if (null!=onButtonClickListener){
                    onButtonClickListener.onUpload();
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null!=onButtonClickListener){
                    onButtonClickListener.onSave();
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null!=onButtonClickListener){
                    onButtonClickListener.onBack();
                }
            }
        });


    }

    /**
     * One method per button: upload, save and back.
     */
    public interface OnButtonClickListener{
        void onUpload();
        void onSave();
        void onBack();
    }
}
