// Stand-in for me.jessyan:autosize 1.2.1 (not served): marks a page whose screen adaptation is off.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
