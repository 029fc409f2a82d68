/*
 * Builds a top-anchored, screen-wide search dialog whose text field submits on the keyboard's
 * done, search or go action. Callers must call builder() after construction and before setHint or
 * show, because builder inflates the layout and assigns etSearch. setHint and setSearchListener
 * then chain. Submitting trims the input, passes it to the listener if one is set, and dismisses;
 * the cancel button only dismisses.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.R;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

public class CommonSearchDialog extends Dialog {
    private TextView btnCancel;
    private EditText etSearch;

    private Context context;

    private SearchListener searchListener;

    public CommonSearchDialog(Context context) {
        super(context, R.style.searchDialog);
        this.context = context;
    }

    public CommonSearchDialog builder() {
        // 获取Dialog布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View searchView = LayoutInflater.from(context).inflate(R.layout.dialog_common_search, null);
        btnCancel = (TextView) searchView.findViewById(R.id.btnCancel);
        etSearch = (EditText) searchView.findViewById(R.id.etSearch);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Asks for the soft keyboard on the search field right away, so typing can start without a
        // tap.
        QMUIKeyboardHelper.showKeyboard(etSearch, false);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    getSearchContent();
                }
                // Returning false lets the editor's default handling run as well, even after a
                // submit.
                return false;
            }
        });

        // 设置Content前设定
        setContentView(searchView);
        // 调整dialog背景大小
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);

            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the full screen width in pixels, with no offset from the top-left
            // corner.
            params.width = DeviceUtils.getScreenWidth(context);
            params.x = 0;
            params.y = 0;

            window.setAttributes(params);
        }
        return this;
    }

    public CommonSearchDialog setHint(String hint) {
        etSearch.setHint(hint);
        return this;
    }

    public CommonSearchDialog setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    private void getSearchContent() {
        // Whitespace-only input becomes an empty string and is still passed to the listener.
        String searchContent = etSearch.getText().toString().trim();
        if (searchListener != null) {
            searchListener.search(searchContent);
        }
        dismiss();
    }

    public interface SearchListener {
        void search(String searchStr);
    }
}
