/*
 * Short-lived screen that gets or shows one photo for a waybill and reports the outcome as an
 * "addPhoto" event carrying a PicBean. Intent extras choose the path at start: go straight to the
 * camera, review an existing image with delete and retake actions, or open the base class's
 * camera/gallery sheet. Links come back either through this class's onActivityResult or through
 * the base class's GetImageListener callback. The screen finishes once a link is posted, a picker
 * is cancelled, or the relevant dialog is dismissed.
 */
package cn.jaldavo.sxz.core.ui.scan.dp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.view.dialog.ScanImageDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

public class DpAddPicActivity extends DpBaseScanPhotoActivity {
    /**
     * Request code for the direct camera path. It differs from the base codes 3003 and 3004, so
     * the base result handler ignores these results and only this class acts on them.
     */
    public static final int takePhotoRequestCode=203;
    private boolean showPic =false;
    private boolean takePhotoNow =false;
    private String imgUrl,waybillNo;
    //为false时图片弹窗关闭后不结束本activity
    private boolean canFinish=true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp bundleWarp=new BundleWarp(getIntent());
        takePhotoNow=bundleWarp.getBoolean("takePhotoNow",false);
        showPic=bundleWarp.getBoolean("showPic",true);
        imgUrl=bundleWarp.getString("imgUrl","");
        waybillNo=bundleWarp.getString("waybillNo","");
        // takePhotoNow takes precedence over imgUrl; with neither set, the photo source sheet is
        // shown.
        if(takePhotoNow){
            takePhotoImmediately(waybillNo);
        }else{
            if(!TextUtils.isEmpty(imgUrl)){
                showPick(waybillNo,imgUrl);
            }else{
                takePic(waybillNo);
            }
        }
    }

    private void takePhotoImmediately(String waybillNo){
        Intent intent = new Intent(getContext(), ScanTakePhotoActivity.class);
        intent.putExtra("Waybill_key", waybillNo);
        startActivityForResult(intent, takePhotoRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handler has already processed the result. Any cancelled request
        // finishes the screen, including the base class's camera and gallery requests.
        if(resultCode==RESULT_OK){
            if(requestCode==takePhotoRequestCode){
                // The camera screen returns its link in this extra, so the link is posted as is
                // and the screen closes.
                imgUrl=data.getStringExtra("sign_photo_link_key");
                Log.i("getimg","img url = "+imgUrl);
                PicBean bean=new PicBean();
                bean.setImgUrl(imgUrl);
                bean.setWaybillNo(waybillNo);
                ToolServiceUtils.postEvent("addPhoto",bean);
                finish();
            }
        }else if(resultCode==RESULT_CANCELED){
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The base class dismisses the sheet after a link arrives, so the event is posted first and
     * the screen then closes. Any other dismissal of the sheet also finishes the activity.
     */
    private void takePic(String waybillNo){
        showDefaultPhotoDialog(waybillNo, new GetImageListener() {
            @Override
            public void getImage(String url) {
                DpAddPicActivity.this.imgUrl=url;
                Log.i("getimg","img url = "+url);
                PicBean bean=new PicBean();
                bean.setImgUrl(imgUrl);
                bean.setWaybillNo(waybillNo);
                ToolServiceUtils.postEvent("addPhoto",bean);
            }
        }, new DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
    /**
     * Shows the stored image for review. Delete posts an empty URL for the waybill to clear it.
     * Retake clears canFinish so that closing the image dialog leaves the screen open for the new
     * photo sheet.
     */
    private void showPick(String waybillNo,String url){
        if (!TextUtils.isEmpty(url)) {
            ScanDataTemp data=new ScanDataTemp();
            data.setImgUrl(url);
            data.setWaybillNo(waybillNo);
            ScanImageDialog dialog = new ScanImageDialog(getContext(), data);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(canFinish){
                        finish();
                    }
                }
            });
            dialog.setOnFunctionListener(new ScanImageDialog.OnFunctionListener() {
                @Override
                public void delete() {
                    Log.i("getimg","img url = null");
                    PicBean bean=new PicBean();
                    bean.setImgUrl("");
                    bean.setWaybillNo(waybillNo);
                    ToolServiceUtils.postEvent("addPhoto",bean);
                }

                @Override
                public void again() {
                    canFinish=false;
                    takePic(waybillNo);
                }
            });
        }
    }
}
