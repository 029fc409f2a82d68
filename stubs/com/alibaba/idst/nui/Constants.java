/*
 * Stand-in for com.alibaba.idst.nui.Constants (Alibaba NUI speech SDK, vendor download): the enums
 * the app uses.
 */
package com.alibaba.idst.nui;

public class Constants {
    public enum NuiEvent {
        EVENT_VAD_START, EVENT_VAD_END, EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR, EVENT_DIALOG_EX
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiVprEvent {
        EVENT_VPR_REGISTER_DONE, EVENT_VPR_ERROR
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE
    }

    public enum VadMode {
        TYPE_P2T, TYPE_VAD, TYPE_KWS
    }
}
