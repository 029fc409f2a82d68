/*
 * A ScanCommonActivity screen that copies two launch flags into inherited fields after the base
 * setup and answers true to isScanPhone.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.os.Bundle;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

public class ScanProblemUiActivity extends ScanCommonActivity {

    public static final String IS_TAKE_PHOTO_LOAD_OSS = "is_take_photo_load_oss";//拍照上传oss
    public static final String IS_PROFILED_PART = "is_profiled_part";//预约件

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // An absent extra leaves the flag false.
        isOssPhotoUpload = getIntent().getBooleanExtra(IS_TAKE_PHOTO_LOAD_OSS, false);
        isProfiledPart = getIntent().getBooleanExtra(IS_PROFILED_PART, false);
    }

    @Override
    public boolean isScanPhone() {
        return true;
    }

}
