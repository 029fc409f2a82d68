/*
 * Hosts a MyCustomerListFragment created with the argument "1", placing it in fragment_container
 * during init; this activity adds no other behaviour.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

public class ProtocolCustomerSelectActivity extends SxzCoreThemeActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_customer_select;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        MyCustomerListFragment fragment = MyCustomerListFragment.newInstance("1");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

}
