// Stand-in for ZlwAudioRecorder (com.github.zhaolewei:ZlwAudioRecorder), not served.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
