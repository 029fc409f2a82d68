/*
 * Hosts a two-tab message center: a TabLayout tied to a ViewPager whose pages are a notice list
 * and the task reminder list. init reads the selectpos extra to choose the starting tab and builds
 * the titles and the adapter. switchContent then fills the pages, and only after that is the
 * starting page selected.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends SxzCoreThemeActivity {
 
    public List<String> titleList = new ArrayList<>();
    TabLayout tabLayout;
    ViewPager viewPager;
    private List<Fragment> fragments;
    public CommenFragmentPagerAdapter mAdapter;
    /**
     * Starting page index: 0 is the notice tab and 1 is the reminder tab.
     */
    private int pos = 0;
    /**
     * onResume clears this on its first call and does no other work either way.
     */
    public boolean first = true;
    public static final String SELECTINDEX = "selectpos";
    public static final String TASKID = "taskId";
    public static final String SCENECODE = "sceneCode";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        findView();

        BundleWarp intent = new BundleWarp(getIntent());
        // The value "1" opens the notice tab. Any other value, including the default "0" when the
        // extra is missing, opens the reminder tab.
        String selectPos = intent.getString(SELECTINDEX, "0");
        if (TextUtils.equals("1", selectPos)) {
            pos = 0;
        } else {
            pos = 1;
        }
        initTitle();
        fragments = new ArrayList<>();
        // titleList and fragments go to the adapter together and follow the same order: notice
        // first, reminder second.
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(),titleList, fragments);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
    
        // Fills the pages before setCurrentItem, so the chosen index exists when it is selected.
        switchContent();
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
              
            }
            
            @Override
            public void onPageSelected(int position) {
               
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
               
            }
        });
       
    }

    private void findView() {
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initTitle() {
      
        titleList.add("通知");
        titleList.add("待办提醒");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(first){
        
            first = false;
            return;
        }
    }
    
    private void switchContent(){
        // Clearing first keeps exactly two pages if this runs again.
        fragments.clear();
        fragments.add(NoticeFragment.newInstance());
     
        fragments.add(AgentReminderFragment.newInstance());
        mAdapter.notifyDataSetChanged();
    }
}
