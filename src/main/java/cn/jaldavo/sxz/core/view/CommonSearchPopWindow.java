/*
 * A full-width pop-up pinned to the top of a window that reports every edit of its search box to a
 * SearchListener as trimmed text. The scan icon routes to a scanner page through the hosting
 * activity with request code 128. setContent lets a caller put text back into the box, and that
 * text reaches the listener through the same text watcher. dismiss is overridden so the window
 * closes only when called from a dispatchKeyEvent method, as PopupWindow's back-key handling does,
 * or through the cancel button.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

/**
 * 输入搜索组件窗
 */
public class CommonSearchPopWindow extends PopupWindow {
    private static final int REQUEST_SCAN = 128;
    private final EditText et;
    private SearchListener mSearchListener;

    public CommonSearchPopWindow(Context context) {
        super(context);
        View mView = View.inflate(context, R.layout.dialog_sscan_earch, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        BitmapDrawable dw = new BitmapDrawable();
        setBackgroundDrawable(dw);
        //点击外部不可关闭
        setFocusable(true);
        setOutsideTouchable(false);

        et = (EditText) mView.findViewById(R.id.etSearch);
        TextView mBtnCancel = (TextView) mView.findViewById(R.id.btnCancel);
        ImageView mScanTV = (ImageView) mView.findViewById(R.id.iv_scan);
        mScanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor must be a SxzCoreThemeActivity, otherwise
                // this cast throws ClassCastException when the icon is clicked.
                Router.getInstance().build("/sto/input/scan")
                        .route((SxzCoreThemeActivity) context,REQUEST_SCAN,null);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls super.dismiss directly to bypass the override below, which would
                // ignore a call made from here.
                CommonSearchPopWindow.super.dismiss();
                if (mSearchListener != null) {
                    // After closing, an empty query is reported so the listener receives a final
                    // search value.
                    mSearchListener.search("");
                }
            }
        });
        et.setHint("单号、收件人姓名、手机号、地址");
        // 搜索内容变化
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This fires on every change, including text set through setContent; for example "
                // 123 " is reported as "123".
                if (mSearchListener != null) {
                    mSearchListener.search(charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setContent(String content){
        et.setText(content);
    }

    public CommonSearchPopWindow setSearchListener(SearchListener mSearchListener) {
        this.mSearchListener = mSearchListener;
        return this;
    }

    public CommonSearchPopWindow show(View view) {
        showAtLocation(view, Gravity.TOP, 0, 0);
        return this;
    }

    @Override
    public void dismiss() {
        //获取异常调用栈
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // stackTrace[0] is this method and stackTrace[1] is its caller. Only a call coming from a
        // method named dispatchKeyEvent closes the window, and calls from anywhere else are
        // ignored.
        if (stackTrace.length >= 2 && "dispatchKeyEvent".equals(stackTrace[1].getMethodName())) {
            super.dismiss();
        }
    }

    public interface SearchListener {
        void search(String str);
    }
}
