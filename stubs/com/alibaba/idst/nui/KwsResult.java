/*
 * Stand-in for com.alibaba.idst.nui.KwsResult (Alibaba NUI speech SDK): a keyword spotting result.
 */
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
