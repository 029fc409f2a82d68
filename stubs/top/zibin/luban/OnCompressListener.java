/*
 * Stand-in for Luban 1.1.8 (top.zibin:Luban, not served): events of an asynchronous compression.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
