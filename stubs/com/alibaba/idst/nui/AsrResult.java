/*
 * Stand-in for com.alibaba.idst.nui.AsrResult (Alibaba NUI speech SDK): a recognition result as
 * JSON text.
 */
package com.alibaba.idst.nui;

public class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;
}
