// Stand-in for the vendor SIP phone SDK (com.cincc.siphone): the current call and its state.
package com.cincc.siphone.core;

public class SipCoreCall {
    public SipCoreEvent.CallState callState = SipCoreEvent.CallState.Idle;
    /** Number last dialled with DoCall, and the SIP header sent with it. */
    public String number;
    public String header;
}
