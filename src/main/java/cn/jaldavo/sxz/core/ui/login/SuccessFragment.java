/*
 * Shows a success screen with two lines of text. newInstance puts both texts in the argument
 * bundle, init copies them into fields through handleArguments, and initView binds the views and
 * writes the texts.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;

public class SuccessFragment extends BaseFragment {
    TextView tvSuccess;
    TextView tvSuccessSecond;
    ImageView ivSuccess;

    String successStr;
    String successSecond;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_success_layout;
    }

    /**
     * 初始化view对象
     * @param rootView
     */
    private void initViews(View rootView){
        ivSuccess = rootView.findViewById(R.id.iv_success);
        tvSuccess = rootView.findViewById(R.id.tv_success);
        tvSuccessSecond = rootView.findViewById(R.id.tv_success_second);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        initViews(rootView);

        // A null or empty text is written as "", which clears whatever text the layout gave the
        // view.
        if(!TextUtils.isEmpty(successStr)) {
            tvSuccess.setText(successStr);
        }else {
            tvSuccess.setText("");
        }

        if(!TextUtils.isEmpty(successSecond)) {
            tvSuccessSecond.setText(successSecond);
        }else {
            tvSuccessSecond.setText("");
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getArguments is passed straight on, and handleArguments reads from it without a null
        // check, so the fragment needs arguments such as those set by newInstance.
        handleArguments(getArguments());
    }

    public static SuccessFragment newInstance(String text,String second){
        Bundle bundle = new Bundle();
        // The keys "success" and "successSecond" must match the ones handleArguments reads back.
        bundle.putString("success",text);
        bundle.putString("successSecond",second);
        SuccessFragment forgetPasswordSuccessFragment = new SuccessFragment();
        forgetPasswordSuccessFragment.setArguments(bundle);
        return forgetPasswordSuccessFragment;
    }

    public void handleArguments(Bundle bundle){
        successStr = bundle.getString("success");
        successSecond = bundle.getString("successSecond");
    }

}
