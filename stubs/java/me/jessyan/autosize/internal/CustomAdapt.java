// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal): an Activity or Fragment that names
// its own design size for screen adaptation.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Whether the design size is a width (true) or a height (false). */
    boolean isBaseOnWidth();

    /** The design width or height in dp. */
    float getSizeInDp();
}
