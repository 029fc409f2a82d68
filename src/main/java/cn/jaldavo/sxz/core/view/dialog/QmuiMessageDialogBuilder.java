/*
 * Lets the base builder create the message content, then searches that view tree depth-first for
 * the first QMUISpanTouchFixTextView and keeps it. getTextView returns null until a dialog's
 * content has been created. Afterwards it returns the text view of the latest dialog built from
 * this builder.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

/**
 * QMUI's message dialog builder that also gives the message's text view once the dialog is
 * created (getTextView), as QMUI 1.x did.
 */
public class QmuiMessageDialogBuilder extends QMUIDialog.MessageDialogBuilder {
    private QMUISpanTouchFixTextView textView;

    public QmuiMessageDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View content = super.onCreateContent(dialog, parent, context);
        // Captured every time content is created, so a reused builder holds the latest dialog's
        // text view.
        textView = find(content);
        return content;
    }

    public QMUISpanTouchFixTextView getTextView() {
        return textView;
    }

    /**
     * Depth-first search visiting children in index order; the first match wins, and null comes
     * back when the tree has none.
     */
    private static QMUISpanTouchFixTextView find(View view) {
        if (view instanceof QMUISpanTouchFixTextView) {
            return (QMUISpanTouchFixTextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                QMUISpanTouchFixTextView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
