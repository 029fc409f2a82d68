package cn.jaldavo.android.bloom;

import android.app.Application;
import android.util.Log;

import cn.jaldavo.android.bloom.config.InterveneProperties;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.bloom.service.CheckOnlineClient;
import cn.jaldavo.android.bloom.service.OssService;
import cn.jaldavo.android.bloom.template.InterveneTriggerTemplate;

import java.io.File;
import java.util.Map;

/**
 * Entry of the intervene (intercept) client: keeps the settings, loads the Bloom data into the
 * app's files dir (folder "intervene") and checks waybill numbers against it and online.
 */
public class InterveneBloomClient {
    private static final String DIR = "intervene";
    private static Application application;
    private static InterveneProperties interveneProperties;

    public static void initBloomClient(Application app, InterveneProperties properties) {
        application = app;
        interveneProperties = properties;
    }

    public static InterveneProperties getInterveneProperties() throws InterveneClientException {
        if (interveneProperties == null) {
            throw new InterveneClientException("InterveneBloomClient not initialized");
        }
        return interveneProperties;
    }

    /**
     * The folder of the Bloom files and intervene.json.
     */
    private static String getLocalFilePath() throws InterveneClientException {
        if (application == null) {
            throw new InterveneClientException("InterveneBloomClient not initialized");
        }
        File dir = new File(application.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Loads the headquarters and org Bloom data (blocking; not on the main thread).
     */
    public static void bloomDataLoadTrigger() throws InterveneClientException {
        try {
            OssService ossService = OssService.initOSSClient(application);
            new InterveneTriggerTemplate(ossService, getLocalFilePath()).bloomDataLoadTrigger();
        } catch (InterveneClientException e) {
            throw e;
        } catch (Exception e) {
            throw new InterveneClientException(e.getMessage(), e);
        }
    }

    /**
     * The intervene result of each waybill number, or null when the check failed.
     */
    public static Map<String, OnlineCheckResponse> interveneCheckOnline(OnlineCheckVO onlineCheckVO) {
        try {
            return new CheckOnlineClient(getLocalFilePath()).interveneCheckOnline(onlineCheckVO);
        } catch (InterveneClientException e) {
            Log.i("bloom-sdk", "interveneCheckOnline: " + e.getMessage());
            return null;
        }
    }
}
