// Stand-in for the vendor SIP phone SDK (com.cincc.siphone), a device-like outside service that no
// registry serves. It keeps the settings it is given and one call; Initial answers 200 when a
// server and number are set, DoCall places the call (OutgoingProgress, then OutgoingRinging) and
// Disconnect ends it (CallEnd, then CallReleased), each state reported to the registered IEvent.
// No network is used: there is no SIP server here, so the callee never answers.
package com.cincc.siphone.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SipPhoneCtrl {

    private static final SipPhoneCtrl INSTANCE = new SipPhoneCtrl();

    public static SipPhoneCtrl Instance() {
        return INSTANCE;
    }

    public interface InitCallback {
        void onInitResult(int code);
    }

    public abstract static class IEvent {
        public abstract void onRegistrationStateChanged(SipCoreEvent.RegistrationState st, String msg);

        public abstract void onCallStateChanged(SipCoreCall call, SipCoreEvent.CallState st, String msg);

        public abstract void onMessage(int i, String s);

        public abstract void onMediaConsultation(String s, String s1);

        public abstract void onDebugEvent(String s, String s1);

        public abstract void onMediaStatics(SipCoreEvent.VedioInfo vedioInfo);

        public void OnCallStatistics(SipCoreEvent.RtcStatistics rtcStatistics) {
        }

        public void OnRtcpCallStatistics(SipCoreEvent.RtcQuality rtcQuality) {
        }

        public void OnNetworkQuality(int i, String s) {
        }

        public void OnPreCallNetworkQualityWarning(String s) {
        }

        public void OnMediaException(SipCoreEvent.MediaException mediaException) {
        }
    }

    private String server;
    private int serverPort;
    private String domain;
    private String number;
    private String sdkId;
    private boolean speakMode;
    private IEvent event;
    private SipCoreCall call = new SipCoreCall();
    private final List<Integer> dtmf = new ArrayList<>();

    public void SetServer(String server) {
        this.server = server;
    }

    public void SetServerPort(int port) {
        this.serverPort = port;
    }

    public void SetDomain(String domain) {
        this.domain = domain;
    }

    public void SetNumber(String number) {
        this.number = number;
    }

    /**
     * This flag and the other empty setters below are ignored, so the stub applies no gain
     * control, noise or echo handling, quality detection or tracing, which the vendor SDK uses
     * these calls to configure.
     */
    public void SetAutoRegister(boolean autoRegister) {
    }

    public void SetCallStatics(boolean enable) {
    }

    public void SetAgcEnable(boolean enable) {
    }

    public void SetNsEnable(boolean enable) {
    }

    public void SetEcEnable(boolean enable) {
    }

    public void SetNetworkQualityDetect(boolean enable) {
    }

    public void SetMediaQualityDetect(boolean enable) {
    }

    public void SetSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void SetTraceFlag(int flag) {
    }

    public void SetFileFlag(int flag) {
    }

    public void RegisterEvent(IEvent event) {
        this.event = event;
    }

    public SipCoreCall GetSipCall() {
        return call;
    }

    public void Initial(Context context, InitCallback callback) {
        int code = (server == null || server.isEmpty() || number == null || number.isEmpty()) ? 400 : 200;
        if (callback != null) {
            callback.onInitResult(code);
        }
    }

    public boolean DoCall(String callee, String header) {
        if (callee == null || callee.isEmpty()) {
            return false;
        }
        call = new SipCoreCall();
        call.number = callee;
        call.header = header;
        setState(SipCoreEvent.CallState.OutgoingProgress);
        setState(SipCoreEvent.CallState.OutgoingRinging);
        return true;
    }

    public void Disconnect() {
        SipCoreEvent.CallState st = call.callState;
        if (st == SipCoreEvent.CallState.Idle || st == SipCoreEvent.CallState.CallReleased) {
            return;
        }
        setState(SipCoreEvent.CallState.CallEnd);
        setState(SipCoreEvent.CallState.CallReleased);
    }

    /**
     * Digits are only appended to a list that nothing reads, and the type is ignored; unlike the
     * vendor SDK, no tone is sent on a call.
     */
    public void SendDtmf(int digit, int type) {
        dtmf.add(digit);
    }

    /** Switches between earpiece and speaker; returns the new mode (true = speaker). */
    public boolean SetSpeakMode() {
        speakMode = !speakMode;
        return speakMode;
    }

    private void setState(SipCoreEvent.CallState st) {
        call.callState = st;
        if (event != null) {
            event.onCallStateChanged(call, st, st.name());
        }
    }
}
