/*
 * Declares one hook, handleErrorSort, for running a sortation-error check.
 */
package cn.jaldavo.sxz.core.manager.errorSort;

public interface ErrorSort {
    void handleErrorSort();
}
