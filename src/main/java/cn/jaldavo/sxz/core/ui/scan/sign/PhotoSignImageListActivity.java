/*
 * Lets the user page through a list of scan records received in the intent, with each record's
 * photo shown full-screen in a ViewPager and its waybill details in a header above it. From this
 * screen the user can delete the current record, retake its photo, or open a list screen that may
 * edit and return the whole list. The shared datas list is the single source for the adapter, the
 * header and every click handler, and vp.getCurrentItem() is always used as an index into it.
 * Leaving the screen returns the possibly changed list to the caller.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.SafeViewPager;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.idst.nui.FileUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSignImageListActivity extends SxzCoreThemeActivity {
    private SafeViewPager vp;
    private ImageView ivBack;
    private LinearLayout llCurrent;
    private TextView tvWaybillNo;
    private TextView tvStatus;
    private TextView labelFreightCollect;
    private TextView labelCOD;
    private TextView tvRight;
    private QMUIRoundButton tvSignPerson;
    private ImageView ivLeft;
    private ImageView ivRight;
    private MyPagerAdapter mAdapter;
    private QMUIRoundButton tvDelete;
    private QMUIRoundButton tvAgain;

    /**
     * Request code for the retake-photo screen; its result replaces the image link of the record
     * on the current page.
     */
    public static final int takePhotoRequestCode = 203;
    /**
     * Request code for the list screen; its result replaces the whole datas list.
     */
    public static final int SIGN_PHOTO_LIST_REQ = 204;
    /**
     * Extra key used three ways: to read the incoming list, to send the list to the list screen,
     * and to return the list on back.
     */
    public static final String DATA_LIST_KEY = "data_list_key";
    /**
     * Signer name read in init and only forwarded to the photo screen under the same
     * "sign_name_key" extra.
     */
    private String signName;

    /**
     * Binds every view field; init calls it before anything else, because the adapter and
     * updateItem dereference these fields.
     */
    private void assignViews() {
        vp = (SafeViewPager) findViewById(R.id.vp);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llCurrent = (LinearLayout) findViewById(R.id.ll_current);
        tvWaybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        labelFreightCollect = (TextView) findViewById(R.id.labelFreightCollect);
        labelCOD = (TextView) findViewById(R.id.labelCOD);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvSignPerson = (QMUIRoundButton) findViewById(R.id.tv_sign_person);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvDelete = (QMUIRoundButton) findViewById(R.id.tv_delete);
        tvAgain = (QMUIRoundButton) findViewById(R.id.tv_again);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_sign_image_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        // A missing extra yields null, so the screen then starts with an empty datas list.
        ArrayList<ScanDataTemp> scanDataTemps = getIntent().getParcelableArrayListExtra(DATA_LIST_KEY);
        signName = getIntent().getStringExtra("sign_name_key");
        if(scanDataTemps != null){
            datas.addAll(scanDataTemps);
        }
        // The adapter reads datas live, which is why datas is filled before the adapter is set.
        mAdapter = new MyPagerAdapter();
        vp.setAdapter(mAdapter);

        // The header is filled by hand for the first page, because onPageSelected is not fired for
        // the page shown at setup.
        updateItem(0);
    }


    @Override
    public void setListener() {
        super.setListener();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header and arrows in step with both swipes and the arrow buttons,
                // since setCurrentItem also triggers this callback.
                updateItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, datas.get would throw on an empty list.
                if(datas.isEmpty()){
                    return;
                }
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "确认删除此运单", "取消", null,
                        "删除", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // The index is read when the user confirms, not when the delete
                                // button was tapped.
                                int currentItem = vp.getCurrentItem();
                                ScanDataTemp data = datas.get(currentItem);
                                // The stored row is removed by its op code and waybill number
                                // before the in-memory entry goes.
                                ScanDataTempDbEngine.getInstance(getContext()).delete(data.getOpCode(),data.getWaybillNo());
                                datas.remove(currentItem);
                                // Because getItemPosition returns POSITION_NONE, every page is
                                // destroyed and rebuilt from the shortened list.
                                mAdapter.notifyDataSetChanged();
                                if(StoImageUploadThreadPool.metadataList != null){
                                    // Iterating over a copy lets matching entries be removed from
                                    // the shared upload list without skipping the element that
                                    // follows each removal.
                                    List<ImageLocalInfo> list = new ArrayList<>();
                                    list.addAll(StoImageUploadThreadPool.metadataList);
                                    for(int i=0;i<list.size();i++){
                                        if(list.get(i) != null &&
                                                data.getWaybillNo().equals(list.get(i).getWaybillNo())){
                                            // For each pending upload with the deleted waybill
                                            // number, the entry is dropped, its image file is
                                            // deleted and the remaining list is saved again as
                                            // JSON under "oss_image_warehouse".
                                            StoImageUploadThreadPool.metadataList.remove(list.get(i));
                                            FileUtil.deleteFile(list.get(i).getImagePath());
                                            StoMmkv.getInstance().save("oss_image_warehouse",
                                                    GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                                        }
                                    }
                                }
                                // Deleting the last record closes the screen, and onBackPressed
                                // returns the now empty list.
                                if(datas.isEmpty()){
                                    onBackPressed();
                                }else{
                                    // The index is read again, because the pager may have moved
                                    // after the removal; for example, deleting the third of three
                                    // records at index 2 leaves the pager on index 1.
                                    updateItem(vp.getCurrentItem());
                                }
                            }
                        });
            }
        });

        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(datas.isEmpty()){
                    return;
                }
                // The record on the current page is the one the new photo will belong to.
                int currentItem = vp.getCurrentItem();
                ScanDataTemp data = datas.get(currentItem);
                Intent intent = new Intent(getContext(), ScanTakePhotoActivity.class);
                // Passes a fixed op code together with the waybill number, scan time and signer
                // name, so the photo screen can tie the new photo to this record.
                intent.putExtra("OpCode", "795");
                intent.putExtra("Waybill_key", data.getWaybillNo());
                intent.putExtra("time_stamp", data.getScanTime());
                intent.putExtra("sign_name_key", signName);
                // The result is handled under takePhotoRequestCode in onActivityResult.
                startActivityForResult(intent,takePhotoRequestCode);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PhotoSignCommonListActivity.class);
                // The whole current list goes to the list screen, and the list it sends back
                // replaces datas.
                intent.putParcelableArrayListExtra(DATA_LIST_KEY,datas);
                startActivityForResult(intent,SIGN_PHOTO_LIST_REQ);
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = vp.getCurrentItem();
                // Stops at the first page; updateItem also hides this arrow there.
                if(currentItem != 0){
                    vp.setCurrentItem(currentItem - 1);
                }
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = vp.getCurrentItem();
                // Stops at the last page; updateItem also hides the right arrow there.
                if(currentItem != datas.size() - 1){
                    vp.setCurrentItem(currentItem + 1);
                }
            }
        });
    }

    /**
     * Hardware back, the back icon and an emptied list all end here, so the caller always gets
     * RESULT_OK with the current datas, including deletions and new photos.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DATA_LIST_KEY,datas);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Fills the header for datas[position]; -1 means there is nothing to show, so the header,
     * signer and both arrows are hidden. With three records, position 0 shows only the right
     * arrow, position 2 only the left one, and position 1 both.
     */
    private void updateItem(int position){
        if(position == -1){
            tvSignPerson.setVisibility(View.GONE);
            llCurrent.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        ScanDataTemp scanData = datas.get(position);
        llCurrent.setVisibility(View.VISIBLE);
        tvWaybillNo.setText(scanData.getWaybillNo());
        boolean noStatus = TextUtils.isEmpty(scanData.getWaybillNoLatestStatus());
        tvStatus.setText(scanData.getWaybillNoLatestStatus());
        // The status stays visible when the error flag is set, even with empty text; otherwise it
        // shows only when the status text is non-empty.
        tvStatus.setVisibility(scanData.getIsStatusError() ? View.VISIBLE : noStatus ? View.GONE : View.VISIBLE);
        labelFreightCollect.setVisibility(scanData.getIsFreightCollect() ? View.VISIBLE : View.GONE);
        labelCOD.setVisibility(scanData.getIsCod() ? View.VISIBLE : View.GONE);
        tvSignPerson.setVisibility(View.VISIBLE);
        tvSignPerson.setText(scanData.getRecieverSignoff());
        // With a single page there is nowhere to move, so both arrows are hidden.
        if(datas.size() == 1 || datas.size() == 0){
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
        }else{
            if(position == 0){
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
            }else if(position == datas.size() -1){
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
            }else{
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave datas untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case takePhotoRequestCode:
                    // The returned link is applied to whichever page is current now, which is the
                    // page the retake started from as long as the pager did not move meanwhile.
                    String linkKey = data.getStringExtra("sign_photo_link_key");
                    ScanDataTemp scanDataTemp = datas.get(vp.getCurrentItem());
                    if(scanDataTemp != null){
                        scanDataTemp.setImgUrl(linkKey);
                        // The record is written back with replace and the pages are rebuilt, so
                        // the new photo is both stored and shown.
                        ScanDataTempDbEngine.getInstance(getContext()).replace(scanDataTemp);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case SIGN_PHOTO_LIST_REQ:
                    ArrayList<ScanDataTemp> scanDataTemps = data.getParcelableArrayListExtra(DATA_LIST_KEY);
                    // A result without the list extra keeps the current list as it is.
                    if(scanDataTemps != null){
                        datas.clear();
                        datas.addAll(scanDataTemps);
                        mAdapter.notifyDataSetChanged();
                        if(datas.isEmpty()){
                            // If the list screen removed every record, the header and arrows are
                            // hidden instead of indexing an empty list.
                            updateItem(-1);
                        }else{
                            updateItem(vp.getCurrentItem());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //展示的内容
    private ArrayList<ScanDataTemp> datas=new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener so that no header updates run on a destroyed activity.
        vp.clearOnPageChangeListeners();
    }

    /**
     * Inner adapter that reads datas directly, so each notifyDataSetChanged call reflects the list
     * exactly as it stands at that moment.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        //页卡销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        //页卡创建
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page is a freshly inflated view whose PhotoView allows zooming, with the
            // record's image loaded from its imgUrl.
            View inflate = View.inflate(getContext(), R.layout.item_image, null);
            PhotoView iv = (PhotoView) inflate.findViewById(R.id.iv);
            ScanDataTemp scanData = datas.get(position);
            ImageLoadUtil.loadImage(getContext(),scanData.getImgUrl(),iv);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//刷新时重建所有页卡
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the view itself, so identity is enough
            // to match a view to its page.
            return arg0 == arg1;
        }
    }

}
