package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

/**
 * QMUI builder that puts one custom layout into the dialog's content area.
 */
public class SxzQmuiDialogBuilder extends QMUIDialogBuilder {



    private int layoutResId;
    private View contentView;

    public SxzQmuiDialogBuilder(Context context) {
        super(context);

    }

    public SxzQmuiDialogBuilder setLayout(int layoutId){
        this.layoutResId=layoutId;
        return this;
    }

    /**
     * Null until the builder calls onCreateContent while the dialog is built.
     */
    public View getContentView(){
        return contentView;
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        // setLayout must be called before the dialog is built. Inflating against the parent
        // without attaching keeps the layout's own layout params; the builder adds the view.
        contentView= LayoutInflater.from(context).inflate(layoutResId,parent,false);

        return contentView;


    }



}
