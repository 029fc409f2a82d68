/*
 * Hosts the upload-record lists for two eBay op codes in tabs. For each code, init builds a tab
 * titled with its scan engine's getOpDescription and an UploadRecordsFragment created for that
 * code. It then binds them through a FragmentAdapter on the child fragment manager.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.adapter.FragmentAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EbayUploadFragment extends BaseFragment {

    private TabLayout tab;
    private ViewPager vp;

    /**
     * The order here sets both the tab order and each fragment's index in mFragments.
     */
    private static String[] EBAY_OPCODE = {"ebay_receive", "ebay_issue"};

    List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initView(View view) {
        super.initView(view);
        tab = (TabLayout) view.findViewById(R.id.tab);
        vp = (ViewPager) view.findViewById(R.id.vp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload_records_ebay;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        List<String> mTitles = new ArrayList<String>();
        for (int i = 0; i < EBAY_OPCODE.length; i++) {
            IScanDataEngine scanDataEngine = UploadFactory.getScanDataEngine(getActivity(), EBAY_OPCODE[i]);
            mTitles.add(scanDataEngine.getOpDescription());
            UploadRecordsFragment uploadRecordsFragment = UploadRecordsFragment.newInstance(EBAY_OPCODE[i]);
            mFragments.add(uploadRecordsFragment);
        }
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mFragmentAdapter);
        tab.setupWithViewPager(vp);
    }

    /**
     * Forwards to the fragment on the current ViewPager page. The page index is a valid mFragments
     * index because the adapter was built from that list; init must have run first.
     */
    public void getScanData() {
        ((UploadRecordsFragment) mFragments.get(vp.getCurrentItem())).getScanData();
    }

    /**
     * Searches by waybill number only in the visible tab's fragment.
     */
    public void search(String waybillNo) {
        ((UploadRecordsFragment) mFragments.get(vp.getCurrentItem())).search(waybillNo);
    }
}
