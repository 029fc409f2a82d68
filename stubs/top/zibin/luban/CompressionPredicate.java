/*
 * Stand-in for Luban 1.1.8 (top.zibin:Luban, not served): which inputs are compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /**
     * True when the image at this path is to be compressed.
     */
    boolean apply(String path);
}
