// Stand-in for ZlwAudioRecorder (com.github.zhaolewei:ZlwAudioRecorder), not served. There is no
// microphone on the JVM: start() opens a file in the record directory and stop() closes it and
// hands it to the result listener, as the recorder does, with no audio in it.
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private File current;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        if (config.getRecordDir() == null) {
            config.setRecordDir(application.getCacheDir().getAbsolutePath() + "/Record/");
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.config = recordConfig;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void start() {
        File dir = new File(config.getRecordDir());
        dir.mkdirs();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
        current = new File(dir, name + config.getFormat().getExtension());
        try {
            current.createNewFile();
        } catch (IOException e) {
            current = null;
        }
    }

    public void stop() {
        File file = current;
        current = null;
        if (file != null && resultListener != null) {
            resultListener.onResult(file);
        }
    }
}
