/*
 * Holds a String-to-String HashMap that starts empty rather than null; setFonts swaps in the
 * caller's own map instance.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.HashMap;

public class FontsData {

    private HashMap<String, String> fonts = new HashMap<>();

    /**
     * Returns the live map, so entries a caller adds or removes change this object.
     */
    public HashMap<String, String> getFonts() {
        return fonts;
    }

    public void setFonts(HashMap<String, String> fonts) {
        this.fonts = fonts;
    }
}
