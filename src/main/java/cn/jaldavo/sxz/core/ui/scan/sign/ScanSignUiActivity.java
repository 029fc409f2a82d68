/*
 * Sign-for scan screen built on ScanCommonActivity. It answers true to isScanPhone, adds a
 * statistics node at start, and reads the OSS photo upload flag from the launching intent.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.os.Bundle;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;
import cn.jaldavo.sxz.core.utils.CNStatistic;

/**
 * 签收扫描
 */
public class ScanSignUiActivity extends ScanCommonActivity {


    @Override
    public boolean isScanPhone() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("/sto/scan/sign_scan", false); // 添加统计节点
        isOssPhotoUpload = getIntent().getBooleanExtra(IS_TAKE_PHOTO_LOAD_OSS, false); //是否需要oss上传，默认不需要
    }

    /**
     * The launching code sets this extra to turn on OSS photo upload.
     */
    public static final String IS_TAKE_PHOTO_LOAD_OSS = "is_take_photo_load_oss";


}
