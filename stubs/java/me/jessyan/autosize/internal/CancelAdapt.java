// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal): marks an Activity or Fragment that
// keeps the system density (no screen adaptation).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
