/*
 * Stand-in for Luban 1.1.8 (top.zibin:Luban, not served): the name of a compressed file.
 */
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
