/*
 * Shows a success page with a main and a secondary message taken from its arguments. newInstance
 * stores both strings in the bundle, the bridge's init hands that bundle to handleArguments, and
 * init then writes them into the text views.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

public class ConfigSuccessFragment extends BaseFragmentBridge {

    ImageView ivSuccess;
    TextView tvSuccess;
    TextView tvSuccessSecond;
    String successStr;
    String successSecond;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_success_layout;
    }

    /**
     * Either string may be null; init shows an empty line for a null or empty value.
     */
    public static ConfigSuccessFragment newInstance(String success, String successSecond) {
        Bundle args = new Bundle();
        args.putString("success", success);
        args.putString("successSecond", successSecond);
        ConfigSuccessFragment fragment = new ConfigSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        successStr = bundle.getString("success");
        successSecond = bundle.getString("successSecond");
    }

    @Override
    public void initView(View v) {
        ivSuccess = v.findViewById(R.id.iv_success);
        tvSuccess = v.findViewById(R.id.tv_success);
        tvSuccessSecond = v.findViewById(R.id.tv_success_second);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run first, since it fills successStr and successSecond through handleArguments. The
        // text views must already be bound by initView.
        super.init(savedInstanceState);
        if (TextUtils.isEmpty(successStr)) {
            tvSuccess.setText("");
        } else {
            tvSuccess.setText(successStr);
        }
        if (TextUtils.isEmpty(successSecond)) {
            tvSuccessSecond.setText("");
        } else {
            tvSuccessSecond.setText(successSecond);
        }
    }
}
