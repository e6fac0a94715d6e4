// Stand-in for muzhi's mtools image filters (com.muzhi.mtools.filter.util): the filter names the
// app stores with its filter list entries.
package com.muzhi.mtools.filter.util;

public class ImageFilterTools {

    public enum FilterType {
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }
}
