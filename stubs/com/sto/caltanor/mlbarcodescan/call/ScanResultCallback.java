// Stand-in for the in-house ML barcode scan module (com.sto.caltanor.mlbarcodescan), not published.
package com.sto.caltanor.mlbarcodescan.call;

import com.sto.caltanor.mlbarcodescan.dto.ScanResultInfo;

import java.util.Map;

public interface ScanResultCallback {
    void scanSuccess(Map<String, ScanResultInfo> result);

    void scanFailed(String error);
}
