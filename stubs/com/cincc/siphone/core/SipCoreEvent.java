// Stand-in for the vendor SIP phone SDK (com.cincc.siphone), not served by any registry:
// the event types that its callbacks carry.
package com.cincc.siphone.core;

public class SipCoreEvent {

    public enum CallState {
        Idle, IncomingReceived, OutgoingProgress, OutgoingRinging, Connected, CallEnd, CallReleased, Error
    }

    public enum RegistrationState {
        None, Progress, Ok, Cleared, Failed
    }

    public static class VedioInfo {
    }

    public static class RtcStatistics {
    }

    public static class RtcQuality {
    }

    public static class MediaException {
    }
}
