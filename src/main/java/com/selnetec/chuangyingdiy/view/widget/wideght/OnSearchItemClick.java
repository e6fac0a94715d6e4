package com.selnetec.chuangyingdiy.view.widget.wideght;

/**
 * Tap on a search-history word, given by its index in the list shown.
 */
public interface OnSearchItemClick {
    void onSearchClick(int position);
}
