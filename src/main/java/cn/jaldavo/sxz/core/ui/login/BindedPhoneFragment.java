/*
 * Shows the phone number already bound to a user and lets them go on to confirm it. The User
 * arrives through the fragment arguments set by newInstance and is read in initView. Its mobile is
 * shown masked by PhoneUtils. The confirm button asks the hosting BindingPhoneActivity to push
 * ConfirmBindPhoneFragment for the same user onto the back stack.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

public class BindedPhoneFragment extends BaseFragment implements View.OnClickListener {

    TextView tvPhone;
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_binded_phone;
    }

    /**
     * The user is put into the arguments under "user", the same key initView reads back.
     */
    public static BindedPhoneFragment newInstance(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        BindedPhoneFragment fragment = new BindedPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tvPhone = rootView.findViewById(R.id.tv_phone);
        user = getArguments().getParcelable("user");
        tvPhone.setText(PhoneUtils.getPhoneFormartNum(user.getMobile(), "$1 **** $2"));
        rootView.findViewById(R.id.confirmPhoneAction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast below means this fragment only works when BindingPhoneActivity hosts it.
        if (v.getId() == R.id.confirmPhoneAction) {
            // Rapid repeat taps are dropped so that a single confirmation does not push two
            // fragments.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ((BindingPhoneActivity) getActivity())
                .showFragment(ConfirmBindPhoneFragment.newInstance(user));
        }
    }
}
